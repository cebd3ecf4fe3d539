package cc.manga.www.data.entity;

import java.util.List;

/**
 * Filter groups of the book filter page.
 */
public class FilterData {
    private List<FilterGroup> groups;

    public List<FilterGroup> getGroups() {
        return groups;
    }
}
