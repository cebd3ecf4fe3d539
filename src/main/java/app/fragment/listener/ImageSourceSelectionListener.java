/*
 * Keeps ImageSourceStore in step with an AdapterView. Selecting position p stores the id of
 * items[p] and then reports that id to the owning fragment's listener; clearing the selection
 * stores null.
 */
package app.fragment.listener;

import android.view.View;
import android.widget.AdapterView;

import app.lib.core.common.ImageSourceStore;

import cc.manga.www.data.entity.ImageSource;
import cc.manga.www.ui.fragment.ChapterInfoSettingFragment;

import java.util.List;

public class ImageSourceSelectionListener implements AdapterView.OnItemSelectedListener {
  public final ChapterInfoSettingFragment owner;
  public final List<ImageSource> items;

  public ImageSourceSelectionListener(
      ChapterInfoSettingFragment owner,
      List<ImageSource> items
  ) {
    this.owner = owner;
    this.items = items;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // position indexes straight into items, so the list must match the adapter's order and size.
    String selectedId = items.get(position).getId();
    ImageSourceStore.setSelectedSourceId(selectedId);
    // notify the fragment's listener, if any
    ChapterInfoSettingFragment.OnSourceSelectedListener listener = owner.listener;
    if (null != listener) {
      listener.onSourceSelected(selectedId);
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    ImageSourceStore.setSelectedSourceId(null);
  }
}
