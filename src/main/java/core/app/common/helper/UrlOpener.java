package core.app.common.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cc.manga.www.ui.activity.BillListActivity;
import cc.manga.www.ui.activity.BookInfoActivity;
import cc.manga.www.ui.activity.BookRankingActivity;
import cc.manga.www.ui.activity.BookUpdateActivity;
import cc.manga.www.ui.activity.CouponListActivity;
import cc.manga.www.ui.activity.MainActivity;
import cc.manga.www.ui.activity.MessageListActivity;
import cc.manga.www.ui.activity.OrderListActivity;
import cc.manga.www.ui.activity.PaymentActivity;
import cc.manga.www.ui.activity.RegisterActivity;
import cc.manga.www.ui.activity.SettingsActivity;
import cc.manga.www.ui.activity.TaskActivity;
import cc.manga.www.ui.activity.WebActivity;

/**
 * Opens a link from the server: http(s) in WebActivity, {@code manga://<screen>[?id=..|?index=..]}
 * in the app's own screen (query parameters travel as string extras; the main screen gets "tab",
 * 2 for "filter"); anything else goes to another app through ACTION_VIEW, and is ignored when no
 * app takes it.
 */
public final class UrlOpener {

    private UrlOpener() {
    }

    public static void open(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        Intent intent;
        Class<?> screen = "manga".equalsIgnoreCase(scheme) ? screenOf(uri.getHost()) : null;
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            intent = new Intent(context, WebActivity.class).setData(uri);
        } else if (screen != null) {
            intent = new Intent(context, screen);
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
            if (screen == MainActivity.class) {
                // back to the main screen rather than another one on top; "filter" is its
                // category tab
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("tab", "filter".equals(uri.getHost()) ? 2 : 0);
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app for this link
        }
    }

    private static Class<?> screenOf(String name) {
        if (name == null) {
            return null;
        }
        switch (name) {
            case "book": return BookInfoActivity.class;
            case "ranking": return BookRankingActivity.class;
            case "update": return BookUpdateActivity.class;
            case "task": return TaskActivity.class;
            case "pay": return PaymentActivity.class;
            case "coupon": return CouponListActivity.class;
            case "message": return MessageListActivity.class;
            case "bill": return BillListActivity.class;
            case "order": return OrderListActivity.class;
            case "settings": return SettingsActivity.class;
            case "register": return RegisterActivity.class;
            case "home":
            case "filter":
                return MainActivity.class;
            default: return null;
        }
    }
}
