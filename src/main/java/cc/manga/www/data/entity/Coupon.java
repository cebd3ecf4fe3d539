/*
 * Holds a coupon as listed and as carried between payment screens: kind, discount rate or
 * threshold-and-reduction amounts in fen, cap, expiry and status. It is a Parcelable whose
 * constructor and writeToParcel keep the same field order, and it is Selectable so that a list can
 * mark the chosen coupon.
 */
package cc.manga.www.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import app.widget.Selectable;

/**
 * A coupon. Amounts are in fen.
 */
public class Coupon implements Parcelable, Selectable {
    private String id;
    private String name;
    private String desc;
    // 1: rate discount; 2: reduction once fullAmount is reached
    private int type;
    // e.g. 0.85
    private float discountRate;
    // <= 0: no cap
    private int maxDiscountAmount;
    /**
     * With type 2, the order total in fen that must be reached before reduceAmount applies.
     */
    private int fullAmount;
    /**
     * The amount in fen taken off once fullAmount is reached, used only when type is 2.
     */
    private int reduceAmount;
    // seconds; <= 0: never expires
    private int endTime;
    // 1 used, 2 expired, 3 invalid, else unused
    private int status;
    // UI state only, not part of the JSON
    private transient boolean selected;

    public Coupon() {
    }

    /**
     * Follows writeToParcel's order exactly; the float sits between type and maxDiscountAmount,
     * and a read out of place would misread the bytes of the int fields around it. selected is not
     * restored, so an unparceled coupon is unselected.
     */
    protected Coupon(Parcel in) {
        id = in.readString();
        name = in.readString();
        desc = in.readString();
        type = in.readInt();
        discountRate = in.readFloat();
        maxDiscountAmount = in.readInt();
        fullAmount = in.readInt();
        reduceAmount = in.readInt();
        endTime = in.readInt();
        status = in.readInt();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }

    public float getDiscountRate() {
        return discountRate;
    }

    public int getMaxDiscountAmount() {
        return maxDiscountAmount;
    }

    public int getFullAmount() {
        return fullAmount;
    }

    public int getReduceAmount() {
        return reduceAmount;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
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
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeInt(type);
        dest.writeFloat(discountRate);
        dest.writeInt(maxDiscountAmount);
        dest.writeInt(fullAmount);
        dest.writeInt(reduceAmount);
        dest.writeInt(endTime);
        dest.writeInt(status);
    }

    /**
     * Used by Android to rebuild coupons passed through a Bundle or Intent.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
