/*
 * Parcelable value that carries an OrientationRequest, a list of clients and a tag across a
 * binder. writeToParcel stores them as SafeParcel fields 1, 2 and 3.
 * DeviceOrientationRequestCreator reads the same ids back and substitutes DEFAULT_REQUEST and
 * EMPTY_LIST for fields the parcel lacks. Equality compares all three values through
 * Objects.equal, which tolerates nulls.
 */
package app.location.client;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class DeviceOrientationRequest extends AbstractSafeParcelable {
	/**
	 * Shared fallback the creator uses when a parcel carries no field 2, so a missing client list
	 * reads back as empty rather than null.
	 */
	public static final List EMPTY_LIST = Collections.emptyList();
	
    /**
     * Fallback the creator uses when field 1 is absent; one instance is shared by every request
     * read that way.
     */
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
        // Objects.equal counts two nulls as equal, so two requests that both lack a tag still
        // match.
        return Objects.equal(this.deviceOrientationRequest, deviceOrientationRequest.deviceOrientationRequest) && Objects.equal(this.clients, deviceOrientationRequest.clients) && Objects.equal(this.tag, deviceOrientationRequest.tag);
    }

    @Override
    public final int hashCode() {
        // Objects that are equal under equals always have equal requests, so hashing only that
        // field keeps the hash contract.
        return this.deviceOrientationRequest.hashCode();
    }

    @Override
    public final String toString() {
        String requestText = String.valueOf(this.deviceOrientationRequest);
        String clientsText = String.valueOf(this.clients);
        String str = this.tag;
        // 77 is the combined length of the fixed text appended below, so the builder is sized to
        // the exact output. String.valueOf turns a null tag into "null" both here and in the
        // append.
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
        // The object header records the total length, which lets a reader skip ids it does not
        // know and stop exactly at the end.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, this.deviceOrientationRequest, i, false);
        SafeParcelWriter.writeTypedList(parcel, 2, this.clients, false);
        SafeParcelWriter.writeString(parcel, 3, this.tag, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

	public static final Parcelable.Creator<DeviceOrientationRequest> CREATOR = new DeviceOrientationRequestCreator();
}
