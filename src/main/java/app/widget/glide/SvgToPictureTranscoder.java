package app.widget.glide;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.caverock.androidsvg.SVG;

import d.c.a.k.j.s;

public class SvgToPictureTranscoder implements d.c.a.k.l.h.e_2<SVG, PictureDrawable> {

  @Nullable
  @Override
  public s<PictureDrawable> a(@NonNull s<SVG> toTranscode,
      @NonNull d.c.a.k.e_2 options) {
    // Wraps the picture from the decoded SVG in a drawable; options are ignored.
    Picture picture = toTranscode.get().e();
    PictureDrawable drawable = new PictureDrawable(picture);
    return new d.c.a.k.l.b_2<>(drawable);
  }
}
