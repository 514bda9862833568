/*
 * Feeds a two-level list in which each group bean's device list supplies that group's children.
 * getGroupCount and getChildrenCount size the list from groupBeans. getGroupView and getChildView
 * inflate or recycle row views through tagged holder objects and fill them from the beans at the
 * given positions. Clicks are not handled here: they are forwarded to four callbacks set from
 * outside, for a long-click and a click on a group name, the group delete icon and a child's more
 * icon. Each callback receives the clicked view, the positions and the bean read from groupBeans.
 */
package com.norvotia.sfytj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvotia.sfytj.R;
import com.norvotia.sfytj.bean.DeviceBean;
import com.norvotia.sfytj.bean.GroupBean;

import java.util.List;

public class ExpandableListviewAdapter extends BaseExpandableListAdapter {
    private Context context;


    /**
     * Receives clicks on a child row's more icon; it is set through setMoreONClick and called from
     * the handler attached in getChildView.
     */
    private MoreONClick moreONClick;

    public void setDelONClick(DelONClick delONClick) {
        this.delONClick = delONClick;
    }

    /**
     * Receives clicks on a group's delete icon, wired in getGroupView.
     */
    private DelONClick delONClick;

    /**
     * Receives long-clicks on a group's name text, not on the whole group row.
     */
    private ONGroupLongClickListener onGroupLongClickListener;

    public void setOnGroupLongClickListener(ONGroupLongClickListener onGroupLongClickListener) {
        this.onGroupLongClickListener = onGroupLongClickListener;
    }

    /**
     * Group callbacks also get isExpanded as it was when the row was last bound, not as it is at
     * the moment of the click.
     */
    public interface ONGroupLongClickListener {
        void onGroupLongClick(View view, int parentPosition, boolean isExpanded, GroupBean groupBean);
    }


    public void setOnGroupClickListener(ONGroupClickListener onGroupClickListener) {
        this.onGroupClickListener = onGroupClickListener;
    }

    /**
     * Receives plain clicks on a group's name text.
     */
    private ONGroupClickListener onGroupClickListener;


    public interface ONGroupClickListener {
        void onGroupClick(View view, int parentPosition, boolean isExpanded, GroupBean groupBean);
    }

    public interface DelONClick {
        void delClick(View view, int parentPosition, boolean isExpanded, GroupBean groupBean);
    }

    /**
     * Child callback gets both positions, isLastChild and the device bean read from groupBeans at
     * those positions.
     */
    public interface MoreONClick {
        void moreClick(View view, int parentPosition, int childPosition, boolean isLastChild, DeviceBean deviceBean);
    }

    public void setMoreONClick(MoreONClick moreONClick) {
        this.moreONClick = moreONClick;
    }

    /**
     * The list passed to the constructor is kept by reference and read on every count and bind, so
     * changes made by the caller show up once the list view redraws.
     */
    private List<GroupBean> groupBeans;


    public ExpandableListviewAdapter(Context context, List<GroupBean> groupBeans) {
        this.context = context;
        this.groupBeans = groupBeans;
    }

