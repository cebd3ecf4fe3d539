package core.app.common.data.mvp;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.device.SessionStore;

import cc.manga.www.R;
import cc.manga.www.common.ContextProvider;
import cc.manga.www.net.ApiServiceException;

/**
 * The default bodies of the Callback hooks. Loading needs no default work; an error is shown as a
 * toast with the server's message, or a network-error text for any other failure. A login the
 * server no longer knows (2001) is forgotten and the screens are told, as a logout does.
 */
public final class CallbackDispatcher {
    private CallbackDispatcher() {
    }

    public static void showLoading(Callback<?> callback) {
    }

    public static void hideLoading(Callback<?> callback) {
    }

    public static void onError(Callback<?> callback, Throwable e) {
        Context context = ContextProvider.getContext();
        String message = e instanceof ApiServiceException
                ? ((ApiServiceException) e).getMsg() : context.getString(R.string.network_error);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        if (e instanceof ApiServiceException && ((ApiServiceException) e).getCode() == 2001) {
            SessionStore.setToken(null);
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("cc.manga.www.LOGOUT"));
        }
    }
}
