// Plain stand-in for PictureSelector's uCrop fork (not served), written from this project's calls.
package com.yalantis.ucrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Image loading that the crop screen delegates to the app (the app answers it with Glide).
 */
public interface UCropImageEngine {

  /** Shows the image at url in imageView. */
  void loadImage(Context context, String url, ImageView imageView);

  /** Loads url as a bitmap of about maxWidth x maxHeight and hands it to call. */
  void loadImage(Context context, Uri url, int maxWidth, int maxHeight,
      OnCallbackListener<Bitmap> call);

  interface OnCallbackListener<T> {
    void onCall(T data);
  }
}
