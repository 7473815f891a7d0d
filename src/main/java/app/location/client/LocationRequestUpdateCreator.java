package app.location.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class LocationRequestUpdateCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            int end = ParcelReader.validateHeader(parcel);
            int requestType = 1;
            DeviceOrientationRequest deviceOrientationRequest = null;
            IBinder listenerBinder = null;
            IBinder callbackBinder = null;
            while (parcel.dataPosition() < end) {
                int header = ParcelReader.readHeader(parcel);
                int fieldId = ParcelReader.getFieldId(header);
                if (fieldId == 1) {
                    requestType = ParcelReader.readInt(parcel, header);
                } else if (fieldId == 2) {
                    deviceOrientationRequest = ParcelReader.readParcelable(parcel, header, DeviceOrientationRequest.CREATOR);
                } else if (fieldId == 3) {
                    listenerBinder = ParcelReader.readBinder(parcel, header);
                } else if (fieldId != 4) {
                    ParcelReader.skipField(parcel, header);
                } else {
                    callbackBinder = ParcelReader.readBinder(parcel, header);
                }
            }
            ParcelReader.ensureAtEnd(parcel, end);
            return new LocationRequestUpdate(requestType, deviceOrientationRequest, listenerBinder, callbackBinder);
        }

        @Override
        public final Object[] newArray(int i) {
            return new LocationRequestUpdate[i];
        }
    }
