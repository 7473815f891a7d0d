package app.location.client;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import gmsinternal.ClientIdentity;
import locationapi.OrientationRequest;
import safeparcel.ParcelReader;

public final class DeviceOrientationRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        OrientationRequest deviceOrientationRequest = DeviceOrientationRequest.DEFAULT_REQUEST;
        List<ClientIdentity> clients = DeviceOrientationRequest.EMPTY_LIST;
        String tag = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                deviceOrientationRequest = ParcelReader.readParcelable(parcel, header, OrientationRequest.CREATOR);
            } else if (fieldId != 2) {
                if (fieldId != 3) {
                    ParcelReader.skipField(parcel, header);
                } else {
                    tag = ParcelReader.readString(parcel, header);
                }
            } else {
                clients = ParcelReader.readTypedList(parcel, header, ClientIdentity.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new DeviceOrientationRequest(deviceOrientationRequest, clients, tag);
    }

    @Override
    public final Object[] newArray(int size) {
        return new DeviceOrientationRequest[size];
    }
}