    @Override
    public int getGroupCount() {
        return groupBeans.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With no groups it returns 0 before indexing, so a count request on an empty list does
        // not reach groupBeans.get.
        if (getGroupCount() == 0) {
            return 0;
        } else {
            // A group's child count is the size of its device list, so that list must be non-null
            // for every group shown.
            return groupBeans.get(groupPosition).getDevDevices().size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupBeans.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupBeans.get(groupPosition).getDevDevices().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are just positions, e.g. the third group has id 2.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the child position alone, so the first child of every group has id 0; ids
        // are unique only within one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        //优化getGroupView
        if (convertView == null) {
            // Inflates with attachToRoot false so the list view attaches the row itself; the
            // parent is still passed so the layout params from the item XML are applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_of_device, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.groupLayout = convertView.findViewById(R.id.group_layout);
            groupViewHolder.tv_group_name = convertView.findViewById(R.id.tv_group_name);
            groupViewHolder.image_del = convertView.findViewById(R.id.img_group_del_action);
            // The holder is stored in the tag so a recycled convertView can skip the findViewById
            // lookups in the else branch.
            convertView.setTag(groupViewHolder);

        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();

        }

        groupViewHolder.tv_group_name.setText(groupBeans.get(groupPosition).getGroupName());
        // Listeners are re-attached on every bind because a recycled view still holds handlers
        // that captured another group's position; each new handler captures this call's
        // groupPosition and isExpanded.
        groupViewHolder.tv_group_name.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onGroupLongClickListener.onGroupLongClick(v, groupPosition, isExpanded,
                        groupBeans.get(groupPosition));
                // Returning true consumes the long-click, so the name's plain click listener does
                // not also fire when the press is released.
                return true;
            }
        });
        groupViewHolder.tv_group_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGroupClickListener.onGroupClick(v, groupPosition, isExpanded,
                        groupBeans.get(groupPosition));
            }
        });

        groupViewHolder.image_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delONClick.delClick(v, groupPosition, isExpanded,
                        groupBeans.get(groupPosition));
            }
        });
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_for_see, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.tv_state = convertView.findViewById(R.id.tv_state);
            childViewHolder.img_visitor = convertView.findViewById(R.id.img_visitor);
            childViewHolder.tv_device_name = convertView.findViewById(R.id.tv_device_name);
            childViewHolder.tv_date = convertView.findViewById(R.id.tv_date);
            childViewHolder.img_more = convertView.findViewById(R.id.img_more);

            convertView.setTag(childViewHolder);

        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();

        }
        // The visitor icon is hidden when the device's power value is 1 and shown for any other
        // value.
        childViewHolder.img_visitor.setVisibility(groupBeans.get(groupPosition).getDevDevices().get(childPosition)
                .getPower() == 1 ? View.GONE : View.VISIBLE);
        // State value 1 shows the online text and background, 0 the offline pair and 2 the alarm
        // pair. Any other value changes nothing, so the label keeps whatever text and background
        // the view already had.
        if (1 == groupBeans.get(groupPosition).getDevDevices().get(childPosition).isOnLine()) {
            childViewHolder.tv_state.setText(context.getResources().getString(R.string.online_state));
            childViewHolder.tv_state.setBackground(convertView.getResources().getDrawable(R.drawable.shape_online_state));
        } else if (0 == groupBeans.get(groupPosition).getDevDevices().get(childPosition).isOnLine()) {
            childViewHolder.tv_state.setText(context.getResources().getString(R.string.onffline_state));
            childViewHolder.tv_state.setBackground(convertView.getResources().getDrawable(R.drawable.shape_offline_state));
        } else if (2 == groupBeans.get(groupPosition).getDevDevices().get(childPosition).isOnLine()) {
            childViewHolder.tv_state.setText(context.getResources().getString(R.string.alarming_state));
            childViewHolder.tv_state.setBackground(convertView.getResources().getDrawable(R.drawable.shape_alarm_state));
        }
        childViewHolder.tv_device_name.setText(groupBeans.get(groupPosition).getDevDevices().get(childPosition)
        .getDevName());
        childViewHolder.tv_date.setText(groupBeans.get(groupPosition).getDevDevices().get(childPosition)
        .getDataUpdateTime());


        // Re-attached on each bind so the handler reports this row's group and child positions and
        // device rather than those of a recycled row.
        childViewHolder.img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreONClick.moreClick(v, groupPosition, childPosition, isLastChild,
                        groupBeans.get(groupPosition).getDevDevices().get(childPosition));
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable so the list view will dispatch child clicks, apart from the
        // more-icon listener above.
        return true;
    }

    static class GroupViewHolder {
        RelativeLayout groupLayout;
        TextView tv_group_name;
        ImageView image_del;
    }

    static class ChildViewHolder {
        TextView tv_date;
        TextView tv_state;
        TextView tv_device_name;
        ImageView img_more;
        ImageView img_visitor;
    }
}
