package cc.manga.www.data.entity;

import java.util.List;

/**
 * Home page data.
 */
public class HomeData {
    private Section<Banner> banner;
    private Section<QuickLink> quickLink;
    private Section<TileArea> tileArea;
    private Section<Notice> notice;
    // unread messages
    private int newMsg;
    // 0: not checked in today
    private int checkIn;

    public Section<Banner> getBanner() {
        return banner;
    }

    public Section<QuickLink> getQuickLink() {
        return quickLink;
    }

    public Section<TileArea> getTileArea() {
        return tileArea;
    }

    public Section<Notice> getNotice() {
        return notice;
    }

    public int getNewMsg() {
        return newMsg;
    }

    public int getCheckIn() {
        return checkIn;
    }

    /** One section of the home page: a list of items. */
    public static class Section<T> {
        private List<T> items;

        public List<T> getItems() {
            return items;
        }
    }
}
