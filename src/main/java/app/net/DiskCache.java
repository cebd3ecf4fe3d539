package app.net;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.cache.CacheRequest;
import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.File;
import java.io.IOException;

/**
 * Responses kept on disk, POST forms included. A request's key is its method, URL and form fields
 * without the per-call nonce (the signature is a header and never part of it), so a later call with
 * the same parameters finds the stored answer.
 */
public class DiskCache {
  private static final int META = 0;
  private static final int BODY = 1;

  public final DiskLruCache cache;

  public DiskCache(File directory, long maxSize) {
    cache = DiskLruCache.create(FileSystem.SYSTEM, new File(directory, "api"), 1, 2, maxSize);
  }

  static String key(Request request) {
    StringBuilder key = new StringBuilder(request.method()).append(' ').append(request.url());
    if (request.body() instanceof FormBody) {
      FormBody form = (FormBody) request.body();
      for (int i = 0; i < form.size(); i++) {
        if (!"nonce".equals(form.name(i))) {
          key.append('&').append(form.name(i)).append('=').append(form.value(i));
        }
      }
    }
    return ByteString.encodeUtf8(key.toString()).md5().hex();
  }

  /**
   * The stored response for the request, or null.
   */
  public Response get(Request request) {
    try {
      DiskLruCache.Snapshot snapshot = cache.get(key(request));
      if (snapshot == null) {
        return null;
      }
      int code;
      String message;
      String contentType;
      try (BufferedSource meta = Okio.buffer(snapshot.getSource(META))) {
        code = Integer.parseInt(meta.readUtf8LineStrict());
        message = meta.readUtf8LineStrict();
        contentType = meta.readUtf8LineStrict();
      }
      MediaType mediaType = contentType.isEmpty() ? null : MediaType.parse(contentType);
      return new Response.Builder()
          .request(request)
          .protocol(Protocol.HTTP_1_1)
          .code(code)
          .message(message)
          .body(ResponseBody.create(mediaType, snapshot.getLength(BODY),
              Okio.buffer(snapshot.getSource(BODY))))
          .build();
    } catch (IOException | NumberFormatException e) {
      return null;
    }
  }

  /**
   * Starts storing the response; its body is written as the returned sink receives it and kept
   * once the sink is closed. Null when it can't be stored.
   */
  public CacheRequest put(Response response) {
    DiskLruCache.Editor editor = null;
    try {
      editor = cache.edit(key(response.request()));
      if (editor == null) {
        return null;
      }
      ResponseBody body = response.body();
      MediaType contentType = body != null ? body.contentType() : null;
      try (BufferedSink meta = Okio.buffer(editor.newSink(META))) {
        meta.writeUtf8(response.code() + "\n" + response.message() + "\n"
            + (contentType != null ? contentType.toString() : "") + "\n");
      }
      final DiskLruCache.Editor entry = editor;
      return new CacheRequest() {
        @Override
        public Sink body() {
          return new ForwardingSink(entry.newSink(BODY)) {
            @Override
            public void close() throws IOException {
              super.close();
              entry.commit();
            }
          };
        }

        @Override
        public void abort() {
          try {
            entry.abort();
          } catch (IOException ignored) {
            // the partial entry stays unreadable either way
          }
        }
      };
    } catch (IOException e) {
      if (editor != null) {
        try {
          editor.abort();
        } catch (IOException ignored) {
          // nothing more to undo
        }
      }
      return null;
    }
  }
}
