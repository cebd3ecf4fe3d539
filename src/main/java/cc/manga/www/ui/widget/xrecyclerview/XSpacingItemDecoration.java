package cc.manga.www.ui.widget.xrecyclerview;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid (spanCount columns; 1 for a plain list): horizontal
 * spacing between columns, vertical spacing between rows. With includeEdge the outer edges get
 * the edge spacing too (by default the same as the spacing), and every column keeps the same
 * width. Spans and rows come from a GridLayoutManager when the list has one.
 */
public class XSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final int edgeSpacing;
    private final boolean includeEdge;

    private XSpacingItemDecoration(Builder builder) {
        this.spanCount = Math.max(1, builder.spanCount);
        this.horizontalSpacing = builder.horizontalSpacing;
        this.verticalSpacing = builder.verticalSpacing;
        this.edgeSpacing = builder.edgeSpacing;
        this.includeEdge = builder.includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spans = spanCount;
        int spanIndex = position % spans;
        int spanSize = 1;
        int row = position / spans;
        int lastRow = Math.max(0, state.getItemCount() - 1) / spans;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (lm instanceof GridLayoutManager && params instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager grid = (GridLayoutManager) lm;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            spans = grid.getSpanCount();
            spanIndex = lookup.getSpanIndex(position, spans);
            spanSize = Math.max(1, lookup.getSpanSize(position));
            row = lookup.getSpanGroupIndex(position, spans);
            lastRow = lookup.getSpanGroupIndex(Math.max(0, state.getItemCount() - 1), spans);
        }
        int hEdge = includeEdge ? (edgeSpacing >= 0 ? edgeSpacing : horizontalSpacing) : 0;
        int vEdge = includeEdge ? (edgeSpacing >= 0 ? edgeSpacing : verticalSpacing) : 0;

        // Each column gives up the same total width; column c starts at
        // edge + c * (spacing - total), so neighbours add up to the spacing.
        float total = (2F * hEdge + (spans - 1) * horizontalSpacing) / spans;
        int endIndex = Math.min(spans - 1, spanIndex + spanSize - 1);
        float left = hEdge + spanIndex * (horizontalSpacing - total);
        float endLeft = hEdge + endIndex * (horizontalSpacing - total);
        outRect.left = Math.round(left);
        outRect.right = Math.round(total - endLeft);

        outRect.top = row == 0 ? vEdge : 0;
        outRect.bottom = row == lastRow ? vEdge : verticalSpacing;
    }

    public static class Builder {
        private int spanCount = 1;
        private int horizontalSpacing;
        private int verticalSpacing;
        private int edgeSpacing = -1;
        private boolean includeEdge;

        public Builder setSpanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        /**
         * The same spacing between columns and between rows, in pixels.
         */
        public Builder setSpacing(int spacing) {
            this.horizontalSpacing = spacing;
            this.verticalSpacing = spacing;
            return this;
        }

        public Builder setHorizontalSpacing(int spacing) {
            this.horizontalSpacing = spacing;
            return this;
        }

        public Builder setVerticalSpacing(int spacing) {
            this.verticalSpacing = spacing;
            return this;
        }

        /**
         * Spacing on the outer edges when includeEdge is on, in pixels.
         */
        public Builder setEdgeSpacing(int spacing) {
            this.edgeSpacing = spacing;
            return this;
        }

        public Builder setIncludeEdge(boolean includeEdge) {
            this.includeEdge = includeEdge;
            return this;
        }

        public XSpacingItemDecoration build() {
            return new XSpacingItemDecoration(this);
        }
    }
}
