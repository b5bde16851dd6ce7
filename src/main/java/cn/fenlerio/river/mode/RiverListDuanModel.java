/*
 * A named list of RiverListDuanInfoModel entries that can be passed through a Parcel: the name is
 * written first, then the list, and the Parcel constructor reads them back in that order.
 * compareTo reports every pair as equal.
 */
package cn.fenlerio.river.mode;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.List;

public class RiverListDuanModel implements Comparable ,Parcelable{
    private String name;
    private List<RiverListDuanInfoModel> riverReachs;

    public RiverListDuanModel(){}

    @Override
    public int compareTo(@NonNull Object o) {
        return 0;
    }
    public RiverListDuanModel(Parcel parcel) {
        this.name = parcel.readString();
        // readArrayList uses this class's loader to rebuild the entries; a null list written by
        // writeList comes back as null, not as an empty list.
        this.riverReachs = parcel.readArrayList(RiverListDuanModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<RiverListDuanModel> CREATOR = new Parcelable.Creator<RiverListDuanModel>() {

        @Override
        public RiverListDuanModel createFromParcel(Parcel source) {
            return new RiverListDuanModel(source);
        }

        @Override
        public RiverListDuanModel[] newArray(int size) {
            return new RiverListDuanModel[size];
        }

    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // writeList throws at runtime if an element is of a type Parcel cannot write.
        dest.writeList(riverReachs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<RiverListDuanInfoModel> getRiverReachs() {
        return riverReachs;
    }

    public void setRiverReachs(List<RiverListDuanInfoModel> riverReachs) {
        this.riverReachs = riverReachs;
    }
}
