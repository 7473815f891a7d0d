/*
 * Parcelable request sent through ILocationService.sendRequestUpdate. It carries a request type,
 * an optional DeviceOrientationRequest and two optional binder endpoints. The constructor turns
 * raw IBinders into interfaces, so both callers in this process and LocationRequestUpdateCreator,
 * when reading a parcel, use the same constructor. writeToParcel turns the interfaces back into
 * binders as fields 3 and 4.
 */
package app.location.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class LocationRequestUpdate extends AbstractSafeParcelable {
    public final int requestType;
    public final DeviceOrientationRequest deviceOrientationRequest;
    public final DeviceOrientationListener remoteService;
    public final FusedLocationProviderCallback fusedCallback;
	
    public LocationRequestUpdate(int requestType, DeviceOrientationRequest deviceOrientationRequest, IBinder remoteService, IBinder fusedCallback) {
        this.requestType = requestType;
        this.deviceOrientationRequest = deviceOrientationRequest;
        FusedLocationProviderCallback callback;
        // A null binder stays null; any other binder is resolved through
        // DeviceOrientationListenerStub.asInterface.
        this.remoteService = remoteService == null ? null : DeviceOrientationListenerStub.asInterface(remoteService);
        if (fusedCallback == null) {
            callback = null;
        } else {
            // A callback in this process is found through queryLocalInterface and used directly. A
            // remote one is wrapped in FusedLocationProviderCallbackProxy so its calls go across
            // the binder.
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
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.requestType);
        SafeParcelWriter.writeParcelable(parcel, 2, this.deviceOrientationRequest, i, false);
        IInterface listener = this.remoteService;
        // Null endpoints are written as null binders, which the constructor's null checks turn
        // back into null fields on reading.
        SafeParcelWriter.writeIBinder(parcel, 3, listener == null ? null : listener.asBinder(), false);
        IInterface callback = this.fusedCallback;
        SafeParcelWriter.writeIBinder(parcel, 4, callback != null ? callback.asBinder() : null, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
	
	public static final Parcelable.Creator<LocationRequestUpdate> CREATOR = new LocationRequestUpdateCreator();
}
