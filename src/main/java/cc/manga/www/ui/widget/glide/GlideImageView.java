package cc.manga.www.ui.widget.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;

/**
 * An ImageView whose setImageURI loads through Glide, so http(s) images work as well as local
 * ones. A transformation set beforehand is applied to every load; a null URI clears the image.
 */
public class GlideImageView extends AppCompatImageView {
    private Transformation<Bitmap> transformation;

    public GlideImageView(@NonNull Context context) {
        super(context);
    }

    public GlideImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTransformation(@Nullable Transformation<Bitmap> transformation) {
        this.transformation = transformation;
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        if (uri == null) {
            Glide.with(this).clear(this);
            setImageDrawable(null);
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(this).load(uri);
        if (transformation != null) {
            request = request.transform(transformation);
        }
        request.into(this);
    }
}
