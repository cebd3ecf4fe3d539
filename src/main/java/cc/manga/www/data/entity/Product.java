/*
 * Holds one product as it comes from the server and carries it between Android components as a
 * Parcelable. The parcel constructor reads the fields in the same order writeToParcel writes them.
 * The selected flag is left out of both, so a product rebuilt from a parcel always starts
 * unselected.
 */
package cc.manga.www.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import app.widget.Selectable;

/**
 * A product on sale. Price is in fen.
 */
public class Product implements Parcelable, Selectable {
    private String id;
    private String image;
    private String name;
    private String desc;
    // may be empty
    private String label;
    private int price;
    // UI state only, not part of the JSON
    private transient boolean selected;

    public Product() {
    }

    /**
     * Reads five strings and then one int, in exactly writeToParcel's order; changing the order on
     * only one side shifts every later field.
     */
    protected Product(Parcel in) {
        id = in.readString();
        image = in.readString();
        name = in.readString();
        desc = in.readString();
        label = in.readString();
        price = in.readInt();
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getLabel() {
        return label;
    }

    public int getPrice() {
        return price;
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
        dest.writeString(image);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(label);
        dest.writeInt(price);
    }

    /**
     * Android rebuilds Products from a parcel through this field; the Parcelable contract requires
     * the name CREATOR.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
