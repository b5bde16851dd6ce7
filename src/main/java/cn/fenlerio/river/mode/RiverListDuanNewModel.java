/*
 * A parcelable row with a name, three string fields and an int isShow flag. The Parcel constructor
 * reads the four strings and then the int in the same order writeToParcel writes them, so a field
 * added to one must be added to the other at the same position. compareTo reports every pair as
 * equal, which leaves a stable sort in the original order.
 */
package cn.fenlerio.river.mode;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class RiverListDuanNewModel implements Comparable, Parcelable {
    private String name;
    private String districtRiver;
    private String streetRiver;
    private String communityRiver;
    /**
     * Written with writeInt and read with readInt, so its value, 0 for a new instance, survives a
     * parcel round trip along with the strings.
     */
    private int isShow = 0;//是否展开

    @Override
    public int compareTo(@NonNull Object o) {
        return 0;
    }

    public RiverListDuanNewModel() {

    }

    public RiverListDuanNewModel(Parcel in) {
        name = in.readString();
        districtRiver = in.readString();
        streetRiver = in.readString();
        communityRiver = in.readString();
        // The int must be read last because writeToParcel writes it after the four strings;
        // reading it earlier would shift every value.
        isShow=in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(districtRiver);
        dest.writeString(streetRiver);
        dest.writeString(communityRiver);
        dest.writeInt(isShow);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RiverListDuanNewModel> CREATOR = new Creator<RiverListDuanNewModel>() {
        @Override
        public RiverListDuanNewModel createFromParcel(Parcel in) {
            return new RiverListDuanNewModel(in);
        }

        @Override
        public RiverListDuanNewModel[] newArray(int size) {
            return new RiverListDuanNewModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDistrictRiver() {
        return districtRiver;
    }

    public void setDistrictRiver(String districtRiver) {
        this.districtRiver = districtRiver;
    }

    public String getStreetRiver() {
        return streetRiver;
    }

    public void setStreetRiver(String streetRiver) {
        this.streetRiver = streetRiver;
    }

    public String getCommunityRiver() {
        return communityRiver;
    }

    public void setCommunityRiver(String communityRiver) {
        this.communityRiver = communityRiver;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
