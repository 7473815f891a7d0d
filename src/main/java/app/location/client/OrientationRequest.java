/*
 * Holds one sampling period and carries it across processes in SafeParcel format as field 1.
 * writeToParcel writes that field inside an object header, and CREATOR reads it back, skipping
 * unknown fields and keeping the default when the period is missing. Equality and hashing use only
 * the period.
 */
package app.location.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Request for device orientation updates: the sampling period of the sensor, in microseconds.
public final class OrientationRequest extends AbstractSafeParcelable {
    /**
     * 20000 microseconds: one sample every 20 ms, or 50 per second.
     */
    public static final long DEFAULT_SAMPLING_PERIOD_MICROS = 20000L;

    public final long samplingPeriodMicros;

    public OrientationRequest() {
        this(DEFAULT_SAMPLING_PERIOD_MICROS);
    }

    public OrientationRequest(long samplingPeriodMicros) {
        this.samplingPeriodMicros = samplingPeriodMicros;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof OrientationRequest && ((OrientationRequest) obj).samplingPeriodMicros == this.samplingPeriodMicros;
    }

    @Override
    public final int hashCode() {
        // XORs the upper and lower 32 bits of the period, which gives the same result as
        // Long.hashCode.
        return (int) (this.samplingPeriodMicros ^ (this.samplingPeriodMicros >>> 32));
    }

    @Override
    public final String toString() {
        return "DeviceOrientationRequest[samplingPeriodMicros=" + this.samplingPeriodMicros + "]";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeLong(parcel, 1, this.samplingPeriodMicros);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public static final Parcelable.Creator<OrientationRequest> CREATOR = new Parcelable.Creator<OrientationRequest>() {
        @Override
        public OrientationRequest createFromParcel(Parcel parcel) {
            // Returns the parcel position where this object ends; the loop reads fields until it
            // reaches it.
            int end = SafeParcelReader.validateObjectHeader(parcel);
            // Stays at the default when the parcel carries no field 1.
            long samplingPeriodMicros = DEFAULT_SAMPLING_PERIOD_MICROS;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                if (SafeParcelReader.getFieldId(header) == 1) {
                    samplingPeriodMicros = SafeParcelReader.readLong(parcel, header);
                } else {
                    // Fields with other ids are skipped by their length, so extra fields from the
                    // writer do not break reading.
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            // Throws if reading stopped anywhere other than the end of the object.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new OrientationRequest(samplingPeriodMicros);
        }

        @Override
        public OrientationRequest[] newArray(int size) {
            return new OrientationRequest[size];
        }
    };
}
