package cc.manga.www.data.entity;

/**
 * A home page area of books.
 */
public class TileArea {
    private String id;
    private String name;
    // "updated", "featured", "premium" or other
    private String layout;
    private Page<Book> page;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLayout() {
        return layout;
    }

    public Page<Book> getPage() {
        return page;
    }

    public void setPage(Page<Book> page) {
        this.page = page;
    }
}
