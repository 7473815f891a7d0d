package app.location.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import locationapi.DeviceOrientationListener;
import locationapi.DeviceOrientationListenerStub;
import safeparcel.ParcelWriter;
import safeparcel.SafeParcelable;

public final class LocationRequestUpdate extends SafeParcelable {
    public final int requestType;
    public final DeviceOrientationRequest deviceOrientationRequest;
    public final DeviceOrientationListener remoteService;
    public final FusedLocationProviderCallback fusedCallback;
	
    public LocationRequestUpdate(int requestType, DeviceOrientationRequest deviceOrientationRequest, IBinder remoteService, IBinder fusedCallback) {
        this.requestType = requestType;
        this.deviceOrientationRequest = deviceOrientationRequest;
        FusedLocationProviderCallback callback;
        this.remoteService = remoteService == null ? null : DeviceOrientationListenerStub.asInterface(remoteService);
        if (fusedCallback == null) {
            callback = null;
        } else {
            IInterface queryLocalInterface = fusedCallback.queryLocalInterface("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
            if (queryLocalInterface instanceof FusedLocationProviderCallback) {
                callback = (FusedLocationProviderCallback) queryLocalInterface;
            } else {
                callback = new FusedLocationProviderCallbackProxy(fusedCallback);
            }
        }
        this.fusedCallback = callback;
    }
	
	@Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, this.requestType);
        ParcelWriter.writeParcelable(parcel, 2, this.deviceOrientationRequest, i, false);
        IInterface listener = this.remoteService;
        ParcelWriter.writeBinder(parcel, 3, listener == null ? null : listener.asBinder(), false);
        IInterface callback = this.fusedCallback;
        ParcelWriter.writeBinder(parcel, 4, callback != null ? callback.asBinder() : null, false);
        ParcelWriter.finishHeader(parcel, start);
    }
	
	public static final Parcelable.Creator<LocationRequestUpdate> CREATOR = new LocationRequestUpdateCreator();
}
