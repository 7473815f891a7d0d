/*
 * Rebuilds a DeviceOrientationRequest from a SafeParcel by reading field headers up to the
 * recorded end, matching the ids 1 to 3 that DeviceOrientationRequest.writeToParcel writes.
 * Unknown ids are skipped, so a parcel that carries extra fields still loads.
 */
package app.location.client;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DeviceOrientationRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Defaults for fields missing from the parcel: the shared default request, the shared
        // empty list and a null tag.
        OrientationRequest deviceOrientationRequest = DeviceOrientationRequest.DEFAULT_REQUEST;
        List<ClientIdentity> clients = DeviceOrientationRequest.EMPTY_LIST;
        String tag = null;
        // The nested tests dispatch by id: 1 is the request, 2 the client list and 3 the tag. Any
        // other id is skipped using the length in its header.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                deviceOrientationRequest = SafeParcelReader.createParcelable(parcel, header, OrientationRequest.CREATOR);
            } else if (fieldId != 2) {
                if (fieldId != 3) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    tag = SafeParcelReader.createString(parcel, header);
                }
            } else {
                clients = SafeParcelReader.createTypedList(parcel, header, ClientIdentity.CREATOR);
            }
        }
        // Checks that reading finished exactly at the end recorded in the object header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new DeviceOrientationRequest(deviceOrientationRequest, clients, tag);
    }

    @Override
    public final Object[] newArray(int size) {
        return new DeviceOrientationRequest[size];
    }
}
