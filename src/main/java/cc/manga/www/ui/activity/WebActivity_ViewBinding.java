package cc.manga.www.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.manga.www.R;
import cc.manga.www.ui.widget.web.X5WebView;

public class WebActivity_ViewBinding implements Unbinder {

    @UiThread
    public WebActivity_ViewBinding(WebActivity target, View source) {
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", X5WebView.class);
    }

    @Override
    public void unbind() {

    }
}
