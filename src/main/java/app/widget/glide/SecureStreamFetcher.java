/*
 * A Glide data fetcher that gets an image's bytes from SecureImageHelper.loadBytes for a URL and
 * hands them to Glide as an in-memory stream.
 */
package app.widget.glide;

import cc.manga.www.ui.widget.glide.SecureImageHelper;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class SecureStreamFetcher implements DataFetcher<InputStream> {
  public final SecureImageHelper helper;
  public final String url;
  public InputStream stream;

  public SecureStreamFetcher(String url, SecureImageHelper helper) {
    this.url = url;
    this.helper = helper;
  }

  @Override
  public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
    try {
      // Runs synchronously on the calling thread; any exception, including one from loadBytes, is
      // reported through onLoadFailed.
      byte[] data = helper.loadBytes(url);
      stream = new ByteArrayInputStream(data);
      callback.onDataReady(stream);
    } catch (Exception e) {
      callback.onLoadFailed(e);
    }
  }

  @Override
  public void cleanup() {
    // Errors thrown by close are swallowed.
    if (stream != null) { try { stream.close(); } catch (Exception ignored) { } }
  }

  /**
   * Has no effect; a loadBytes call that has started runs to its end.
   */
  @Override
  public void cancel() {
    // not support
  }

  @Override
  public Class<InputStream> getDataClass() {
    return InputStream.class;
  }

  @Override
  public DataSource getDataSource() {
    // Reported as a remote source, which Glide's automatic disk-cache strategy takes into account.
    return DataSource.REMOTE;
  }
}
