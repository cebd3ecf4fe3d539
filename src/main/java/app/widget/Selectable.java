/*
 * Contract for an object whose selected state can be both read and set.
 */
package app.widget;

public interface Selectable {
  boolean isSelected();
  void setSelected(boolean selected);
}
