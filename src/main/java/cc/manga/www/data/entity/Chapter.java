/*
 * Holds one catalog entry of a book: its book id, index, name, tab section, time and lock state.
 * It is parceled inside BookInfo's chapter list, so its constructor and writeToParcel must keep
 * the same field order.
 */
package cc.manga.www.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chapter in a book's catalog.
 */
public class Chapter implements Parcelable {
    // book id
    private String bid;
    /**
     * BookInfo.viewed stores one of these idx values to mark the last-read chapter.
     */
    private int idx;
    private String name;
    // tab name; empty: not shown in tabs
    private String section;
    // seconds
    private int ctime;
    // 0: locked
    private int free;

    public Chapter() {
    }

    /**
     * Mirrors writeToParcel field for field; since idx, ctime and free are all ints, a swap among
     * them would not fail and would only give wrong values.
     */
    protected Chapter(Parcel in) {
        bid = in.readString();
        idx = in.readInt();
        name = in.readString();
        section = in.readString();
        ctime = in.readInt();
        free = in.readInt();
    }

    public String getBid() {
        return bid;
    }

    public int getIdx() {
        return idx;
    }

    public String getName() {
        return name;
    }

    public String getSection() {
        return section;
    }

    public int getCtime() {
        return ctime;
    }

    public int getFree() {
        return free;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bid);
        dest.writeInt(idx);
        dest.writeString(name);
        dest.writeString(section);
        dest.writeInt(ctime);
        dest.writeInt(free);
    }

    public static final Creator<Chapter> CREATOR = new Creator<Chapter>() {
        @Override
        public Chapter createFromParcel(Parcel in) {
            return new Chapter(in);
        }

        @Override
        public Chapter[] newArray(int size) {
            return new Chapter[size];
        }
    };
}
