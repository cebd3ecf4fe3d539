package cc.manga.www.core.widget.outline;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * A circular (oval) outline over the view's bounds, for avatars; use with setClipToOutline(true).
 */
public class AvatarOutlineProvider extends ViewOutlineProvider {

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setOval(0, 0, view.getWidth(), view.getHeight());
    }
}
