package core.app.base.data.paging;

import android.os.Bundle;

import app.common.core.data.request.BundleRequest;

/**
 * The parameters of a paged list, taken from a Bundle.
 */
public class PageRequest extends BundleRequest {

    public PageRequest(Bundle bundle) {
        super(bundle);
    }
}
