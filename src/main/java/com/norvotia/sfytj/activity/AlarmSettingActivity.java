/*
 * Lets the user view and edit upper and lower alarm limits for temperature, humidity, CO2 and
 * light on the device whose address arrives in the launching intent. Loading runs in two stages:
 * initData starts with presenter.callWork, and after callWorkSuccess the Handler polls
 * getAlarmSettingParam until the presenter reports data, an error or a no-response code. The
 * progress dialog stays up for that whole time. The save button parses and cross-checks the eight
 * fields before handing them to the presenter, and a successful update closes the screen. Pending
 * polls are cleared in onDestroy.
 */
package com.norvotia.sfytj.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norvotia.sfytj.R;
import com.norvotia.sfytj.base.BaseActivity;
import com.norvotia.sfytj.bean.AlarmSettingBean;
import com.norvotia.sfytj.contract.AlarmSettingContract;
import com.norvotia.sfytj.presenter.AlarmSettingPresenter;

public class AlarmSettingActivity extends BaseActivity<AlarmSettingPresenter> implements AlarmSettingContract.AlarmSettingView {
    private ImageView img_back;
    private EditText edit_upper_limit_of_temp;
    private EditText edit_lower_limit_of_temp;
    private EditText edit_upper_limit_of_humidity;
    private EditText edit_lower_limit_of_humidity;
    private EditText edit_upper_limit_of_co2;
    private EditText edit_lower_limit_of_co2;
    private EditText edit_upper_limit_of_light;
    private EditText edit_lower_limit_of_light;
    private Button btn_save;
    /**
     * Device address read from the "address" intent extra; it stays 0 when the extra is absent,
     * and every presenter call receives it unchanged.
     */
    private int mAddress;
    /**
     * Non-cancelable spinner shown from initData until a read, error or no-response callback
     * dismisses it; the save path never shows it, though the update callbacks dismiss it.
     */
    private ProgressDialog progressDialog;
    @Override
    protected AlarmSettingPresenter loadPresenter() {
        return new AlarmSettingPresenter();
    }

    @Override
    protected void initData() {
        // The read does not start here; it begins only after callWorkSuccess schedules the first
        // poll. progressDialog must already exist, so initView has to have run before this method.
        mPresenter.callWork(mAddress);
        progressDialog.show();
    }

