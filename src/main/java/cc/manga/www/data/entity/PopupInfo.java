package cc.manga.www.data.entity;

/**
 * A promotional popup.
 */
public class PopupInfo {
    private String image;
    private String url;
    // non-zero: login is required before opening url
    private int auth;
    // > 0: cancelable
    private int cancelable;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public int getAuth() {
        return auth;
    }

    public int isCancelable() {
        return cancelable;
    }
}
