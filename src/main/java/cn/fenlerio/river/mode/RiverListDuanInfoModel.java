/*
 * One string, name, with no getter. It makes up the whole parcel and is read back by the Parcel
 * constructor.
 */
package cn.fenlerio.river.mode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 河段（RiverListDuanModel 的 riverReachs 的元素）；Parcelable，好让 writeList 能写它。
 */
public class RiverListDuanInfoModel implements Parcelable {
    private String name;

    public RiverListDuanInfoModel(){}

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public RiverListDuanInfoModel(Parcel parcel) {
        this.name = parcel.readString();
    }

    /**
     * Android uses this public static CREATOR to rebuild elements read back from a parcel.
     */
    public static final Parcelable.Creator<RiverListDuanInfoModel> CREATOR = new Parcelable.Creator<RiverListDuanInfoModel>() {

        @Override
        public RiverListDuanInfoModel createFromParcel(Parcel source) {
            return new RiverListDuanInfoModel(source);
        }

        @Override
        public RiverListDuanInfoModel[] newArray(int size) {
            return new RiverListDuanInfoModel[size];
        }

    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
