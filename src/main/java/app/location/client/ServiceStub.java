/*
 * Binder base for incoming callbacks. It attaches itself under the given descriptor, so
 * queryLocalInterface finds the object in-process and asBinder returns the object itself. For
 * ordinary codes it checks the caller's interface token, then hands the call to
 * onTransactInternal, which subclasses override to decode their own codes.
 */
package app.location.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class ServiceStub extends Binder implements IInterface {
	
	public ServiceStub(String extra) {
        attachInterface(this, extra);
    }
	
	@Override
    public final IBinder asBinder() {
        return this;
    }
	
	@Override
    public final boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Codes above the user transaction range go to the system handler first.
        if (code > 16777215) {
            if (super.onTransact(code, parcel, reply, flags)) {
                return true;
            }
        } else {
            // Parcel.enforceInterface throws SecurityException when the caller's interface token
            // differs from this descriptor.
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        return onTransactInternal(code, parcel, reply, flags);
    }
	
    public boolean onTransactInternal(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        throw null;
    }
}
