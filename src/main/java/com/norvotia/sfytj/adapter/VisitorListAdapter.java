/*
 * Lists the visitors of a device by phone number. Each row has an operation text and a delete
 * text, whose taps are passed to two optional callbacks along with the row position and user bean.
 * Callbacks that are not set make the taps do nothing.
 */
package com.norvotia.sfytj.adapter;

import android.content.Context;
import android.view.View;

import com.norvotia.sfytj.R;
import com.norvotia.sfytj.base.BaseRcvAdapter;
import com.norvotia.sfytj.base.BaseViewHolder;
import com.norvotia.sfytj.bean.UserBean;

import java.util.List;

public class VisitorListAdapter extends BaseRcvAdapter<UserBean> {

    private MoreONClick moreONClick;
    private DelONClick delONClick;

    public void setDelONClick(DelONClick delONClick) {
        this.delONClick = delONClick;
    }

    public void setMoreONClick(MoreONClick moreONClick) {
        this.moreONClick = moreONClick;
    }


    /**
     * Called for a tap on a row's tv_operation_up view, with that view, the row position and the
     * user.
     */
    public interface MoreONClick {
        void moreClick(View view, int position, UserBean userBean);
    }

    /**
     * Called for a tap on a row's tv_del_action view, with that view, the row position and the
     * user.
     */
    public interface DelONClick {
        void delClick(View view, int position, UserBean userBean);
    }

    public VisitorListAdapter(Context context, List<UserBean> mList) {
        super(context, R.layout.item_device_visitor_control, mList);
    }

    @Override
    public void convert(BaseViewHolder holder, int position, UserBean userBean) {

        // The visitor name field shows the user's phone number.
        holder.setText(R.id.tv_visitor_name, userBean.getPhone());
        // Handlers are set on every bind, and the position each one captures is the one from the
        // bind, not the one at the moment of the tap.
        holder.getView(R.id.tv_operation_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A callback is read only at tap time, so it can be set after the rows are bound
                // and still take effect.
                if (moreONClick != null) {
                    moreONClick.moreClick(holder.getView(R.id.tv_operation_up), position, userBean);
                }
            }
        });
        holder.getView(R.id.tv_del_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delONClick != null) {
                    delONClick.delClick(holder.getView(R.id.tv_del_action), position, userBean);
                }
            }
        });
    }
}
