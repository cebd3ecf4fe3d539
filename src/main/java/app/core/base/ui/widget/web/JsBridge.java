package app.core.base.ui.widget.web;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cc.manga.www.R;

/**
 * What a page may ask of the app, as {@code window.nativeApp}: close the page, or report that its
 * checkout is paid (the screen then ends with RESULT_OK). Calls arrive off the main thread, and
 * only the app's own pages are answered: its site and its backend's (the checkout).
 */
public class JsBridge {
  public final Activity activity;
  public final WebView webView;

  public JsBridge(Activity activity, WebView webView) {
    this.activity = activity;
    this.webView = webView;
  }

  @JavascriptInterface
  public void close() {
    activity.runOnUiThread(() -> {
      if (isOwnPage()) {
        activity.finish();
      }
    });
  }

  @JavascriptInterface
  public void paid() {
    activity.runOnUiThread(() -> {
      if (isOwnPage()) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
      }
    });
  }

  /** The page showing is on the app's site or on its backend (the "api_base_url" setting). */
  private boolean isOwnPage() {
    String host = Uri.parse(String.valueOf(webView.getUrl())).getHost();
    String api = activity.getSharedPreferences("settings", Context.MODE_PRIVATE)
        .getString("api_base_url", activity.getString(R.string.api_base_url));
    return host != null && (host.equals("home.reader.example") || host.equals(Uri.parse(api).getHost()));
  }
}
