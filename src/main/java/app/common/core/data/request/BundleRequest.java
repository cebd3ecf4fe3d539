/*
 * Builds request parameters by copying every key and value from a Bundle. The of methods take that
 * Bundle from a fragment's arguments or from the extras of the activity's starting intent. A null
 * Bundle gives empty parameters.
 */
package app.common.core.data.request;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Request parameters taken from a Bundle: a fragment's arguments or an activity's extras.
 */
public class BundleRequest extends RequestParams {
    public BundleRequest(Bundle bundle) {
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                put(key, bundle.get(key));
            }
        }
    }

    public static BundleRequest of(Fragment fragment) {
        return new BundleRequest(fragment.getArguments());
    }

    public static BundleRequest of(Activity activity) {
        return new BundleRequest(activity.getIntent().getExtras());
    }
}
