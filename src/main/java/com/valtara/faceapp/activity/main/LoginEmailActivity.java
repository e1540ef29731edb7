/*
 * Collects an email and password and returns them to the caller instead of signing in itself. The
 * login button checks, in order, that the email is non-empty and passes RegexUtil.isEmail, and
 * that the password is non-empty and at least 6 characters long. It stops with a toast at the
 * first failed check. On success, the values go back as "email" and "password" extras with
 * RESULT_OK; back finishes without setting a result.
 */
package com.valtara.faceapp.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareto.utils_standard.util.RegexUtil;
import com.brareto.utils_standard.util.ToastUtil;
import com.valtara.faceapp.R;
import com.valtara.faceapp.core.BaseActivity;

public class LoginEmailActivity extends BaseActivity {
  @BindView(R.id.et_email)
  EditText etEmail;
  @BindView(R.id.et_password)
  EditText etPassword;
  @BindView(R.id.iv_back)
  ImageView ivBack;
  @BindView(R.id.tv_login)
  TextView tvLogin;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_login_email;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initViews() {

  }

  @Override
  protected void initData() {

  }

  @OnClick({R.id.iv_back, R.id.tv_login})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.tv_login:
        String email = etEmail.getText().toString();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(email)) {
          ToastUtil.show(getResources().getString(R.string.email_no_empty));
          return;
        }
        if (!RegexUtil.isEmail(email)) {
          ToastUtil.show(getResources().getString(R.string.email_error));
          return;
        }
        if (TextUtils.isEmpty(password)) {
          ToastUtil.show(getResources().getString(R.string.password_no_empty));
          return;
        }
        // Example: a 5-character password is rejected here, and a 6-character one passes.
        if (password.length() < 6) {
          ToastUtil.show(getResources().getString(R.string.password_six_least));
          return;
        }
        Intent data = new Intent();
        data.putExtra("email", email);
        data.putExtra("password", password);
        setResult(RESULT_OK, data);
        finish();
        break;
    }
  }

  /**
   * Launches for a result, so the caller's onActivityResult receives the credentials under
   * requestCode.
   */
  public static void start(Activity context, int requestCode) {
    Intent intent = new Intent(context, LoginEmailActivity.class);
    context.startActivityForResult(intent, requestCode);
  }
}
