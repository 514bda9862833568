/*
 * Registration screen. The phone number is checked with ForgetPassWordActivity.validatePhoneNumber
 * before a code is requested and before registering. Sending a code starts a 60-second TimeCount
 * that keeps the send button disabled and shows the seconds left. Register also needs a non-empty
 * code and password, and a success toasts and closes the screen.
 */
package com.norvotia.sfytj.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.norvotia.sfytj.R;
import com.norvotia.sfytj.base.BaseActivity;
import com.norvotia.sfytj.contract.RegisterContract;
import com.norvotia.sfytj.presenter.RegisterPresenter;

/**
 * 作用：注册
 */
public class RegisterActivity extends BaseActivity<RegisterPresenter> implements RegisterContract.RegisterView {
    private ImageView imgBack;

    private EditText edit_phone;
    private EditText edit_code;
    private EditText edit_password;
    private Button btn_send_code;
    private Button btn_register;
    private CheckBox mCbDisplayPassword; //  显示密码

    /**
     * Holds the countdown from the latest code request; onDestroy cancels it.
     */
    private TimeCount mTimeCount;

    @Override
    protected RegisterPresenter loadPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_code = (EditText) findViewById(R.id.edit_code);
        btn_send_code = (Button) findViewById(R.id.btn_send_code);
        edit_password = (EditText) findViewById(R.id.edit_password);
        mCbDisplayPassword = (CheckBox) findViewById(R.id.cb_display_password);
        btn_register = (Button) findViewById(R.id.btn_register);
    }

    @Override
    protected void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mCbDisplayPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked shows the password as plain text; unchecked masks it again.
                    edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the transformation changes.
                edit_password.setSelection(edit_password.getText().length());
            }
        });

        btn_send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ForgetPassWordActivity.validatePhoneNumber(edit_phone.getText().toString().trim())) {
                    // The countdown starts right after the request, without waiting for
                    // codeSuccess or codeError, both of which are empty.
                    mPresenter.sendcode(edit_phone.getText().toString().trim());
                    // 60 * 1000 ms in total with a tick every 1000 ms.
                    mTimeCount = new TimeCount(60 * 1000, 1000);
                    mTimeCount.start();
                } else {
                    // An invalid number only marks the field, and no request is sent.
                    edit_phone.setError(getString(R.string.tip_phone_illegal));
                }
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same phone check runs again, so a number edited after the code was sent is
                // checked once more.
                if (ForgetPassWordActivity.validatePhoneNumber(edit_phone.getText().toString().trim())) {
                    if (TextUtils.isEmpty(edit_code.getText().toString().trim())) {
                        toast(getString(R.string.tip_edit_code_info));
                    } else if (TextUtils.isEmpty(edit_password.getText().toString().trim())) {
                        toast(getString(R.string.tip_edit_password_info));
                    } else {
                        // The presenter takes phone, password, code in that order.
                        mPresenter.register(edit_phone.getText().toString().trim(), edit_password.getText().toString().trim(), edit_code.getText().toString().trim());
                    }
                } else {
                    edit_phone.setError(getString(R.string.tip_phone_illegal));
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void otherViewClick(View view) {

    }

    /**
     * Both code callbacks do nothing, so a failed send still runs the full countdown.
     */
    @Override
    public void codeSuccess() {

    }

    @Override
    public void codeError() {

    }

    @Override
    public void registerSuccess(String text) {
        toast(getString(R.string.register_success));
        // Back to the sign-in screen that opened this one.
        finish();
    }

    @Override
    public void registerFail(String text) {
        // The presenter's text is shown as given.
        toast(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimeCount != null) {
            // Cancelling stops ticks from touching the button after the screen is gone.
            mTimeCount.cancel();
        }
    }

    //倒计时实现
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Runs when the 60 seconds are up and restores the button so a new code can be asked
            // for.
            btn_send_code.setEnabled(true);
            btn_send_code.setText(getString(R.string.send_verification_code));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button is disabled on each tick, so it stays clickable only until the first tick
            // runs.
            btn_send_code.setEnabled(false);
            // Integer division drops the remainder, e.g. 59400 ms left shows 59.
            btn_send_code.setText(getString(R.string.code_retry_countdown, millisUntilFinished / 1000));
        }
    }
}
