/*
 * Tests WebActivity with pages served by the test server. It checks the title callback, script
 * injection on a finished page, back going through page history, the "nativeApp" bridge's paid()
 * call and where links lead. The URL comes in as the data of an ACTION_VIEW intent, and
 * ShadowWebView both records loads and fires the page clients' callbacks. Pages on the server's
 * host can use the bridge; a page on another host cannot.
 */
package cc.manga.www.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.core.base.ui.widget.web.JsBridge;

import cc.manga.www.testing.Backend;

import core.app.common.helper.UrlOpener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/**
 * A web page of the stand-in in WebActivity: title, host script, history, the checkout bridge,
 * and where links lead.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private String base;

    @Before
    public void setUp() {
        // Every test builds its URLs on this server's base URL.
        base = Backend.start().baseUrl();
    }

    private WebActivity open(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void pageLoadsWithTitleScriptHistoryAndCheckout() {
        String url = base + "pay/checkout?order=1";
        WebActivity activity = open(url);
        ShadowWebView web = shadowOf(activity.mWebView);
        // The intent's URL is loaded as soon as setup completes.
        assertEquals(url, web.getLastLoadedUrl());

        // Firing the chrome client's title callback by hand shows that the activity takes on the
        // page title.
        web.getWebChromeClient().onReceivedTitle(activity.mWebView, "收银台");
        assertEquals("收银台", activity.getTitle().toString());

        // a finished page of the stand-in's host gets that host's script
        web.performSuccessfulPageLoadClientCallbacks();
        // Script is injected through a javascript: URL load, so the last loaded URL is watched for
        // that prefix.
        activity.loadUri(Uri.parse(url));
        Backend.await(() -> web.getLastLoadedUrl().startsWith("javascript:document."));

        // back walks the page history first
        web.pushEntryToHistory(base + "pay/checkout?order=0");
        // With two history entries the WebView can go back, so back calls goBack once and the
        // activity stays open.
        web.pushEntryToHistory(url);
        activity.handleBackPress();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // the checkout page reports it is paid
        ((JsBridge) web.getJavascriptInterface("nativeApp")).paid();
        // paid() finishes the activity with RESULT_OK some time later, hence the wait.
        ShadowActivity shadow = shadowOf(activity);
        Backend.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }

    @Test
    public void anOutsidePageGetsNoAnswerFromTheBridge() {
        // The bridge is present on an outside host, yet paid() there does not finish the activity.
        WebActivity activity = open("https://outside.example/page");
        ((JsBridge) shadowOf(activity.mWebView).getJavascriptInterface("nativeApp")).paid();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void linksOpenTheAppScreenOrThePage() {
        WebActivity activity = open(base + "pay/checkout?order=1");
        ShadowActivity shadow = shadowOf(activity);
        ShadowWebView web = shadowOf(activity.mWebView);

        // an app link in a page opens the app's screen with its parameters
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(activity.mWebView,
                "manga://book?id=10001"));
        // The manga link's host picks the screen and its query becomes string extras: id=10001
        // arrives as extra "id".
        Intent book = shadow.getNextStartedActivity();
        assertEquals("cc.manga.www.ui.activity.BookInfoActivity", book.getComponent().getClassName());
        assertEquals("10001", book.getStringExtra("id"));
        // http stays in the page
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(activity.mWebView,
                base + "img/cover/a.png"));

        // UrlOpener maps manga links the same way, here index=1 on the pay screen.
        UrlOpener.open(activity, "manga://pay?index=1");
        Intent pay = shadow.getNextStartedActivity();
        assertEquals("cc.manga.www.ui.activity.PaymentActivity", pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("index"));
        // An http link handed to UrlOpener starts a view intent carrying that URI.
        UrlOpener.open(activity, base + "pay/checkout?order=2");
        assertEquals(Uri.parse(base + "pay/checkout?order=2"), shadow.getNextStartedActivity().getData());
        // any other link goes to another app, and is dropped when no app takes it
        UrlOpener.open(activity, "weixin://dl/business?t=1");
        assertEquals(Uri.parse("weixin://dl/business?t=1"), shadow.getNextStartedActivity().getData());
        // checkActivities(true) makes starting an intent that no activity resolves fail, so the
        // unknown manga host starts nothing.
        shadowOf(activity.getApplication()).checkActivities(true);
        UrlOpener.open(activity, "manga://nowhere");
        assertNull(shadow.getNextStartedActivity());
    }
}
