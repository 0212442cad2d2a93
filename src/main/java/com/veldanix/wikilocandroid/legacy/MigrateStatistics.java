package com.veldanix.wikilocandroid.legacy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of migrating the legacy trails, passed to MigrationDialogActivity: migratedKo is the
 * number of trails that failed to migrate.
 */
public class MigrateStatistics implements Parcelable {
    public int migratedKo;

    public MigrateStatistics() {
    }

    protected MigrateStatistics(Parcel in) {
        migratedKo = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(migratedKo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MigrateStatistics> CREATOR = new Creator<MigrateStatistics>() {
        @Override
        public MigrateStatistics createFromParcel(Parcel in) {
            return new MigrateStatistics(in);
        }

        @Override
        public MigrateStatistics[] newArray(int size) {
            return new MigrateStatistics[size];
        }
    };
}
