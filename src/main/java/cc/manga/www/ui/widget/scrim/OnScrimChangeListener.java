package cc.manga.www.ui.widget.scrim;

import androidx.core.widget.NestedScrollView;

/**
 * Watches a NestedScrollView and reports when the scroll position crosses the threshold:
 * onScrimChanged(true) once scrollY goes past it, onScrimChanged(false) when it comes back. It
 * reports changes only; the starting state is "not past".
 */
public abstract class OnScrimChangeListener implements NestedScrollView.OnScrollChangeListener {
    private final int threshold;
    private boolean hideScrim;

    protected OnScrimChangeListener(int thresholdPx) {
        this.threshold = thresholdPx;
    }

    public abstract void onScrimChanged(boolean hideScrim);

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                               int oldScrollX, int oldScrollY) {
        boolean past = scrollY > threshold;
        if (past != hideScrim) {
            hideScrim = past;
            onScrimChanged(past);
        }
    }
}
