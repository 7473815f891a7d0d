/*
 * Reads a LocationRequestUpdate from a SafeParcel, mirroring the field ids 1 to 4 that
 * writeToParcel writes and skipping any others. The binders are passed raw to the constructor,
 * which resolves each one to a local object or a proxy.
 */
package app.location.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LocationRequestUpdateCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            // When field 1 is missing the type defaults to 1, and the request and both binders
            // default to null.
            int requestType = 1;
            DeviceOrientationRequest deviceOrientationRequest = null;
            IBinder listenerBinder = null;
            IBinder callbackBinder = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                int fieldId = SafeParcelReader.getFieldId(header);
                if (fieldId == 1) {
                    requestType = SafeParcelReader.readInt(parcel, header);
                } else if (fieldId == 2) {
                    deviceOrientationRequest = SafeParcelReader.createParcelable(parcel, header, DeviceOrientationRequest.CREATOR);
                } else if (fieldId == 3) {
                    listenerBinder = SafeParcelReader.readIBinder(parcel, header);
                } else if (fieldId != 4) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    callbackBinder = SafeParcelReader.readIBinder(parcel, header);
                }
            }
            // Fails unless the read position is exactly at the end recorded in the header.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new LocationRequestUpdate(requestType, deviceOrientationRequest, listenerBinder, callbackBinder);
        }

        @Override
        public final Object[] newArray(int i) {
            return new LocationRequestUpdate[i];
        }
    }
