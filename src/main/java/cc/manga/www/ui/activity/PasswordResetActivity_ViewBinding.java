package cc.manga.www.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import b.b.b_2;
import b.b.c_2;

import butterknife.Unbinder;

import cc.manga.www.ui.widget.CaptchaButton;
import cc.manga.www.ui.widget.LoadingButton;

public class PasswordResetActivity_ViewBinding implements Unbinder {

  @UiThread
  public PasswordResetActivity_ViewBinding(final PasswordResetActivity target, View source) {
    target.etUsername = c_2.b(source, 2131296518, "field 'etUsername'", EditText.class);
    target.etPassword = c_2.b(source, 2131296517, "field 'etPassword'", EditText.class);
    target.etCaptcha = c_2.b(source, 2131296515, "field 'etCaptcha'", EditText.class);
    View view = c_2.a(source, 2131296391, "field 'btnGetCaptcha' and method 'getCaptcha'");
    target.btnGetCaptcha = c_2.a(view, 2131296391, "field 'btnGetCaptcha'", CaptchaButton.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.getCaptcha();
      }
    });
    view = c_2.a(source, 2131296403, "field 'btnRegister' and method 'register'");
    target.btnRegister = c_2.a(view, 2131296403, "field 'btnRegister'", LoadingButton.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.register();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
