/*
 * Draws the source bitmap onto a pooled bitmap of the same size, then covers the bottom half with
 * a vertical linear gradient. Equality and the cache key depend only on the class, since the
 * effect has no parameters.
 */
package cc.manga.www.ui.widget.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Darkens the lower half of the image with a transparent-to-black gradient, so text laid over
 * the bottom of a banner stays readable.
 */
public class GradientTransformation extends BitmapTransformation {
    private static final String ID = "cc.manga.www.ui.widget.glide.GradientTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));
    private static final int BOTTOM_COLOR = 0x99000000;

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                               int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // getConfig can return null, so ARGB_8888 is used in that case.
        Bitmap.Config config = toTransform.getConfig() != null
                ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        // The output keeps the source size; outWidth and outHeight are not used.
        Bitmap result = pool.get(width, height, config);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, 0F, 0F, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient runs from the vertical middle to the bottom edge, so for a 400px tall
        // bitmap it goes from y 200, fully transparent, to y 400.
        paint.setShader(new LinearGradient(0F, height / 2F, 0F, height,
                0x00000000, BOTTOM_COLOR, Shader.TileMode.CLAMP));
        canvas.drawRect(0F, height / 2F, width, height, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GradientTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    /**
     * Every instance writes the same bytes, so all gradient loads share one disk cache variant.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
