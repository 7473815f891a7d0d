/*
 * Receiving side of the binder interface named by DESCRIPTOR, with asInterface to wrap a binder as
 * that interface. asInterface returns null for a null binder. It returns the local object when the
 * binder lives in this process and otherwise a Proxy that only exposes the binder.
 * onTransactInternal returns false for every code, so no incoming transaction is handled here.
 */
package app.location.client;

import android.os.IBinder;
import android.os.IInterface;

// Binder end of com.google.android.gms.location.internal.IDeviceOrientationListener.
public abstract class DeviceOrientationListenerStub extends ServiceStub implements DeviceOrientationListener {
    public static final String DESCRIPTOR = "com.google.android.gms.location.internal.IDeviceOrientationListener";

    public DeviceOrientationListenerStub() {
        super(DESCRIPTOR);
    }

    public static DeviceOrientationListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof DeviceOrientationListener) {
            return (DeviceOrientationListener) local;
        }
        return new Proxy(binder);
    }

    @Override
    public boolean onTransactInternal(int code, android.os.Parcel parcel, android.os.Parcel reply, int flags) {
        return false;
    }

    public static final class Proxy implements DeviceOrientationListener {
        public final IBinder remote;

        public Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }
    }
}
