/*
 * Check-in and task screen. onResume asks TaskPresenter for a TaskInfo each time the screen comes
 * to the front. onSuccess then rebuilds the coin count, the check-in header, button and grid, and
 * a list holding the daily and newbie task groups when they are not empty. The sign-in button and
 * a task's secondary button each send a request with an id; a successful reply shows a dialog and
 * reloads the tasks, and a failed one shows its message in a toast. The content view is wrapped in
 * a LoadingLayout, which onResume reads back to attach loading and retry handling.
 */
package cc.manga.www.ui.activity;

import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.manga.www.R;
import app.activity.callback.TaskCallback;
import app.lib.core.common.LoginHelper;
import core.app.common.helper.UrlOpener;
import core.app.common.data.mvp.CallbackDispatcher;
import core.app.common.data.mvp.Callback;
import app.common.core.data.request.RequestParams;
import core.app.common.data.mvp.callback.CallbackFactory;
import cc.manga.www.data.api.request.ApiRequest;
import cc.manga.www.data.api.request.TaskPresenter;
import cc.manga.www.util.DensityUtils;
import cc.manga.www.util.NumberUtils;
import cc.manga.www.util.ListUtils;
import cc.manga.www.util.StatusBarUtils;
import cc.manga.www.util.ToastUtils;

import cc.manga.www.data.entity.CheckInTask;
import cc.manga.www.data.entity.Result;
import cc.manga.www.data.entity.Task;
import cc.manga.www.data.entity.TaskCollection;
import cc.manga.www.data.entity.TaskInfo;
import cc.manga.www.ui.dialog.CommonDialog;
import cc.manga.www.ui.listadapter.CheckInAdapter;
import cc.manga.www.ui.listadapter.TaskAdapter;
import cc.manga.www.ui.listadapter.TaskCollectionAdapter;
import cc.manga.www.ui.widget.LoadingButton;
import cc.manga.www.ui.widget.LoadingLayout;
import cc.manga.www.ui.widget.scrim.OnScrimChangeListener;
import cc.manga.www.ui.widget.xrecyclerview.XSpacingItemDecoration;

import java.util.Locale;

/**
 * 签到活动
 */
public class TaskActivity extends CommonBaseActivity implements Callback<TaskInfo>, TaskAdapter.OnTaskClickListener {

    @BindView(R.id.scroll_view)
    public NestedScrollView scrollView;
    @BindView(R.id.tv_my_coin)
    public TextView tvMyCoin;
    @BindView(R.id.tv_sign_in_title)
    public TextView tvSignInTitle;
    @BindView(R.id.tv_sign_in_summary)
    public TextView tvSignInSummary;
    @BindView(R.id.btn_sign_in)
    public LoadingButton btnSignIn;
    @BindView(R.id.rv_sign_in_tasks)
    public RecyclerView rvSignInTasks;
    @BindView(R.id.rv_task_collection)
    public RecyclerView rvTaskCollection;

    /**
     * Id of the check-in task from the most recent TaskInfo. It stays null until the first load
     * with check-in data succeeds, and signIn sends it as is.
     */
    public String checkInId;
    public TaskPresenter taskPresenter;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.applyWindowFlags(this, false, true);
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        // The view returned by LoadingLayout.wrap becomes the content view, and onResume casts
        // getContentView back to LoadingLayout, so these two must stay in step.
        setContentView(LoadingLayout.wrap(this, R.layout.activity_task));
        ButterKnife.bind(this);
        taskPresenter = new TaskPresenter(this);

        // appBar comes from the base activity. It is made transparent here, and its elevation
        // comes from the appbar_elevation state-list animator, while ToolbarScrimListener sets its
        // selected state.
        appBar.setFitsSystemWindows(true);
        appBar.setBackgroundColor(Color.TRANSPARENT);
        appBar.setStateListAnimator(AnimatorInflater.loadStateListAnimator(this, R.animator.appbar_elevation));
        scrollView.setOnScrollChangeListener(new ToolbarScrimListener());

