/*
 * Shows which monitoring features of one device are enabled and lets the user change and save
 * them. The device address and name come in as intent extras, read in initView; initData then asks
 * the presenter for the device's node list. deviceNodeSuccess maps each node's term id onto one
 * bucket, area, checkbox or pump control, sets its state and stores the term id on it as a view
 * tag. On save, the listener reads those tags and the current states back into a list of edit
 * entries for the presenter. Presenter results come back through the four contract callbacks, and
 * a successful save also returns RESULT_OK and closes the screen.
 */
package com.norvotia.sfytj.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvotia.sfytj.R;
import com.norvotia.sfytj.base.BaseActivity;
import com.norvotia.sfytj.bean.DeviceNodeBean;
import com.norvotia.sfytj.bean.EditNodeUpJsonBean;
import com.norvotia.sfytj.contract.MonitorSelectContract;
import com.norvotia.sfytj.presenter.MonitorSelectPresenter;
import com.norvotia.sfytj.view.CostumBucketSelView;
import com.norvotia.sfytj.view.CustomAreaSelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 设备功能选择界面
 */
public class DicOfMonitorSelectDActivity extends BaseActivity<MonitorSelectPresenter> implements MonitorSelectContract.MonitorSelectView {
    ImageView imgBack;
    private TextView tvSAVE;
    private CheckedTextView checkbox_ec, checkbox_ph, checkbox_humidity;
    /**
     * Each bucket view holds two separate states with their own term ids: the bucket state under
     * the tag_termid key and the switch state under switch_tag_termid.
     */
    private CostumBucketSelView bucket_1, bucket_2, bucket_3, bucket_4;
    private CustomAreaSelView area_1, area_2, area_3, area_4, area_5, area_6, area_7, area_8, area_9, area_10;
    private TextView tv_device_name;
    private ImageView img_fertilizer_pump, img_water_pump;
    /**
     * Stays 0 if the launching intent has no deviceAddress extra, and is copied into every entry
     * sent on save.
     */
    private int mDeviceAddress;
    private String mDeviceName;
    /**
     * Holds the most recent node list from the presenter; the save listener treats an empty list
     * as "not loaded yet".
     */
    List<DeviceNodeBean> nodeBeans = new ArrayList<>();
    @Override
    protected MonitorSelectPresenter loadPresenter() {
        return new MonitorSelectPresenter();
    }

    @Override
    protected void otherViewClick(View v) {

    }

    @Override
    protected void initData() {
        // This runs after initView, since mDeviceAddress is read from the intent there.
        mPresenter.getMonitorNode(mDeviceAddress);
    }

