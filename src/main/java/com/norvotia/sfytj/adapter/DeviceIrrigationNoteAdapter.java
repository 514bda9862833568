/*
 * Binds each device note record to one row of the irrigation-note list, filling the device name,
 * start time and end time from the record into the item layout handed to the base adapter.
 */
package com.norvotia.sfytj.adapter;

import android.content.Context;

import com.norvotia.sfytj.R;
import com.norvotia.sfytj.base.BaseRcvAdapter;
import com.norvotia.sfytj.base.BaseViewHolder;
import com.norvotia.sfytj.bean.DeviceNoteBean;

import java.util.List;

public class DeviceIrrigationNoteAdapter extends BaseRcvAdapter<DeviceNoteBean> {

    public DeviceIrrigationNoteAdapter(Context context, List<DeviceNoteBean> mList) {
        super(context, R.layout.item_device_irrigation_note, mList);
    }

    @Override
    public void convert(BaseViewHolder holder, int position, DeviceNoteBean deviceNoteBean) {
        // The name goes through String.valueOf so that whatever type the getter returns is set as
        // text.
        holder.setText(R.id.tv_device_name, String.valueOf(deviceNoteBean.getDevName()));
        holder.setText(R.id.tv_start_time, deviceNoteBean.getStartTime());
        holder.setText(R.id.tv_end_time, deviceNoteBean.getEndTime());
    }
}
