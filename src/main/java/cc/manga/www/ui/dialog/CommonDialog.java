package cc.manga.www.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.manga.www.R;

/**
 * 通用对话框
 */
public class CommonDialog extends DialogFragment {

    @BindView(android.R.id.icon)
    public ImageView ivIcon;

    @BindView(android.R.id.title)
    public TextView tvTitle;

    @BindView(android.R.id.message)
    public TextView tvMessage;

    @BindView(R.id.llBottomBar)
    public LinearLayout llBottomBar;

    @BindView(android.R.id.button1)
    public TextView button1;

    @BindView(android.R.id.button2)
    public TextView button2;

    @BindView(android.R.id.button3)
    public TextView button3;

    public Builder builder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog);
        // restored after a rotation or a restart: its builder went with the old screen
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(Builder.isCancelable(builder));
        dialog.setCanceledOnTouchOutside(Builder.isCanceledOnTouchOutside(builder));
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        if (!TextUtils.isEmpty(Builder.getTitle(builder))) {
            tvTitle.setText(Builder.getTitle(builder));
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(Builder.getMessage(builder))) {
            tvMessage.setText(Builder.getMessage(builder));
        } else {
            tvMessage.setVisibility(View.GONE);
        }



        if (!Builder.hasButton1(builder) && !Builder.hasButton2(builder)) {
            llBottomBar.setVisibility(View.GONE);
        } else if (Builder.hasButton1(builder) && Builder.hasButton2(builder)) {
            button3.setText(Builder.getButton2Text(builder));
            button3.setOnClickListener(v -> {
                if (Builder.getButton2Listener(builder) != null) {
                    Builder.getButton2Listener(builder).onClick(v);
                }
                dismissAllowingStateLoss();
            });
            button2.setText(Builder.getButton1Text(builder));
            button2.setOnClickListener(v -> {
                if (Builder.getButton1Listener(builder) != null) {
                    Builder.getButton1Listener(builder).onClick(v);
                }
                dismissAllowingStateLoss();
            });
            button1.setVisibility(View.GONE);
        } else if (Builder.hasButton1(builder)) {
            button1.setText(Builder.getButton1Text(builder));
            button1.setOnClickListener(v -> {
                if (Builder.getButton1Listener(builder) != null) {
                    Builder.getButton1Listener(builder).onClick(v);
                }
                dismissAllowingStateLoss();
            });
            button2.setVisibility(View.GONE);
            button3.setVisibility(View.GONE);
        }
    }

    public CommonDialog(Builder builder) {
        super(R.layout.dialog_common);
        this.builder = builder;
    }

    /**
     * The form the fragment manager restores a showing dialog with; onCreate closes it.
     */
    public CommonDialog() {
        this(new Builder());
    }

    public static class Builder {

        public CharSequence title;

        public CharSequence message;

        public boolean hasButton1;

        public String button1Text;

        public View.OnClickListener button1Listener;

        public boolean hasButton2;

        public String button2Text;

        public View.OnClickListener button2Listener;

        public boolean cancelable = true;

        public boolean canceledOnTouchOutside = true;

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public static CharSequence getTitle(Builder builder) {
            return builder.title;
        }

        public static CharSequence getMessage(Builder builder) {
            return builder.message;
        }

        public Builder setButton2(String text, View.OnClickListener listener) {
            hasButton2 = true;
            button2Text = text;
            button2Listener = listener;
            return this;
        }

        public static String getButton2Text(Builder builder) {
            return builder.button2Text;
        }

        public static View.OnClickListener getButton2Listener(Builder builder) {
            return builder.button2Listener;
        }

        public Builder setButton1(String text, View.OnClickListener listener) {
            hasButton1 = true;
            button1Text = text;
            button1Listener = listener;
            return this;
        }

        public static String getButton1Text(Builder builder) {
            return builder.button1Text;
        }

        public static View.OnClickListener getButton1Listener(Builder builder) {
            return builder.button1Listener;
        }

        public static boolean hasButton1(Builder builder) {
            return builder.hasButton1;
        }

        public static boolean hasButton2(Builder builder) {
            return builder.hasButton2;
        }

        public static boolean isCancelable(Builder builder) {
            return builder.cancelable;
        }

        public static boolean isCanceledOnTouchOutside(Builder builder) {
            return builder.canceledOnTouchOutside;
        }

        public CommonDialog show(FragmentManager fragmentManager, String tag) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.show(fragmentManager, tag);
            return dialog;
        }
    }

}
