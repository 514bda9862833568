/*
 * Lets the user read and change one irrigation area of a device, chosen by the address and termId
 * passed in the Intent. initData first asks the presenter to call up the area. callAreaWorkSuccess
 * then starts a poll of areaWorkConfig through timeHandler, which configWaiting keeps alive until
 * the config arrives or the wait times out. Saving copies the widgets into areaSetJsonBean and
 * sends it with areaWorkSet. settingSuccess then starts a second poll of getSettingResult through
 * settingResultHandler, and the screen closes only when that result succeeds. One non-cancelable
 * progress dialog covers both sequences, and the bucket and valve controls are hidden for hardware
 * the launching screen says the device lacks.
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
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.norvotia.sfytj.R;
import com.norvotia.sfytj.base.BaseActivity;
import com.norvotia.sfytj.bean.AreaSetJsonBean;
import com.norvotia.sfytj.contract.AreaWorkSetContract;
import com.norvotia.sfytj.presenter.AreaWorkSetPresenter;
import com.norvotia.sfytj.view.InputFilterMinMax;

/**
 * 灌区设置：灌区启用、灌溉时间、施肥，以及该灌区使用的搅拌桶和电磁阀
 */
public class IrrigationAeraNumSetActivity extends BaseActivity<AreaWorkSetPresenter> implements AreaWorkSetContract.AreaWorkSetView {
    private ImageView img_back;
    private TextView tv_title;
    private Switch switch_area_enable;
    private EditText edit_area_time;
    private Switch switch_fertilizer;
    private EditText edit_fertilizer_time;
    private Switch switch_bucket_1, switch_bucket_2, switch_bucket_3, switch_bucket_4;
    private LinearLayout layout_valve_1, layout_valve_2, layout_valve_3, layout_valve_4;
    private Switch switch_valve_1, switch_valve_2, switch_valve_3, switch_valve_4;
    private EditText edit_valve_1, edit_valve_2, edit_valve_3, edit_valve_4;
    private Button btn_save;
    private ProgressDialog progressDialog;
    /**
     * Device address from the Intent, 0 when the extra is missing; it goes with every presenter
     * call.
     */
    private int address;
    private int termId;//灌区节点term_id
    private int areaNum;//灌区标号
    /**
     * These flags only set visibility; hidden switches and fields are still read and sent on save.
     */
    private boolean haveBucket1, haveBucket2, haveBucket3, haveBucket4;
    private boolean haveSwitch1, haveSwitch2, haveSwitch3, haveSwitch4;
    /**
     * Starts empty and is replaced by the device's bean in configSuccess, so any bean fields this
     * screen does not edit keep the device's values when saved.
     */
    private AreaSetJsonBean areaSetJsonBean = new AreaSetJsonBean();

