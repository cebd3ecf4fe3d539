/*
 * Headless fragment that turns startActivityForResult into a callback. launch adds it without a
 * view to a FragmentActivity. Once the activity is created, it starts the intent if some activity
 * resolves it and otherwise removes itself. On a result it passes the codes and data to
 * ResultCallback and then removes itself. For any other kind of context launch does nothing, so
 * the callback never fires.
 */
package cc.manga.www.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * 辅助类，为了获取startActivityForResult的回调
 */
public class DummyFragment extends Fragment {
    public Intent intent;
    public ResultCallback resultCallback;

    /**
     * Used when the framework re-creates the fragment; intent and callback are then null, so
     * onActivityCreated just removes it.
     */
    public DummyFragment() {
    }

    public DummyFragment(@NonNull Intent intent, ResultCallback callback) {
        this.intent = intent;
        this.resultCallback = callback;
    }

    public static void launch(Context context, Intent intent, ResultCallback callback) {
        // Any other context is ignored silently, and no callback is made.
        if (context instanceof FragmentActivity) {
            DummyFragment fragment = new DummyFragment(intent, callback);
            ((FragmentActivity) context).getSupportFragmentManager()
                    .beginTransaction()
                    .add(fragment, "")
                    .commitAllowingStateLoss();
        }
    }

    public final void removeSelf() {
        // requireFragmentManager throws if the fragment is no longer attached.
        FragmentTransaction transaction = requireFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (intent != null) {
            // resolveActivity returns null when no activity matches with MATCH_DEFAULT_ONLY; the
            // fragment then removes itself without calling back.
            ResolveInfo info = requireContext().getPackageManager()
                    .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null) {
                // The request code is always 1, and the callback receives it unchanged.
                startActivityForResult(intent, 1);
                return;
            }
        }
        removeSelf();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The callback runs before removal, and removal happens even when no callback was given.
        if (resultCallback != null) {
            resultCallback.onResult(requestCode, resultCode, data);
        }
        removeSelf();
    }

    public interface ResultCallback {
        void onResult(int requestCode, int resultCode, @Nullable Intent data);
    }
}
