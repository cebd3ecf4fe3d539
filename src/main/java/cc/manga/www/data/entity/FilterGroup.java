package cc.manga.www.data.entity;

import java.util.List;

/**
 * One filter group; its id is the request parameter name.
 */
public class FilterGroup {
    private String id;
    private List<FilterOption> options;

    public String getId() {
        return id;
    }

    public List<FilterOption> getOptions() {
        return options;
    }
}
