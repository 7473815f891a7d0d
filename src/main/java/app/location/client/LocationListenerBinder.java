/*
 * Subclasses implement deliverLocation; onTransactInternal decodes the parcel's Location with its
 * CREATOR and passes it on.
 */
package app.location.client;

import android.location.Location;
import android.os.Parcel;
import android.os.RemoteException;

// Binder end of com.google.android.gms.location.ILocationListener: one location per call (code 1).
public abstract class LocationListenerBinder extends ServiceStub {
    public LocationListenerBinder() {
        super("com.google.android.gms.location.ILocationListener");
    }

    public abstract void deliverLocation(Location location) throws RemoteException;

    @Override
    public final boolean onTransactInternal(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Any other code returns false, reporting the call as not handled.
        if (code != 1) {
            return false;
        }
        deliverLocation(ParcelCodec.createParcelable(parcel, Location.CREATOR));
        return true;
    }
}
