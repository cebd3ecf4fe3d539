/*
 * Starts a uCrop session for the picture library's crop step, fixed to a square aspect ratio and a
 * result no larger than 1024 by 1024. uCrop's image loading is delegated to Glide. URL strings
 * load straight into an ImageView. URIs are decoded as bitmaps capped at the requested size and
 * returned through uCrop's callback.
 */
package app.widget.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.CropFileEngine;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.util.ArrayList;

public class PreviewImageLoader implements CropFileEngine {
  @Override
  public void onStartCrop(Fragment fragment, Uri originUri, Uri outputUri,
      ArrayList<String> uriList, int requestCode) {
    UCrop option = UCrop.of(originUri, outputUri, uriList);
    option.withAspectRatio(1F, 1F);
    option.withMaxResultSize(1024, 1024);
    option.setImageEngine(new UCropImageEngine() {
      @Override
      public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
      }

      @Override
      public void loadImage(Context context, Uri url, int maxWidth, int maxHeight,
          UCropImageEngine.OnCallbackListener<Bitmap> callback) {
        Glide.with(context)
            .asBitmap()
            .load(url)
            .override(maxWidth, maxHeight)
            .into(new CustomTarget<Bitmap>() {
              @Override
              public void onResourceReady(@NonNull Bitmap resource,
                  @Nullable Transition<? super Bitmap> transition) {
                // Only a successful load reaches the callback; a failed load does not call it.
                callback.onCall(resource);
              }

              @Override
              public void onLoadCleared(@Nullable Drawable placeholder) {
                // nothing
              }
            });
      }
    });
    // Results come back to the fragment under requestCode; requireActivity throws if the fragment
    // is not attached.
    option.start(fragment.requireActivity(), fragment, requestCode);
  }
}
