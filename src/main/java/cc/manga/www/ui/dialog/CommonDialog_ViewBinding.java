package cc.manga.www.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.manga.www.R;

public class CommonDialog_ViewBinding implements Unbinder {

    @UiThread
    public CommonDialog_ViewBinding(CommonDialog target, View source) {
        target.ivIcon = Utils.findRequiredViewAsType(source, android.R.id.icon, "field 'ivIcon'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, android.R.id.title, "field 'tvTitle'", TextView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, android.R.id.message, "field 'tvMessage'", TextView.class);
        target.llBottomBar = Utils.findRequiredViewAsType(source, R.id.llBottomBar, "field 'llBottomBar'", LinearLayout.class);
        target.button1 = Utils.findRequiredViewAsType(source, android.R.id.button1, "field 'button1'", TextView.class);
        target.button2 = Utils.findRequiredViewAsType(source, android.R.id.button2, "field 'button2'", TextView.class);
        target.button3 = Utils.findRequiredViewAsType(source, android.R.id.button3, "field 'button3'", TextView.class);
    }

    @Override
    public void unbind() {

    }
}
