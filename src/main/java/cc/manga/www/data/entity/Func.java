package cc.manga.www.data.entity;

/**
 * An entry of the mine page function grid.
 */
public class Func {
    private int id;
    private String icon;
    private String title;
    private String summary;
    private int badge;
    // non-zero: login is required before opening url
    private int auth;
    private String url;

    public int getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public int getBadge() {
        return badge;
    }

    public int getAuth() {
        return auth;
    }

    public String getUrl() {
        return url;
    }
}
