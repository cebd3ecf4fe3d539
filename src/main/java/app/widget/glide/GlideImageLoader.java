/*
 * Implements the picture library's ImageEngine with Glide, giving each picker slot its own
 * request: full image, album cover, grid thumbnail or size-capped image. Each load first checks
 * the context with ActivityCompatHelper.assertValidRequest and returns without loading if that
 * check fails. Pause and resume act on every request of that context's Glide manager.
 */
package app.widget.glide;

import android.content.Context;
import android.widget.ImageView;

import cc.manga.www.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;

public class GlideImageLoader implements ImageEngine {

  @Override
  public void loadImage(Context context, String url, ImageView targetView) {
    if (!ActivityCompatHelper.assertValidRequest(context)) {
      return;
    }
    Glide.with(context).load(url).into(targetView);
  }

  @Override
  public void loadAlbumCover(Context context, String url, ImageView targetView) {
    if (!ActivityCompatHelper.assertValidRequest(context)) {
      return;
    }
    // Decodes at 180x180 scaled by 0.5, roughly 90x90 pixels, then center-crops and rounds the
    // corners with an 8-pixel radius.
    Glide.with(context).asBitmap().load(url).override(180, 180)
        .sizeMultiplier(0.5f).transform(new CenterCrop(), new RoundedCorners(8))
        .placeholder(R.drawable.ps_image_placeholder).into(targetView);
  }

  @Override
  public void loadGridImage(Context context, String url, ImageView imageView) {
    if (!ActivityCompatHelper.assertValidRequest(context)) {
      return;
    }
    Glide.with(context).load(url).override(200, 200)
        .centerCrop().placeholder(R.drawable.ps_image_placeholder).into(imageView);
  }

  @Override
  public void loadImage(Context context, ImageView imageView, String url, int maxWidth,
      int maxHeight) {
    if (!ActivityCompatHelper.assertValidRequest(context)) {
      return;
    }
    // maxWidth and maxHeight become the decode size passed to override.
    Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
  }

  @Override
  public void pauseRequests(Context context) {
    Glide.with(context).pauseRequests();
  }

  @Override
  public void resumeRequests(Context context) {
    Glide.with(context).resumeRequests();
  }
}
