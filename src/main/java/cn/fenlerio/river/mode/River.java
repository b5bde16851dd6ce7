/*
 * Two strings carried between screens. writeToParcel and the Parcel constructor must keep the same
 * order, and Android finds the public static CREATOR by name to rebuild the object.
 */
package cn.fenlerio.river.mode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 河道（id、名称），作为 Parcelable 放进 Intent 的 "river" 参数。
 */
public class River implements Parcelable {
    private String id;
    private String name;

    public River(){}

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public River(Parcel parcel) {
        this.id = parcel.readString();
        this.name = parcel.readString();
    }

    public static final Parcelable.Creator<River> CREATOR = new Parcelable.Creator<River>() {

        @Override
        public River createFromParcel(Parcel source) {
            return new River(source);
        }

        @Override
        public River[] newArray(int size) {
            return new River[size];
        }

    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // 0: the object holds no file descriptors.
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
