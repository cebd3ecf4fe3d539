package app.core.base.ui.widget.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import core.app.common.helper.UrlOpener;

/**
 * Keeps http(s) pages in the WebView; an app link (manga://) opens the app's screen and any other
 * link is handed to the app that can view it (pay apps and the like), if there is one.
 */
public class PageWebViewClient extends WebViewClient {
  public final Activity activity;

  public PageWebViewClient(Activity activity) {
    this.activity = activity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    return openOutside(request.getUrl());
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    return openOutside(Uri.parse(url));
  }

  private boolean openOutside(Uri uri) {
    String scheme = uri.getScheme();
    if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
      return false;
    }
    if ("manga".equalsIgnoreCase(scheme)) {
      UrlOpener.open(activity, uri.toString());
      return true;
    }
    try {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    } catch (ActivityNotFoundException e) {
      // no app takes it: the page stays
    }
    return true;
  }
}
