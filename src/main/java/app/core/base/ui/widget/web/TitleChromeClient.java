package app.core.base.ui.widget.web;

import android.webkit.WebChromeClient;

/**
 * The chrome client of the app's web pages; WebActivity overrides onReceivedTitle to show the
 * page's title.
 */
public class TitleChromeClient extends WebChromeClient {
}