    @Override
    protected void initListener() {
        // A CheckedTextView does not change its checked state on click by itself, so the listener
        // toggles it explicitly. EC then copies PH's new state: checking PH checks EC, and
        // unchecking PH unchecks EC.
        checkbox_ph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkbox_ph.toggle();
                checkbox_ec.setChecked(checkbox_ph.isChecked());
            }
        });
        // Humidity has no linked control, so it only flips its own checked state.
        checkbox_humidity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkbox_humidity.toggle();
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSAVE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save request reads every control's term id from its view tag, which is set
                // only in deviceNodeSuccess, so nothing is saved until the node list has arrived.
                if (nodeBeans.isEmpty()) {
                    toast(getString(R.string.tip_node_not_loaded));
                    return;
                }
                // Builds 23 entries in a fixed order: 4 bucket states, 4 bucket switch states,
                // humidity, PH, EC, 10 areas, then the 2 pumps. Each entry pairs the term id
                // stored on a view with that view's current state and the device address. The
                // (int) cast unboxes the Integer saved by setTag.
                List<EditNodeUpJsonBean> upJsonBeans = new ArrayList<>();
                upJsonBeans.add(new EditNodeUpJsonBean((int) bucket_1.getTag(R.id.tag_termid), bucket_1.isBucketSelected(),mDeviceAddress));
                upJsonBeans.add(new EditNodeUpJsonBean((int) bucket_2.getTag(R.id.tag_termid), bucket_2.isBucketSelected(),mDeviceAddress));
                upJsonBeans.add(new EditNodeUpJsonBean((int) bucket_3.getTag(R.id.tag_termid), bucket_3.isBucketSelected(),mDeviceAddress));
                upJsonBeans.add(new EditNodeUpJsonBean((int) bucket_4.getTag(R.id.tag_termid), bucket_4.isBucketSelected(),mDeviceAddress));

                // The switch entries read the second tag key, so one bucket view can give two
                // different term ids. For example, bucket_1 carries 15000 under tag_termid and
                // 15005 under switch_tag_termid once both nodes have been received.
                upJsonBeans.add(new EditNodeUpJsonBean((int) bucket_1.getTag(R.id.switch_tag_termid), bucket_1.isSwitchSelected(),mDeviceAddress));
                upJsonBeans.add(new EditNodeUpJsonBean((int) bucket_2.getTag(R.id.switch_tag_termid), bucket_2.isSwitchSelected(),mDeviceAddress));
                upJsonBeans.add(new EditNodeUpJsonBean((int) bucket_3.getTag(R.id.switch_tag_termid), bucket_3.isSwitchSelected(),mDeviceAddress));
                upJsonBeans.add(new EditNodeUpJsonBean((int) bucket_4.getTag(R.id.switch_tag_termid), bucket_4.isSwitchSelected(),mDeviceAddress));

                upJsonBeans.add(new EditNodeUpJsonBean((int) checkbox_humidity.getTag(R.id.tag_termid), checkbox_humidity.isChecked(),mDeviceAddress));
                upJsonBeans.add(new EditNodeUpJsonBean((int) checkbox_ph.getTag(R.id.tag_termid), checkbox_ph.isChecked(),mDeviceAddress));
                upJsonBeans.add(new EditNodeUpJsonBean((int) checkbox_ec.getTag(R.id.tag_termid), checkbox_ec.isChecked(),mDeviceAddress));

                upJsonBeans.add(new EditNodeUpJsonBean((int) area_1.getTag(R.id.tag_termid), area_1.isSwitchSelected(),mDeviceAddress));
                upJsonBeans.add(new EditNodeUpJsonBean((int) area_2.getTag(R.id.tag_termid), area_2.isSwitchSelected(),mDeviceAddress));
                upJsonBeans.add(new EditNodeUpJsonBean((int) area_3.getTag(R.id.tag_termid), area_3.isSwitchSelected(),mDeviceAddress));
                upJsonBeans.add(new EditNodeUpJsonBean((int) area_4.getTag(R.id.tag_termid), area_4.isSwitchSelected(),mDeviceAddress));
                upJsonBeans.add(new EditNodeUpJsonBean((int) area_5.getTag(R.id.tag_termid), area_5.isSwitchSelected(),mDeviceAddress));
                upJsonBeans.add(new EditNodeUpJsonBean((int) area_6.getTag(R.id.tag_termid), area_6.isSwitchSelected(),mDeviceAddress));
                upJsonBeans.add(new EditNodeUpJsonBean((int) area_7.getTag(R.id.tag_termid), area_7.isSwitchSelected(),mDeviceAddress));
                upJsonBeans.add(new EditNodeUpJsonBean((int) area_8.getTag(R.id.tag_termid), area_8.isSwitchSelected(),mDeviceAddress));
                upJsonBeans.add(new EditNodeUpJsonBean((int) area_9.getTag(R.id.tag_termid), area_9.isSwitchSelected(),mDeviceAddress));
                upJsonBeans.add(new EditNodeUpJsonBean((int) area_10.getTag(R.id.tag_termid), area_10.isSwitchSelected(),mDeviceAddress));

                // The pumps use the ImageView's selected flag as their on/off state, the same flag
                // that deviceNodeSuccess sets from isEnable.
                upJsonBeans.add(new EditNodeUpJsonBean((int) img_fertilizer_pump.getTag(R.id.tag_termid), img_fertilizer_pump.isSelected(),mDeviceAddress));
                upJsonBeans.add(new EditNodeUpJsonBean((int) img_water_pump.getTag(R.id.tag_termid), img_water_pump.isSelected(),mDeviceAddress));
                // The reply arrives later in monitorSelectSuccess or monitorSelectError, so the
                // screen stays open until then.
                mPresenter.editMonitorNode(upJsonBeans);
            }
        });
    }

    @Override
    protected void initView() {

        // If the extras are missing, getIntExtra falls back to 0 and getStringExtra gives null, so
        // the address is 0 and the name is null.
        if (getIntent() != null){
            mDeviceAddress = getIntent().getIntExtra("deviceAddress", 0);
            mDeviceName = getIntent().getStringExtra("deviceName");
        }

        imgBack = findViewById(R.id.img_back);
        tvSAVE = findViewById(R.id.tv_save);
        tv_device_name = findViewById(R.id.tv_device_name);
        tv_device_name.setText(mDeviceName);

        bucket_1 = findViewById(R.id.bucket_1);
        bucket_2 = findViewById(R.id.bucket_2);
        bucket_3 = findViewById(R.id.bucket_3);
        bucket_4 = findViewById(R.id.bucket_4);

        checkbox_humidity = findViewById(R.id.checkbox_humidity);
        checkbox_ph = findViewById(R.id.checkbox_ph);
        checkbox_ec = findViewById(R.id.checkbox_ec);
        // EC is disabled so the user cannot change it directly; it changes only through the PH
        // listener or the loaded node data.
        checkbox_ec.setEnabled(false);
        img_fertilizer_pump = findViewById(R.id.img_fertilizer_pump);
        img_water_pump = findViewById(R.id.img_water_pump);

        area_1 = findViewById(R.id.area_1);
        area_2 = findViewById(R.id.area_2);
        area_3 = findViewById(R.id.area_3);
        area_4 = findViewById(R.id.area_4);
        area_5 = findViewById(R.id.area_5);
        area_6 = findViewById(R.id.area_6);
        area_7 = findViewById(R.id.area_7);
        area_8 = findViewById(R.id.area_8);
        area_9 = findViewById(R.id.area_9);
        area_10 = findViewById(R.id.area_10);
    }

    /**
     * Starts the screen without asking for a result, so the RESULT_OK set after a successful save
     * goes nowhere.
     */
    public static void goActivity(Activity activity, int deviceAddress, String deviceName) {
        Intent intent = new Intent(activity, DicOfMonitorSelectDActivity.class);
        intent.putExtra("deviceAddress", deviceAddress);
        intent.putExtra("deviceName", deviceName);
        activity.startActivity(intent);
    }
    /**
     * The two int parameters sit next to each other, address first and request code second, so
     * callers must keep that order. The caller's onActivityResult gets RESULT_OK with this request
     * code after a successful save.
     */
    public static void goActivityForResult(Activity activity, int deviceAddress,int requestCode, String deviceName) {
        Intent intent = new Intent(activity, DicOfMonitorSelectDActivity.class);
        intent.putExtra("deviceAddress", deviceAddress);
        intent.putExtra("deviceName", deviceName);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    public void deviceNodeSuccess(List<DeviceNodeBean> nodeBeans) {
        // Clearing before addAll means a repeated call replaces the stored list instead of
        // appending to it. The parameter has the same name as the field, which is why the field is
        // reached through this.
        this.nodeBeans.clear();
        this.nodeBeans.addAll(nodeBeans);
        for (int i = 0; i < this.nodeBeans.size() ; i++) {
            // Each term id goes to exactly one control, and ids with no case are skipped. If two
            // nodes share a term id, the later one in the list decides the state. Example: a node
            // with term id 15013 and isEnable true turns area_4's switch on and stores 15013 on
            // area_4 under tag_termid.
            switch (this.nodeBeans.get(i).getTermId()){
                case  15000:
                    bucket_1.setBucketSelected(this.nodeBeans.get(i).isEnable());
                    bucket_1.setTag(R.id.tag_termid,this.nodeBeans.get(i).getTermId());
                    break;
                case 15001:
                    bucket_2.setBucketSelected(this.nodeBeans.get(i).isEnable());
                    bucket_2.setTag(R.id.tag_termid,this.nodeBeans.get(i).getTermId());
                    break;
                case 15002:
                    bucket_3.setBucketSelected(this.nodeBeans.get(i).isEnable());
                    bucket_3.setTag(R.id.tag_termid,this.nodeBeans.get(i).getTermId());
                    break;
                case 15003:
                    bucket_4.setBucketSelected(this.nodeBeans.get(i).isEnable());
                    bucket_4.setTag(R.id.tag_termid,this.nodeBeans.get(i).getTermId());
                    break;
                case 15005:
                    bucket_1.setSwitchSelected(this.nodeBeans.get(i).isEnable());
                    bucket_1.setTag(R.id.switch_tag_termid,this.nodeBeans.get(i).getTermId());
                    break;
                case 15006:
                    bucket_2.setSwitchSelected(this.nodeBeans.get(i).isEnable());
                    bucket_2.setTag(R.id.switch_tag_termid,this.nodeBeans.get(i).getTermId());
                    break;
                case 15007:
                    bucket_3.setSwitchSelected(this.nodeBeans.get(i).isEnable());
                    bucket_3.setTag(R.id.switch_tag_termid,this.nodeBeans.get(i).getTermId());
                    break;
                case 15008:
                    bucket_4.setSwitchSelected(this.nodeBeans.get(i).isEnable());
                    bucket_4.setTag(R.id.switch_tag_termid,this.nodeBeans.get(i).getTermId());
                    break;
                case 4999:
                    checkbox_humidity.setChecked(this.nodeBeans.get(i).isEnable());
                    checkbox_humidity.setTag(R.id.tag_termid,this.nodeBeans.get(i).getTermId());
                    break;
                case 45:
                    checkbox_ph.setChecked(this.nodeBeans.get(i).isEnable());
                    checkbox_ph.setTag(R.id.tag_termid,this.nodeBeans.get(i).getTermId());
                    break;
                // For EC the tag is the literal -1, the same value the case matched on, so the
                // saved entry carries term id -1.
                case -1:
                    checkbox_ec.setChecked(this.nodeBeans.get(i).isEnable());
                    checkbox_ec.setTag(R.id.tag_termid,-1);
                    break;
                // The pump ids sit between the bucket ids: 15004 goes to the fertilizer pump here
                // and 15009 to the water pump below.
                case 15004:
                    img_fertilizer_pump.setSelected(this.nodeBeans.get(i).isEnable());
                    img_fertilizer_pump.setTag(R.id.tag_termid,this.nodeBeans.get(i).getTermId());
                    break;
                case 15009:
                    img_water_pump.setSelected(this.nodeBeans.get(i).isEnable());
                    img_water_pump.setTag(R.id.tag_termid,this.nodeBeans.get(i).getTermId());
                    break;
                case 15010:
                    area_1.setSwitchSelected(this.nodeBeans.get(i).isEnable());
                    area_1.setTag(R.id.tag_termid,this.nodeBeans.get(i).getTermId());
                    break;
                case 15011:
                    area_2.setSwitchSelected(this.nodeBeans.get(i).isEnable());
                    area_2.setTag(R.id.tag_termid,this.nodeBeans.get(i).getTermId());
                    break;
                case 15012:
                    area_3.setSwitchSelected(this.nodeBeans.get(i).isEnable());
                    area_3.setTag(R.id.tag_termid,this.nodeBeans.get(i).getTermId());
                    break;
                case 15013:
                    area_4.setSwitchSelected(this.nodeBeans.get(i).isEnable());
                    area_4.setTag(R.id.tag_termid,this.nodeBeans.get(i).getTermId());
                    break;
                case 15014:
                    area_5.setSwitchSelected(this.nodeBeans.get(i).isEnable());
                    area_5.setTag(R.id.tag_termid,this.nodeBeans.get(i).getTermId());
                    break;
                case 15015:
                    area_6.setSwitchSelected(this.nodeBeans.get(i).isEnable());
                    area_6.setTag(R.id.tag_termid,this.nodeBeans.get(i).getTermId());
                    break;
                case 15016:
                    area_7.setSwitchSelected(this.nodeBeans.get(i).isEnable());
                    area_7.setTag(R.id.tag_termid,this.nodeBeans.get(i).getTermId());
                    break;
                case 15017:
                    area_8.setSwitchSelected(this.nodeBeans.get(i).isEnable());
                    area_8.setTag(R.id.tag_termid,this.nodeBeans.get(i).getTermId());
                    break;
                case 15018:
                    area_9.setSwitchSelected(this.nodeBeans.get(i).isEnable());
                    area_9.setTag(R.id.tag_termid,this.nodeBeans.get(i).getTermId());
                    break;
                case 15019:
                    area_10.setSwitchSelected(this.nodeBeans.get(i).isEnable());
                    area_10.setTag(R.id.tag_termid,this.nodeBeans.get(i).getTermId());
                    break;
            }
        }
    }

    @Override
    public void deviceNodeError(String error) {
        // The presenter's error text is shown unchanged. nodeBeans stays as it was, so if the
        // first load fails the save button keeps showing its "not loaded" tip.
        toast(error);
    }

    @Override
    public void monitorSelectSuccess(String success) {
        // The success string passed in is not shown; a fixed resource message is shown instead
        // before the result is set and the screen closes.
        toast(getString(R.string.save_success));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void monitorSelectError(String error) {
        // The screen stays open with the user's choices intact, so the save can be tried again.
        toast(error);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dic_of_moni_select;
    }


}