    @Override
    protected void initListener() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field becomes null when its trimmed text is empty, so the presenter
                // receives null for an unset limit. Text that is not a number, such as a lone
                // decimal point, stops the save with a toast.
                Double upper_limit_of_temp, lower_limit_of_temp, upper_limit_of_humidity, lower_limit_of_humidity,
                        upper_limit_of_co2, lower_limit_of_co2, upper_limit_of_light, lower_limit_of_light;
                try {
                    // Each field is trimmed twice, once for the empty test and once for parsing;
                    // for example " 12.5 " parses to 12.5, while "   " becomes null.
                    upper_limit_of_temp=!TextUtils.isEmpty(edit_upper_limit_of_temp.getText().toString().trim())?Double.parseDouble(edit_upper_limit_of_temp.getText().toString().trim()):null;
                    lower_limit_of_temp=!TextUtils.isEmpty(edit_lower_limit_of_temp.getText().toString().trim())?Double.parseDouble(edit_lower_limit_of_temp.getText().toString().trim()):null;
                    upper_limit_of_humidity=!TextUtils.isEmpty(edit_upper_limit_of_humidity.getText().toString().trim())?Double.parseDouble(edit_upper_limit_of_humidity.getText().toString().trim()):null;
                    lower_limit_of_humidity=!TextUtils.isEmpty(edit_lower_limit_of_humidity.getText().toString().trim())?Double.parseDouble(edit_lower_limit_of_humidity.getText().toString().trim()):null;
                    upper_limit_of_co2=!TextUtils.isEmpty(edit_upper_limit_of_co2.getText().toString().trim())?Double.parseDouble(edit_upper_limit_of_co2.getText().toString().trim()):null;
                    lower_limit_of_co2=!TextUtils.isEmpty(edit_lower_limit_of_co2.getText().toString().trim())?Double.parseDouble(edit_lower_limit_of_co2.getText().toString().trim()):null;
                    upper_limit_of_light=!TextUtils.isEmpty(edit_upper_limit_of_light.getText().toString().trim())?Double.parseDouble(edit_upper_limit_of_light.getText().toString().trim()):null;
                    lower_limit_of_light=!TextUtils.isEmpty(edit_lower_limit_of_light.getText().toString().trim())?Double.parseDouble(edit_lower_limit_of_light.getText().toString().trim()):null;
                } catch (NumberFormatException e) {
                    toast(getString(R.string.tip_number_illegal));
                    return;
                }
                // Pairs are checked in the order temperature, humidity, CO2, light, and only the
                // first failing pair is reported. Both texts must be non-empty, so the unboxing
                // comparison never sees a null. Equal limits also fail, for example upper 30 with
                // lower 30.
                if(!TextUtils.isEmpty(edit_upper_limit_of_temp.getText().toString().trim())&&!TextUtils.isEmpty(edit_lower_limit_of_temp.getText().toString().trim())
                        &&upper_limit_of_temp<=lower_limit_of_temp){
                    toast("温度报警上限应大于温度报警下限值");
                    return;
                }else if(!TextUtils.isEmpty(edit_upper_limit_of_humidity.getText().toString().trim())&&!TextUtils.isEmpty(edit_lower_limit_of_humidity.getText().toString().trim())
                        &&upper_limit_of_humidity<=lower_limit_of_humidity){
                    toast("湿度报警上限应大于湿度报警下限值");
                    return;
                }else if(!TextUtils.isEmpty(edit_upper_limit_of_co2.getText().toString().trim())&&!TextUtils.isEmpty(edit_lower_limit_of_co2.getText().toString().trim())
                        &&upper_limit_of_co2<=lower_limit_of_co2){
                    toast("二氧化碳报警上限应大于二氧化碳报警下限值");
                    return;
                }else if(!TextUtils.isEmpty(edit_upper_limit_of_light.getText().toString().trim())&&!TextUtils.isEmpty(edit_lower_limit_of_light.getText().toString().trim())
                        &&upper_limit_of_light<=lower_limit_of_light){
                    toast("光照报警上限应大于光照报警下限值");
                    return;
                }else {
                    // Reached only when every pair with both sides filled has upper above lower; a
                    // pair with one side null passes with that null.
                    mPresenter.setAlarmSettingParam(mAddress, upper_limit_of_temp, lower_limit_of_temp, upper_limit_of_humidity, lower_limit_of_humidity, upper_limit_of_co2, lower_limit_of_co2, upper_limit_of_light, lower_limit_of_light);
                }
            }
        });
        // A fully cleared field is refilled with "0.0", so at save time it reads as 0.0 rather
        // than null; whitespace-only text is not empty here and still becomes null on save. The
        // setText call fires this watcher again, but the text is then non-empty, so there is no
        // further recursion.
        edit_upper_limit_of_temp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s)){
                    edit_upper_limit_of_temp.setText("0.0");
                }
            }
        });
        // Same refill-with-"0.0" rule as the upper temperature field, applied only to this field.
        edit_lower_limit_of_temp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s)){
                    edit_lower_limit_of_temp.setText("0.0");
                }
            }
        });
        edit_upper_limit_of_humidity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s)){
                    edit_upper_limit_of_humidity.setText("0.0");
                }
            }
        });
        edit_lower_limit_of_humidity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s)){
                    edit_lower_limit_of_humidity.setText("0.0");
                }
            }
        });
        edit_upper_limit_of_co2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s)){
                    edit_upper_limit_of_co2.setText("0.0");
                }
            }
        });
        edit_lower_limit_of_co2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s)){
                    edit_lower_limit_of_co2.setText("0.0");
                }
            }
        });
        edit_upper_limit_of_light.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s)){
                    edit_upper_limit_of_light.setText("0.0");
                }
            }
        });
        // Last of the eight identical watchers; each one refills only its own field.
        edit_lower_limit_of_light.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s)){
                    edit_lower_limit_of_light.setText("0.0");
                }
            }
        });
    }

    @Override
    protected void initView() {
        // The check guards getIntent itself; a missing extra still leaves mAddress at 0.
        if(getIntent()!=null) {
            mAddress = getIntent().getIntExtra("address", 0);
        }
        // The dialog is built here because initData shows it right after this setup.
        initProgressDialog();
        img_back=findViewById(R.id.img_back);
        edit_upper_limit_of_temp=findViewById(R.id.edit_upper_limit_of_temp);
        edit_lower_limit_of_temp=findViewById(R.id.edit_lower_limit_of_temp);
        edit_upper_limit_of_humidity=findViewById(R.id.edit_upper_limit_of_humidity);
        edit_lower_limit_of_humidity=findViewById(R.id.edit_lower_limit_of_humidity);
        edit_upper_limit_of_co2=findViewById(R.id.edit_upper_limit_of_co2);
        edit_lower_limit_of_co2=findViewById(R.id.edit_lower_limit_of_co2);
        edit_upper_limit_of_light=findViewById(R.id.edit_upper_limit_of_light);
        edit_lower_limit_of_light=findViewById(R.id.edit_lower_limit_of_light);
        btn_save=findViewById(R.id.btn_save);
    }
    /**
     * setCancelable(false) stops the back key from dismissing the dialog during polling, so only
     * the presenter callbacks close it.
     */
    private void initProgressDialog(){
        progressDialog=new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("loading...");
        progressDialog.setCancelable(false);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_setting;
    }

    @Override
    protected void otherViewClick(View v) {

    }
    /**
     * Starts this screen for one device, storing its address under the "address" key that initView
     * reads back.
     */
    public static void goActivity(Activity activity,int address){
        Intent intent=new Intent(activity,AlarmSettingActivity.class);
        intent.putExtra("address",address);
        activity.startActivity(intent);
    }

    /**
     * Every message triggers one read, whatever its what value; callWorkSuccess and
     * deviceAlarmSettingParamWaiting schedule what 0. Returning false lets the Handler's own
     * handleMessage run as well, which does nothing for a plain Handler.
     */
    private Handler timeHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mPresenter.getAlarmSettingParam(mAddress);
            return false;
        }
    });
    @Override
    public void deviceAlarmSettingParamSuccess(AlarmSettingBean mAlarmSettingBean) {
        // A null bean only dismisses the dialog. Otherwise only non-null limits overwrite a field,
        // so a missing limit keeps the field's current text. The written text is non-empty, so the
        // refill watchers do not react.
        if(mAlarmSettingBean!=null){
            if(mAlarmSettingBean.getTemUpperlimit()!=null){
                edit_upper_limit_of_temp.setText(String.valueOf(mAlarmSettingBean.getTemUpperlimit()));
            }
            if(mAlarmSettingBean.getTemLowerlimit()!=null){
                edit_lower_limit_of_temp.setText(String.valueOf(mAlarmSettingBean.getTemLowerlimit()));
            }
            if(mAlarmSettingBean.getHumUpperlimit()!=null){
                edit_upper_limit_of_humidity.setText(String.valueOf(mAlarmSettingBean.getHumUpperlimit()));
            }
            if(mAlarmSettingBean.getHumLowerlimit()!=null){
                edit_lower_limit_of_humidity.setText(String.valueOf(mAlarmSettingBean.getHumLowerlimit()));
            }
            if(mAlarmSettingBean.getCo2Upperlimit()!=null){
                edit_upper_limit_of_co2.setText(String.valueOf(mAlarmSettingBean.getCo2Upperlimit()));
            }
            if(mAlarmSettingBean.getCo2Lowerlimit()!=null){
                edit_lower_limit_of_co2.setText(String.valueOf(mAlarmSettingBean.getCo2Lowerlimit()));
            }
            if(mAlarmSettingBean.getIlluUpperlimit()!=null){
                edit_upper_limit_of_light.setText(String.valueOf(mAlarmSettingBean.getIlluUpperlimit()));
            }
            if(mAlarmSettingBean.getIlluLowerlimit()!=null){
                edit_lower_limit_of_light.setText(String.valueOf(mAlarmSettingBean.getIlluLowerlimit()));
            }
        }
        progressDialog.dismiss();
    }

    @Override
    public void deviceAlarmSettingParamError(String error) {
        progressDialog.dismiss();
        toast(error);
    }

    @Override
    public void deviceAlarmSettingParamWaiting(int code) {
        // Removing what 0 first keeps at most one poll queued, even when several waiting callbacks
        // arrive close together.
        timeHandler.removeMessages(0);
        // Code 1010 means keep waiting, and the read is retried every 2 seconds with no upper
        // bound on retries. Code 1020 ends the wait with a no-response toast. Any other code
        // clears the pending poll without dismissing the dialog.
        if(code==1010){
            timeHandler.sendEmptyMessageDelayed(0,2000);
        }else if(code==1020){
            progressDialog.dismiss();
            toast("设备未应答");
        }
    }

    @Override
    public void upDateAlarmSettingParamSuccess(String message) {
        // The update succeeded, so the screen closes after showing the presenter's message;
        // editing again requires reopening it.
        progressDialog.dismiss();
        toast(message);
        finish();
    }

    @Override
    public void upDateAlarmSettingParamFail(String error) {
        // The screen stays open with the user's entries intact, so saving can be retried.
        progressDialog.dismiss();
        toast(error);
    }

    @Override
    public void callWorkSuccess(String message) {
        // The first read waits 1 second after the call succeeds; later retries use the 2-second
        // delay from deviceAlarmSettingParamWaiting.
        timeHandler.sendEmptyMessageDelayed(0,1000);
    }

    @Override
    public void callWorkError(String error) {
        // No poll was scheduled, so dismissing here ends the loading stage for good.
        progressDialog.dismiss();
        toast(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued polls so the Handler does not call the presenter after the screen is gone.
        timeHandler.removeCallbacksAndMessages(null);
    }
}
