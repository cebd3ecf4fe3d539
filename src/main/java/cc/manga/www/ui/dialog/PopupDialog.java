package cc.manga.www.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.lib.core.common.LoginHelper;
import core.app.common.helper.UrlOpener;

import cc.manga.www.R;

/**
 * A server popup: its image; a tap closes it and opens its link, after a login when the link asks
 * for one (auth != 0).
 */
public class PopupDialog extends DialogFragment {
    public Drawable image;
    public String url;
    public int auth;
    public DialogInterface.OnDismissListener onDismissListener;

    public void setImage(Drawable image) {
        this.image = image;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_Popup);
        // Made again by the system (the screen was recreated), it has lost its image and link.
        if (image == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        ImageView view = new ImageView(requireContext());
        view.setAdjustViewBounds(true);
        view.setImageDrawable(image);
        view.setOnClickListener(v -> open());
        return view;
    }

    public void open() {
        Context context = requireActivity();
        dismiss();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (auth != 0 && !LoginHelper.isLoggedIn()) {
            LoginHelper.requireLogin(context, () -> UrlOpener.open(context, url));
        } else {
            UrlOpener.open(context, url);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = getActivity();
        // Not when the screen is only being recreated or closed: the next popup would go nowhere.
        if (onDismissListener != null && activity != null && !activity.isChangingConfigurations()
                && !activity.isFinishing()) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
