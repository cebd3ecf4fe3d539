package app.widget.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Each load returns early, starting nothing, when the context check fails. The two context-only
 * methods run without that check.
 */
public class GlideImageLoader implements d.j.b.a.f.f_2 {

  @Override
  public void a(Context context, String url, ImageView targetView) {
    if (!d.j.b.a.q.c_2.a(context)) {
      return;
    }
    d.c.a.b_2.d(context).a(url).a(targetView);
  }

  @Override
  public void b(Context context, String url, ImageView targetView) {
    if (!d.j.b.a.q.c_2.a(context)) {
      return;
    }
    // Sizes and resource ids are fixed per method, so callers cannot change them.
    d.c.a.b_2.d(context).c().a(url).a(180, 180)
        .a(0.5f).a(new CenterCrop(), new RoundedCorners(8))
        .c(2131231046).a(targetView);
  }

  @Override
  public void c(Context context, String url, ImageView imageView) {
    if (!d.j.b.a.q.c_2.a(context)) {
      return;
    }
    d.c.a.b_2.d(context).a(url).a(200, 200)
        .d().c(2131231046).a(imageView);
  }

  @Override
  public void a(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
    if (!d.j.b.a.q.c_2.a(context)) {
      return;
    }
    d.c.a.b_2.d(context).a(url).a(maxWidth, maxHeight).a(imageView);
  }

  @Override
  public void a(Context context) {
    d.c.a.b_2.d(context).k();
  }

  @Override
  public void b(Context context) {
    d.c.a.b_2.d(context).j();
  }
}
