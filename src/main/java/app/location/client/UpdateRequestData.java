/*
 * Holds one location update registration and writes it as a SafeParcelable. The two factories
 * build OPERATION_REMOVE records, one identified by a listener binder and one by a callback
 * binder, each with an optional fused callback binder. writeToParcel stores each field under a
 * fixed field id inside an object header.
 */
package app.location.client;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Location update registration sent to the location service: operation 1 = request updates, 2 = remove them.
public final class UpdateRequestData extends AbstractSafeParcelable {
    public static final int OPERATION_REQUEST = 1;

    public static final int OPERATION_REMOVE = 2;

    public final int operation;
    public final InternalLocationRequest request;
    public final IBinder locationListener;
    public final IBinder locationCallback;
    public final PendingIntent pendingIntent;
    public final IBinder fusedCallback;
    public final String listenerId;

    public UpdateRequestData(int operation, InternalLocationRequest request, IBinder locationListener, IBinder locationCallback, PendingIntent pendingIntent, IBinder fusedCallback, String listenerId) {
        this.operation = operation;
        this.request = request;
        this.locationListener = locationListener;
        this.locationCallback = locationCallback;
        this.pendingIntent = pendingIntent;
        this.fusedCallback = fusedCallback;
        this.listenerId = listenerId;
    }

    /**
     * Builds a removal record identified by the listener binder in field 3. A null callback sends
     * no fused callback binder; request, pendingIntent and listenerId stay null.
     */
    public static UpdateRequestData forLocationListener(LocationCallbackAdapter listener, FusedLocationProviderCallback callback) {
        return new UpdateRequestData(OPERATION_REMOVE, null, listener, null, null, callback == null ? null : callback.asBinder(), null);
    }

    /**
     * Same as forLocationListener, but the record is identified by the location callback, which
     * goes in the locationCallback slot written as field 5.
     */
    public static UpdateRequestData forLocationCallback(FusedLocationCallback locationCallback, FusedLocationProviderCallback callback) {
        return new UpdateRequestData(OPERATION_REMOVE, null, null, locationCallback, null, callback == null ? null : callback.asBinder(), null);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // beginObjectHeader returns the header's start offset, and finishObjectHeader needs that
        // offset to write the total size, so every field write must come between the two calls.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.operation);
        // With the false flag, a null value is left out rather than written as an explicit null,
        // so a removal record from either factory writes no field 2, 4 or 8.
        SafeParcelWriter.writeParcelable(parcel, 2, this.request, i, false);
        SafeParcelWriter.writeIBinder(parcel, 3, this.locationListener, false);
        SafeParcelWriter.writeParcelable(parcel, 4, this.pendingIntent, i, false);
        SafeParcelWriter.writeIBinder(parcel, 5, this.locationCallback, false);
        SafeParcelWriter.writeIBinder(parcel, 6, this.fusedCallback, false);
        // The readers match on these field ids, so changing one breaks decoding. Field 7 is not
        // written here.
        SafeParcelWriter.writeString(parcel, 8, this.listenerId, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
