package app.net;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device.DeviceInfo;
import app.device.SessionStore;

import cc.manga.www.net.ApiSigner;

import i.a0;
import i.b0;
import i.f0;
import i.g0;
import i.h0;
import i.w;

import java.io.IOException;

/**
 * Only POST requests are rebuilt, and only when the body has no media type or exactly
 * FORM_MEDIA_TYPE. Those get common params and an X-Signature header; all other requests pass
 * through unchanged.
 */
public class SignatureInterceptor implements a0 {
    public static final b0 FORM_MEDIA_TYPE = b0.a("application/x-www-form-urlencoded");

    static {
        b0.a("multipart/form-data");
    }

    public final ApiSigner signer = new ApiSigner();

    @NonNull
    @Override
    public h0 a(@NonNull a0.a_2 chain) throws IOException {
        f0 request = chain.b();

        final String method = request.e();
        if (method.equalsIgnoreCase("POST")) {
            g0 rb = request.a();
            if (rb != null) {
                w form = null;
                b0 mediaType = rb.b();
                if (mediaType == null) {
                    // A body with no media type is replaced by a form holding the common params
                    // alone; its own content is not carried over.
                    form = addCommonParams(null);
                } else if (mediaType.equals(FORM_MEDIA_TYPE)) {
                    form = addCommonParams((w) rb);
                }

                if (form != null) {
                    // The signature covers the finished form, nonce included. It must be computed
                    // after addCommonParams, and nothing may be added to the form afterwards.
                    final String signature = computeSignature(form);
                    h0 res;
                    f0.a_2 builder = request.f();
                    // add request headers
                    builder.a("X-Signature", signature);
                    // add request general params
                    builder.a(method, form);
                    res = chain.a(builder.a());
                    return res;
                }
            }
        }
        return chain.a(request);
    }

    /**
     * Copies the existing fields in order and then appends the common ones. token and devId are
     * left out when null.
     */
    public final w addCommonParams(@Nullable w params) {
        w.a_2 builder = new w.a_2();
        if (params != null) {
            for (int i = 0; i < params.e(); i++) {
                builder.a(params.c(i), params.d(i));
            }
        }
        String token = SessionStore.getToken();
        if (token != null) {
            builder.a("token", token);
        }
        String devId = DeviceInfo.getDeviceId();
        if (devId != null) {
            builder.a("devId", devId);
        }
        builder.a("devModel", Build.MODEL);
        builder.a("devBrand", Build.BRAND);
        builder.a("osName", "android");
        builder.a("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        builder.a("version", String.valueOf(110));
        builder.a("platform", "app-plus");
        builder.a("env", "release");
        builder.a("channel", "manga");
        // The nonce is the current time in milliseconds, so two calls within the same millisecond
        // share it.
        builder.a("nonce", String.valueOf(System.currentTimeMillis()));

        return builder.a();
    }

    /**
     * Keys and values go to the signer as parallel arrays in form order. Duplicate names stay as
     * separate entries.
     */
    public final String computeSignature(w form) {
        String[] keys = new String[form.e()];
        String[] values = new String[form.e()];
        for (int i = 0; i < form.e(); i++) {
            keys[i] = form.c(i);
            values[i] = form.d(i);
        }

        return this.signer.generate(keys, values);
    }
}
