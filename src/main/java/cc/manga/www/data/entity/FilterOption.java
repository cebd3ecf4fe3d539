package cc.manga.www.data.entity;

import app.widget.Selectable;

/**
 * One option of a filter group.
 */
public class FilterOption implements Selectable {
    private String id;
    private String name;
    // UI state only, not part of the JSON
    private transient boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
