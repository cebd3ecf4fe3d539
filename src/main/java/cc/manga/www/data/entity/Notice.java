package cc.manga.www.data.entity;

/**
 * A home page notice.
 */
public class Notice {
    private String title;
    // non-zero: login is required before opening url
    private int auth;
    private String url;

    public String getTitle() {
        return title;
    }

    public int getAuth() {
        return auth;
    }

    public String getUrl() {
        return url;
    }
}
