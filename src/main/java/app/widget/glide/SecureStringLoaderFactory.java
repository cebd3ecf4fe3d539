/*
 * A Glide model loader for String URLs that sends matching image URLs through SecureStreamFetcher.
 * The nested factory creates one SecureImageHelper and shares it with every loader it builds.
 * Fetched data is keyed by the URL string.
 */
package app.widget.glide;

import cc.manga.www.ui.widget.glide.SecureImageHelper;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public class SecureStringLoaderFactory implements ModelLoader<String, InputStream> {
  public final SecureImageHelper helper;

  public SecureStringLoaderFactory(SecureImageHelper helper) {
    this.helper = helper;
  }

  @Override
  public boolean handles(String url) {
    String lowcaseUrl = url.toLowerCase().split("\\?")[0];

    return lowcaseUrl.startsWith("http") && (
        lowcaseUrl.endsWith(".jpg") ||
            lowcaseUrl.endsWith(".jpeg") ||
            lowcaseUrl.endsWith(".png") ||
            lowcaseUrl.endsWith(".gif") ||
            lowcaseUrl.endsWith(".webp")
    );
  }

  @Override
  public ModelLoader.LoadData<InputStream> buildLoadData(String url, int width, int height,
      Options options) {
    // Only the URL forms the source key; width, height and options do not change the fetch.
    return new ModelLoader.LoadData<>(
        new ObjectKey(url), new SecureStreamFetcher(url, helper));
  }

  public static class SecureStringLoaderFactoryFactory
      implements ModelLoaderFactory<String, InputStream> {
    public final SecureImageHelper helper;

    public SecureStringLoaderFactoryFactory() {
      this.helper = new SecureImageHelper();
    }

    @Override
    public ModelLoader<String, InputStream> build(MultiModelLoaderFactory factories) {
      return new SecureStringLoaderFactory(helper);
    }

    @Override
    public void teardown() {}
  }
}
