package cc.manga.www.data.entity;

/**
 * A task, or a check-in reward cell.
 */
public class Task {
    private String id;
    private String icon;
    private String title;
    private String summary;
    // 0: to do; 1: reward claimable; 2: done
    private int status;
    private int doneCount;
    private int totalCount;
    // label of the to-do button
    private String button;
    // non-zero: login is required before opening url
    private int auth;
    private String url;

    public String getId() {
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

    public int getStatus() {
        return status;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getButton() {
        return button;
    }

    public int getAuth() {
        return auth;
    }

    public String getUrl() {
        return url;
    }
}
