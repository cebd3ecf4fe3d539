package cc.manga.www.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.base.api.ApiService;
import app.device.SessionStore;
import app.net.ApiClient;

import butterknife.internal.DebouncingOnClickListener;

import cc.manga.www.testing.Backend;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;

/** Shared steps of the wallet tests. */
final class Wallet {
    private static int seq;

    /**
     * A fresh account per test (50 welcome coins, three coupons), logged in. Clicks start enabled:
     * ButterKnife's debouncer may still be shut from a previous test's last click.
     */
    static StubServer signUp() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        StubServer server = Backend.start();
        String name = "139" + System.nanoTime() % 100000 + "" + ++seq;
        ApiService api = ApiService.getInstance();
        api.sendCaptcha(name).blockingFirst();
        SessionStore.setToken(api.register(name, "123456", server.lastCaptcha(name)).blockingFirst().getData());
        return server;
    }

    /** Every call fails (nothing answers there) until Backend.start(). */
    static void offline() {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putString("api_base_url", "http://127.0.0.1:9/").commit();
        ApiClient.retrofit = null;
        ApiClient.httpClient = null;
    }

    static void markPaid(StubServer server, String checkoutUrl) {
        server.markPaid(Uri.parse(checkoutUrl).getQueryParameter("order"));
    }

    /** Lays the window out, so list rows exist and show their state. */
    static void settle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** The first shown view under root with exactly this text, or null. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(text((TextView) root)) && root.isShown()) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
