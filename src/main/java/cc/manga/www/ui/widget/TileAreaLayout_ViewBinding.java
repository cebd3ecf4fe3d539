package cc.manga.www.ui.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import b.b.b_2;
import b.b.c_2;

import butterknife.Unbinder;

import cc.manga.www.ui.widget.xrecyclerview.XRecyclerView;

/**
 * Wires TileAreaLayout's fields and its two click handlers to views in source by id.
 */
public class TileAreaLayout_ViewBinding implements Unbinder {

    @UiThread
    public TileAreaLayout_ViewBinding(final TileAreaLayout target, View source) {
        super();
        // These ids must match the @BindView ids declared in TileAreaLayout.
        target.tvSectionTitle = c_2.b(source, 2131297020, "field 'tvSectionTitle'", TextView.class);
        target.rvSectionList = c_2.b(source, 2131296808, "field 'rvSectionList'", XRecyclerView.class);
        // Each listener calls straight into the target; the other id opens the next batch.
        c_2.a(source, 2131297021, "method 'viewMore'").setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                target.viewMore();
            }
        });
        c_2.a(source, 2131297019, "method 'changeBatch'").setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                target.changeBatch();
            }
        });
    }

    @Override
    public void unbind() {

    }
}
