/*
 * Holds a payment method: its type code, name and icon URL. It is Parcelable, with matching read
 * and write order, and Selectable, so that a list can mark the method the user picks.
 */
package cc.manga.www.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import app.widget.Selectable;

/**
 * A payment method.
 */
public class Payway implements Parcelable, Selectable {
    private int type;
    private String name;
    private String icon;
    // UI state only, not part of the JSON
    private transient boolean selected;

    public Payway() {
    }

    /**
     * Reads type, name and icon in the order writeToParcel writes them; selected is not carried
     * and comes back false.
     */
    protected Payway(Parcel in) {
        type = in.readInt();
        name = in.readString();
        icon = in.readString();
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(icon);
    }

    /**
     * Used by Android to rebuild a Payway from a Parcel, one at a time or as an array.
     */
    public static final Creator<Payway> CREATOR = new Creator<Payway>() {
        @Override
        public Payway createFromParcel(Parcel in) {
            return new Payway(in);
        }

        @Override
        public Payway[] newArray(int size) {
            return new Payway[size];
        }
    };
}
