/*
 * Lets the user choose which monitoring nodes of one device are enabled. initData fetches the
 * device's nodes, and deviceNodeSuccess ticks, tags and enables the checkbox of each node whose
 * termId it knows. Save turns every tagged box into an EditNodeUpJsonBean with its termId, checked
 * state and device address, and sends the list. A successful save sets RESULT_OK and finishes, so
 * a caller that used goActivityForResult can act on the change.
 */
package com.norvotia.sfytj.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvotia.sfytj.R;
import com.norvotia.sfytj.base.BaseActivity;
import com.norvotia.sfytj.bean.DeviceNodeBean;
import com.norvotia.sfytj.bean.EditNodeUpJsonBean;
import com.norvotia.sfytj.contract.MonitorSelectContract;
import com.norvotia.sfytj.presenter.SunShcakMonitorSelectPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 遮阳网设备功能选择界面
 */
public class SunShackMonitorSelectActivity extends BaseActivity<SunShcakMonitorSelectPresenter> implements MonitorSelectContract.MonitorSelectView {
    ImageView imgBack;
    private TextView tvSAVE;
    private TextView tv_device_name;
    private CheckBox checkbox_temp_hum, checkbox_light, checkbox_co2;
    private CheckBox checkbox_roller_motor, checkbox_top_scoop, checkbox_bottom_scoop;
    private CheckBox checkbox_relay1, checkbox_relay2;
    /**
     * Fixed set of the eight boxes, used by the save loop to collect results.
     */
    private CheckBox[] checkBoxes;
    private int mDeviceAddress;
    private String mDeviceName;
    /**
     * Copy of the last node list the device reported.
     */
    List<DeviceNodeBean> nodeBeans = new ArrayList<>();

    @Override
    protected SunShcakMonitorSelectPresenter loadPresenter() {
        return new SunShcakMonitorSelectPresenter();
    }

    @Override
    protected void otherViewClick(View v) {

    }

    @Override
    protected void initData() {
        mPresenter.getMonitorNode(mDeviceAddress);
    }

    @Override
    protected void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSAVE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<EditNodeUpJsonBean> upJsonBeans = new ArrayList<>();
                // Only the boxes whose node the device reported carry a term id, so only they are sent.
                for (CheckBox checkBox : checkBoxes) {
                    if (checkBox.getTag(R.id.tag_termid) != null) {
                        // The tag holds the termId set in deviceNodeSuccess, unboxed back to int
                        // here.
                        upJsonBeans.add(new EditNodeUpJsonBean((int) checkBox.getTag(R.id.tag_termid), checkBox.isChecked(), mDeviceAddress));
                    }
                }
                // If no node has arrived yet, no box has a tag and an empty list is sent.
                mPresenter.editMonitorNode(upJsonBeans);
            }
        });
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            // Without extras the address is 0 and the name is null.
            mDeviceAddress = getIntent().getIntExtra("deviceAddress", 0);
            mDeviceName = getIntent().getStringExtra("deviceName");
        }

        imgBack = findViewById(R.id.img_back);
        tvSAVE = findViewById(R.id.tv_save);
        tv_device_name = findViewById(R.id.tv_device_name);
        tv_device_name.setText(mDeviceName);

        checkbox_temp_hum = findViewById(R.id.checkbox_temp_hum);
        checkbox_light = findViewById(R.id.checkbox_light);
        checkbox_co2 = findViewById(R.id.checkbox_co2);
        checkbox_roller_motor = findViewById(R.id.checkbox_roller_motor);
        checkbox_top_scoop = findViewById(R.id.checkbox_top_scoop);
        checkbox_bottom_scoop = findViewById(R.id.checkbox_bottom_scoop);
        checkbox_relay1 = findViewById(R.id.checkbox_relay1);
        checkbox_relay2 = findViewById(R.id.checkbox_relay2);
        // Built only after every box has been looked up, so each slot holds a view.
        checkBoxes = new CheckBox[]{checkbox_temp_hum, checkbox_light, checkbox_co2, checkbox_roller_motor,
                checkbox_top_scoop, checkbox_bottom_scoop, checkbox_relay1, checkbox_relay2};
    }

    public static void goActivity(Activity activity, int deviceAddress, String deviceName) {
        Intent intent = new Intent(activity, SunShackMonitorSelectActivity.class);
        intent.putExtra("deviceAddress", deviceAddress);
        intent.putExtra("deviceName", deviceName);
        activity.startActivity(intent);
    }

    /**
     * The caller gets RESULT_OK only after a successful save; leaving by the back button returns
     * Android's default RESULT_CANCELED.
     */
    public static void goActivityForResult(Activity activity, int deviceAddress, int requestCode, String deviceName) {
        Intent intent = new Intent(activity, SunShackMonitorSelectActivity.class);
        intent.putExtra("deviceAddress", deviceAddress);
        intent.putExtra("deviceName", deviceName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void deviceNodeSuccess(List<DeviceNodeBean> nodeBeans) {
        // Cleared first so the stored list holds only the latest report.
        this.nodeBeans.clear();
        this.nodeBeans.addAll(nodeBeans);
        // The term ids are those SunShackMonitorActivity knows; a box stays disabled until its node
        // arrives.
        for (DeviceNodeBean nodeBean : this.nodeBeans) {
            CheckBox checkBox = null;
            // Each known termId picks one box, e.g. 16002 picks the top scoop box; any other
            // termId leaves checkBox null and the node is skipped.
            switch (nodeBean.getTermId()) {
                case 0:
                    checkBox = checkbox_temp_hum;
                    break;
                case 2:
                    checkBox = checkbox_light;
                    break;
                case 3:
                    checkBox = checkbox_co2;
                    break;
                case 16000:
                    checkBox = checkbox_roller_motor;
                    break;
                case 16002:
                    checkBox = checkbox_top_scoop;
                    break;
                case 16004:
                    checkBox = checkbox_bottom_scoop;
                    break;
                case 16006:
                    checkBox = checkbox_relay1;
                    break;
                case 16007:
                    checkBox = checkbox_relay2;
                    break;
            }
            if (checkBox != null) {
                // Checked state follows the device; the tag set next is what lets the save loop
                // include this box. A repeated termId overwrites the earlier values.
                checkBox.setChecked(nodeBean.isEnable());
                checkBox.setTag(R.id.tag_termid, nodeBean.getTermId());
                checkBox.setEnabled(true);
            }
        }
    }

    @Override
    public void deviceNodeError(String error) {
        toast(error);
    }

    @Override
    public void monitorSelectSuccess(String success) {
        toast(getString(R.string.save_success));
        // Set before finish so the result reaches the caller.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void monitorSelectError(String error) {
        toast(error);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sunshack_monitor_select;
    }
}
