/*
 * Signs outgoing POST requests. It rebuilds form bodies with a fixed set of device, session and
 * build parameters, then adds an X-Signature header that ApiSigner computes over every name and
 * value pair of the new form. Only bodies whose content type is null or exactly
 * application/x-www-form-urlencoded are changed. All other requests go through as they are.
 */
package app.net;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device.DeviceInfo;
import app.device.SessionStore;

import cc.manga.www.net.ApiSigner;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.FormBody;

import java.io.IOException;

public class SignatureInterceptor implements Interceptor {
    public static final MediaType FORM_MEDIA_TYPE = MediaType.get("application/x-www-form-urlencoded");

    static {
        MediaType.get("multipart/form-data");
    }

    public final ApiSigner signer = new ApiSigner();

    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        final String method = request.method();
        // The method is compared without regard to case, so a request made with "post" is signed
        // too.
        if (method.equalsIgnoreCase("POST")) {
            RequestBody rb = request.body();
            if (rb != null) {
                FormBody form = null;
                MediaType mediaType = rb.contentType();
                // A body with no content type is replaced by a form with only the common
                // parameters, so its own content is not sent.
                if (mediaType == null) {
                    form = addCommonParams(null);
                } else if (mediaType.equals(FORM_MEDIA_TYPE)) {
                    form = addCommonParams((FormBody) rb);
                }

                if (form != null) {
                    // The signature is taken over the final form, including the nonce, so any
                    // parameter added after this line would not be covered.
                    final String signature = computeSignature(form);
                    Response res;
                    Request.Builder builder = request.newBuilder();
                    // add request headers
                    builder.header("X-Signature", signature);
                    // add request general params
                    builder.method(method, form);
                    res = chain.proceed(builder.build());
                    return res;
                }
            }
        }
        return chain.proceed(request);
    }

    /**
     * Copies the caller's pairs first, in their order, and then appends the common ones. A name
     * that is already present is not replaced, so it appears twice.
     */
    public final FormBody addCommonParams(@Nullable FormBody params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (int i = 0; i < params.size(); i++) {
                builder.add(params.name(i), params.value(i));
            }
        }
        String token = SessionStore.getToken();
        // A missing token or device id is left out, not sent as an empty value.
        if (token != null) {
            builder.add("token", token);
        }
        String devId = DeviceInfo.getDeviceId();
        if (devId != null) {
            builder.add("devId", devId);
        }
        builder.add("devModel", Build.MODEL);
        builder.add("devBrand", Build.BRAND);
        builder.add("osName", "android");
        builder.add("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        builder.add("version", String.valueOf(110));
        builder.add("platform", "app-plus");
        builder.add("env", "release");
        builder.add("channel", "manga");
        // The nonce is the current time in milliseconds, so two requests made in the same
        // millisecond share a nonce.
        builder.add("nonce", String.valueOf(System.currentTimeMillis()));

        return builder.build();
    }

    /**
     * Names and values go into parallel arrays in form order. Index i of keys matches index i of
     * values, and duplicate names are kept.
     */
    public final String computeSignature(FormBody form) {
        String[] keys = new String[form.size()];
        String[] values = new String[form.size()];
        for (int i = 0; i < form.size(); i++) {
            keys[i] = form.name(i);
            values[i] = form.value(i);
        }

        return this.signer.generate(keys, values);
    }
}
