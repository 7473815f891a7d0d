package app.location.client;

import android.os.IBinder;

// Remote end of an IFusedLocationProviderCallback living in another process.
public final class FusedLocationProviderCallbackProxy implements FusedLocationProviderCallback {
    public final IBinder remote;

    public FusedLocationProviderCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
