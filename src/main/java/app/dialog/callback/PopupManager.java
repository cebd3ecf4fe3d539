/*
 * Shows a list of popup images as dialogs on a FragmentActivity, one after another, then runs a
 * completion action. showPopups starts at index 0. showPopupAt loads one image through Glide and
 * shows it in a PopupDialog; on dismissal it schedules the next index on the shared Handler after
 * 500 ms. An image that fails to load is skipped the same way, and onFinish runs once the index
 * passes the end.
 */
package app.dialog.callback;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cc.manga.www.util.ListUtils;

import cc.manga.www.data.entity.PopupInfo;
import cc.manga.www.ui.dialog.PopupDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public final class PopupManager {
  public static PopupManager instance;
  /**
   * The no-argument Handler binds to the looper of the thread that creates the manager, so the
   * delayed steps run on that thread.
   */
  public Handler handler = new Handler();

  public static PopupManager getInstance() {
    if (instance == null) {
      instance = new PopupManager();
    }
    return instance;
  }

  public final void showPopupAt(FragmentActivity activity, List<PopupInfo> popups, int index,
      Runnable onFinish) {

    // Example with two popups: indices 0 and 1 show dialogs, and index 2 reaches the else branch
    // and runs onFinish.
    if (index < popups.size()) {
      showPopup(activity, popups.get(index), () -> {
        // show the next popup after a short delay
        handler.postDelayed(() -> showPopupAt(activity, popups, index + 1, onFinish), 500);
      });
    } else {
      if (onFinish != null) {
        onFinish.run();
      }
    }
  }

  public void showPopups(FragmentActivity activity, List<PopupInfo> popups, Runnable onFinish) {
    if (!ListUtils.isEmpty(popups)) {
      showPopupAt(activity, popups, 0, onFinish);
    } else {
      if (onFinish != null) {
        onFinish.run();
      }
    }
  }

  public final void showPopup(FragmentActivity activity, PopupInfo popupInfo, Runnable onDismiss) {
    Glide.with(activity)
        .load(popupInfo.getImage())
        .into(new CustomTarget<Drawable>() {

          @Override
          public void onResourceReady(@NonNull Drawable resource,
              @Nullable Transition<? super Drawable> transition) {
            PopupDialog dialog = new PopupDialog();
            // isCancelable is an int flag here: any positive value makes the dialog cancelable,
            // and zero or negative does not.
            dialog.setCancelable(popupInfo.isCancelable() > 0);
            dialog.setImage(resource);
            dialog.setUrl(popupInfo.getUrl());
            dialog.setAuth(popupInfo.getAuth());
            dialog.setOnDismissListener(dialogInterface -> {
              if (onDismiss != null) {
                onDismiss.run();
              }
            });
            dialog.show(activity.getSupportFragmentManager(), "ad_dialog");
          }

          @Override
          public void onLoadCleared(@Nullable Drawable placeholder) {
            // nothing
          }

          @Override
          public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // A failed image load is treated like a dismissal, so the chain still moves on to the
            // next popup.
            if (onDismiss != null) {
              onDismiss.run();
            }
          }
        });
  }
}
