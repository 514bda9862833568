/*
 * Shows a device identified by a scanned QR string and lets the user bind it, or bind as a visitor
 * when it already has an owner. initData requests the device config, and deviceConfigSuccess fills
 * the labels. For a bound device it also disables the bind button, fetches the owner's phone and
 * reveals the visitor button. The bind button has two roles, switched by its tag: before binding
 * it calls the presenter, and after bindSuccess sets tag 1 it opens the default-settings screen
 * for the device and closes this one.
 */
package com.norvotia.sfytj.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvotia.sfytj.R;
import com.norvotia.sfytj.base.BaseActivity;
import com.norvotia.sfytj.bean.DeviceBean;
import com.norvotia.sfytj.bean.UserBean;
import com.norvotia.sfytj.contract.DeviceBindContract;
import com.norvotia.sfytj.presenter.DeviceBindPresenter;

public class BindDeviceActivity extends BaseActivity<DeviceBindPresenter> implements DeviceBindContract.DeivceBindView {
    private TextView tvDeviceAddress, tvDeviceName, tvISBinded;
    private Button bindAction, bindVisitor;
    private ImageView img_back;
    /**
     * Raw QR text from the intent; it is sent to the presenter for the config lookup, the owner
     * lookup and binding.
     */
    private String deviceQrCode;
    private int address;
    private TextView tip_info;
    /**
     * Set by deviceConfigSuccess and null until then, which both click handlers check.
     */
    private   DeviceBean mDeviceBean;
    public static void goActivity(Activity mActivity, String result) {
        Intent intent = new Intent(mActivity, BindDeviceActivity.class);
        intent.putExtra("qrcodestr", result);
        mActivity.startActivity(intent);
    }

    @Override
    protected DeviceBindPresenter loadPresenter() {
        return new DeviceBindPresenter();
    }

    @Override
    protected void initData() {
        mPresenter.getDeviceConfig(deviceQrCode);
    }

    @Override
    protected void initListener() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only bindSuccess sets tag 1, so an untagged button means binding has not
                // happened yet.
                if (v.getTag() != null && (Integer) v.getTag() == 1) {
                    // An address of 0 is treated as no usable device, and the click does nothing.
                    if (mDeviceBean == null || mDeviceBean.getDevAddr() == 0) {
                        return;
                    }
                    DeviceDefaultSettingActivity.goActivity(BindDeviceActivity.this, true, mDeviceBean.getDevAddr(), mDeviceBean.getDevType());
                    finish();
                } else {
                    // The button stays disabled until bindSuccess or bindError re-enables it,
                    // which blocks repeated bind requests.
                    bindAction.setEnabled(false);
                    mPresenter.binding(deviceQrCode);
                }
            }
        });
        bindVisitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the config has loaded are ignored.
                if(mDeviceBean!=null){
                    mPresenter.visitorBind(mDeviceBean.getDevAddr());
                }
            }
        });
    }

    @Override
    protected void initView() {
        deviceQrCode = getIntent().getStringExtra("qrcodestr");
        img_back = findViewById(R.id.img_back);
        tvDeviceAddress = findViewById(R.id.tv_device_address);
        tvDeviceName = findViewById(R.id.tv_device_name);
        tvISBinded = findViewById(R.id.tv_bing_state);
        tip_info=findViewById(R.id.tv_bing_hit);
        bindAction = findViewById(R.id.btn_bind);
        bindVisitor=findViewById(R.id.btn_bind_visitor);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_device;
    }

    @Override
    protected void otherViewClick(View v) {

    }

    @Override
    public void deviceConfigSuccess(DeviceBean device) {
        mDeviceBean=device;
        address = device.getDevAddr();
        tvDeviceName.setText(device.getDevName());
        tvDeviceAddress.setText(String.valueOf(device.getDevAddr()));
        tvISBinded.setText(getString(device.isBinded() ? R.string.state_binding_lock : R.string.state_binding_unlock));
        tvISBinded.setTextColor(device.isBinded() ? getResources().getColor(R.color.red) : getResources().getColor(R.color.green));
        // A bound device gets a disabled gray "please unbind" button; an unbound one gets an
        // enabled "bind and next" button.
        bindAction.setEnabled(!device.isBinded());
        bindAction.setText(device.isBinded()?getString(R.string.please_unbind):getString(R.string.bind_and_next));
        bindAction.setBackground(device.isBinded()?getResources().getDrawable(R.drawable.shape_round_20_gray):getResources().getDrawable(R.drawable.shape_rectangle_button_action));
        if(device.isBinded()){
            // The owner lookup runs only for bound devices, and its result arrives in
            // deviceUserSuccess.
            mPresenter.getUserConfig(deviceQrCode);
        }
        bindVisitor.setVisibility(device.isBinded()?View.VISIBLE:View.GONE);
    }

    @Override
    public void deviceConfigError(String error) {

    }

    @Override
    public void deviceUserSuccess(UserBean mUserBean) {
        tip_info.setText("当前绑定用户手机号为："+mUserBean.getPhone());
    }

    @Override
    public void deviceUserError(String error) {

    }

    @Override
    public void bindSuccess(String success) {
        // The button becomes a next step without reloading the config; the tag switches its click
        // behaviour.
        tvISBinded.setTextColor(getResources().getColor(R.color.green));
        tvISBinded.setText(getString(R.string.bind_device_success));
        bindAction.setText(getString(R.string.next));
        bindAction.setTag(1);
        bindAction.setEnabled(true);
    }

    @Override
    public void bindError(String error) {
        toast(error);
        tvISBinded.setTextColor(getResources().getColor(R.color.red));
        tvISBinded.setText(getString(R.string.bind_device_failed));
        tip_info.setText(error);
        // Re-enabling allows a direct retry with the same QR text.
        bindAction.setEnabled(true);
    }

    @Override
    public void visitorBindSuccess(String success) {
        // Visitor binding skips the settings screen and closes this one directly.
        toast(getString(R.string.bind_device_success));
        finish();
    }

    @Override
    public void visitorBindError(String error) {
        toast(error);
    }

}
