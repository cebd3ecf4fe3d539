package cc.manga.www.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.activity.callback.MainCallback;
import app.activity.callback.MainTabManager;
import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;
import app.core.base.net.request.RequestTask;
import app.dialog.callback.PopupManager;

import cc.manga.www.R;
import cc.manga.www.data.entity.PopupInfo;
import cc.manga.www.data.entity.Result;
import cc.manga.www.util.ToastUtils;

import io.reactivex.Observable;

import java.util.List;

/**
 * The main screen: the four tabs (home, shelf, category, mine) in the container, switched by the
 * tab bar. On a fresh start the server's popups are shown one after another.
 */
public class MainActivity extends BaseActivity {
    public MainTabManager tabManager;
    public View[] tabs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabManager = new MainTabManager(getSupportFragmentManager());
        tabManager.restoreState(savedInstanceState);
        tabs = new View[]{findViewById(R.id.tab_home), findViewById(R.id.tab_shelf),
                findViewById(R.id.tab_category), findViewById(R.id.tab_mine)};
        for (int i = 0; i < tabs.length; i++) {
            int index = i;
            tabs[i].setOnClickListener(v -> selectTab(index));
        }
        // the restored tab, else the one the intent names (links to the category tab give "tab"
        // 2), else home
        selectTab(savedInstanceState != null ? Math.max(tabManager.currentIndex, 0)
                : getIntent().getIntExtra("tab", 0));
        if (savedInstanceState == null) {
            loadPopups();
        }
    }

    public void selectTab(int index) {
        tabManager.showFragment(index);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == tabManager.currentIndex);
        }
    }

    public void loadPopups() {
        new RequestTask<Result<List<PopupInfo>>>(this) {
            @Override
            public Observable<Result<List<PopupInfo>>> createRequest(RequestParams params) {
                return ApiService.getInstance().getPopups();
            }
        }.execute(null, new MainCallback(this));
    }

    @SuppressWarnings("unchecked")
    public void onPopupResult(Result result) {
        if (result.isSuccess()) {
            PopupManager.getInstance().showPopups(this, (List<PopupInfo>) result.getData(), null);
        }
    }

    /**
     * A server answer: its message is shown when it is not a success.
     */
    public void onResult(Result result) {
        if (!result.isSuccess()) {
            ToastUtils.show(this, result.getMsg());
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        tabManager.saveState(outState);
    }
}
