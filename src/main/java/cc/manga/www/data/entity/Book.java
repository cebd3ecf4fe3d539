/*
 * Holds a book as it comes from the server and from the local history, and carries it between
 * screens as a Parcelable. Its constructor and writeToParcel must move the same thirteen fields in
 * the same order. The selected flag is list UI state only, so it is not parceled.
 */
package cc.manga.www.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import app.widget.Selectable;

/**
 * A book (comic).
 */
public class Book implements Parcelable, Selectable {
    /**
     * HistoryStore matches entries on this id, so the history keeps one entry per id.
     */
    private String id;
    private String name;
    private String[] alias;
    private String author;
    private String intro;
    // portrait cover url
    private String coverP;
    // landscape cover url
    private String coverL;
    // 0: ongoing; otherwise finished
    private int end;
    /**
     * HistoryStore fills this with the name of the chapter read last, and the shelf shows it.
     */
    private String lastChapter;
    // seconds
    private int lastUtime;
    private int viewCnt;
    private int likeCnt;
    private String[] tags;
    // UI state only, not part of the JSON
    private transient boolean selected;

    public Book() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a swap would shift every
     * later value, for example putting the author into name. selected is not restored, so an
     * unparceled book always starts unselected.
     */
    protected Book(Parcel in) {
        id = in.readString();
        name = in.readString();
        // createStringArray pairs with writeStringArray, so a null alias or tags array stays null
        // after the round trip.
        alias = in.createStringArray();
        author = in.readString();
        intro = in.readString();
        coverP = in.readString();
        coverL = in.readString();
        end = in.readInt();
        lastChapter = in.readString();
        lastUtime = in.readInt();
        viewCnt = in.readInt();
        likeCnt = in.readInt();
        tags = in.createStringArray();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String[] getAlias() {
        return alias;
    }

    public String getAuthor() {
        return author;
    }

    public String getIntro() {
        return intro;
    }

    public String getCoverP() {
        return coverP;
    }

    public String getCoverL() {
        return coverL;
    }

    public int getEnd() {
        return end;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public int getLastUtime() {
        return lastUtime;
    }

    public int getViewCnt() {
        return viewCnt;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    public String[] getTags() {
        return tags;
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
        dest.writeStringArray(alias);
        dest.writeString(author);
        dest.writeString(intro);
        dest.writeString(coverP);
        dest.writeString(coverL);
        dest.writeInt(end);
        dest.writeString(lastChapter);
        dest.writeInt(lastUtime);
        dest.writeInt(viewCnt);
        dest.writeInt(likeCnt);
        dest.writeStringArray(tags);
    }

    /**
     * Android looks up this static field by name to rebuild books, including those in BookInfo's
     * typed lists.
     */
    public static final Creator<Book> CREATOR = new Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel in) {
            return new Book(in);
        }

        @Override
        public Book[] newArray(int size) {
            return new Book[size];
        }
    };
}
