/*
 * Resets a password by phone number. The send button checks the phone format, asks the presenter
 * to send a verification code, and starts a 60-second TimeCount that disables the button and shows
 * the seconds left. The reset button checks phone, code and password in that order and passes all
 * three to resetPassword. A checkbox switches the password field between masked and plain text,
 * and onDestroy cancels any running countdown.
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
import com.norvotia.sfytj.contract.ResetPasswordContract;
import com.norvotia.sfytj.presenter.ResetPasswordPresenter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 作用：忘记密码
 */

public class ForgetPassWordActivity extends BaseActivity<ResetPasswordPresenter> implements ResetPasswordContract.ResetPasswordView {
    private ImageView imgBack;

    private EditText edit_phone;
    private EditText edit_code;
    private EditText edit_password;
    private Button btn_send_code;
    private Button btn_reset;
    /**
     * When checked, the password field shows plain text; when unchecked, it is masked.
     */
    private CheckBox mCbDisplayPassword; //  显示密码

    private TimeCount mTimeCount;
    private boolean timeFlag = true; // 倒计时标记

    @Override
    protected ResetPasswordPresenter loadPresenter() {
        return new ResetPasswordPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgerpassword;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mCbDisplayPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after each switch between plain
                    // and masked display.
                    edit_password.setSelection(edit_password.getText().length());
                }else{
                    edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edit_password.setSelection(edit_password.getText().length());
                }
            }
        });

    }

    @Override
    protected void otherViewClick(View view) {

    }

    @Override
    protected void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_code = (EditText) findViewById(R.id.edit_code);
        btn_send_code = (Button) findViewById(R.id.btn_send_code);
        edit_password = (EditText) findViewById(R.id.edit_password);
        mCbDisplayPassword = (CheckBox) findViewById(R.id.cb_display_password);
        btn_reset = (Button) findViewById(R.id.btn_reset);

        btn_send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone must be non-empty after trimming and must pass validatePhoneNumber;
                // otherwise the error is shown on the field instead.
                if (!TextUtils.isEmpty(edit_phone.getText().toString().trim()) && validatePhoneNumber(edit_phone.getText().toString().trim())) {
                    mPresenter.sendCode(edit_phone.getText().toString().trim());
                    mTimeCount = null;
                    // Counts 60 s down in 1 s steps; onTick keeps the button disabled until
                    // onFinish enables it again.
                    mTimeCount = new TimeCount(60 * 1000, 1000);
                    mTimeCount.start();
                } else {
                    edit_phone.setError(getString(R.string.tip_phone_illegal));
                }
            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(edit_phone.getText().toString().trim()) && validatePhoneNumber(edit_phone.getText().toString().trim())) {

                    // The code is checked before the password, so only the first missing one is
                    // reported.
                    if (TextUtils.isEmpty(edit_code.getText().toString().trim())) {
                        toast(getString(R.string.tip_edit_code_info));
                    } else if (TextUtils.isEmpty(edit_password.getText().toString().trim())) {
                        toast(getString(R.string.tip_edit_password_info));
                    } else {
                        // The presenter takes the arguments in the order phone, password, code.
                        mPresenter.resetPassword(edit_phone.getText().toString().trim(), edit_password.getText().toString().trim(), edit_code.getText().toString().trim());
                    }
                } else {
                    edit_phone.setError(getString(R.string.tip_phone_illegal));
                }
            }
        });

        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void codeSuccess() {

    }

    @Override
    public void codeError() {

    }

    @Override
    public void resetPasswordSuccess(String msg) {
        // Shows a fixed success string rather than the msg returned by the presenter.
        toast(getString(R.string.password_update_success));
        finish();
    }

    @Override
    public void resetPasswordFail(String msg) {
        // On failure the presenter's message is shown and the screen stays open.
        toast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onTick and onFinish from touching the button after the activity is
        // destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
        timeFlag = false;
    }

    //倒计时实现
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            btn_send_code.setEnabled(true);
            btn_send_code.setText(getString(R.string.send_verification_code));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_send_code.setEnabled(false);
            // The remaining milliseconds are divided as integers, so 45300 ms left shows
            // "(45)秒后重试".
            btn_send_code.setText("(" + millisUntilFinished / 1000 + ")秒后重试");
        }
    }

    /**
     * 手机号验证
     *
     * @return 验证通过返回true
     */
    public static boolean validatePhoneNumber(String str) {
        // Accepts exactly 11 characters: a three-character prefix from the listed groups (13x, 15
        // followed by anything but 4, 18x, 17 followed by 0–8, or 147), then eight digits. For
        // example, 13800000000 passes, but 1380000000, with only ten characters, fails.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$");
        Matcher m = p.matcher(str);
        // matches() requires the whole string to fit the pattern, not just a part of it.
        return m.matches();
    }
}
