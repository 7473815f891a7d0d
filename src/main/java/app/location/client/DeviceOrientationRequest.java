package app.location.client;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

import gmsinternal.ObjectEquality;
import locationapi.OrientationRequest;
import safeparcel.ParcelWriter;
import safeparcel.SafeParcelable;

public final class DeviceOrientationRequest extends SafeParcelable {
	public static final List EMPTY_LIST = Collections.emptyList();
	
    public static final OrientationRequest DEFAULT_REQUEST = new OrientationRequest();
	
    public final OrientationRequest deviceOrientationRequest;
	
    public final List clients;
	
    public final String tag;

    public DeviceOrientationRequest(OrientationRequest deviceOrientationRequest, List clients, String tag) {
        this.deviceOrientationRequest = deviceOrientationRequest;
        this.clients = clients;
        this.tag = tag;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof DeviceOrientationRequest)) {
            return false;
        }
        DeviceOrientationRequest deviceOrientationRequest = (DeviceOrientationRequest) obj;
        return ObjectEquality.equal(this.deviceOrientationRequest, deviceOrientationRequest.deviceOrientationRequest) && ObjectEquality.equal(this.clients, deviceOrientationRequest.clients) && ObjectEquality.equal(this.tag, deviceOrientationRequest.tag);
    }

    @Override
    public final int hashCode() {
        return this.deviceOrientationRequest.hashCode();
    }

    @Override
    public final String toString() {
        String requestText = String.valueOf(this.deviceOrientationRequest);
        String clientsText = String.valueOf(this.clients);
        String str = this.tag;
        StringBuilder sb = new StringBuilder(requestText.length() + 77 + clientsText.length() + String.valueOf(str).length());
        sb.append("DeviceOrientationRequestInternal{deviceOrientationRequest=");
        sb.append(requestText);
        sb.append(", clients=");
        sb.append(clientsText);
        sb.append(", tag='");
        sb.append(str);
        sb.append("'}");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeParcelable(parcel, 1, this.deviceOrientationRequest, i, false);
        ParcelWriter.writeTypedList(parcel, 2, this.clients, false);
        ParcelWriter.writeString(parcel, 3, this.tag, false);
        ParcelWriter.finishHeader(parcel, start);
    }

	public static final Parcelable.Creator<DeviceOrientationRequest> CREATOR = new DeviceOrientationRequestCreator();
}
