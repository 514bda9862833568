/*
 * Edits the server URL and port stored on one device, picked by the address extra. initData asks
 * the presenter for the current values and configSuccess fills the fields. Save requires both
 * fields, parses the port and calls setPort. Only setSuccess closes the screen, so after an error
 * the user can correct the values and try again.
 */
package com.norvotia.sfytj.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norvotia.sfytj.R;
import com.norvotia.sfytj.base.BaseActivity;
import com.norvotia.sfytj.bean.PortBean;
import com.norvotia.sfytj.contract.PortSettingContract;
import com.norvotia.sfytj.presenter.PortSettingPresenter;
import com.norvotia.sfytj.view.InputFilterMinMax;

/**
 * 设备服务器地址和端口设置
 */
public class PortSettingActivity extends BaseActivity<PortSettingPresenter> implements PortSettingContract.PortSettingView {
    private ImageView img_back;
    private EditText edit_url;
    private EditText edit_port;
    private Button btn_save;
    private int address;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_port_setting;
    }

    @Override
    protected PortSettingPresenter loadPresenter() {
        return new PortSettingPresenter();
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            // Without the extra the address is 0.
            address = getIntent().getIntExtra("address", 0);
        }
        img_back = findViewById(R.id.img_back);
        edit_url = findViewById(R.id.edit_url);
        edit_port = findViewById(R.id.edit_port);
        // The port field gets an InputFilterMinMax with the range 1 to 65535.
        edit_port.setFilters(new InputFilter[]{new InputFilterMinMax(1.0, 65535.0)});
        btn_save = findViewById(R.id.btn_save);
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
                // Each check returns, so at most one toast is shown and the URL is checked first.
                if (TextUtils.isEmpty(edit_url.getText().toString().trim())) {
                    toast(getString(R.string.irrigation_url_empty));
                    return;
                }
                if (TextUtils.isEmpty(edit_port.getText().toString().trim())) {
                    toast(getString(R.string.irrigation_port_empty));
                    return;
                }
                // The trimmed port text is parsed as an int, e.g. "8080" becomes 8080.
                mPresenter.setPort(address, edit_url.getText().toString().trim(), Integer.parseInt(edit_port.getText().toString().trim()));
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter.portConfig(address);
    }

    @Override
    protected void otherViewClick(View v) {

    }

    @Override
    public void configSuccess(PortBean bean) {
        // A null bean leaves both fields as they were.
        if (bean != null) {
            edit_url.setText(bean.getUrl());
            edit_port.setText(String.valueOf(bean.getPort()));
        }
    }

    @Override
    public void configError(String message) {
        toast(message);
    }

    @Override
    public void setSuccess(String message) {
        toast(getString(R.string.save_success));
        finish();
    }

    @Override
    public void setError(String message) {
        toast(message);
    }

    /**
     * The "address" key must match the one initView reads.
     */
    public static void goActivity(Activity activity, int address) {
        Intent intent = new Intent(activity, PortSettingActivity.class);
        intent.putExtra("address", address);
        activity.startActivity(intent);
    }
}
