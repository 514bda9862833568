/*
 * Sign-in screen. It checks that phone and password are not blank, stores the remember choice, and
 * passes both to a SplashPresenter through LoginContract. A successful login opens MainActivity
 * and closes this screen, and a failure shows the given text. The register and forgot-password
 * links open their screens on top of this one.
 */
package com.norvotia.sfytj.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norvotia.sfytj.R;
import com.norvotia.sfytj.base.BaseActivity;
import com.norvotia.sfytj.contract.LoginContract;
import com.norvotia.sfytj.presenter.SplashPresenter;
import com.norvotia.sfytj.util.SpUtils;

/**
 * 作用：登录
 */
public class LoginActivity extends BaseActivity<SplashPresenter> implements LoginContract.LoginView {
    private EditText edit_phone;
    private EditText edit_password;
    private CheckBox cb_remember; // 记住密码，下次启动自动登录
    private Button btn_login;
    private TextView tv_register;
    private TextView tv_forget_password;

    @Override
    protected SplashPresenter loadPresenter() {
        return new SplashPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_password = (EditText) findViewById(R.id.edit_password);
        cb_remember = (CheckBox) findViewById(R.id.cb_remember);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
    }

    @Override
    protected void initListener() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so a field holding only spaces counts as empty and
                // stops the login here.
                if (TextUtils.isEmpty(getUserName())) {
                    toast(getString(R.string.tip_edit_phone_info));
                } else if (TextUtils.isEmpty(getPwd())) {
                    toast(getString(R.string.tip_edit_password_info));
                } else {
                    // SplashActivity signs in by itself on the next start only when this is set.
                    SpUtils.put("isSave", cb_remember.isChecked());
                    // The remember flag is stored before the result is known, so it is saved even
                    // when the login then fails.
                    mPresenter.login(getUserName(), getPwd());
                }
            }
        });
        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so RegisterActivity's finish brings the user back
                // here.
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        tv_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgetPassWordActivity.class));
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void otherViewClick(View v) {

    }

    @Override
    public String getUserName() {
        return edit_phone.getText().toString().trim();
    }

    @Override
    public String getPwd() {
        // The password is trimmed like the phone, so leading and trailing spaces never reach the
        // presenter.
        return edit_password.getText().toString().trim();
    }

    @Override
    public void loginSuccess(String text) {
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        // Finishing removes the sign-in screen, so back from MainActivity does not return to it.
        finish();
    }

    @Override
    public void loginFail(String text) {
        // The server's own text is shown unchanged.
        toast(text);
    }
}
