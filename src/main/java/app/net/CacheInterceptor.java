package app.net;

import android.content.Context;
import android.text.TextUtils;

import cc.manga.www.common.ContextProvider;

import i.a0;
import i.f0;
import i.h0;
import i.k0.g.b_2;

import j.k_2;
import j.q;
import j.r;
import j.s;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Requests without a Cache-Mode header pass straight through. With the header, a response for
 * which response.i() is true is stored as it is read. Otherwise, or when the call throws, a stored
 * copy is returned if one exists.
 */
public class CacheInterceptor implements a0 {
    public final DiskCache cache;

    public CacheInterceptor() {
        Context context = ContextProvider.getContext();
        cache = new DiskCache(context.getCacheDir(), Integer.MAX_VALUE);
    }

    @Override
    public h0 a(a0.a_2 chain) throws IOException {
        f0 request = chain.b();
        h0 response;
        try {
            response = chain.a(request);
            // requests without a Cache-Mode header bypass the cache
            boolean matched = TextUtils.isEmpty(request.a("Cache-Mode"));
            if (matched) {
                return response;
            }
        } catch (IOException e) {
            // Only requests that carry a Cache-Mode header fall back to the stored copy. Without
            // one, or with nothing stored, the original exception is rethrown.
            boolean matched = TextUtils.isEmpty(request.a("Cache-Mode"));
            if (!matched) {
                h0 cached = cache.get(request);
                if (cached != null) {
                    return cached;
                }
            }
            throw e;
        }

        if (response.i()) {
            b_2 cached = cache.put(response);
            return wrapWithCache(cached, response);
        }

        // Reached only for Cache-Mode requests whose response fails the check above. A stored
        // copy, when present, replaces that response.
        h0 cached = cache.get(request);
        if (cached != null) {
            return cached;
        }

        return response;
    }

    /**
     * Returns the response unchanged when there is no editor or no sink, so a cache that cannot be
     * written never withholds the network result.
     */
    public final h0 wrapWithCache(final b_2 editor, h0 response) {
        if (editor == null) {
            return response;
        }

        final q cacheSink = editor.a();
        if (cacheSink == null) {
            return response;
        }

        final j.e_2 source = response.a().i();
        final j.d_2 bufferedSink = k_2.a(cacheSink);

        // copies every byte read from the network into the cache sink
        r cacheSource = new r() {
            // Ensures that editor.b() or bufferedSink.close() runs at most once across a read
            // error, end of stream and close().
            public boolean committed;

            @Override
            public long b(j.c_2 buffer, long byteCount) throws IOException {
                long bytesRead;
                try {
                    bytesRead = source.b(buffer, byteCount);
                } catch (IOException e) {
                    if (!committed) {
                        committed = true;
                        editor.b();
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

                // With buffer.q() at 500 and 200 bytes just read, offset is 300, and 200 bytes are
                // passed from there.
                long offset = buffer.q() - bytesRead;
                buffer.a(bufferedSink.c(), offset, bytesRead);
                bufferedSink.r();
                return bytesRead;
            }

            @Override
            public void close() throws IOException {
                // On close before end of stream, i.k0.e_2.a gets up to 100 ms. Only if it returns
                // false is editor.b() called.
                if (!committed && !i.k0.e_2.a(this, 100, TimeUnit.MILLISECONDS)) {
                    committed = true;
                    editor.b();
                }
                source.close();
            }

            @Override
            public s d() {
                return source.d();
            }
        };

        // The rebuilt response keeps the original content type and length but reads through
        // cacheSource, so the caller's reads are what fill the cache.
        String contentType = response.b("Content-Type");
        long contentLength = response.a().f();
        h0.a_2 builder = response.n();
        builder.a(new i.k0.i.h_2(contentType, contentLength, k_2.a(cacheSource)));
        return builder.a();
    }
}
