package cc.manga.www.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.manga.www.R;
import cc.manga.www.ui.widget.LoadingButton;
import cc.manga.www.ui.widget.xrecyclerview.XRecyclerView;

public class CheckInDialog_ViewBinding implements Unbinder {

    @UiThread
    public CheckInDialog_ViewBinding(CheckInDialog target, View source) {
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
        View checkIn = Utils.findRequiredView(source, R.id.btn_checkin, "field 'btnCheckIn' and method 'checkIn'");
        target.btnCheckIn = Utils.castView(checkIn, R.id.btn_checkin, "field 'btnCheckIn'", LoadingButton.class);
        checkIn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.checkIn();
            }
        });
        target.rvCheckIn = Utils.findRequiredViewAsType(source, R.id.rv_check_in, "field 'rvCheckIn'", XRecyclerView.class);
        View cancel = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
        cancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cancel();
            }
        });
    }

    @Override
    public void unbind() {

    }
}
