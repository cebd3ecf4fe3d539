package cc.manga.www.data.entity;

/**
 * A tab of book lists (ranking kind or update date).
 */
public class BookSort {
    private String id;
    private String name;

    public BookSort() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
