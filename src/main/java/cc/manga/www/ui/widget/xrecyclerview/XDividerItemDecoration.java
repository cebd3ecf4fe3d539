/*
 * Reserves a gap after each item and paints the drawable into those gaps. getItemOffsets and
 * onDraw share gapSize and isLast, so the reserved space and the painted area have the same size
 * and skip the same items. The Builder gathers the values, and build hands them to the private
 * constructor; they never change afterwards.
 */
package cc.manga.www.ui.widget.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap after every item but the last, along the list's orientation, with an optional drawable
 * painted in it. The gap is the spacing size when one is set, otherwise the drawable's intrinsic
 * height (vertical lists) or width (horizontal lists). The inset shortens the drawable at both
 * ends across the list.
 */
public class XDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * When null, gaps are still reserved but nothing is painted.
     */
    private final Drawable divider;
    /**
     * Compared only with RecyclerView.HORIZONTAL; any other value is treated as vertical.
     */
    private final int orientation;
    private final int inset;
    /**
     * A negative value, such as the Builder's default of -1, means the gap comes from the
     * drawable.
     */
    private final int size;

    private XDividerItemDecoration(@Nullable Drawable divider, int orientation, int inset, int size) {
        this.divider = divider;
        this.orientation = orientation;
        this.inset = inset;
        this.size = size;
    }

    /**
     * Example: size -1 with a drawable of intrinsic height 2 in a vertical list gives 2. A
     * drawable without an intrinsic size reports -1, which max clamps to 0.
     */
    private int gapSize() {
        if (size >= 0) {
            return size;
        }
        if (divider == null) {
            return 0;
        }
        return Math.max(0, orientation == RecyclerView.HORIZONTAL
                ? divider.getIntrinsicWidth() : divider.getIntrinsicHeight());
    }

    /**
     * An item with no adapter position counts as last and gets no gap. With 5 items, position 4 or
     * higher counts as last.
     */
    private static boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        return position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // outRect is cleared before the early return, so the last item's offsets stay at zero.
        outRect.set(0, 0, 0, 0);
        if (isLast(view, parent, state)) {
            return;
        }
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.right = gapSize();
        } else {
            outRect.bottom = gapSize();
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent,
                       @NonNull RecyclerView.State state) {
        int gap = gapSize();
        // There is nothing to paint without a drawable or when the gap is empty.
        if (divider == null || gap <= 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The translation is added so the divider moves with its item while the item is
            // translated.
            int tx = Math.round(child.getTranslationX());
            int ty = Math.round(child.getTranslationY());
            if (orientation == RecyclerView.HORIZONTAL) {
                // The gap starts just past the child's end margin, which is where the right offset
                // from getItemOffsets puts it.
                int left = child.getRight() + lp.rightMargin + tx;
                divider.setBounds(left, parent.getPaddingTop() + inset, left + gap,
                        parent.getHeight() - parent.getPaddingBottom() - inset);
            } else {
                int top = child.getBottom() + lp.bottomMargin + ty;
                divider.setBounds(parent.getPaddingLeft() + inset, top,
                        parent.getWidth() - parent.getPaddingRight() - inset, top + gap);
            }
            divider.draw(c);
        }
    }

    public static class Builder {
        private final Context context;
        private Drawable divider;
        private int orientation = RecyclerView.VERTICAL;
        private int inset;
        /**
         * -1 keeps the gap at the drawable's intrinsic size until setSpacing gives a size.
         */
        private int size = -1;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The drawable painted in each gap.
         */
        public Builder setDrawable(@DrawableRes int resId) {
            this.divider = ContextCompat.getDrawable(context, resId);
            return this;
        }

        /**
         * RecyclerView.VERTICAL (the default) or RecyclerView.HORIZONTAL, as the list scrolls.
         */
        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * Inset of the drawable at both ends across the list, and the gap size; both in pixels.
         */
        public Builder setSpacing(int inset, int size) {
            // A negative size brings back the gap taken from the drawable.
            this.inset = inset;
            this.size = size;
            return this;
        }

        public XDividerItemDecoration build() {
            // Each call makes a new decoration from the current values, so the Builder can be
            // reused.
            return new XDividerItemDecoration(divider, orientation, inset, size);
        }
    }
}
