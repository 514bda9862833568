/*
 * Lets the user view and edit four daily start times, each with an on/off switch, for the device
 * whose address comes in the intent, through DeviceWorkTimePresenter and the DeviceWorkTimeView
 * callbacks. Loading runs initData → callWork → callWorkSuccess, which schedules workTimeConfig 1
 * s later on timeHandler; configWaiting keeps polling while the device is busy, and
 * deviceWorkTimeConfigSuccess fills the labels, switches and the numeric hour/minute fields.
 * Saving packs the labels and switches into jsonBean for workTimeUpdate, then polls
 * getSettingResult on settingResultHandler until getSettingResultSuccess closes the screen. One
 * non-cancelable progress dialog covers both phases and is dismissed by the error, give-up and
 * final success callbacks.
 */
package com.norvotia.sfytj.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norvotia.sfytj.R;
import com.norvotia.sfytj.base.BaseActivity;
import com.norvotia.sfytj.bean.DeviceTimeStartJsonBean;
import com.norvotia.sfytj.contract.DeviceWorkTimeContract;
import com.norvotia.sfytj.presenter.DeviceWorkTimePresenter;

import java.util.Calendar;

/**
 * 水肥一体机时间设置
 */
public class IrrigationDeviceDateSetActivity extends BaseActivity<DeviceWorkTimePresenter> implements DeviceWorkTimeContract.DeviceWorkTimeView {

    private TextView tvSetDate1,tvSetDate2,tvSetDate3,tvSetDate4;
    private Switch aSwitch1,aSwitch2,aSwitch3,aSwitch4;
    private Button btnSave;
    private ImageView img_back;
    private int address;
    private ProgressDialog progressDialog;
    /**
     * Which slot (1 to 4) the shared picker writes its result to; each label's click sets it just
     * before showing the dialog.
     */
    private int currentSlot = 1;
    /**
     * Slot times as zero-padded "HH:mm" strings, null until deviceWorkTimeConfigSuccess or the
     * picker fills them; they are sent to the device unchanged on save.
     */
    private String time1,time2,time3,time4;
    TimePickerDialog pickerDialog;
    /**
     * Current clock time, passed only as the picker's initial time; every label click calls
     * updateTime with that slot's values before showing, which replaces it.
     */
    private int mhourOfDay ,mminute;
    /**
     * Numeric copies of time1 to time4, kept so that reopening a slot presets the picker to its
     * current value; they stay 0 (00:00) until parsed or picked.
     */
    private int hourOfDay1,minute1;
    private int hourOfDay2,minute2;
    private int hourOfDay3,minute3;
    private int hourOfDay4,minute4;
    /**
     * Reused for every save; the Save handler overwrites all of the fields it sets before each
     * send.
     */
    private DeviceTimeStartJsonBean jsonBean = new DeviceTimeStartJsonBean();

    /**
     * Each delayed message asks the presenter for the device's stored work times; configWaiting
     * and callWorkSuccess schedule it.
     */
    private Handler timeHandler = new Handler(new Handler.Callback(){

        @Override
        public boolean handleMessage(Message msg) {
            mPresenter.workTimeConfig(address);
            return false;
        }
    }) ;

