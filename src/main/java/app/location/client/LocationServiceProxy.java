/*
 * Turns each service method into a binder transaction on the remote IBinder. obtain starts a
 * parcel with the interface token, the arguments are written in the order the service reads them,
 * and the code selects the remote method. transact waits for the reply and rethrows any exception
 * the service wrote into it, while transactOneway returns without a reply. The helpers recycle
 * every request parcel; on success, a reply parcel belongs to the caller, which recycles it once
 * read.
 */
package app.location.client;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

// Client end of com.google.android.gms.location.internal.IGoogleLocationManagerService.
public final class LocationServiceProxy implements ILocationService {
    public static final String DESCRIPTOR = "com.google.android.gms.location.internal.IGoogleLocationManagerService";

    public final IBinder remote;

    public LocationServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public Location getLastLocation() throws RemoteException {
        Parcel data = obtain();
        Parcel reply = transact(7, data);
        try {
            return ParcelCodec.createParcelable(reply, Location.CREATOR);
        } finally {
            // The reply is recycled only after the Location has been read out of it.
            reply.recycle();
        }
    }

    @Override
    public void setMockModeNoCallback(boolean mockMode) throws RemoteException {
        Parcel data = obtain();
        ParcelCodec.writeBoolean(data, mockMode);
        transact(12, data).recycle();
    }

    @Override
    public void checkLocationSettings(LocationSettingsRequest request, SettingsCallbacks listener, String tag) throws RemoteException {
        Parcel data = obtain();
        ParcelCodec.writeParcelable(data, request);
        // A null listener is sent as a null binder.
        data.writeStrongBinder(listener == null ? null : listener.asBinder());
        data.writeString(tag);
        // One-way, so any result can only come back through the listener's binder.
        transactOneway(63, data);
    }

    @Override
    public void requestDeviceOrientation(LastLocationRequest request, LocationStatusCallback listener) throws RemoteException {
        Parcel data = obtain();
        ParcelCodec.writeParcelable(data, request);
        data.writeStrongBinder(listener == null ? null : listener.asBinder());
        transactOneway(82, data);
    }

    @Override
    public void sendRequest(UpdateRequestData request) throws RemoteException {
        send(59, request);
    }

    @Override
    public void sendRequestUpdate(LocationRequestUpdate request) throws RemoteException {
        send(75, request);
    }

    @Override
    public void setMockModeWithCallback(boolean isMockMode, IStatusCallback status) throws RemoteException {
        Parcel data = obtain();
        ParcelCodec.writeBoolean(data, isMockMode);
        data.writeStrongBinder(status == null ? null : status.asBinder());
        transact(84, data).recycle();
    }

    private void send(int code, Parcelable request) throws RemoteException {
        Parcel data = obtain();
        ParcelCodec.writeParcelable(data, request);
        transact(code, data).recycle();
    }

    private Parcel obtain() {
        Parcel data = Parcel.obtain();
        // The token goes first so the service can check that the caller names the interface it
        // implements.
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    private Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, data, reply, 0);
            // readException throws any exception the service wrote into the reply ahead of its
            // result.
            reply.readException();
        } catch (RuntimeException e) {
            // On failure the reply is recycled here, since the caller never receives it.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    private void transactOneway(int code, Parcel data) throws RemoteException {
        try {
            // FLAG_ONEWAY does not wait for the remote side, so no reply parcel is needed.
            this.remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
