/*
 * Draws a loading placeholder: a solid-color background with a vector icon centered over it. Sizes
 * come from the host View reached through the drawable callback, not from the given bounds, so
 * layout only works when the drawable is attached to a View. Alpha, color filter and opacity all
 * act on the icon alone.
 */
package app.widget.glide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import cc.manga.www.R;

public class LoadingDrawable extends Drawable {
  public final GradientDrawable background;
  public final VectorDrawableCompat icon;

  public LoadingDrawable(Context context) {
    background = new GradientDrawable();
    background.setColor(
        ContextCompat.getColor(context, R.color.loading_background));

    icon = VectorDrawableCompat.create(
        context.getResources(), R.drawable.ic_image_loading, null);
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    background.draw(canvas);
    icon.draw(canvas);
  }

  @Override
  public void setAlpha(int alpha) {
    icon.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(@Nullable ColorFilter colorFilter) {
    icon.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    return icon.getOpacity();
  }

  @Override
  public void onBoundsChange(Rect bounds) {
    Callback callback = getCallback();
    // With no View callback, both sizes stay 0, which leaves the background bounds untouched and
    // collapses the icon.
    int width = 0;
    int height = 0;
    if (callback instanceof View) {
      View view = (View) callback;
      width = view.getWidth();
      height = view.getHeight();
    }

    // Background fills the host view
    if (width > 0 && height > 0) {
      background.setBounds(0, 0, width, height);
    }

    // Icon is centered and scaled to 72% of the fitting side
    int iconWidth = icon.getIntrinsicWidth();
    int iconHeight = icon.getIntrinsicHeight();
    double aspectRatio = iconWidth * 1D / iconHeight;
    if (width >= iconWidth && height >= iconHeight) {
      int w;
      int h;
      double zoom = 0.72;
      // Example: a 72x48 icon (ratio 1.5) in a 300x100 view. Since 300 > 150, h = 72 and w = 108,
      // placed at x = 96, y = 14.
      if (width > height * aspectRatio) {
        h = (int) (height * zoom);
        w = (int) (h * aspectRatio);
      } else {
        w = (int) (width * zoom);
        h = (int) (w / aspectRatio);
      }
      int x = (width - w) / 2;
      int y = (height - h) / 2;
      icon.setBounds(x, y, x + w, y + h);
    } else {
      // A view smaller than the icon's intrinsic size hides the icon with empty bounds.
      icon.setBounds(0, 0, 0, 0);
    }
  }
}
