package cc.manga.www.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.activity.callback.ProfileCallback;
import app.common.core.data.request.RequestParams;
import app.core.base.data.net.request.AvatarUploadRequest;
import app.core.base.data.net.request.UserInfoRequest;
import app.widget.glide.GlideImageLoader;
import app.widget.glide.PreviewImageLoader;

import cc.manga.www.R;
import cc.manga.www.data.entity.UserInfo;
import cc.manga.www.ui.widget.LoadingLayout;
import cc.manga.www.ui.widget.glide.GlideImageView;
import cc.manga.www.util.ToastUtils;
import cc.manga.www.util.UriUtils;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;

import core.app.common.data.mvp.callback.CallbackFactory;

import java.util.List;

/**
 * The logged-in user's avatar and name, from the server. A tap on the avatar picks a new one from
 * the gallery, cropped square (PreviewImageLoader), and uploads it.
 */
public class ProfileActivity extends CommonBaseActivity {
    /**
     * Request code passed to forResult and checked in onActivityResult, so results of other
     * requests are ignored.
     */
    private static final int REQUEST_AVATAR = 1;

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
        ivAvatar.setOnClickListener(v -> pickAvatar());
        // The info request starts here at once, and what execute returns is handed to the layout
        // as its retry task.
        loadingLayout.setRetryTask(new UserInfoRequest(this).execute(null,
                CallbackFactory.forLoadingLayout(loadingLayout, new ProfileCallback(this))));
    }

    public void onUserInfoLoaded(UserInfo userInfo) {
        // The avatar field holds an address string, which UriUtils.toUri turns into a Uri for the
        // image view.
        ivAvatar.setImageURI(UriUtils.toUri(userInfo.getAvatar()));
        tvName.setText(userInfo.getName());
    }

    /**
     * One image from the gallery (no camera); the picker crops it with the crop engine.
     */
    public void pickAvatar() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(new GlideImageLoader())
                .setCropEngine(new PreviewImageLoader())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isDisplayCamera(false)
                .forResult(REQUEST_AVATAR);
    }

    /**
     * The picked image (its crop) is uploaded; the new avatar is shown here and the Mine tab
     * reloads on the PROFILE broadcast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> picked = PictureSelector.obtainSelectorList(data);
        // Any other request code, a cancelled pick or an empty selection ends here with nothing
        // uploaded.
        if (requestCode != REQUEST_AVATAR || resultCode != RESULT_OK || picked.isEmpty()) {
            return;
        }
        RequestParams params = new RequestParams();
        // Single selection mode means the first entry is the only one, and its available path is
        // sent under the "path" key.
        params.put("path", picked.get(0).getAvailablePath());
        new AvatarUploadRequest(this).execute(params, result -> {
            if (result.isSuccess()) {
                // The upload's data is the new avatar address, which is shown at once without
                // reloading the profile.
                ivAvatar.setImageURI(UriUtils.toUri(result.getData()));
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("cc.manga.www.PROFILE"));
            } else {
                ToastUtils.show(this, result.getMsg());
            }
        });
    }
}
