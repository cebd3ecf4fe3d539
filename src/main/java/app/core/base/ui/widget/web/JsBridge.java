package app.core.base.ui.widget.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * What a page may ask of the app, as {@code window.nativeApp}: close the page, or report that its
 * checkout is paid (the screen then ends with RESULT_OK). Calls arrive off the main thread.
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
    activity.runOnUiThread(activity::finish);
  }

  @JavascriptInterface
  public void paid() {
    activity.runOnUiThread(() -> {
      activity.setResult(Activity.RESULT_OK);
      activity.finish();
    });
  }
}
