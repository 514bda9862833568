/*
 * Shows device search results and turns each row's icons into navigation. Every row shows the
 * address, name and group. The edit and settings icons appear only when the device's power value
 * is 1. A tap on the edit icon, the settings icon or the action text opens another activity from
 * the stored Activity, with the device address and name or type. The settings and action targets
 * are chosen by device type 1 or 0.
 */
package com.norvotia.sfytj.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.norvotia.sfytj.R;
import com.norvotia.sfytj.activity.DeviceDefaultSettingActivity;
import com.norvotia.sfytj.activity.DicOfMonitorSelectDActivity;
import com.norvotia.sfytj.activity.MonitorActivity;
import com.norvotia.sfytj.activity.SunShackMonitorActivity;
import com.norvotia.sfytj.activity.SunShackMonitorSelectActivity;
import com.norvotia.sfytj.base.BaseRcvAdapter;
import com.norvotia.sfytj.base.BaseViewHolder;
import com.norvotia.sfytj.bean.DeviceBean;

import java.util.List;

/**
 * 搜索设备
 */
public class SearchDeviceAdapter extends BaseRcvAdapter<DeviceBean> {

    /**
     * The activity passed to the constructor is the one each screen is started from; the Context
     * given to the base class is used only for inflating rows.
     */
    private Activity activity;

    public SearchDeviceAdapter(Context context, List<DeviceBean> mList, Activity activity) {
        super(context, R.layout.item_search_device, mList);
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder holder, int position, DeviceBean deviceBean) {

        // The address is converted with String.valueOf so a non-text value can be set on the
        // TextView.
        holder.setText(R.id.tv_device_uid, String.valueOf(deviceBean.getDevAddr()));
        holder.setText(R.id.tv_device_name, deviceBean.getDevName());
        holder.setText(R.id.tv_device_group, deviceBean.getGroupName());
        holder.setVisible(R.id.img_edit, deviceBean.getPower() == 1);//创主权限显示编辑按钮
        // The settings icon follows the same power check as the edit icon, so both show or hide
        // together.
        holder.setVisible(R.id.img_set, deviceBean.getPower() == 1);
        holder.getView(R.id.img_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit screen gets false as its first flag, then the device address and type.
                DeviceDefaultSettingActivity.goActivity(activity, false, deviceBean.getDevAddr(), deviceBean.getDevType());
            }
        });
        holder.getView(R.id.img_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 opens SunShackMonitorSelectActivity and type 0
                // DicOfMonitorSelectDActivity; any other type makes the tap do nothing.
                if (deviceBean.getDevType() == 1) {//遮阳网设备
                    SunShackMonitorSelectActivity.goActivity(activity, deviceBean.getDevAddr(), deviceBean.getDevName());
                } else if (deviceBean.getDevType() == 0) {//数字电押设备
                    DicOfMonitorSelectDActivity.goActivity(activity, deviceBean.getDevAddr(), deviceBean.getDevName());
                }
            }
        });
        // This entry is wired for every row whatever its power value, while the monitor screen
        // receives power == 1 as a boolean.
        holder.getView(R.id.tv_device_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deviceBean.getDevType() == 1) {//遮阳网设备
                    SunShackMonitorActivity.goActivity(activity, deviceBean.getDevAddr(), deviceBean.getDevName(),deviceBean.getPower() == 1);
                } else if (deviceBean.getDevType() == 0) {//数字电押设备
                    MonitorActivity.goActivity(activity, deviceBean.getDevAddr(), deviceBean.getDevName(),deviceBean.getPower() == 1);
                }

            }
        });
    }
}
