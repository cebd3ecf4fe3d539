package cc.manga.www.data.entity;

/**
 * A home page quick link.
 */
public class QuickLink {
    private String name;
    private String icon;
    // non-zero: login is required before opening url
    private int auth;
    private String url;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getAuth() {
        return auth;
    }

    public String getUrl() {
        return url;
    }
}
