/*
 * A Glide model loader for Uri models that sends matching image URIs through SecureStreamFetcher
 * using their string form. The nested factory creates one SecureImageHelper and shares it with
 * every loader it builds.
 */
package app.widget.glide;

import android.net.Uri;

import cc.manga.www.ui.widget.glide.SecureImageHelper;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public class SecureUriLoaderFactory implements ModelLoader<Uri, InputStream> {
  public final SecureImageHelper helper;

  public SecureUriLoaderFactory(SecureImageHelper helper) {
    this.helper = helper;
  }

  @Override
  public boolean handles(Uri uri) {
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
  public ModelLoader.LoadData<InputStream> buildLoadData(Uri uri, int width, int height,
      Options options) {
    return new ModelLoader.LoadData<>(
        new ObjectKey(uri), new SecureStreamFetcher(uri.toString(), helper));
  }

  public static class SecureUriLoaderFactoryFactory
      implements ModelLoaderFactory<Uri, InputStream> {
    public final SecureImageHelper helper;

    public SecureUriLoaderFactoryFactory() {
      this.helper = new SecureImageHelper();
    }

    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory factories) {
      return new SecureUriLoaderFactory(helper);
    }

    @Override
    public void teardown() {}
  }
}
