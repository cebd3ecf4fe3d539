package app.widget.glide;

import cc.manga.www.ui.widget.glide.SecureImageHelper;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Loads the whole image through the helper into memory and serves it as a stream.
 */
public class SecureStreamFetcher implements d.c.a.k.i.d_2<InputStream> {
  public final SecureImageHelper helper;
  public final String url;
  public InputStream stream;

  public SecureStreamFetcher(String url, SecureImageHelper helper) {
    this.url = url;
    this.helper = helper;
  }

  @Override
  public void a(Priority priority, d.c.a.k.i.d_2.a_2<? super InputStream> callback) {
    try {
      byte[] data = helper.loadBytes(url);
      stream = new ByteArrayInputStream(data);
      callback.a(stream);
    } catch (Exception e) {
      // Any exception, including from loadBytes, is passed to the callback instead of thrown.
      callback.a(e);
    }
  }

  @Override
  public void b() {
    // Close errors are ignored; closing a byte-array stream has no effect.
    if (stream != null) { try { stream.close(); } catch (Exception ignored) { } }
  }

  @Override
  public void cancel() {
    // not support
  }

  @Override
  public Class<InputStream> a() {
    return InputStream.class;
  }

  @Override
  public DataSource c() {
    return DataSource.REMOTE;
  }
}
