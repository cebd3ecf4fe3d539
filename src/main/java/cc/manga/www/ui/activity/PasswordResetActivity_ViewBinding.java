package cc.manga.www.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import cc.manga.www.ui.widget.CaptchaButton;
import cc.manga.www.ui.widget.LoadingButton;

public class PasswordResetActivity_ViewBinding implements Unbinder {

  @UiThread
  public PasswordResetActivity_ViewBinding(final PasswordResetActivity target, View source) {
    target.etUsername = Utils.findRequiredViewAsType(source, 2131296518, "field 'etUsername'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, 2131296517, "field 'etPassword'", EditText.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, 2131296515, "field 'etCaptcha'", EditText.class);
    View view = Utils.findRequiredView(source, 2131296391, "field 'btnGetCaptcha' and method 'getCaptcha'");
    target.btnGetCaptcha = Utils.castView(view, 2131296391, "field 'btnGetCaptcha'", CaptchaButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getCaptcha();
      }
    });
    view = Utils.findRequiredView(source, 2131296403, "field 'btnRegister' and method 'register'");
    target.btnRegister = Utils.castView(view, 2131296403, "field 'btnRegister'", LoadingButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.register();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
