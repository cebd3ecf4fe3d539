/*
 * Holds a name and value pair read from the server and exposed through two getters only.
 */
package cc.manga.www.data.entity;

/**
 * A name/value pair.
 */
public class Option {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
