/*
 * Writes and reads nullable Parcelable values with an int flag in front, so createParcelable must
 * read at the same position and order where writeParcelable wrote. writeBoolean stores a boolean
 * as 1 or 0.
 */
package app.location.client;

import android.os.Parcel;
import android.os.Parcelable;

// Nullable parcelables in binder transactions: an int flag (0 = null, 1 = present) before the object.
public final class ParcelCodec {
    private ParcelCodec() {
    }

    public static <T extends Parcelable> T createParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        // The flag is read first, and the object's bytes are read only when the writer wrote 1.
        if (parcel.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }

    public static void writeParcelable(Parcel parcel, Parcelable parcelable) {
        if (parcelable == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, 0);
        }
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }
}
