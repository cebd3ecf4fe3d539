package app.widget.glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import d.c.a.k.j.s;

import java.io.IOException;
import java.io.InputStream;

public class SvgDecoder implements d.c.a.k.f_2<InputStream, SVG> {
  @Override
  public boolean a(@NonNull InputStream source, @NonNull d.c.a.k.e_2 options) {
    return true;
  }

  @Nullable
  @Override
  public s<SVG> a(@NonNull InputStream source,
      int width, int height, @NonNull d.c.a.k.e_2 options) throws IOException {
    try {
      // The requested width and height are ignored.
      SVG svg = SVG.a(source);
      return new d.c.a.k.l.b_2<>(svg);
    } catch (SVGParseException ex) {
      throw new IOException("Cannot load SVG from stream", ex);
    }
  }
}
