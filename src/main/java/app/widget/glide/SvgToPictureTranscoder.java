/*
 * Converts a decoded SVG into a PictureDrawable by recording it once into a Picture, so Glide can
 * show SVG images in ordinary views.
 */
package app.widget.glide;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.caverock.androidsvg.SVG;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class SvgToPictureTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {

  @Nullable
  @Override
  public Resource<PictureDrawable> transcode(@NonNull Resource<SVG> toTranscode,
      @NonNull Options options) {
    // No size is requested here, so the SVG's own dimensions decide the recorded picture; options
    // are not used.
    Picture picture = toTranscode.get().renderToPicture();
    PictureDrawable drawable = new PictureDrawable(picture);
    return new SimpleResource<>(drawable);
  }
}
