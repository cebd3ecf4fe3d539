package cc.manga.www.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.CallbackDispatcher;
import app.common.core.data.request.RequestParams;
import app.core.base.data.net.request.CheckInInfoRequest;
import app.core.base.data.net.request.CheckInRequest;
import cc.manga.www.util.DensityUtils;
import cc.manga.www.util.ToastUtils;

import cc.manga.www.R;
import cc.manga.www.data.entity.CheckInTask;
import cc.manga.www.data.entity.Result;
import cc.manga.www.data.entity.TaskCollection;
import cc.manga.www.data.entity.TaskInfo;
import cc.manga.www.ui.activity.BaseActivity;
import cc.manga.www.ui.listadapter.CheckInAdapter;
import cc.manga.www.ui.widget.BadgeView;
import cc.manga.www.ui.widget.LoadingButton;
import cc.manga.www.ui.widget.xrecyclerview.XRecyclerView;
import cc.manga.www.ui.widget.xrecyclerview.XSpacingItemDecoration;

/**
 * 签到信息对话框
 */
public class CheckInDialog extends DialogFragment implements Callback<TaskInfo> {


    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.tv_summary)
    public TextView tvSummary;

    @BindView(R.id.btn_checkin)
    public LoadingButton btnCheckIn;

    @BindView(R.id.rv_check_in)
    public XRecyclerView rvCheckIn;

    public String taskId;

    public CheckInAdapter adapter;

    public CheckInDialog() {
        super(R.layout.dialog_check_in);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        XSpacingItemDecoration.Builder builder = new XSpacingItemDecoration.Builder();
        builder.setSpacing(DensityUtils.dp2px(5.0F));
        builder.setSpanCount(4);
        rvCheckIn.addItemDecoration(builder.build());

        loadCheckInInfo();
    }

    @OnClick
    public void cancel() {
        dismiss();
    }

    @OnClick
    public void checkIn() {
        RequestParams params = new RequestParams();
        params.put("id", taskId);
        BaseActivity activity = (BaseActivity) requireActivity();
        new CheckInRequest(activity).send(params, new Callback<Result>() {
            @Override
            public void showLoading() {
                btnCheckIn.setLoading(true);
            }

            @Override
            public void hideLoading() {
                btnCheckIn.setLoading(false);
            }

            @Override
            public void onSuccess(Result result) {
                if (result.isSuccess()) {
                    BadgeView.updateBadge(activity, 0, "checkin");
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
                    localBroadcastManager.sendBroadcast(new Intent("cc.manga.www.PROFILE"));
                    // closed while the request ran: the screens hear of it, no dialog follows
                    if (!isAdded()) {
                        return;
                    }
                    CommonDialog.Builder builder = new CommonDialog.Builder();
                    builder.setTitle("签到成功");
                    builder.setMessage(result.getMsg());
                    builder.setButton1("我知道了", null);
                    builder.show(getParentFragmentManager(), "");
                    dismiss();
                } else {
                    ToastUtils.show(CheckInDialog.this, result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                CallbackDispatcher.onError(this, e);
            }
        });
    }

    public void loadCheckInInfo() {
        new CheckInInfoRequest(((BaseActivity) requireActivity())).send(null, this);
    }

    @Override
    public void showLoading() {
        CallbackDispatcher.showLoading(this);
    }

    /**
     * 成功回调
     */
    @Override
    public void onSuccess(TaskInfo result) {
        TaskCollection<CheckInTask> checkInTask = result.getCheckInTask();
        if (null == checkInTask) {
            return;
        }

        CheckInTask checkInInfo = checkInTask.getData();
        taskId = checkInInfo.getId();
        tvTitle.setText(checkInInfo.getTitle());
        tvSummary.setText(checkInInfo.getSummary());
        btnCheckIn.setVisibility(View.VISIBLE);
        if (checkInInfo.getStatus() == 0) {
            btnCheckIn.setEnabled(true);
            btnCheckIn.setText("签 到");
        } else {
            btnCheckIn.setEnabled(false);
            btnCheckIn.setText("今日已签到，明天再来吧~");
        }

        adapter = new CheckInAdapter(checkInInfo.getItems());
        rvCheckIn.setAdapter(adapter);
        final GridLayoutManager layoutManager = (GridLayoutManager) rvCheckIn.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int numColumns = layoutManager.getSpanCount();
                if (position == adapter.getItemCount() - 1 && (position % numColumns == 2)) {
                    return 2;
                }
                return 1;
            }
        });

        layoutManager.requestLayout();
    }

    @Override
    public void onError(Throwable e) {
        CallbackDispatcher.onError(this, e);
    }

    @Override
    public void hideLoading() {
        CallbackDispatcher.hideLoading(this);
    }
}
