package cc.manga.www.data.entity;

import java.util.List;

/**
 * One page of a list: the items, the page number (from 1), the page size and the total count.
 */
public class Page<T> {
    private List<T> list;
    private int page;
    private int perPage;
    private int total;

    public List<T> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public int getPerPage() {
        return perPage;
    }

    public boolean isFirstPage() {
        return page <= 1;
    }

    public boolean isLastPage() {
        return page * perPage >= total;
    }
}