    /**
     * Each delayed message asks whether the device has applied the last update;
     * getSettingResultWaiting reschedules it.
     */
    private Handler settingResultHandler = new Handler(new Handler.Callback(){

        @Override
        public boolean handleMessage(Message msg) {
            mPresenter.getSettingResult(address);
            return false;
        }
    }) ;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_irrigation_devicedate_set;
    }

    @Override
    protected DeviceWorkTimePresenter loadPresenter() {
        return new DeviceWorkTimePresenter();
    }

    @Override
    protected void initData() {
        // Needs initView to have run first, since address and progressDialog are set there; the
        // dialog stays up until one of the config or error callbacks dismisses it.
        mPresenter.callWork(address);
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

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the request from what the screen shows now: the four time strings, the
                // four switch states, and a fertilizer start time that is always 0.
                jsonBean.setDevAddr(address);
                jsonBean.setWorkTime1(time1);
                jsonBean.setWorkTime2(time2);
                jsonBean.setWorkTime3(time3);
                jsonBean.setWorkTime4(time4);

                jsonBean.setWorkEnable1(aSwitch1.isChecked());
                jsonBean.setWorkEnable2(aSwitch2.isChecked());
                jsonBean.setWorkEnable3(aSwitch3.isChecked());
                jsonBean.setWorkEnable4(aSwitch4.isChecked());
                jsonBean.setFertilizerStartTime(0);

                // Replaces the initial "loading..." text on the shared dialog; the new text is
                // kept for the rest of the screen's life.
                progressDialog.setMessage("参数下发中...");
                progressDialog.show();

                mPresenter.workTimeUpdate(jsonBean);

            }
        });
    }

    @Override
    protected void initView() {
        if (getIntent()!=null){
            // Falls back to address 0 when the extra is missing.
            address = getIntent().getIntExtra("address",0);
        }
        initProgressDialog();

        final Calendar calendar = Calendar.getInstance();
        mhourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        mminute = calendar.get(Calendar.MINUTE);

        // One dialog is shared by all four slots, and currentSlot routes the result. The final
        // true selects 24-hour mode, so hourOfDay ranges from 0 to 23.
        pickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Each branch stores the numbers for later presetting and builds a zero-padded
                // label, e.g. 7 and 5 give "07:05" while 14 and 30 give "14:30".
                switch (currentSlot){
                    case 1:
                        hourOfDay1 = hourOfDay;
                        minute1 = minute;
                        if (hourOfDay<10){
                            time1 = "0"+hourOfDay+":";
                        }else {
                            time1 = hourOfDay+":";
                        }
                        if (minute<10){
                            time1 +="0"+minute;
                        }else {
                            time1 +=minute;
                        }
                        tvSetDate1.setText(time1);
                        break;
                    case 2:
                        hourOfDay2 = hourOfDay;
                        minute2 = minute;
                        if (hourOfDay<10){
                            time2 = "0"+hourOfDay+":";
                        }else {
                            time2 = hourOfDay+":";
                        }
                        if (minute<10){
                            time2 +="0"+minute;
                        }else {
                            time2 +=minute;
                        }
                        tvSetDate2.setText(time2);
                        break;
                    case 3:
                        hourOfDay3 = hourOfDay;
                        minute3 = minute;
                        if (hourOfDay<10){
                            time3 = "0"+hourOfDay+":";
                        }else {
                            time3 = hourOfDay+":";
                        }
                        if (minute<10){
                            time3 +="0"+minute;
                        }else {
                            time3 +=minute;
                        }
                        tvSetDate3.setText(time3);
                        break;
                    case 4:
                        hourOfDay4 = hourOfDay;
                        minute4 = minute;
                        if (hourOfDay<10){
                            time4 = "0"+hourOfDay+":";
                        }else {
                            time4 = hourOfDay+":";
                        }
                        if (minute<10){
                            time4 +="0"+minute;
                        }else {
                            time4 +=minute;
                        }
                        tvSetDate4.setText(time4);
                        break;
                }

                Log.i("tagaa",hourOfDay+"时"+minute+"分:");
            }
        }, mhourOfDay, mminute, true);

        tvSetDate1 = findViewById(R.id.tv_set_date1);
        tvSetDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSlot = 1;
                // Shows the slot's last loaded or picked time, or 00:00 if neither has happened.
                pickerDialog.updateTime(hourOfDay1, minute1);
                pickerDialog.show();
            }
        });

        tvSetDate2 = findViewById(R.id.tv_set_date2);
        tvSetDate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSlot = 2;
                pickerDialog.updateTime(hourOfDay2, minute2);
                pickerDialog.show();
            }
        });

        tvSetDate3 = findViewById(R.id.tv_set_date3);
        tvSetDate3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSlot = 3;
                pickerDialog.updateTime(hourOfDay3, minute3);
                pickerDialog.show();
            }
        });

        tvSetDate4 = findViewById(R.id.tv_set_date4);
        tvSetDate4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSlot = 4;
                pickerDialog.updateTime(hourOfDay4, minute4);
                pickerDialog.show();
            }
        });

        // The switches have no listeners; their state is read only when Save is pressed.
        aSwitch1 = findViewById(R.id.switch_date_1);
        aSwitch2 = findViewById(R.id.switch_date_2);
        aSwitch3 = findViewById(R.id.switch_date_3);
        aSwitch4 = findViewById(R.id.switch_date_4);

        btnSave = findViewById(R.id.btn_save);
        img_back = findViewById(R.id.img_back);

    }

    private void initProgressDialog(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("loading...");
        // Not cancelable, so the user cannot close the dialog while a request is pending; only the
        // callbacks dismiss it.
        progressDialog.setCancelable(false);
    }

    @Override
    protected void otherViewClick(View v) {

    }

    @Override
    public void deviceWorkTimeConfigSuccess(DeviceTimeStartJsonBean jsonBean) {
        // The fields are set before parsing so a later save sends the loaded values even if no
        // slot is edited.
        time1 = jsonBean.getWorkTime1();
        time2 = jsonBean.getWorkTime2();
        time3 = jsonBean.getWorkTime3();
        time4 = jsonBean.getWorkTime4();
        // parseWorkTimes expects each string as two 2-digit fields joined by ':', as in "08:05"; a
        // missing ':' or a one-character field makes it throw.
        parseWorkTimes(time1,time2,time3,time4);

        tvSetDate1.setText(jsonBean.getWorkTime1());
        tvSetDate2.setText(jsonBean.getWorkTime2());
        tvSetDate3.setText(jsonBean.getWorkTime3());
        tvSetDate4.setText(jsonBean.getWorkTime4());

        aSwitch1.setChecked(jsonBean.isWorkEnable1());
        aSwitch2.setChecked(jsonBean.isWorkEnable2());
        aSwitch3.setChecked(jsonBean.isWorkEnable3());
        aSwitch4.setChecked(jsonBean.isWorkEnable4());

        progressDialog.dismiss();

    }

    @Override
    public void deviceWorkTimeConfigError(String msg) {
        progressDialog.dismiss();
        toast(msg);
    }

    @Override
    public void configWaiting(int code) {
        // Clearing any pending poll first keeps at most one queued. Code 1010 (device busy) polls
        // again after 2 s, and 1020 stops with a "device did not answer" toast. Any other code
        // neither reschedules nor dismisses.
        timeHandler.removeMessages(0);
        if (code == 1010){
            timeHandler.sendEmptyMessageDelayed(0,2000);
        }else if (code == 1020){
            progressDialog.dismiss();
            toast("设备未应答");
        }
    }

    @Override
    public void deviceWorkTimeUpdateSuccess(String msg) {
        // The update request was accepted, so the device is asked at once whether it has applied
        // the new times.
        mPresenter.getSettingResult(address);
    }

    @Override
    public void deviceWorkTimeUpdateError(String msg) {
        progressDialog.dismiss();
        toast(msg);
    }

    @Override
    public void callWorkSuccess(String msg) {
        // Waits 1 s after the call-up before the first read of the device's work times.
        timeHandler.sendEmptyMessageDelayed(0,1000);
    }

    @Override
    public void callWorkError(String msg) {
        progressDialog.dismiss();
        toast(msg);
    }

    @Override
    public void getSettingResultSuccess(String msg) {
        progressDialog.dismiss();
        toast(getString(R.string.save_success));
        // Closing the screen only after the device confirms means a failed or unanswered save
        // leaves the edits on screen.
        finish();
    }

    @Override
    public void getSettingResultError(String msg) {
        progressDialog.dismiss();
        toast(msg);
    }

    @Override
    public void getSettingResultWaiting(int code) {
        settingResultHandler.removeMessages(0);
        // As in configWaiting, 1010 retries in 2 s and 1020 gives up.
        if (code == 1010){
            settingResultHandler.sendEmptyMessageDelayed(0,2000);
        }else if (code == 1020){
            progressDialog.dismiss();
            toast("设备未应答");
        }
    }

    /**
     * Starts this screen for the given device; initView reads the address back under the same
     * "address" key.
     */
    public static void goActivity(Activity activity, int address){
        Intent intent = new Intent(activity,IrrigationDeviceDateSetActivity.class);
        intent.putExtra("address",address);
        activity.startActivity(intent);
    }

    /**
     * Fills the numeric hour/minute fields from four "HH:mm" strings so the picker can be preset
     * to each slot's time.
     */
    private void parseWorkTimes(String time1, String time2, String time3, String time4){
        String[] split1 = time1.split(":");
        // A leading '0' is dropped by parsing only the second character, so "08" gives 8 while
        // "15" goes through parseInt whole and gives 15.
        if (split1[0].charAt(0) == '0'){
            hourOfDay1 = Integer.parseInt(String.valueOf(split1[0].charAt(1)));
        }else {
            hourOfDay1 = Integer.parseInt(split1[0]);
        }
        if (split1[1].charAt(0) == '0'){
            minute1 = Integer.parseInt(String.valueOf(split1[1].charAt(1)));
        }else {
            minute1 = Integer.parseInt(split1[1]);
        }

        String[] split2 = time2.split(":");
        if (split2[0].charAt(0) == '0'){
            hourOfDay2 = Integer.parseInt(String.valueOf(split2[0].charAt(1)));
        }else {
            hourOfDay2 = Integer.parseInt(split2[0]);
        }
        if (split2[1].charAt(0) == '0'){
            minute2 = Integer.parseInt(String.valueOf(split2[1].charAt(1)));
        }else {
            minute2 = Integer.parseInt(split2[1]);
        }

        String[] split3 = time3.split(":");
        if (split3[0].charAt(0) == '0'){
            hourOfDay3 = Integer.parseInt(String.valueOf(split3[0].charAt(1)));
        }else {
            hourOfDay3 = Integer.parseInt(split3[0]);
        }
        if (split3[1].charAt(0) == '0'){
            minute3 = Integer.parseInt(String.valueOf(split3[1].charAt(1)));
        }else {
            minute3 = Integer.parseInt(split3[1]);
        }

        String[] split4 = time4.split(":");
        if (split4[0].charAt(0) == '0'){
            hourOfDay4 = Integer.parseInt(String.valueOf(split4[0].charAt(1)));
        }else {
            hourOfDay4 = Integer.parseInt(split4[0]);
        }
        if (split4[1].charAt(0) == '0'){
            minute4 = Integer.parseInt(String.valueOf(split4[1].charAt(1)));
        }else {
            minute4 = Integer.parseInt(split4[1]);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued polls so no presenter call fires after the screen is gone.
        timeHandler.removeCallbacksAndMessages(null);
        settingResultHandler.removeCallbacksAndMessages(null);
    }
}
