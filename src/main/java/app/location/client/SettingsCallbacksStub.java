/*
 * Receiving side of SettingsCallbacks under the ISettingsCallbacks descriptor. Code 1 reads a
 * LocationSettingsResult and calls onSettingsResult, and any other code returns false as
 * unhandled.
 */
package app.location.client;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.location.LocationSettingsResult;

public abstract class SettingsCallbacksStub extends ServiceStub implements SettingsCallbacks {
    public SettingsCallbacksStub() {
        super("com.google.android.gms.location.internal.ISettingsCallbacks");
    }

    @Override
    public final boolean onTransactInternal(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        onSettingsResult((LocationSettingsResult) ParcelCodec.createParcelable(parcel, LocationSettingsResult.CREATOR));
        return true;
    }
}
