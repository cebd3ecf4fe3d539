// Plain stand-in for PictureSelector's uCrop fork (not served), written from this project's calls.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Crop options plus a crop "screen" without UI: {@link #start} takes the centre of the source at
 * the asked aspect ratio, scales it down to at most the max result size, writes it as JPEG to the
 * destination and reports to the fragment through onActivityResult (RESULT_OK with the output Uri
 * in the "output" extra, {@link MediaStore#EXTRA_OUTPUT}, where PictureSelector reads it; or
 * RESULT_CANCELED when anything fails).
 */
public class UCrop {
  /** Extras PictureSelector reads for the result size. */
  private static final String EXTRA_OUTPUT_IMAGE_WIDTH = "com.yalantis.ucrop.ImageWidth";
  private static final String EXTRA_OUTPUT_IMAGE_HEIGHT = "com.yalantis.ucrop.ImageHeight";

  private final Uri source;
  private final Uri destination;
  /** Kept but unused: there is one image per crop here. */
  private final ArrayList<String> totalSource;
  private float aspectX;
  private float aspectY;
  private int maxWidth;
  private int maxHeight;
  private UCropImageEngine imageEngine;

  private UCrop(Uri source, Uri destination, ArrayList<String> totalSource) {
    this.source = source;
    this.destination = destination;
    this.totalSource = totalSource;
  }

  public static UCrop of(Uri source, Uri destination, ArrayList<String> totalSource) {
    return new UCrop(source, destination, totalSource);
  }

  /** A ratio with a non-positive side keeps the source's own ratio. */
  public UCrop withAspectRatio(float x, float y) {
    aspectX = x;
    aspectY = y;
    return this;
  }

  /** Zero or less means no limit. */
  public UCrop withMaxResultSize(int width, int height) {
    maxWidth = width;
    maxHeight = height;
    return this;
  }

  public void setImageEngine(UCropImageEngine engine) {
    imageEngine = engine;
  }

  /**
   * With an image engine the result comes when the engine calls back (a null bitmap cancels);
   * without one the source is decoded here and the result is delivered before this returns.
   */
  public void start(Context context, Fragment fragment, int requestCode) {
    if (imageEngine != null) {
      imageEngine.loadImage(context, source, maxWidth, maxHeight,
          bitmap -> finish(context, fragment, requestCode, bitmap));
    } else {
      finish(context, fragment, requestCode, decode(context.getContentResolver()));
    }
  }

  private Bitmap decode(ContentResolver resolver) {
    try {
      BitmapFactory.Options bounds = new BitmapFactory.Options();
      bounds.inJustDecodeBounds = true;
      try (InputStream in = resolver.openInputStream(source)) {
        BitmapFactory.decodeStream(in, null, bounds);
      }
      // Halve while the result stays at least as large as the max size.
      int sample = 1;
      while (maxWidth > 0 && maxHeight > 0
          && bounds.outWidth / (sample * 2) >= maxWidth
          && bounds.outHeight / (sample * 2) >= maxHeight) {
        sample *= 2;
      }
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inSampleSize = sample;
      try (InputStream in = resolver.openInputStream(source)) {
        return BitmapFactory.decodeStream(in, null, options);
      }
    } catch (Exception e) {
      return null;
    }
  }

  private void finish(Context context, Fragment fragment, int requestCode, Bitmap bitmap) {
    Intent data = new Intent();
    int resultCode = Activity.RESULT_CANCELED;
    if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
      try {
        Bitmap result = crop(bitmap);
        try (OutputStream out = context.getContentResolver().openOutputStream(destination)) {
          if (out == null || !result.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
            throw new java.io.IOException("Cannot write " + destination);
          }
        }
        data.putExtra(MediaStore.EXTRA_OUTPUT, destination);
        data.putExtra(EXTRA_OUTPUT_IMAGE_WIDTH, result.getWidth());
        data.putExtra(EXTRA_OUTPUT_IMAGE_HEIGHT, result.getHeight());
        resultCode = Activity.RESULT_OK;
      } catch (Exception e) {
        resultCode = Activity.RESULT_CANCELED;
      }
    }
    fragment.onActivityResult(requestCode, resultCode, data);
  }

  /** Centre crop at the aspect ratio, then scale down to fit the max size (never up). */
  private Bitmap crop(Bitmap bitmap) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int cropWidth = width;
    int cropHeight = height;
    if (aspectX > 0 && aspectY > 0) {
      cropHeight = Math.round(width * aspectY / aspectX);
      if (cropHeight > height) {
        cropHeight = height;
        cropWidth = Math.round(height * aspectX / aspectY);
      }
      cropWidth = Math.max(1, Math.min(cropWidth, width));
      cropHeight = Math.max(1, cropHeight);
    }
    float scale = 1f;
    if (maxWidth > 0 && maxHeight > 0) {
      scale = Math.min(1f, Math.min(maxWidth / (float) cropWidth, maxHeight / (float) cropHeight));
    }
    Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2,
        (height - cropHeight) / 2, cropWidth, cropHeight);
    if (scale < 1f) {
      cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropWidth * scale)),
          Math.max(1, Math.round(cropHeight * scale)), true);
    }
    return cropped;
  }
}
