package cc.manga.www.net;

import cc.manga.www.R;
import cc.manga.www.common.ContextProvider;

import okio.ByteString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Signs a request form: the fields sorted by name (then value) as name=value joined by '&', then
 * "&key=" and the app's signing key, hashed with MD5 in lower-case hex.
 */
public class ApiSigner {
    public String generate(String[] keys, String[] values) {
        List<String> pairs = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            pairs.add(keys[i] + "=" + values[i]);
        }
        Collections.sort(pairs);
        String key = ContextProvider.getContext().getString(R.string.api_sign_key);
        return ByteString.encodeUtf8(String.join("&", pairs) + "&key=" + key).md5().hex();
    }
}
