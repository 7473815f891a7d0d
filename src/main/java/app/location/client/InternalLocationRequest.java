/*
 * Wraps a LocationRequest so it can be written to a parcel in SafeParcel format, as field 1 of an
 * object whose header records the object's length.
 */
package app.location.client;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.location.LocationRequest;

// The location request as the location service receives it.
public final class InternalLocationRequest extends AbstractSafeParcelable {
    public final LocationRequest locationRequest;

    public InternalLocationRequest(LocationRequest locationRequest) {
        this.locationRequest = locationRequest;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // beginObjectHeader returns the start position that finishObjectHeader needs to fill in
        // the length, so the two calls must surround every field write.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, this.locationRequest, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
