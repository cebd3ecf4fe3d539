/*
 * Binds the password-reset layout to its activity: three text fields are looked up by id and
 * stored on the activity, and two buttons are both stored and given click listeners that call
 * getCaptcha and register. Each lookup throws if the id is absent or the view has another type.
 */
package cc.manga.www.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import cc.manga.www.R;
import cc.manga.www.ui.widget.CaptchaButton;
import cc.manga.www.ui.widget.LoadingButton;

public class PasswordResetActivity_ViewBinding implements Unbinder {

  @UiThread
  public PasswordResetActivity_ViewBinding(final PasswordResetActivity target, View source) {
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'etCaptcha'", EditText.class);
    // One lookup serves both the field and the listener, so the description names both for the
    // error message.
    View view = Utils.findRequiredView(source, R.id.btn_get_captcha, "field 'btnGetCaptcha' and method 'getCaptcha'");
    target.btnGetCaptcha = Utils.castView(view, R.id.btn_get_captcha, "field 'btnGetCaptcha'", CaptchaButton.class);
    // DebouncingOnClickListener drops a rapid second tap, so one press sends a single captcha
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getCaptcha();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'register'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", LoadingButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.register();
      }
    });
  }

  /**
   * Nothing is cleared here, so the fields keep their views and the listeners stay attached after
   * unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
