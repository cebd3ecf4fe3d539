package cc.manga.www.ui.activity;

import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.manga.www.util.UriUtils;
import app.common.core.data.request.RequestParams;
import app.core.base.data.net.request.VisitedHostRequest;
import app.activity.callback.WebActivityCallback;
import app.core.base.ui.widget.web.JsBridge;
import app.core.base.ui.widget.web.PageWebViewClient;
import app.core.base.ui.widget.web.TitleChromeClient;
import app.device.SessionStore;

import cc.manga.www.R;
import cc.manga.www.data.entity.Option;
import cc.manga.www.ui.widget.web.X5WebView;

public class WebActivity extends CommonBaseActivity {

    @BindView(R.id.webView)
    public X5WebView mWebView;

    public String pageTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        pageTitle = getIntent().getStringExtra("title");

        if (!TextUtils.isEmpty(pageTitle)) {
            setTitle(pageTitle);
        }

        mWebView.setWebChromeClient(new TitleChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                if (TextUtils.isEmpty(pageTitle) && !TextUtils.isEmpty(title)) {
                    pageTitle = title;
                    setTitle(title);
                }
            }
        });

        mWebView.setWebViewClient(new PageWebViewClient(this) {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                reportVisitedHost(url);
            }
        });
        JsBridge jsBridge = new JsBridge(this, mWebView);
        mWebView.addJavascriptInterface(jsBridge, "nativeApp");

        Uri inputUri = getIntent().getData();
        if (inputUri != null) {
            loadUri(inputUri);
        }
    }

    @Override
    public void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void handleBackPress() {
        if (interceptAlipayPayment()) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (interceptAlipayPayment()) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * 当前页面为支付宝页面时直接关闭，返回是否继续处理返回操作
     */
    public boolean interceptAlipayPayment() {
        WebBackForwardList webBackList = mWebView.copyBackForwardList();
        WebHistoryItem webHistoryItem = webBackList.getItemAtIndex(webBackList.getCurrentIndex());
        if (webHistoryItem != null) {
            String url = webHistoryItem.getUrl();
            if (url != null && url.contains("mclient.alipay.com")) {
                finish();
                return false;
            }
        }

        return true;
    }

    public void loadUri(Uri inputUri) {
        String url;

        if (UriUtils.isDirectUrl(inputUri)) {
            url = inputUri.toString();
        } else {
            url = inputUri.getQueryParameter("target");
        }

        if (!TextUtils.isEmpty(url)) {
            String token = SessionStore.getToken();
            Uri targetUri = Uri.parse(url);
            if (TextUtils.isEmpty(token) || !"home.reader.example".equals(targetUri.getHost())) {
                mWebView.loadUrl(url);
            } else {
                Uri uri = targetUri.buildUpon().appendQueryParameter("token", token).build();
                mWebView.loadUrl(uri.toString());
            }
        }
    }

    public void reportVisitedHost(String url) {
        Uri uri = UriUtils.toUri(url);
        if (uri != null) {
            String host = uri.getHost();
            if (!"home.reader.example".equals(host)) {
                RequestParams params = new RequestParams();
                params.put("name", host);
                new VisitedHostRequest(this).send(params, new WebActivityCallback(this));
            }
        }
    }

    public void executeJavascript(Option result) {
        String script = result.getValue();
        if (!TextUtils.isEmpty(script)) {
            String url = "javascript:" + script;
            mWebView.loadUrl(url);
        }
    }

}
