package cc.manga.www.data.entity;

import app.widget.Selectable;

/**
 * A tag that can be selected.
 */
public class SelectableTag implements Selectable {
    private String tag;
    // UI state only, not part of the JSON
    private transient boolean selected;

    public String getTag() {
        return tag;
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
