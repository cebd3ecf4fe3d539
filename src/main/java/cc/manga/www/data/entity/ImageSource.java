package cc.manga.www.data.entity;

/**
 * An image server (reading line).
 */
public class ImageSource {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The display name, as shown by the source spinner. */
    @Override
    public String toString() {
        return name;
    }
}
