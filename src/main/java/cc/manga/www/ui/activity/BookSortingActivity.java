/*
 * Opens a single category's ranking list on its own screen. It reads "title" and "id" from the
 * launch extras and uses the title only when it is non-empty. It then places a
 * BookRankingListFragment carrying that id into the container view. The id defaults to an empty
 * string and is passed on unchecked.
 */
package cc.manga.www.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cc.manga.www.common.BundleUtils;
import app.common.core.data.request.BundleRequest;
import app.common.core.data.request.RequestParams;

import cc.manga.www.ui.fragment.BookRankingListFragment;

import com.google.android.material.R;

public class BookSortingActivity extends CommonBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RequestParams request = BundleRequest.of(this);
        String name = request.getString("title", "");
        if (!TextUtils.isEmpty(name)) {
            setTitle(name);
        }
        String id = request.getString("id", "");
        Fragment fragment = new BookRankingListFragment();
        fragment.setArguments(BundleUtils.of("id", id));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss();
    }
}
