/*
 * Subclasses implement the two delivery methods. onTransactInternal decodes each incoming parcel
 * with the matching CREATOR through ParcelCodec and calls one of them.
 */
package app.location.client;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

// Binder end of com.google.android.gms.location.ILocationCallback: location results (1) and availability changes (2).
public abstract class LocationCallbackBinder extends ServiceStub {
    public LocationCallbackBinder() {
        super("com.google.android.gms.location.ILocationCallback");
    }

    public abstract void deliverLocationResult(LocationResult locationResult) throws RemoteException;

    public abstract void deliverLocationAvailability(LocationAvailability locationAvailability) throws RemoteException;

    @Override
    public final boolean onTransactInternal(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            deliverLocationResult(ParcelCodec.createParcelable(parcel, LocationResult.CREATOR));
        } else if (code == 2) {
            deliverLocationAvailability(ParcelCodec.createParcelable(parcel, LocationAvailability.CREATOR));
        } else {
            // Any other code returns false, reporting the call as not handled; true marks it as
            // consumed.
            return false;
        }
        return true;
    }
}
