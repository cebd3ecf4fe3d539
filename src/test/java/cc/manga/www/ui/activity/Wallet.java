package cc.manga.www.ui.activity;

import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiClient;

import cc.manga.www.testing.Backend;

import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** Shared steps of the wallet tests. */
final class Wallet {
    /** A fresh account per test (50 welcome coins, three coupons), logged in. */
    static StubServer signUp() {
        StubServer server = Backend.start();
        Readers.login(server);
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

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
