package app.widget.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Builds an option from the origin, output and list URIs and launches it from the fragment with
 * requestCode.
 */
public class PreviewImageLoader implements d.j.b.a.f.d_2 {
  @Override
  public void a(Fragment fragment, Uri originUri, Uri outputUri, ArrayList<String> uriList,
      int requestCode) {
    d.m.a.b_2 option = d.m.a.b_2.a(originUri, outputUri, uriList);
    option.a(1F, 1F);
    option.a(1024, 1024);
    option.a(new d.m.a.e_2() {
      @Override
      public void a(Context context, String url, ImageView imageView) {
        d.c.a.b_2.d(context).a(url).a(imageView);
      }

      @Override
      public void a(Context context, Uri url, int maxWidth, int maxHeight,
          d.m.a.e_2.a_2<Bitmap> callback) {
        d.c.a.b_2.d(context)
            .c()
            .a(url)
            .a(maxWidth, maxHeight)
            .a(new d.c.a.o.i.c_2<Bitmap>() {
              // The callback gets the bitmap only when loading succeeds; clearing does nothing.
              @Override
              public void a(@NonNull Bitmap resource,
                  @Nullable d.c.a.o.j.d_2<? super Bitmap> transition) {
                callback.a(resource);
              }

              @Override
              public void d(@Nullable Drawable placeholder) {
                // nothing
              }
            });
      }
    });
    // requireActivity throws IllegalStateException if the fragment is not attached to an activity.
    option.a(fragment.requireActivity(), fragment, requestCode);
  }
}
