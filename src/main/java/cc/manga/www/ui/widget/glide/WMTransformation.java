/*
 * Copies a chapter page onto a pooled bitmap and writes the app label as right-aligned text near
 * the bottom-right corner. It returns the page itself instead when mode is 0, the page is not the
 * last, or the label is empty. The label is read once in the constructor, and mode, last and label
 * together make up both equality and the disk cache key.
 */
package cc.manga.www.ui.widget.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * The watermark on chapter pages: the app's name, in translucent white with a dark shadow, in
 * the bottom-right corner of the chapter's last page. mode is the chapter's image version; 0
 * means no watermark. Every other page is returned unchanged.
 */
public class WMTransformation extends BitmapTransformation {
    private static final String ID = "cc.manga.www.ui.widget.glide.WMTransformation";

    private final int mode;
    private final boolean last;
    private final String text;

    public WMTransformation(Context context, int mode, boolean last) {
        this.mode = mode;
        this.last = last;
        // loadLabel reads the label shown for the app; a null result becomes an empty string,
        // which turns the watermark off.
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        this.text = label == null ? "" : label.toString();
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                               int outWidth, int outHeight) {
        // Returning the input bitmap skips both the allocation and the drawing.
        if (mode == 0 || !last || text.isEmpty()) {
            return toTransform;
        }
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap.Config config = toTransform.getConfig() != null
                ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(width, height, config);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, 0F, 0F, null);

        // Sized by the page width, so it looks the same whatever the decoded size.
        float textSize = Math.max(12F, width / 24F);
        // Text size is a 24th of the width but at least 12px, and the margin is half of it: a
        // 1080px page gets 45px text placed 22.5px from the right and bottom edges.
        float margin = textSize / 2F;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(Color.argb(160, 255, 255, 255));
        paint.setShadowLayer(textSize / 8F, 0F, 0F, Color.argb(160, 0, 0, 0));
        paint.setTextAlign(Paint.Align.RIGHT);
        // Subtracting descent puts the lowest part of the glyphs, not the baseline, at the bottom
        // margin.
        canvas.drawText(text, width - margin, height - margin - paint.descent(), paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WMTransformation)) {
            return false;
        }
        WMTransformation other = (WMTransformation) o;
        return mode == other.mode && last == other.last && text.equals(other.text);
    }

    @Override
    public int hashCode() {
        return (ID.hashCode() * 31 + mode) * 31 + (last ? 1 : 0) + text.hashCode() * 17;
    }

    /**
     * Pages that differ in mode, position or label get separate disk cache entries.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + ":" + mode + ":" + last + ":" + text)
                .getBytes(Charset.forName("UTF-8")));
    }
}
