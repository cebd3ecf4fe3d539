/*
 * Holds what the reader gets for one chapter: its image URLs and image mode, lock state and unlock
 * cost, plus the book and the user's wallet. Unlike Chapter it is not Parcelable.
 */
package cc.manga.www.data.entity;

/**
 * The content of one chapter.
 */
public class ChapterInfo {
    private String name;
    private int idx;
    // 0: locked
    private int free;
    // coins to unlock
    private int cost;
    // image mode
    private int version;
    // image urls
    private String[] images;
    /**
     * Gives the Book whose id and name HistoryStore.record keeps alongside this chapter's name.
     */
    private Book book;
    private UserWallet wallet;

    public String getName() {
        return name;
    }

    public int getIdx() {
        return idx;
    }

    public int getFree() {
        return free;
    }

    public int getCost() {
        return cost;
    }

    public int getVersion() {
        return version;
    }

    public String[] getImages() {
        return images;
    }

    public Book getBook() {
        return book;
    }

    public UserWallet getWallet() {
        return wallet;
    }
}
