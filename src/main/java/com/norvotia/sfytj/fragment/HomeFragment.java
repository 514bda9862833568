/*
 * Shows the user's device groups in an expandable list and keeps each device's online status up to
 * date. setViewData and refreshData ask the presenter for groups, and deviceGroupSuccess refills
 * the shared groupBeanList that the adapter reads, then starts a status request. Each successful
 * status response is merged into the list by device address and posts a delayed message to
 * timeHandler, which requests status again a minute later until onDestroy clears it. The top menu
 * opens the QR scanner, whose result goes to device binding, or an add-group dialog. A long press
 * on a group offers rename or delete, and every successful add, rename or delete reloads the
 * groups.
 */
package com.norvotia.sfytj.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvotia.sfytj.R;
import com.norvotia.sfytj.activity.BindDeviceActivity;
import com.norvotia.sfytj.activity.DeviceDefaultSettingActivity;
import com.norvotia.sfytj.activity.DicOfMonitorSelectDActivity;
import com.norvotia.sfytj.activity.MonitorActivity;
import com.norvotia.sfytj.activity.SearchDeviceActivity;
import com.norvotia.sfytj.activity.SunShackMonitorActivity;
import com.norvotia.sfytj.activity.SunShackMonitorSelectActivity;
import com.norvotia.sfytj.activity.VisitorControlActivity;
import com.norvotia.sfytj.adapter.ExpandableListviewAdapter;
import com.norvotia.sfytj.base.BaseFragment;
import com.norvotia.sfytj.bean.DeviceBean;
import com.norvotia.sfytj.bean.GroupBean;
import com.norvotia.sfytj.contract.DeviceGroupContract;
import com.norvotia.sfytj.presenter.DeviceGroupPresenter;
import com.norvotia.sfytj.util.ToastUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zxinglibrary.android.CaptureActivity;
import com.zxinglibrary.bean.ZxingConfig;
import com.zxinglibrary.common.Constant;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment<DeviceGroupPresenter> implements DeviceGroupContract.DeviceGroupView {
    LinearLayout searchLayout;
    private ImageView menuAction;
    private RefreshLayout mRefreshLayout;
    private ExpandableListView expandableListView;
    ExpandableListviewAdapter adapter;
    /**
     * Passed by reference to the adapter, so it must be changed in place with clear and addAll
     * rather than reassigned; a new list would leave the adapter showing the old one.
     */
    List<GroupBean> groupBeanList = new ArrayList<>();
    /**
     * Shared by showDialog and updateGroupDialog; each call replaces it, and the button listeners
     * dismiss whichever dialog the field holds when they are clicked.
     */
    private Dialog mDialog;
    private Dialog optionDialog;
    private AlertDialog.Builder builder;
    /**
     * Given to startActivityForResult for the scanner; onActivityResult acts only on results that
     * carry this code.
     */
    private int REQUEST_CODE_SCAN = 111;
    /**
     * Becomes true after the first successful group load and stays true.
     */
    public boolean isRefreshEnable = false;
    /**
     * 60 * 1000 = 60000 ms, the wait between one successful status response and the next status
     * request.
     */
    private static final int DELAY_TIME = 60 * 1000;//1分钟
    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment. Any
     * message it receives triggers a fresh status request, so each delayed message 0 is one poll.
     * Returning false lets Handler's default handleMessage run too, which is empty.
     */
    private Handler timeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mPresenter.getDevicesState();
            return false;
        }
    });

    @Override
    protected DeviceGroupPresenter loadPresenter() {
        return new DeviceGroupPresenter();
    }

    @Override
    public void findViewById(View view) {
        // Tapping the search bar opens the device search screen.
        searchLayout = view.findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.startActivity(new Intent(mActivity, SearchDeviceActivity.class));
            }
        });
        menuAction = view.findViewById(R.id.img_home_menu);
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        expandableListView = view.findViewById(R.id.expand_group);
        adapter = new ExpandableListviewAdapter(mActivity, groupBeanList);
        // A long press on a group header opens the bottom option sheet for that group's id and
        // name.
        adapter.setOnGroupLongClickListener(new ExpandableListviewAdapter.ONGroupLongClickListener() {
            @Override
            public void onGroupLongClick(View view, int groupPosition, boolean isExpand, GroupBean groupBean) {
                showOptionDialog(view, groupBean.getGroupId(), groupBean.getGroupName());
            }
        });
        // Group taps toggle expansion by hand: isExpand, supplied by the adapter, decides whether
        // to collapse or expand that position.
        adapter.setOnGroupClickListener(new ExpandableListviewAdapter.ONGroupClickListener() {
            @Override
            public void onGroupClick(View view, int groupPosition, boolean isExpand, GroupBean groupBean) {
                if (isExpand) {
                    expandableListView.collapseGroup(groupPosition);
                } else {
                    expandableListView.expandGroup(groupPosition);
                }
            }
        });
        adapter.setDelONClick(new ExpandableListviewAdapter.DelONClick() {
            @Override
            public void delClick(View view, int groupPosition, boolean isExpand, GroupBean groupBean) {

            }
        });
        //设备设置
        adapter.setMoreONClick(new ExpandableListviewAdapter.MoreONClick() {
            @Override
            public void moreClick(View view, int groupPosition, int childPosition, boolean isLastChild, DeviceBean deviceBean) {
                // A new overflow menu is built from home_child_action_menu on every tap, so the
                // visibility changes below apply to that tap only.
                PopupMenu popupMenu = new PopupMenu(mActivity, view);
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                menuInflater.inflate(R.menu.home_child_action_menu, popupMenu.getMenu());
                // For any power value other than 1, the settings and visitor items are hidden and
                // only the menu's other items stay visible.
                if (deviceBean.getPower() != 1) {
                    popupMenu.getMenu().findItem(R.id.device_action_setting).setVisible(false);
                    popupMenu.getMenu().findItem(R.id.device_visitor).setVisible(false);
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.device_action_setting:
                                // The settings screen depends on device type: 1 opens
                                // SunShackMonitorSelectActivity, 0 opens
                                // DicOfMonitorSelectDActivity, and any other type does nothing.
                                if (deviceBean.getDevType() == 1) {
                                    SunShackMonitorSelectActivity.goActivity(mActivity, deviceBean.getDevAddr(), deviceBean.getDevName());
                                } else if (deviceBean.getDevType() == 0) {
                                    DicOfMonitorSelectDActivity.goActivity(mActivity, deviceBean.getDevAddr(), deviceBean.getDevName());
                                }
                                break;
                            case R.id.device_action_update:
                                //跳转至编辑界面
                                DeviceDefaultSettingActivity.goActivity(mActivity, false, deviceBean.getDevAddr(), deviceBean.getDevType());
                                break;
                            case R.id.device_visitor:
                                VisitorControlActivity.goActivity(mActivity, deviceBean.getDevAddr());
                                break;
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
        expandableListView.setAdapter(adapter);
        expandableListView.expandGroup(0);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // The device is looked up in groupBeanList by the adapter's positions, so the list
                // must match what the adapter last displayed. Type 1 opens SunShackMonitorActivity
                // and type 0 opens MonitorActivity; both receive the address, the name and whether
                // power equals 1. Other types open nothing, yet returning true still consumes the
                // click.
                if (groupBeanList.get(groupPosition).getDevDevices().get(childPosition).getDevType() == 1) {
                    SunShackMonitorActivity.goActivity(mActivity, groupBeanList.get(groupPosition).getDevDevices().get(childPosition).getDevAddr(), groupBeanList.get(groupPosition).getDevDevices().get(childPosition).getDevName(), groupBeanList.get(groupPosition).getDevDevices().get(childPosition).getPower() == 1);
                } else if (groupBeanList.get(groupPosition).getDevDevices().get(childPosition).getDevType() == 0) {
                    MonitorActivity.goActivity(mActivity, groupBeanList.get(groupPosition).getDevDevices().get(childPosition).getDevAddr(), groupBeanList.get(groupPosition).getDevDevices().get(childPosition).getDevName(), groupBeanList.get(groupPosition).getDevDevices().get(childPosition).getPower() == 1);
                }
                return true;
            }
        });
        menuAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The top-bar menu is rebuilt from home_action_menu on every tap.
                PopupMenu popupMenu = new PopupMenu(mActivity, view);
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                menuInflater.inflate(R.menu.home_action_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            // The scanner opens only after camera and storage-read permission are
                            // granted; otherwise the denial branch runs.
                            case R.id.device_action_add:
                                //扫码功能
                                AndPermission.with(mActivity).
                                        permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).
                                        onGranted(new Action() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                // Starting the scanner from the fragment sends its
                                                // result back to this fragment's onActivityResult
                                                // under REQUEST_CODE_SCAN; full-screen scanning is
                                                // switched off through ZxingConfig.
                                                Intent intent = new Intent(mActivity, CaptureActivity.class);
                                                ZxingConfig config = new ZxingConfig();
                                                config.setFullScreenScan(false);//不全屏扫码
                                                intent.putExtra("zxingConfig", config);
                                                startActivityForResult(intent, REQUEST_CODE_SCAN);
                                            }
                                        }).onDenied(new Action() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        // On denial the app's system settings page ("package:"
                                        // plus the package name) opens so the user can grant
                                        // access manually, and a long toast says scanning needs
                                        // the permission.
                                        Uri uri = Uri.parse("package:" + mActivity.getPackageName());
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        Toast.makeText(mActivity, "没有权限无法扫描呦", Toast.LENGTH_LONG).show();
                                    }
                                }).start();
                                break;
                            case R.id.group_action_add:
                                // The add-group item opens the group name dialog.
                                showDialog(menuAction);
                                break;
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
        // Pull-to-refresh reloads the groups; the spinner is stopped in deviceGroupSuccess or
        // deviceGroupFail.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });
    }

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void setClickEvent(View view) {
    }

    @Override
    public void setViewData(View view) {
        // The first group load happens when the view data is set; the result arrives in
        // deviceGroupSuccess or deviceGroupFail.
        mPresenter.getDeviceGroups();
    }

    /**
     * Public entry for reloading groups, also used by pull-to-refresh.
     */
    public void refreshData() {
        mPresenter.getDeviceGroups();
    }

    /**
     * Delete confirmation: only the positive button calls delDevGroup, whose outcome arrives in
     * delDevGroupSuccess or delDevGroupFail; the negative button just closes the dialog.
     */
    private void showDel(int groupId) {
            builder = new AlertDialog.Builder(mActivity).setIcon(R.mipmap.app_icon).setTitle("壤博士提示").setMessage("是否删除该分组？").setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mPresenter.delDevGroup(groupId);
                            dialogInterface.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.create().show();
    }

    /**
     * Shows the add-group dialog, a full-width window with a custom animation and no title bar,
     * that only its buttons can close.
     */
    public void showDialog(View parent) {
        mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_add_group, null);
        TextView tv_title = rootView.findViewById(R.id.tv_title);
        EditText edit_group_name = rootView.findViewById(R.id.edit_group_name);
        Button btn_cancel = rootView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
        Button btn_sure = rootView.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is trimmed before both the check and the request, so "  " counts as
                // empty: the tip toast appears and the dialog stays open. A valid name is sent
                // with "yxw" and the dialog closes at once, before the presenter answers.
                if (!TextUtils.isEmpty(edit_group_name.getText().toString().trim())) {
                    mPresenter.addGroup(edit_group_name.getText().toString().trim(), "yxw");
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                } else {
                    ToastUtil.setToast(mActivity.getResources().getString(R.string.tip_empty_group_update_name));
                }
            }
        });
        mDialog.setContentView(rootView);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.myDialogAnim);
        // copyFrom keeps the window's current attributes, and only width and height are
        // overridden; they are applied after show().
        params.copyFrom(dialogWindow.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.show();
        dialogWindow.setAttributes(params);
        // Not cancelable, so back presses and outside taps leave it open; only the buttons close
        // it.
        mDialog.setCancelable(false);
    }

    /**
     * Bottom option sheet for one group: rename, delete or cancel, each closing the sheet first.
     */
    public void showOptionDialog(View parent, int groupId, String groupName) {
        optionDialog = new Dialog(mActivity);
        optionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_option_layout, null);
        TextView tv_title = rootView.findViewById(R.id.tv_update_group_title);
        TextView tv_del = rootView.findViewById(R.id.tv_del_action);
        TextView tv_cancel = rootView.findViewById(R.id.tv_cancel);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (optionDialog.isShowing()) {
                    optionDialog.dismiss();
                }
                // The sheet is dismissed before the rename dialog opens with the group's current
                // name, so the two are never shown together.
                updateGroupDialog(view, groupId, groupName);
            }
        });
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (optionDialog.isShowing()) {
                    optionDialog.dismiss();
                }
                // Deletion still needs confirmation in showDel; this tap alone deletes nothing.
                showDel(groupId);

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (optionDialog.isShowing()) {
                    optionDialog.dismiss();
                }
            }
        });
        optionDialog.setContentView(rootView);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window dialogWindow = optionDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.myDialogAnim);
        params.copyFrom(dialogWindow.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        optionDialog.show();
        dialogWindow.setAttributes(params);
        // Gravity BOTTOM pins the full-width sheet to the bottom of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        optionDialog.setCancelable(false);
    }

    /**
     * Rename dialog built from the add-group layout, with a new title and the current name filled
     * in; it uses the same trim-and-empty check and sends updateGroupInfo with the group id.
     */
    public void updateGroupDialog(View parent, int groupId, String groupName) {
        mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_add_group, null);
        TextView tv_title = rootView.findViewById(R.id.tv_title);
        tv_title.setText(mActivity.getString(R.string.group_update_name));
        EditText edit_group_name = rootView.findViewById(R.id.edit_group_name);
        edit_group_name.setText(groupName);
        Button btn_cancel = rootView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
        Button btn_sure = rootView.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(edit_group_name.getText().toString().trim())) {
                    mPresenter.updateGroupInfo(groupId, edit_group_name.getText().toString().trim(), "yxw");
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                } else {
                    ToastUtil.setToast(mActivity.getResources().getString(R.string.tip_empty_group_update_name));
                }
            }
        });
        mDialog.setContentView(rootView);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window dialogWindow = mDialog.getWindow();
        params.copyFrom(dialogWindow.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.show();
        dialogWindow.setAttributes(params);
        mDialog.setCancelable(false);
    }

    @Override
    public void deviceGroupSuccess(List<GroupBean> groupBeans) {
        // The list is refilled in place so the adapter, which holds this same list, sees the new
        // groups after notifyDataSetChanged.
        groupBeanList.clear();
        groupBeanList.addAll(groupBeans);
        // Every device is marked "inline" until real statuses arrive; getDeviceStateSuccess then
        // overwrites the status of each device it reports.
        for (int i = 0; i < groupBeanList.size(); i++) {
            for (int j = 0; j < groupBeanList.get(i).getDevDevices().size(); j++) {
                groupBeanList.get(i).getDevDevices().get(j).setStatus("inline");
            }
        }
        adapter.notifyDataSetChanged();
        isRefreshEnable = true;
        // The refresh animation is stopped only if pull-to-refresh started this load.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        //获取状态
        timeHandler.removeMessages(0);
        // The pending poll was just removed, so this immediate request restarts a single poll
        // chain; without the removal each group reload would add another one-minute cycle.
        mPresenter.getDevicesState();
    }

    /**
     * On failure only the spinner stops; the list keeps its previous contents.
     */
    @Override
    public void deviceGroupFail(String msg) {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * Each successful add, rename or delete shows a toast and reloads the groups, which also
     * restarts status polling; the matching failures show the presenter's message.
     */
    @Override
    public void addGroupSuccess() {
        ToastUtil.setToast(mActivity.getResources().getString(R.string.group_add_success));
        mPresenter.getDeviceGroups();
    }

    @Override
    public void addGroupFail(String msg) {
        ToastUtil.setToast(msg);
    }

    @Override
    public void updateDevGroupSuccess() {
        ToastUtil.setToast(mActivity.getResources().getString(R.string.group_update_success));
        mPresenter.getDeviceGroups();
    }

    @Override
    public void updateDevGroupFail(String msg) {
        ToastUtil.setToast(msg);
    }

    @Override
    public void delDevGroupSuccess() {
        ToastUtil.setToast(mActivity.getResources().getString(R.string.del_success));
        mPresenter.getDeviceGroups();
    }

    @Override
    public void delDevGroupFail(String msg) {
        ToastUtil.setToast(msg);
    }

    /**
     * Statuses are copied onto list entries with the same device address. The break leaves only
     * the inner loop, so a device listed in two groups, say groups 0 and 2, is updated in both.
     * Devices missing from devStateList keep their current status, "inline" after a reload.
     */
    @Override
    public void getDeviceStateSuccess(List<DeviceBean> devStateList) {
        for (int i = 0; i < devStateList.size(); i++) {
            for (int j = 0; j < groupBeanList.size(); j++) {
                for (int k = 0; k < groupBeanList.get(j).getDevDevices().size(); k++) {
                    if (devStateList.get(i).getDevAddr() == groupBeanList.get(j).getDevDevices().get(k).getDevAddr()) {
                        groupBeanList.get(j).getDevDevices().get(k).setStatus(devStateList.get(i).getStatus());
                        break;
                    }
                }
            }
        }
        // The next poll is scheduled only from this success path, so after getDeviceStateFail no
        // further status request is made until the groups load again.
        adapter.notifyDataSetChanged();
        //每隔一分钟 获取设备状态
        timeHandler.sendEmptyMessageDelayed(0, DELAY_TIME);
    }

    @Override
    public void getDeviceStateFail(String msg) {
        // A failed status request only shows the message; no retry is queued.
        ToastUtil.setToast(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan from this request code, with data present, sends the decoded text
        // (Constant.CODED_CONTENT) to BindDeviceActivity; cancelled scans are ignored.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK && data != null) {
            BindDeviceActivity.goActivity(mActivity, data.getStringExtra(Constant.CODED_CONTENT));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes all pending callbacks and messages, ending the poll chain so
        // getDevicesState is not called after the fragment is destroyed.
        timeHandler.removeCallbacksAndMessages(null);
    }
}
