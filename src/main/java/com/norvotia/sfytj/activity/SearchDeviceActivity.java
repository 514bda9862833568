/*
 * Device search screen. Tapping search sends the trimmed name text to the presenter.
 * devicesSuccess swaps the results into the list the adapter was built with and notifies the
 * adapter.
 */
package com.norvotia.sfytj.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvotia.sfytj.R;
import com.norvotia.sfytj.adapter.SearchDeviceAdapter;
import com.norvotia.sfytj.base.BaseActivity;
import com.norvotia.sfytj.bean.DeviceBean;
import com.norvotia.sfytj.contract.SearchContract;
import com.norvotia.sfytj.presenter.SearchDevicePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索设备界面
 */
public class SearchDeviceActivity extends BaseActivity<SearchDevicePresenter> implements SearchContract.SearchView {
    private ImageView imgBack;
    private EditText editDeviceName;
    private TextView tvSearch;
    private RecyclerView recyclerView;
    private SearchDeviceAdapter searchDeviceAdapter;
    /**
     * The adapter holds this same list, so results must be changed in place and the field never
     * reassigned.
     */
    private List<DeviceBean> deviceBeans = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_device;
    }

    @Override
    protected SearchDevicePresenter loadPresenter() {
        return new SearchDevicePresenter();
    }

    @Override
    protected void initView() {
        imgBack = findViewById(R.id.img_back);
        editDeviceName = findViewById(R.id.edit_device_name);
        tvSearch = findViewById(R.id.tv_search);
        recyclerView = findViewById(R.id.recycle_device);
        recyclerView.setLayoutManager(new LinearLayoutManager(SearchDeviceActivity.this));
        // The activity is passed as both the context and the third argument.
        searchDeviceAdapter = new SearchDeviceAdapter(SearchDeviceActivity.this, deviceBeans, SearchDeviceActivity.this);
        recyclerView.setAdapter(searchDeviceAdapter);
    }

    @Override
    protected void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is sent as well; no check is made here.
                mPresenter.getDevices(editDeviceName.getText().toString().trim());
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void otherViewClick(View v) {

    }

    @Override
    public void devicesSuccess(List<DeviceBean> beanList) {
        // Clearing first makes each result replace the last one instead of adding to it.
        deviceBeans.clear();
        deviceBeans.addAll(beanList);
        searchDeviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void devicesError(String message) {
        toast(message);
    }
}
