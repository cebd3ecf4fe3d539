package cc.manga.www.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.activity.callback.ProfileCallback;
import app.core.base.data.net.request.UserInfoRequest;

import cc.manga.www.R;
import cc.manga.www.data.entity.UserInfo;
import cc.manga.www.ui.widget.LoadingLayout;
import cc.manga.www.ui.widget.glide.GlideImageView;
import cc.manga.www.util.UriUtils;

import core.app.common.data.mvp.callback.CallbackFactory;

/**
 * The logged-in user's avatar and name, from the server.
 */
public class ProfileActivity extends CommonBaseActivity {

    public LoadingLayout loadingLayout;

    public GlideImageView ivAvatar;

    public TextView tvName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.profile_title);
        setContentView(R.layout.activity_profile);
        loadingLayout = findViewById(R.id.loadingLayout);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvName = findViewById(R.id.tv_name);
        loadingLayout.setRetryTask(new UserInfoRequest(this).execute(null,
                CallbackFactory.forLoadingLayout(loadingLayout, new ProfileCallback(this))));
    }

    public void onUserInfoLoaded(UserInfo userInfo) {
        ivAvatar.setImageURI(UriUtils.toUri(userInfo.getAvatar()));
        tvName.setText(userInfo.getName());
    }
}
