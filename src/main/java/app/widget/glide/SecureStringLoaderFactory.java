package app.widget.glide;

import cc.manga.www.ui.widget.glide.SecureImageHelper;

import d.c.a.k.k.n;
import d.c.a.k.k.o;
import d.c.a.k.k.r;

import java.io.InputStream;

/**
 * Accepts only strings that start with "http" and whose part before any '?' ends in one of the
 * listed image extensions.
 */
public class SecureStringLoaderFactory implements n<String, InputStream> {
  public final SecureImageHelper helper;

  public SecureStringLoaderFactory(SecureImageHelper helper) {
    this.helper = helper;
  }

  @Override
  public boolean a(String url) {
    // Not lowercased, so matching is case-sensitive: a path ending ".PNG" is rejected.
    String lowcaseUrl = url.split("\\?")[0];

    return lowcaseUrl.startsWith("http") && (
        lowcaseUrl.endsWith(".jpg") ||
            lowcaseUrl.endsWith(".jpeg") ||
            lowcaseUrl.endsWith(".png") ||
            lowcaseUrl.endsWith(".gif") ||
            lowcaseUrl.endsWith(".webp")
    );
  }

  @Override
  public n.a_2<InputStream> a(String url, int width, int height, d.c.a.k.e_2 options) {
    return new n.a_2<>(
        new d.c.a.p.b_2(url), new SecureStreamFetcher(url, helper));
  }

  public static class SecureStringLoaderFactoryFactory implements o<String, InputStream> {
    public final SecureImageHelper helper;

    /**
     * One helper per factory, shared by every loader it creates.
     */
    public SecureStringLoaderFactoryFactory() {
      this.helper = new SecureImageHelper();
    }

    @Override
    public n<String, InputStream> a(r factories) {
      return new SecureStringLoaderFactory(helper);
    }
  }
}
