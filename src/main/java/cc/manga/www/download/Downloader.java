/*
 * Streams a URL's body into a file. download builds the request, reporting a malformed URL at once
 * through onError, and then enqueues it. onResponse creates missing parent folders and copies the
 * body in 8 KB chunks, calling onProgress after each chunk and once more with done true before
 * onSuccess. An I/O failure removes the partial file and ends in onError.
 */
package cc.manga.www.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a file on OkHttp's own thread, reporting progress as it goes. The
 * listener is called on that thread.
 */
public class Downloader {
    private final OkHttpClient client = new OkHttpClient();

    public void download(String url, File target, DownloadListener listener) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a string that is not an HTTP
            // or HTTPS URL; catching it reports the error without any network call.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onError(e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the IOException
                // thrown for a non-2xx answer.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = target.getParentFile();
                    if (dir != null && !dir.exists() && !dir.mkdirs()) {
                        throw new IOException("Cannot create " + dir);
                    }
                    long total = body.contentLength();
                    long read = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            read += n;
                            // an unknown length counts as what has been read so far
                            listener.onProgress(read, total > 0 ? total : read, false);
                        }
                    }
                    // The final total is never 0. With an unknown length and nothing read it
                    // becomes 1, giving (0, 1, true); with 500 bytes and no length it gives (500,
                    // 500, true).
                    listener.onProgress(read, total > 0 ? total : Math.max(read, 1), true);
                    listener.onSuccess(target);
                } catch (IOException e) {
                    // Removes the partial file; the result of delete is not checked, so the
                    // original error is still reported.
                    target.delete();
                    listener.onError(e);
                }
            }
        });
    }

    public interface DownloadListener {
        void onProgress(long read, long total, boolean done);

        void onSuccess(File file);

        void onError(Exception e);
    }
}
