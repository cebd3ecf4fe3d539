package cc.manga.www.data.entity;

import java.util.List;

/**
 * A tab of products.
 */
public class ProductSort {
    private String name;
    private List<Product> data;
    // index selected by default
    private int select;

    public String getName() {
        return name;
    }

    public List<Product> getData() {
        return data;
    }

    public int getSelect() {
        return select;
    }
}
