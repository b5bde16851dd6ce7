/*
 * Parcelable holder for five string fields, so an instance can be written into a Parcel and
 * rebuilt on the other side. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, since a parcel carries values by position, not by name. compareTo treats every
 * pair as equal.
 */
package cn.fenlerio.river.mode;

import android.os.Parcel;
import android.os.Parcelable;

public class RiverInfo implements Comparable<RiverInfo> ,Parcelable{
    public RiverInfo(){}

    private String hdzc;
    private String yfhrwhdc;
    private String wfhrwhdc;
    private String sksmdc;
    private String ahdc;

    @Override
    public int compareTo(RiverInfo o) {
        // Always 0, so sorting a list of these with a stable sort such as Collections.sort leaves
        // it in its original order.
        return 0;
    }
    public RiverInfo(Parcel parcel) {
        // Reads in the order writeToParcel writes: hdzc, yfhrwhdc, wfhrwhdc, sksmdc, ahdc; adding
        // or moving a field means changing both methods.
        this.hdzc = parcel.readString();
        this.yfhrwhdc = parcel.readString();
        this.wfhrwhdc = parcel.readString();
        this.sksmdc = parcel.readString();
        this.ahdc = parcel.readString();
    }

    public static final Parcelable.Creator<RiverInfo> CREATOR = new Parcelable.Creator<RiverInfo>() {

        @Override
        public RiverInfo createFromParcel(Parcel source) {
            return new RiverInfo(source);
        }

        @Override
        public RiverInfo[] newArray(int size) {
            return new RiverInfo[size];
        }

    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hdzc);
        dest.writeString(yfhrwhdc);
        dest.writeString(wfhrwhdc);
        dest.writeString(sksmdc);
        dest.writeString(ahdc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getHdzc() {
        return hdzc;
    }

    public void setHdzc(String hdzc) {
        this.hdzc = hdzc;
    }

    public String getYfhrwhdc() {
        return yfhrwhdc;
    }

    public void setYfhrwhdc(String yfhrwhdc) {
        this.yfhrwhdc = yfhrwhdc;
    }

    public String getWfhrwhdc() {
        return wfhrwhdc;
    }

    public void setWfhrwhdc(String wfhrwhdc) {
        this.wfhrwhdc = wfhrwhdc;
    }

    public String getSksmdc() {
        return sksmdc;
    }

    public void setSksmdc(String sksmdc) {
        this.sksmdc = sksmdc;
    }

    public String getAhdc() {
        return ahdc;
    }

    public void setAhdc(String ahdc) {
        this.ahdc = ahdc;
    }
}