    //查询灌区参数
    private Handler timeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every message on this handler, whatever its what, re-reads the area config; the
            // answer comes back through configSuccess, configWaiting or configError.
            mPresenter.areaWorkConfig(address, termId);
            return false;
        }
    });

    //查询设置结果
    private Handler settingResultHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every message here re-asks for the outcome of the last areaWorkSet; the answer comes
            // back through the getSettingResult callbacks.
            mPresenter.getSettingResult(address);
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_irrigation_aera_num_set;
    }

    @Override
    protected AreaWorkSetPresenter loadPresenter() {
        return new AreaWorkSetPresenter();
    }

    @Override
    protected void initData() {
        // Only the call-up is sent here; the config itself is read after callAreaWorkSuccess.
        // progressDialog is built in initView, which therefore has to run before this.
        mPresenter.callAreaWork(address, termId);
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
                // Address and termId are written again so the bean targets this area even if
                // configSuccess never replaced it.
                areaSetJsonBean.setDevAddr(address);
                areaSetJsonBean.setTermId(termId);
                areaSetJsonBean.setIrrigationAreaEnable(switch_area_enable.isChecked());
                // Text is parsed as a double and truncated, e.g. "12.7" becomes 12; an empty field
                // sends 0.
                areaSetJsonBean.setIrrigationAreaStartTime((int) getNumber(edit_area_time));
                areaSetJsonBean.setFertilizerEnable(switch_fertilizer.isChecked());
                areaSetJsonBean.setFertilizerTime((int) getNumber(edit_fertilizer_time));

                areaSetJsonBean.setAgitatorEnable1(switch_bucket_1.isChecked());
                areaSetJsonBean.setAgitatorEnable2(switch_bucket_2.isChecked());
                areaSetJsonBean.setAgitatorEnable3(switch_bucket_3.isChecked());
                areaSetJsonBean.setAgitatorEnable4(switch_bucket_4.isChecked());

                areaSetJsonBean.setAgitatorOnlineEnable1(switch_valve_1.isChecked());
                areaSetJsonBean.setAgitatorOnlineEnable2(switch_valve_2.isChecked());
                areaSetJsonBean.setAgitatorOnlineEnable3(switch_valve_3.isChecked());
                areaSetJsonBean.setAgitatorOnlineEnable4(switch_valve_4.isChecked());
                // The valve values are passed as doubles without the int cast used for the two
                // times.
                areaSetJsonBean.setAgitatorOnline1(getNumber(edit_valve_1));
                areaSetJsonBean.setAgitatorOnline2(getNumber(edit_valve_2));
                areaSetJsonBean.setAgitatorOnline3(getNumber(edit_valve_3));
                areaSetJsonBean.setAgitatorOnline4(getNumber(edit_valve_4));

                // The same dialog is reused with a new message; it stays up through the whole
                // result poll.
                progressDialog.setMessage(getString(R.string.irrigation_setting_down));
                progressDialog.show();
                //下发成功后查询设置结果，结果成功才关闭界面
                mPresenter.areaWorkSet(areaSetJsonBean);
            }
        });
    }

    @Override
    protected void initView() {
        // With no extras, address, termId and areaNum are 0 and every flag is false, so all bucket
        // and valve controls end up hidden.
        if (getIntent() != null) {
            address = getIntent().getIntExtra("address", 0);
            termId = getIntent().getIntExtra("termId", 0);
            areaNum = getIntent().getIntExtra("areaNum", 0);
            haveBucket1 = getIntent().getBooleanExtra("haveBucket1", false);
            haveBucket2 = getIntent().getBooleanExtra("haveBucket2", false);
            haveBucket3 = getIntent().getBooleanExtra("haveBucket3", false);
            haveBucket4 = getIntent().getBooleanExtra("haveBucket4", false);
            haveSwitch1 = getIntent().getBooleanExtra("haveSwitch1", false);
            haveSwitch2 = getIntent().getBooleanExtra("haveSwitch2", false);
            haveSwitch3 = getIntent().getBooleanExtra("haveSwitch3", false);
            haveSwitch4 = getIntent().getBooleanExtra("haveSwitch4", false);
        }
        // Built before the views so initData can show it.
        initProgressDialog();

        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        // areaNum is only used to format this title.
        tv_title.setText(getString(R.string.irrigation_area_set_title, areaNum));
        switch_area_enable = findViewById(R.id.switch_area_enable);
        edit_area_time = findViewById(R.id.edit_area_time);
        // The time fields and the valve fields are each given an InputFilterMinMax with the range
        // 0 to 9999.
        edit_area_time.setFilters(new InputFilter[]{new InputFilterMinMax(0.0, 9999.0)});
        switch_fertilizer = findViewById(R.id.switch_fertilizer);
        edit_fertilizer_time = findViewById(R.id.edit_fertilizer_time);
        edit_fertilizer_time.setFilters(new InputFilter[]{new InputFilterMinMax(0.0, 9999.0)});

        //只显示设备已有的搅拌桶和电磁阀
        switch_bucket_1 = findViewById(R.id.switch_bucket_1);
        switch_bucket_1.setVisibility(haveBucket1 ? View.VISIBLE : View.GONE);
        switch_bucket_2 = findViewById(R.id.switch_bucket_2);
        switch_bucket_2.setVisibility(haveBucket2 ? View.VISIBLE : View.GONE);
        switch_bucket_3 = findViewById(R.id.switch_bucket_3);
        switch_bucket_3.setVisibility(haveBucket3 ? View.VISIBLE : View.GONE);
        switch_bucket_4 = findViewById(R.id.switch_bucket_4);
        switch_bucket_4.setVisibility(haveBucket4 ? View.VISIBLE : View.GONE);

        // Visibility is set on the valve layouts, not on the valve switches and fields looked up
        // below.
        layout_valve_1 = findViewById(R.id.layout_valve_1);
        layout_valve_1.setVisibility(haveSwitch1 ? View.VISIBLE : View.GONE);
        layout_valve_2 = findViewById(R.id.layout_valve_2);
        layout_valve_2.setVisibility(haveSwitch2 ? View.VISIBLE : View.GONE);
        layout_valve_3 = findViewById(R.id.layout_valve_3);
        layout_valve_3.setVisibility(haveSwitch3 ? View.VISIBLE : View.GONE);
        layout_valve_4 = findViewById(R.id.layout_valve_4);
        layout_valve_4.setVisibility(haveSwitch4 ? View.VISIBLE : View.GONE);

        switch_valve_1 = findViewById(R.id.switch_valve_1);
        switch_valve_2 = findViewById(R.id.switch_valve_2);
        switch_valve_3 = findViewById(R.id.switch_valve_3);
        switch_valve_4 = findViewById(R.id.switch_valve_4);
        edit_valve_1 = findViewById(R.id.edit_valve_1);
        edit_valve_1.setFilters(new InputFilter[]{new InputFilterMinMax(0.0, 9999.0)});
        edit_valve_2 = findViewById(R.id.edit_valve_2);
        edit_valve_2.setFilters(new InputFilter[]{new InputFilterMinMax(0.0, 9999.0)});
        edit_valve_3 = findViewById(R.id.edit_valve_3);
        edit_valve_3.setFilters(new InputFilter[]{new InputFilterMinMax(0.0, 9999.0)});
        edit_valve_4 = findViewById(R.id.edit_valve_4);
        edit_valve_4.setFilters(new InputFilter[]{new InputFilterMinMax(0.0, 9999.0)});

        btn_save = findViewById(R.id.btn_save);
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.irrigation_loading));
        // Not cancelable, so the user cannot dismiss it while a poll is running; only the
        // callbacks close it.
        progressDialog.setCancelable(false);
    }

    //输入框为空时按0
    private double getNumber(EditText editText) {
        // Trimmed text, e.g. "  3.5 " gives 3.5, and a blank field gives 0.
        String text = editText.getText().toString().trim();
        return TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
    }

    @Override
    protected void otherViewClick(View v) {

    }

    @Override
    public void configSuccess(AreaSetJsonBean bean) {
        // A null bean leaves the widgets as they are, but the dialog is still dismissed below.
        if (bean != null) {
            // Kept so a later save sends back the device's values for fields not shown here.
            areaSetJsonBean = bean;
            switch_area_enable.setChecked(bean.isIrrigationAreaEnable());
            edit_area_time.setText(String.valueOf(bean.getIrrigationAreaStartTime()));
            switch_fertilizer.setChecked(bean.isFertilizerEnable());
            edit_fertilizer_time.setText(String.valueOf(bean.getFertilizerTime()));

            switch_bucket_1.setChecked(bean.isAgitatorEnable1());
            switch_bucket_2.setChecked(bean.isAgitatorEnable2());
            switch_bucket_3.setChecked(bean.isAgitatorEnable3());
            switch_bucket_4.setChecked(bean.isAgitatorEnable4());

            switch_valve_1.setChecked(bean.isAgitatorOnlineEnable1());
            switch_valve_2.setChecked(bean.isAgitatorOnlineEnable2());
            switch_valve_3.setChecked(bean.isAgitatorOnlineEnable3());
            switch_valve_4.setChecked(bean.isAgitatorOnlineEnable4());
            edit_valve_1.setText(String.valueOf(bean.getAgitatorOnline1()));
            edit_valve_2.setText(String.valueOf(bean.getAgitatorOnline2()));
            edit_valve_3.setText(String.valueOf(bean.getAgitatorOnline3()));
            edit_valve_4.setText(String.valueOf(bean.getAgitatorOnline4()));
        }
        // The config poll ends here, because nothing schedules a new query after a success.
        progressDialog.dismiss();
    }

    @Override
    public void configError(String message) {
        progressDialog.dismiss();
        toast(message);
    }

    @Override
    public void configWaiting(int code) {
        // Clearing first leaves at most one config query pending.
        timeHandler.removeMessages(0);
        //1010:设备未回复，2秒后重新查询；1020:超时
        if (code == 1010) {
            // Code 1010 retries after 2000 ms, so a device that answers after three tries is read
            // about 1 + 2 + 2 seconds after the call-up; codes other than 1010 and 1020 only clear
            // the pending query.
            timeHandler.sendEmptyMessageDelayed(0, 2000);
        } else if (code == 1020) {
            progressDialog.dismiss();
            toast(getString(R.string.irrigation_no_answer));
        }
    }

    @Override
    public void settingSuccess(String message) {
        // The first result query goes out at once, unlike the config poll, which waits a second.
        mPresenter.getSettingResult(address);
    }

    @Override
    public void settingError(String message) {
        progressDialog.dismiss();
        toast(message);
    }

    @Override
    public void callAreaWorkSuccess(String message) {
        // The first config query is sent 1000 ms after a successful call-up; any later ones come
        // from configWaiting.
        timeHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void callAreaWorkError(String message) {
        progressDialog.dismiss();
        toast(message);
    }

    @Override
    public void getSettingResultSuccess(String message) {
        // This is the only path that closes the screen after a save.
        progressDialog.dismiss();
        toast(getString(R.string.save_success));
        finish();
    }

    @Override
    public void getSettingResultWaiting(int code) {
        // This poll uses its own handler, so removeMessages(0) here and in configWaiting never
        // cancel each other's pending query.
        settingResultHandler.removeMessages(0);
        if (code == 1010) {
            settingResultHandler.sendEmptyMessageDelayed(0, 2000);
        } else if (code == 1020) {
            progressDialog.dismiss();
            toast(getString(R.string.irrigation_no_answer));
        }
    }

    @Override
    public void getSettingResultError(String message) {
        progressDialog.dismiss();
        toast(message);
    }

    /**
     * The extra keys must match the ones initView reads; the four bucket flags and the four valve
     * flags are given separately, in that order, before areaNum.
     */
    public static void goActivity(Activity activity, int address, int termId, boolean haveBucket1, boolean haveBucket2, boolean haveBucket3, boolean haveBucket4,
                                  boolean haveSwitch1, boolean haveSwitch2, boolean haveSwitch3, boolean haveSwitch4, int areaNum) {
        Intent intent = new Intent(activity, IrrigationAeraNumSetActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("termId", termId);
        intent.putExtra("haveBucket1", haveBucket1);
        intent.putExtra("haveBucket2", haveBucket2);
        intent.putExtra("haveBucket3", haveBucket3);
        intent.putExtra("haveBucket4", haveBucket4);
        intent.putExtra("haveSwitch1", haveSwitch1);
        intent.putExtra("haveSwitch2", haveSwitch2);
        intent.putExtra("haveSwitch3", haveSwitch3);
        intent.putExtra("haveSwitch4", haveSwitch4);
        intent.putExtra("areaNum", areaNum);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued queries so no presenter call is made after the activity is gone.
        timeHandler.removeCallbacksAndMessages(null);
        settingResultHandler.removeCallbacksAndMessages(null);
    }
}
