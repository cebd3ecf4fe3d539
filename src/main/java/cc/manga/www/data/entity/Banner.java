package cc.manga.www.data.entity;

/**
 * Home page banner.
 */
public class Banner {
    // image url
    private String image;
    // non-zero: login is required before opening url
    private int auth;
    private String url;

    public String getImage() {
        return image;
    }

    public int getAuth() {
        return auth;
    }

    public String getUrl() {
        return url;
    }
}
