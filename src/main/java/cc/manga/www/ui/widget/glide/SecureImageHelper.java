package cc.manga.www.ui.widget.glide;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads image bytes with a plain HTTP GET for the Glide loaders in app.widget.glide. The
 * bytes are returned as they arrive.
 */
public class SecureImageHelper {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public SecureImageHelper() {
    }

    /**
     * The body of a GET to url; any status other than 2xx is an IOException.
     */
    public byte[] loadBytes(String url) throws Exception {
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = CLIENT.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return body.bytes();
        }
    }
}
