/*
 * Two strings, name and url, written to a parcel and read back in that order; CREATOR rebuilds the
 * object through the Parcel constructor.
 */
package cn.fenlerio.river.mode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 治河愿景：名称和以逗号连接的图片地址，作为 Parcelable 放进 Intent。
 */
public class RiverHope implements Parcelable {
    private String name;
    private String url;

    public RiverHope(){}

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public RiverHope(Parcel parcel) {
        this.name = parcel.readString();
        this.url = parcel.readString();
    }

    public static final Parcelable.Creator<RiverHope> CREATOR = new Parcelable.Creator<RiverHope>() {

        @Override
        public RiverHope createFromParcel(Parcel source) {
            return new RiverHope(source);
        }

        @Override
        public RiverHope[] newArray(int size) {
            return new RiverHope[size];
        }

    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order; changing one side alone swaps name and url.
        dest.writeString(name);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
