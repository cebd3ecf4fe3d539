package cc.manga.www.data.entity;

/**
 * A message of the message centre.
 */
public class Message {
    private String title;
    private String content;
    // may be empty
    private String image;
    // seconds
    private int ctime;
    // non-zero: login is required before opening url
    private int auth;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public int getCtime() {
        return ctime;
    }

    public int getAuth() {
        return auth;
    }

    public String getUrl() {
        return url;
    }
}
