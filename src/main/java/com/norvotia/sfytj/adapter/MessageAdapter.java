/*
 * Binds system message records to list rows, showing title, content and creation time, and offers
 * setData to swap the whole data set at once.
 */
package com.norvotia.sfytj.adapter;

import android.content.Context;

import com.norvotia.sfytj.R;
import com.norvotia.sfytj.base.BaseRcvAdapter;
import com.norvotia.sfytj.base.BaseViewHolder;
import com.norvotia.sfytj.bean.MessageBean;

import java.util.List;

public class MessageAdapter extends BaseRcvAdapter<MessageBean> {

    public MessageAdapter(Context context, List<MessageBean> mList) {
        super(context, R.layout.item_system_message, mList);
    }

    @Override
    public void convert(BaseViewHolder holder, int position, MessageBean messageBean) {
        holder.setText(R.id.tv_message_title, messageBean.getTitle());
        holder.setText(R.id.tv_message_content, messageBean.getContent());
        holder.setText(R.id.tv_message_date, messageBean.getCreateTime());
    }

    /**
     * 设置数据
     */
    public void setData(List<MessageBean> mList) {
        // The base adapter's list is cleared and refilled in place rather than replaced, so the
        // list object it holds stays the same; notifyDataSetChanged then redraws every row.
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }
}
