package app.net;

import android.content.Context;
import android.text.TextUtils;

import cc.manga.www.common.ContextProvider;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.cache.CacheRequest;

import okio.Okio;
import okio.Sink;
import okio.Source;
import okio.Timeout;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Requests without a Cache-Mode header pass straight through. With the header, a response for
 * which response.isSuccessful() is true is stored as it is read. Otherwise, or when the call throws, a stored
 * copy is returned if one exists.
 */
public class CacheInterceptor implements Interceptor {
    public final DiskCache cache;

    public CacheInterceptor() {
        Context context = ContextProvider.getContext();
        cache = new DiskCache(context.getCacheDir(), Integer.MAX_VALUE);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response;
        try {
            response = chain.proceed(request);
            // requests without a Cache-Mode header bypass the cache
            boolean matched = TextUtils.isEmpty(request.header("Cache-Mode"));
            if (matched) {
                return response;
            }
        } catch (IOException e) {
            // Only requests that carry a Cache-Mode header fall back to the stored copy. Without
            // one, or with nothing stored, the original exception is rethrown.
            boolean matched = TextUtils.isEmpty(request.header("Cache-Mode"));
            if (!matched) {
                Response cached = cache.get(request);
                if (cached != null) {
                    return cached;
                }
            }
            throw e;
        }

        if (response.isSuccessful()) {
            CacheRequest cached = cache.put(response);
            return wrapWithCache(cached, response);
        }

        // Reached only for Cache-Mode requests whose response fails the check above. A stored
        // copy, when present, replaces that response.
        Response cached = cache.get(request);
        if (cached != null) {
            response.close();
            return cached;
        }

        return response;
    }

    /**
     * Returns the response unchanged when there is no editor or no sink, so a cache that cannot be
     * written never withholds the network result.
     */
    public final Response wrapWithCache(final CacheRequest editor, Response response) throws IOException {
        if (editor == null) {
            return response;
        }

        final Sink cacheSink = editor.body();
        if (cacheSink == null) {
            return response;
        }

        final okio.BufferedSource source = response.body().source();
        final okio.BufferedSink bufferedSink = Okio.buffer(cacheSink);

        // copies every byte read from the network into the cache sink
        Source cacheSource = new Source() {
            // Ensures that editor.abort() or bufferedSink.close() runs at most once across a read
            // error, end of stream and close().
            public boolean committed;

            @Override
            public long read(okio.Buffer buffer, long byteCount) throws IOException {
                long bytesRead;
                try {
                    bytesRead = source.read(buffer, byteCount);
                } catch (IOException e) {
                    if (!committed) {
                        committed = true;
                        editor.abort();
                    }
                    throw e;
                }

                if (bytesRead == -1L) {
                    if (!committed) {
                        committed = true;
                        bufferedSink.close();
                    }
                    return -1L;
                }

                // With buffer.size() at 500 and 200 bytes just read, offset is 300, and 200 bytes are
                // passed from there.
                long offset = buffer.size() - bytesRead;
                buffer.copyTo(bufferedSink.buffer(), offset, bytesRead);
                bufferedSink.emitCompleteSegments();
                return bytesRead;
            }

            @Override
            public void close() throws IOException {
                // On close before end of stream, Util.discard gets up to 100 ms. Only if it returns
                // false is editor.abort() called.
                if (!committed && !okhttp3.internal.Util.discard(this, 100, TimeUnit.MILLISECONDS)) {
                    committed = true;
                    editor.abort();
                }
                source.close();
            }

            @Override
            public Timeout timeout() {
                return source.timeout();
            }
        };

        // The rebuilt response keeps the original content type and length but reads through
        // cacheSource, so the caller's reads are what fill the cache.
        String contentType = response.header("Content-Type");
        long contentLength = response.body().contentLength();
        Response.Builder builder = response.newBuilder();
        builder.body(new okhttp3.internal.http.RealResponseBody(contentType, contentLength, Okio.buffer(cacheSource)));
        return builder.build();
    }
}
