/*
 * An option view that gives AbstractOptionView the settings-screen layout.
 */
package cc.manga.www.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cc.manga.www.R;

public class SettingOptionView extends AbstractOptionView {

    public SettingOptionView(@NonNull Context context) {
        super(context);
    }

    public SettingOptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutResourceId() {
        // AbstractOptionView inflates the layout named here.
        return R.layout.layout_setting_option_view;
    }
}
