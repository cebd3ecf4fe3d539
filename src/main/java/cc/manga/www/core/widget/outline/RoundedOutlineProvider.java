package cc.manga.www.core.widget.outline;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * A rounded-rectangle outline over the view's bounds; use with setClipToOutline(true).
 */
public class RoundedOutlineProvider extends ViewOutlineProvider {
    private final int radius;

    /** radius in px. */
    public RoundedOutlineProvider(int radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