        // A spacing of 5 dp and a span count of 4 are meant for the grid of rvSignInTasks, whose
        // GridLayoutManager is read back in onSuccess.
        XSpacingItemDecoration.Builder builder = new XSpacingItemDecoration.Builder();
        builder.setSpacing(DensityUtils.dp2px(5));
        builder.setSpanCount(4);
        rvSignInTasks.addItemDecoration(builder.build());
    }

    @Override
    public void onResume() {
        super.onResume();
        LoadingLayout layout = (LoadingLayout) getContentView();
        // Loading runs on every resume, so returning from a task page shows fresh data.
        // CallbackFactory wraps this activity as the callback for the LoadingLayout, and whatever
        // loadTasks returns is stored as the layout's retry task.
        layout.setRetryTask(taskPresenter.loadTasks(null, CallbackFactory.forLoadingLayout(layout, this)));
    }

    @OnClick(R.id.btn_sign_in)
    public void signIn() {
        RequestParams params = new RequestParams();
        params.put("id", checkInId);
        // This callback drives the button's own loading state rather than the screen's. On success
        // it reloads with the activity itself as callback, so the reload goes through the
        // activity's showLoading and hideLoading.
        new ApiRequest(this).send(params, new Callback<Result>() {
            @Override
            public void showLoading() {
                btnSignIn.setLoading(true);
            }

            @Override
            public void hideLoading() {
                btnSignIn.setLoading(false);
            }

            @Override
            public void onSuccess(Result result) {
                if (result.isSuccess()) {
                    CommonDialog.Builder builder = new CommonDialog.Builder();
                    builder.setTitle("签到成功");
                    builder.setMessage(result.getMsg());
                    builder.setButton1("我知道了", null);
                    builder.show(getSupportFragmentManager(), null);
                    taskPresenter.loadTasks(null, TaskActivity.this);
                } else {
                    ToastUtils.show(TaskActivity.this, result.getMsg());
                }
            }

            @Override
            public void onError(Throwable error) {
                CallbackDispatcher.onError(this, error);
            }
        });
    }

    @Override
    public void onSuccess(TaskInfo result) {
        TaskCollection<CheckInTask> checkInTask = result.getCheckInTask();
        // Without check-in data, the coin text, header, button and grid keep whatever they showed
        // before; only the task list below is rebuilt.
        if (checkInTask != null) {
            CheckInTask checkIn = checkInTask.getData();
            checkInId = checkIn.getId();
            tvMyCoin.setText(NumberUtils.formatCount(result.getCoin(), 2));
            // A done count of 3 shows the consecutive-days title with 3; zero or less shows the
            // plain check-in title.
            if (checkIn.getDoneCount() > 0) {
                tvSignInTitle.setText(String.format(Locale.getDefault(), "已连续签到 %d 天", checkIn.getDoneCount()));
            } else {
                tvSignInTitle.setText("签到任务");
            }
            // Status 0 enables the button with the sign-in label. Any other value disables it and
            // shows the come-back-tomorrow text.
            if (checkIn.getStatus() == 0) {
                btnSignIn.setEnabled(true);
                btnSignIn.setText("签 到");
            } else {
                btnSignIn.setEnabled(false);
                btnSignIn.setText("今日已签到，明天再来吧~");
            }
            CheckInAdapter checkInAdapter = new CheckInAdapter(checkIn.getItems());
            rvSignInTasks.setAdapter(checkInAdapter);
            GridLayoutManager layoutManager = (GridLayoutManager) rvSignInTasks.getLayoutManager();
            // With 4 spans, only the last cell widens, and only when it starts in the third
            // column. For 7 items, positions 0 to 3 fill the first row, 4 and 5 start the second,
            // and position 6 gives 6 % 4 == 2, so it takes 2 spans and closes the row. With 6
            // items the last is position 5, column 1, and stays one span wide.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanCount = layoutManager.getSpanCount();
                    int count = checkInAdapter.getItemCount();
                    // the last item, when it falls in the third column, takes two spans
                    return (position == count - 1 && position % spanCount == 2) ? 2 : 1;
                }
            });
            // The lookup is replaced after the adapter is set, so a layout pass is requested to
            // apply the new span sizes.
            layoutManager.requestLayout();
        }
        // A new adapter is built on every success. The daily group, if non-empty, is added before
        // the newbie group.
        TaskCollectionAdapter adapter = new TaskCollectionAdapter();
        adapter.setOnTaskClickListener(this);
        if (!ListUtils.isEmpty(result.getDailyTask().getData())) {
            adapter.add(result.getDailyTask());
        }
        if (!ListUtils.isEmpty(result.getNewbieTask().getData())) {
            adapter.add(result.getNewbieTask());
        }
        rvTaskCollection.setAdapter(adapter);
    }

    @Override
    public void onError(Throwable error) {
        CallbackDispatcher.onError(this, error);
    }

    @Override
    public void showLoading() {
        CallbackDispatcher.showLoading(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    public void hideLoading() {
        CallbackDispatcher.hideLoading(this);
    }

    @Override
    public void onPrimaryButtonClick(Task task) {
        // Auth 0 lets the task open without login. Otherwise a logged-out user is sent to login,
        // with the same open passed as the action to run afterwards.
        if (task.getAuth() == 0 || LoginHelper.isLoggedIn()) {
            UrlOpener.open(this, task.getUrl());
        } else {
            LoginHelper.requireLogin(TaskActivity.this, () -> UrlOpener.open(TaskActivity.this, task.getUrl()));
        }
    }

    @Override
    public void onSecondaryButtonClick(Task task) {
        RequestParams params = new RequestParams();
        params.put("id", task.getId());
        // The reply goes to a TaskCallback built with this activity, which offers onTaskResult for
        // a Result.
        new ApiRequest(this).send(params, new TaskCallback(TaskActivity.this));
    }

    /**
     * Handled the same way as a sign-in reply: success shows a dialog with the message and reloads
     * the tasks, and failure shows the message as a toast.
     */
    public void onTaskResult(Result result) {
        if (result.isSuccess()) {
            CommonDialog.Builder builder = new CommonDialog.Builder();
            builder.setTitle("任务完成");
            builder.setMessage(result.getMsg());
            builder.setButton1("我知道了", null);
            builder.show(getSupportFragmentManager(), null);
            taskPresenter.loadTasks(null, this);
        } else {
            ToastUtils.show(this, result.getMsg());
        }
    }

    /**
     * Declared as an inner class rather than a static one, so it can reach the activity's appBar.
     * The threshold handed to the superclass is 50 dp converted to pixels.
     */
    public class ToolbarScrimListener extends OnScrimChangeListener {

        public ToolbarScrimListener() {
            super(DensityUtils.dp2px(50));
        }

        @Override
        public void onScrimChanged(boolean selected) {
            appBar.setSelected(selected);
        }
    }

}
