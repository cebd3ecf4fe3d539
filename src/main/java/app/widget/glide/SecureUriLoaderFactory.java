package app.widget.glide;

import android.net.Uri;

import cc.manga.www.ui.widget.glide.SecureImageHelper;

import d.c.a.k.k.n;
import d.c.a.k.k.o;
import d.c.a.k.k.r;

import java.io.InputStream;

/**
 * Accepts only URIs that start with "http" and whose part before any '?' ends in one of the listed
 * image extensions.
 */
public class SecureUriLoaderFactory implements n<Uri, InputStream> {
  public final SecureImageHelper helper;

  public SecureUriLoaderFactory(SecureImageHelper helper) {
    this.helper = helper;
  }

  @Override
  public boolean a(Uri uri) {
    // Lowercased first, so a path ending ".PNG" also matches.
    String lowcaseUrl = uri.toString().toLowerCase().split("\\?")[0];

    return lowcaseUrl.startsWith("http") && (
        lowcaseUrl.endsWith(".jpg") ||
            lowcaseUrl.endsWith(".jpeg") ||
            lowcaseUrl.endsWith(".png") ||
            lowcaseUrl.endsWith(".gif") ||
            lowcaseUrl.endsWith(".webp")
    );
  }

  @Override
  public n.a_2<InputStream> a(Uri uri, int width, int height, d.c.a.k.e_2 options) {
    return new n.a_2<>(
        new d.c.a.p.b_2(uri), new SecureStreamFetcher(uri.toString(), helper));
  }

  public static class SecureUriLoaderFactoryFactory implements o<Uri, InputStream> {
    public final SecureImageHelper helper;

    /**
     * One helper per factory, shared by every loader it creates.
     */
    public SecureUriLoaderFactoryFactory() {
      this.helper = new SecureImageHelper();
    }

    @Override
    public n<Uri, InputStream> a(r factories) {
      return new SecureUriLoaderFactory(helper);
    }
  }
}
