/*
 * Receiving side of LocationStatusCallback. It registers under the ILocationStatusCallback
 * descriptor, and ServiceStub routes incoming calls here after checking that descriptor.
 */
package app.location.client;

import android.location.Location;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class LocationStatusCallbackStub extends ServiceStub implements LocationStatusCallback {
    public LocationStatusCallbackStub() {
        super("com.google.android.gms.location.internal.ILocationStatusCallback");
    }

    @Override
    public final boolean onTransactInternal(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Any code other than 1 returns false, so the binder treats the call as unhandled.
        if (code != 1) {
            return false;
        }
        // Status is read before Location, the same order they are written in the transaction.
        onLocationStatus((Status) ParcelCodec.createParcelable(parcel, Status.CREATOR), (Location) ParcelCodec.createParcelable(parcel, Location.CREATOR));
        return true;
    }
}
