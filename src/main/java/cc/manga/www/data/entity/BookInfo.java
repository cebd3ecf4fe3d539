/*
 * Holds the book page: the book, its chapter list, the index of the last-read chapter, shelf state
 * and related books, filled from BookPresenter's response. It goes between screens as a Parcelable
 * whose nested book and lists use the CREATORs of Book and Chapter. Only viewed and liked have
 * setters, so the page can update them without reloading.
 */
package cc.manga.www.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * A book with its chapters, as shown on the book page.
 */
public class BookInfo implements Parcelable {
    private Book info;
    private List<Chapter> chapters;
    // idx of the last-read chapter; 0: none
    private int viewed;
    // 1: on the shelf
    private int liked;
    private List<Book> related;

    public BookInfo() {
    }

    protected BookInfo(Parcel in) {
        // Book's class loader is needed so that readParcelable can find the Book class when it
        // rebuilds the nested object.
        info = in.readParcelable(Book.class.getClassLoader());
        // createTypedArrayList must read the same types writeTypedList wrote: Chapter.CREATOR for
        // chapters and Book.CREATOR for related, in that order.
        chapters = in.createTypedArrayList(Chapter.CREATOR);
        viewed = in.readInt();
        liked = in.readInt();
        related = in.createTypedArrayList(Book.CREATOR);
    }

    public Book getInfo() {
        return info;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public int getViewed() {
        return viewed;
    }

    /**
     * Takes a chapter idx, with 0 meaning none, matching the field's rule.
     */
    public void setViewed(int viewed) {
        this.viewed = viewed;
    }

    public int getLiked() {
        return liked;
    }

    /**
     * Takes 1 for on the shelf; any other value reads as not on the shelf.
     */
    public void setLiked(int liked) {
        this.liked = liked;
    }

    public List<Book> getRelated() {
        return related;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(info, flags);
        dest.writeTypedList(chapters);
        dest.writeInt(viewed);
        dest.writeInt(liked);
        dest.writeTypedList(related);
    }

    public static final Creator<BookInfo> CREATOR = new Creator<BookInfo>() {
        @Override
        public BookInfo createFromParcel(Parcel in) {
            return new BookInfo(in);
        }

        @Override
        public BookInfo[] newArray(int size) {
            return new BookInfo[size];
        }
    };
}
