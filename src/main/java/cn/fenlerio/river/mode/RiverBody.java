/*
 * Nine strings, read-only after creation, that travel between screens as a parcel.
 */
package cn.fenlerio.river.mode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条上报（投诉、点赞或建议），作为 Parcelable 放进 Intent 的 "riverBody" 参数。
 */
public class RiverBody implements Parcelable {
    private String regionName;
    private String describes;
    private String date;
    private String status;
    private String images;
    private String address;
    private String type;
    private String feedback;
    private String feedbackDate;

    public RiverBody(){}

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public RiverBody(Parcel parcel) {
        this.regionName = parcel.readString();
        this.describes = parcel.readString();
        this.date = parcel.readString();
        this.status = parcel.readString();
        this.images = parcel.readString();
        this.address = parcel.readString();
        this.type = parcel.readString();
        this.feedback = parcel.readString();
        this.feedbackDate = parcel.readString();
    }

    /**
     * Android looks up this public static CREATOR by name when unparcelling; it builds each object
     * through the Parcel constructor.
     */
    public static final Parcelable.Creator<RiverBody> CREATOR = new Parcelable.Creator<RiverBody>() {

        @Override
        public RiverBody createFromParcel(Parcel source) {
            return new RiverBody(source);
        }

        @Override
        public RiverBody[] newArray(int size) {
            return new RiverBody[size];
        }

    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor. Swapping status and images here
        // would hand each the other's value on the receiving side, and a new field must be read at
        // the same position there.
        dest.writeString(regionName);
        dest.writeString(describes);
        dest.writeString(date);
        dest.writeString(status);
        dest.writeString(images);
        dest.writeString(address);
        dest.writeString(type);
        dest.writeString(feedback);
        dest.writeString(feedbackDate);
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors inside.
        return 0;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getDescribes() {
        return describes;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getImages() {
        return images;
    }

    public String getAddress() {
        return address;
    }

    public String getType() {
        return type;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getFeedbackDate() {
        return feedbackDate;
    }
}
