/*
 * Loads, edits and saves a device's shutter-time and temperature settings for the device address
 * passed in the launching intent. initData asks the presenter to start work on the device and
 * shows a blocking spinner. callWorkSuccess then queues a message on timeHandler, and each
 * delivered message calls getSunShack. The presenter answers with filled-in settings, an error, or
 * a waiting code that either queues another poll or gives up. Saving checks and parses the four
 * fields and sends them through setSunShack. A successful update closes the screen, and every
 * outcome that ends the wait dismisses the shared progress dialog.
 */
package com.norvotia.sfytj.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import com.norvotia.sfytj.R;
import com.norvotia.sfytj.base.BaseActivity;
import com.norvotia.sfytj.bean.SunShackSetBean;
import com.norvotia.sfytj.contract.SunShackSettingContract;
import com.norvotia.sfytj.presenter.SunShackSettingPresenter;
import com.norvotia.sfytj.view.InputFilterMinMax;

public class SunShackSettingActivity extends BaseActivity<SunShackSettingPresenter> implements SunShackSettingContract.SunShackSettingView {

    private ImageView img_back;
    private EditText edit_time_shutter_machine, edit_top_time, edit_bottom_time, edit_limit_of_temp;
    private Switch switch_auto;
    private Button btn_save;
    private ProgressDialog progressDialog;
    /**
     * Set from the "address" extra in initView and passed unchanged to every presenter call. It
     * stays 0 when the extra is absent.
     */
    private int mAddress;

    private EditText edit_crop_name;


    @Override
    protected SunShackSettingPresenter loadPresenter() {
        return new SunShackSettingPresenter();
    }

    @Override
    protected void initData() {
        // The spinner stays up until a callback dismisses it: settings received, an error, a
        // failed update, or waiting code 1020.
        mPresenter.callWork(mAddress);
        progressDialog.show();
    }

    @Override
    protected void initListener() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four fields must be non-blank after trimming before anything is parsed. The
                // auto switch is sent as 1 when checked and 0 otherwise.
                if (!TextUtils.isEmpty(edit_time_shutter_machine.getText().toString().trim()) &&
                        !TextUtils.isEmpty(edit_top_time.getText().toString().trim()) &&
                        !TextUtils.isEmpty(edit_bottom_time.getText().toString().trim()) &&
                        !TextUtils.isEmpty(edit_limit_of_temp.getText().toString().trim())) {
                    try {
                        // The argument order differs from the field order: the temperature limit
                        // goes first as a double, then the shutter, top and bottom times as ints,
                        // then the auto flag.
                        mPresenter.setSunShack(mAddress, Double.parseDouble(edit_limit_of_temp.getText().toString().trim()),
                                Integer.parseInt(edit_time_shutter_machine.getText().toString().trim()),
                                Integer.parseInt(edit_top_time.getText().toString().trim()),
                                Integer.parseInt(edit_bottom_time.getText().toString().trim()),
                                switch_auto.isChecked() ? 1 : 0);
                    } catch (NumberFormatException e) {
                        // A non-blank but unparsable value, such as "1.5" in one of the integer
                        // fields, lands here, and nothing is sent to the presenter.
                        toast(getString(R.string.tip_number_illegal));
                    }

                } else {
                    toast("请将参数填写完整");
                }

            }
        });
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            // Read before the views so that initData already has the address when it calls
            // callWork.
            mAddress = getIntent().getIntExtra("address", 0);
        }
        // The dialog is built first because initData shows it and every view callback may dismiss
        // it.
        initProgressDialog();

        img_back = (ImageView) findViewById(R.id.img_back);
        edit_time_shutter_machine = (EditText) findViewById(R.id.edit_time_shutter_machine);
        // The three time fields are bounded by InputFilterMinMax(1.0, 65535.0). The temperature
        // field gets no filter.
        edit_time_shutter_machine.setFilters(new InputFilter[]{new InputFilterMinMax(1.0, 65535.0)});
        edit_top_time = (EditText) findViewById(R.id.edit_top_time);
        edit_top_time.setFilters(new InputFilter[]{new InputFilterMinMax(1.0, 65535.0)});
        edit_bottom_time = (EditText) findViewById(R.id.edit_bottom_time);
        edit_bottom_time.setFilters(new InputFilter[]{new InputFilterMinMax(1.0, 65535.0)});
        edit_limit_of_temp = (EditText) findViewById(R.id.edit_limit_of_temp);
        switch_auto = (Switch) findViewById(R.id.switch_auto);
        btn_save = (Button) findViewById(R.id.btn_save);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sunshack_setting;
    }

    @Override
    protected void otherViewClick(View view) {

    }


    private void initProgressDialog() {
        // The dialog is not cancelable, so only the presenter callbacks in this class can dismiss
        // it.
        progressDialog = new ProgressDialog(this);
        // 设置进度条是否为不明确
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("loading...");
        // 设置 ProgressDialog 是否可以取消
        progressDialog.setCancelable(false);

    }


    /**
     * Stores the address under "address", the key that initView reads back.
     */
    public static void goActivity(Activity context, int address) {
        Intent intent = new Intent(context, SunShackSettingActivity.class);
        intent.putExtra("address", address);
        context.startActivity(intent);
    }

    @Override
    public void deviceSunShackSettingSuccess(SunShackSetBean bean) {
        // A null bean leaves the fields untouched but still ends the wait. The switch is checked
        // only when getUpHandType() is 1, the same encoding that save sends.
        if (bean != null) {
            edit_time_shutter_machine.setText(String.valueOf(bean.getRollerSecond()));
            edit_top_time.setText(String.valueOf(bean.getUpHandSecond()));
            edit_bottom_time.setText(String.valueOf(bean.getLowHandSecond()));
            switch_auto.setChecked(bean.getUpHandType() == 1);
            edit_limit_of_temp.setText(String.valueOf(bean.getTemRV()));
        }

        progressDialog.dismiss();
    }

    @Override
    public void deviceSunShackSettingError(String msg) {
        progressDialog.dismiss();
        toast(msg);
    }

    @Override
    public void deviceSunShackSettingWaiting(int msgCode) {
        // Any pending poll is removed first, so at most one is ever queued. Code 1010 re-polls
        // after 2000 ms and 1020 stops with a toast. Any other code leaves the spinner up with no
        // poll pending.
        timeHandler.removeMessages(0);
        if (1010 == msgCode) {
            timeHandler.sendEmptyMessageDelayed(0, 2000);
        } else if (1020 == msgCode) {
            progressDialog.dismiss();
            toast("设备未应答");
        }
    }

    @Override
    public void upDateSunShackSettingSuccess(String msg) {
        // After a successful save the screen closes rather than reloading the values.
        progressDialog.dismiss();
        toast(msg);
        finish();
    }

    @Override
    public void upDateSunShackSettingFail(String msg) {
        progressDialog.dismiss();
        toast(msg);
    }

    @Override
    public void callWorkSuccess(String msg) {
        // The first poll follows 1000 ms after callWork succeeds, while later retries use the 2000
        // ms delay.
        timeHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void callWorkError(String msg) {
        progressDialog.dismiss();
        toast(msg);
    }

    // Polls the device for its current settings
    private Handler timeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The message content is ignored, and each delivery makes exactly one settings
            // request. Returning false lets the Handler's own handleMessage run afterwards.
            mPresenter.getSunShack(mAddress);
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued poll so that no getSunShack request fires after the activity is gone.
        timeHandler.removeCallbacksAndMessages(null);
    }
}
