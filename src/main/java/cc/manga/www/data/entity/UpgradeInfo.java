/*
 * Describes an available app version and carries it between components as a Parcelable. The parcel
 * constructor and writeToParcel both handle the four fields in the order string, string, int,
 * string.
 */
package cc.manga.www.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A newer app version.
 */
public class UpgradeInfo implements Parcelable {
    private String verName;
    private String verDesc;
    // non-zero: forced
    private int forceUpdate;
    private String dlUrl;

    public UpgradeInfo() {
    }

    /**
     * Must mirror writeToParcel. forceUpdate is the only int and is read third, so reordering
     * either side would mix it up with the strings.
     */
    protected UpgradeInfo(Parcel in) {
        verName = in.readString();
        verDesc = in.readString();
        forceUpdate = in.readInt();
        dlUrl = in.readString();
    }

    public String getVerName() {
        return verName;
    }

    public String getVerDesc() {
        return verDesc;
    }

    /**
     * Returned as the raw int; callers compare it with zero, since there is no boolean form.
     */
    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getDlUrl() {
        return dlUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(verName);
        dest.writeString(verDesc);
        dest.writeInt(forceUpdate);
        dest.writeString(dlUrl);
    }

    public static final Creator<UpgradeInfo> CREATOR = new Creator<UpgradeInfo>() {
        @Override
        public UpgradeInfo createFromParcel(Parcel in) {
            return new UpgradeInfo(in);
        }

        @Override
        public UpgradeInfo[] newArray(int size) {
            return new UpgradeInfo[size];
        }
    };
}
