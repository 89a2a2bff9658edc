package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.FavaDiagnosticsEntity;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FavaDiagnosticsEntityCreator implements Parcelable.Creator<FavaDiagnosticsEntity> {
    @Override
    public final FavaDiagnosticsEntity createFromParcel(Parcel parcel) {
        // The returned value is the end position of this object's data, and the loop reads fields
        // until dataPosition reaches it.
        int size = SafeParcelReader.validateObjectHeader(parcel);
        // Absent fields keep these defaults: 0, null and 0.
        int name = 0;
        String console = null;
        int exception = 0;
        while (parcel.dataPosition() < size) {
            int field = SafeParcelReader.readHeader(parcel);
            // Field ids 1 to 3 map to the constructor arguments in order. Unknown ids are skipped,
            // so extra fields do not break reading.
            switch (SafeParcelReader.getFieldId(field)) {
                case 1:
                    name = SafeParcelReader.readInt(parcel, field);
                    break;
                case 2:
                    console = SafeParcelReader.createString(parcel, field);
                    break;
                case 3:
                    exception = SafeParcelReader.readInt(parcel, field);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, field);
            }
        }
        // Checks that reading stopped exactly at the object's end position.
        SafeParcelReader.ensureAtEnd(parcel, size);
        return new FavaDiagnosticsEntity(name, console, exception);
    }

    @Override
    public final FavaDiagnosticsEntity[] newArray(int size) {
        // Required by Parcelable.Creator; every element starts as null.
        return new FavaDiagnosticsEntity[size];
    }
}
