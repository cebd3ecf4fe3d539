/*
 * Extends the list binding so the loading, refresh and recycler views are bound first. It then
 * binds the shelf delete button as a field and sends its debounced clicks to removeBooksFromShelf.
 */
package cc.manga.www.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.manga.www.R;

public class ShelfBookListFragment_ViewBinding extends ObjectListFragment_ViewBinding {
    @UiThread
    public ShelfBookListFragment_ViewBinding(final ShelfBookListFragment target, View source) {
        super(target, source);
        View view = Utils.findRequiredView(source, R.id.tvShelfDelete, "field 'tvShelfDelete' and method 'removeBooksFromShelf'");
        target.tvShelfDelete = Utils.castView(view, R.id.tvShelfDelete, "field 'tvShelfDelete'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View c) {
                target.removeBooksFromShelf();
            }
        });
    }
}
