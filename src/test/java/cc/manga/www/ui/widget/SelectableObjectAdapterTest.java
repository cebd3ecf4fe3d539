/*
 * Exercises selection through onItemClick with a null view. FilterOptionAdapter is expected to
 * keep one item selected, and a bare SelectableObjectAdapter subclass with an empty bind is
 * expected to flip each tapped item. Three default FilterOption objects are the data, since only
 * positions are checked.
 */
package cc.manga.www.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cc.manga.www.data.entity.FilterOption;
import cc.manga.www.ui.listadapter.FilterOptionAdapter;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Single choice (filter chips) and free toggling, as taps reach the adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectableObjectAdapterTest {
    private static List<FilterOption> options() {
        return Arrays.asList(new FilterOption(), new FilterOption(), new FilterOption());
    }

    @Test
    public void singleChoiceKeepsOneSelectedAndReportsOnlyChanges() {
        // An anonymous subclass that overrides nothing, so FilterOptionAdapter's own selection
        // rules are what is tested.
        FilterOptionAdapter adapter = new FilterOptionAdapter() { };
        adapter.addAll(options());
        List<String> changes = new ArrayList<>();
        adapter.setOnSelectedChangeListener((position, selected) -> changes.add(position + "=" + selected));

        adapter.onItemClick(null, 0);
        adapter.onItemClick(null, 2);
        // Tapping the already selected item 2 must leave it selected and report no change.
        adapter.onItemClick(null, 2);

        assertFalse(adapter.isSelectedAt(0));
        assertTrue(adapter.isSelectedAt(2));
        // Trace: tap 0 reports 0=true; tap 2 reports 0=false and then 2=true, so the old item
        // comes first; the repeated tap adds nothing.
        assertEquals(Arrays.asList("0=true", "0=false", "2=true"), changes);
    }

    @Test
    public void withoutSelectionModeATapToggles() {
        // Layout 0 is never inflated, as the test creates no view holders.
        SelectableObjectAdapter<FilterOption> adapter = new SelectableObjectAdapter<FilterOption>(0) {
            @Override
            public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, FilterOption item, int position) {
            }
        };
        adapter.addAll(options());

        adapter.onItemClick(null, 0);
        adapter.onItemClick(null, 1);
        assertTrue(adapter.isSelectedAt(0) && adapter.isSelectedAt(1));
        // A second tap on item 0 clears it again.
        adapter.onItemClick(null, 0);
        assertFalse(adapter.isSelectedAt(0));
    }
}
