/*
 * Shows and controls one fertigation device, identified by the integer address passed in the
 * launching intent, by polling its live state and sending commands through the presenter. onResume
 * asks for the device's node list. deviceNodeSuccess stores each node's termId as a tag on the
 * matching widget and then requests real-time data. realTimeDataSuccess renders that data and,
 * while the screen is resumed, posts the next poll to timeHandler 20 s later. A user action shows
 * the wait dialog and sends a command; its success callback cancels the pending poll and asks for
 * fresh data at once, and the wait dialog closes when that data or its failure arrives.
 */
package com.norvotia.sfytj.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.PopupMenu;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvotia.sfytj.R;
import com.norvotia.sfytj.api.DefaultConfig;
import com.norvotia.sfytj.base.BaseActivity;
import com.norvotia.sfytj.bean.DeviceNodeBean;
import com.norvotia.sfytj.bean.OpenNodeUpJsonBean;
import com.norvotia.sfytj.bean.RealTimeDataBean;
import com.norvotia.sfytj.contract.MonitarContract;
import com.norvotia.sfytj.presenter.MonitarPresenter;
import com.norvotia.sfytj.util.SystemUtil;
import com.norvotia.sfytj.util.ToastUtil;
import com.norvotia.sfytj.view.CustomAreaSelView;
import com.norvotia.sfytj.view.InputFilterMinMax;
import com.norvotia.sfytj.view.RunCostumBucketSelView;
import com.norvotia.sfytj.view.ZoomLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity registers itself as the single click listener for all four bucket views and all ten
 * area views. Each callback therefore finds out which node was touched only from the termId tags
 * that deviceNodeSuccess placed on the view.
 */
public class MonitorActivity extends BaseActivity<MonitarPresenter> implements MonitarContract.MonitarView, PopupMenu.OnMenuItemClickListener, CustomAreaSelView.CustomAreaONClick, CustomAreaSelView.CustomSwitchONClick, RunCostumBucketSelView.CustomBucketClick, RunCostumBucketSelView.CustomSwitchClick {
    private ImageView imgBack;
    private ImageView imgMenu;
    private ImageView imgRefresh;
    private TextView tv_device_name;
    private TextView tv_device_run_mode;
    private ZoomLayout zoomLayout;
    private RunCostumBucketSelView bucket_1;
    private RunCostumBucketSelView bucket_2;
    private RunCostumBucketSelView bucket_3;
    private RunCostumBucketSelView bucket_4;
    private TextView tv_device_mode;
    private TextView tv_clear_action;
    private TextView tv_automatic_startup;
    private TextView tv_rotational_rigation;
    private TextView tv_automatic_stop;
    private TextView tv_humidity;
    private TextView tv_ph;
    private TextView tv_ec;
    private TextView tv_crop_name;
    private TextView tv_n;
    private TextView tv_p2o5;
    private TextView tv_k2o;
    private ImageView img_fertilizer_pump;
    private TextView tv_fertilizer_pump_state;
    private TextView tv_fertilizer_time;
    private RelativeLayout relalayout_fertilizer_pump_delayed;
    private TextView edit_time_for_fertilizer_delayed;
    private ImageView img_water_pump;
    private TextView tv_water_state;
    /**
     * Replaced wholesale on each deviceNodeSuccess. onAreaClick opens the area settings screen
     * only when this list is non-empty.
     */
    List<DeviceNodeBean> nodeBeans=new ArrayList<>();//节点数据状态
    private CustomAreaSelView area_1;
    private CustomAreaSelView area_2;
    private CustomAreaSelView area_3;
    private CustomAreaSelView area_4;
    private CustomAreaSelView area_5;
    private CustomAreaSelView area_6;
    private CustomAreaSelView area_7;
    private CustomAreaSelView area_8;
    private CustomAreaSelView area_9;
    private CustomAreaSelView area_10;
    private String mDeviceName;
    private RelativeLayout offline_layout;
    /**
     * Defaults to 0 when the intent carries no "address" extra. Every presenter call and every
     * command bean sends this value as the device address.
     */
    private int address;
    private AlertDialog.Builder builder;
    private AlertDialog.Builder builderMode;
    private String hintMessage;
    private Dialog mDialog;
    private int MODE_OF_DEVICE=0;
    /**
     * Built lazily by showDialog() and then reused for every command, so only one wait dialog ever
     * exists.
     */
    private Dialog waitDialog;//等待执行命令
    /**
     * Stays null until the first successful poll. The mode, auto-start and rotation dialogs and
     * the popup menu all branch on null before reading it.
     */
    private RealTimeDataBean realTimeDataBean;//节点数据
    /**
     * Comes from the intent and defaults to false. setEnableForHost ANDs it into every enable
     * call, so a non-host never gets usable controls.
     */
    private boolean isHost;//是否具有控制权
    /**
     * One bean is reused for every node command. Its address, termId and value are all overwritten
     * just before each nodeAction call, so no value carries over from the previous command.
     */
    private OpenNodeUpJsonBean openNodeUpJsonBean=new OpenNodeUpJsonBean();
    /**
     * Holds the termId of the node most recently acted on, read from the touched view's tag.
     */
    private int recordTermID;//节点term_id
    /**
     * Refreshed on every auto-mode render from getRotationFlow() == 1. It decides the red or black
     * colour and the started or not-started label of the rotation button.
     */
    boolean isRotationFlow = false;

    /**
     * isOnResume is true between onResume and onPause. The real-time callbacks check it before
     * posting the next 20 s poll, so polling stops while the screen is in the background.
     */
    boolean isOnResume,isActionMode;


    @Override
    protected MonitarPresenter loadPresenter() {
        // Returns the presenter type that every mPresenter call in this class goes to.
        return new MonitarPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_monitor;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Reads the three extras with their defaults: address 0, deviceName null and isHost false.
        // These must use the same keys that goActivity writes.
        if (getIntent()!=null){
            address=getIntent().getIntExtra("address",0);
            mDeviceName=getIntent().getStringExtra("deviceName");
            isHost=getIntent().getBooleanExtra("isHost",false);
        }
        imgBack=findViewById(R.id.img_back);
        imgMenu=findViewById(R.id.img_menu);
        imgRefresh=findViewById(R.id.img_refresh);
        tv_device_name=findViewById(R.id.tv_device_name);
        tv_device_name.setText(mDeviceName);
        tv_device_run_mode=findViewById(R.id.tv_device_run_mode);
        zoomLayout=findViewById(R.id.zoom_layout);
        bucket_1=findViewById(R.id.bucket_1);
        bucket_2=findViewById(R.id.bucket_2);
        bucket_3=findViewById(R.id.bucket_3);
        bucket_4=findViewById(R.id.bucket_4);
        tv_device_mode=findViewById(R.id.tv_device_mode);
        tv_clear_action=findViewById(R.id.tv_clear_action);
        tv_automatic_startup=findViewById(R.id.tv_automatic_startup);
        tv_rotational_rigation=findViewById(R.id.tv_rotational_rigation);
        tv_automatic_stop=findViewById(R.id.tv_automatic_stop);
        tv_humidity=findViewById(R.id.tv_humidity);
        tv_ph=findViewById(R.id.tv_ph);
        tv_ec=findViewById(R.id.tv_ec);
        tv_crop_name=findViewById(R.id.tv_crop_name);
        tv_n=findViewById(R.id.tv_n);
        tv_p2o5=findViewById(R.id.tv_p2o5);
        tv_k2o=findViewById(R.id.tv_k2o);

        img_fertilizer_pump=findViewById(R.id.img_fertilizer_pump);
        tv_fertilizer_pump_state=findViewById(R.id.tv_fertilizer_pump_state);
        tv_fertilizer_time=findViewById(R.id.tv_fertilizer_time);
        relalayout_fertilizer_pump_delayed=findViewById(R.id.relalayout_fertilizer_pump_delayed);
        edit_time_for_fertilizer_delayed=findViewById(R.id.edit_time_for_fertilizer_delayed);

        img_water_pump=findViewById(R.id.img_water_pump);
        tv_water_state=findViewById(R.id.tv_water_state);

        area_1=findViewById(R.id.area_1);
        // Each area view keeps its 1-based position under tag_area_num. This sits apart from the
        // termId tag that is set later, and onAreaClick passes it on to the area settings screen.
        area_1.setTag(R.id.tag_area_num,1);//区域标号
        area_2=findViewById(R.id.area_2);
        area_2.setTag(R.id.tag_area_num,2);//区域标号
        area_3=findViewById(R.id.area_3);
        area_3.setTag(R.id.tag_area_num,3);//区域标号
        area_4=findViewById(R.id.area_4);
        area_4.setTag(R.id.tag_area_num,4);//区域标号
        area_5=findViewById(R.id.area_5);
        area_5.setTag(R.id.tag_area_num,5);//区域标号
        area_6=findViewById(R.id.area_6);
        area_6.setTag(R.id.tag_area_num,6);//区域标号
        area_7=findViewById(R.id.area_7);
        area_7.setTag(R.id.tag_area_num,7);//区域标号
        area_8=findViewById(R.id.area_8);
        area_8.setTag(R.id.tag_area_num,8);//区域标号
        area_9=findViewById(R.id.area_9);
        area_9.setTag(R.id.tag_area_num,9);//区域标号
        area_10=findViewById(R.id.area_10);
        // Areas 1 to 10 are numbered in the same order as termIds 15010 to 15019 in
        // deviceNodeSuccess.
        area_10.setTag(R.id.tag_area_num,10);//区域标号
        //断线的布局
        offline_layout =findViewById(R.id.offline_layout);
        //旋转的动画
        rotateAnimation= AnimationUtils.loadAnimation(this,R.anim.image_rotate_anim);
    }


    //自动模式下控件不可点击，手动模式下可点击
    private void setAllViewClickable(boolean isClickable) {
        bucket_1.setBucketClickable(isClickable);
        bucket_1.setSwitchClickable(isClickable);

        bucket_2.setBucketClickable(isClickable);
        bucket_2.setSwitchClickable(isClickable);

        bucket_3.setBucketClickable(isClickable);
        bucket_3.setSwitchClickable(isClickable);

        bucket_4.setBucketClickable(isClickable);
        bucket_4.setSwitchClickable(isClickable);

        img_fertilizer_pump.setClickable(isClickable);

        img_water_pump.setClickable(isClickable);

        area_1.setClickable(isClickable);
        area_2.setClickable(isClickable);
        area_3.setClickable(isClickable);
        area_4.setClickable(isClickable);
        area_5.setClickable(isClickable);
        area_6.setClickable(isClickable);
        area_7.setClickable(isClickable);
        area_8.setClickable(isClickable);
        area_9.setClickable(isClickable);
        area_10.setClickable(isClickable);
    }


    @Override
    protected void otherViewClick(View view) {
        // Receives clicks from the mode, clear, auto-start, rotation, auto-stop, delay and pump
        // views through the method references set in initListener, and picks the action by view
        // id.
        switch (view.getId()) {
            case R.id.tv_device_mode://模式切换
                showHintMode();
                break;
            case R.id.tv_clear_action://清零动作
                showClearHint();
                break;
            case R.id.tv_automatic_startup://自动启动
                showAutoStartHint();
                break;
            case R.id.tv_automatic_stop://自动结束
                showStopRigationHint();
                break;
            case R.id.tv_rotational_rigation://轮灌
                // Rotational irrigation is offered only after the last poll reported auto-start as
                // on. With no data yet, or with auto-start off, a toast is shown and nothing is
                // sent.
                if (realTimeDataBean!=null&&realTimeDataBean.isAutoStart()){
                    showStartRigationHint();
                }else {
                    toast(getString(R.string.tip_please_start_atuo));
                }
                break;
            case R.id.img_fertilizer_pump://施肥机
                // The tag is set only when deviceNodeSuccess has seen termId 15004. Until then a
                // tap does nothing, so no command can go out with an unknown node id.
                if (img_fertilizer_pump.getTag(R.id.tag_termid)==null){//节点未加载
                    return;
                }
                showDialog();
                recordTermID=(int)img_fertilizer_pump.getTag(R.id.tag_termid);
                // The selected state is flipped before sending, and the new state becomes the
                // value. For example, selected false becomes true and value 1 is sent. The next
                // poll then resets the selection from getFertilizerPump(), so the view shows the
                // device's real state again.
                img_fertilizer_pump.setSelected(!img_fertilizer_pump.isSelected());
                openNodeUpJsonBean.setDevAddr(address);
                openNodeUpJsonBean.setTermId(recordTermID);
                openNodeUpJsonBean.setValue(img_fertilizer_pump.isSelected()?1:0);
                mPresenter.nodeAction(openNodeUpJsonBean);
                break;
            case R.id.relalayout_fertilizer_pump_delayed://延迟延时施肥机
                // Taps that come too quickly one after another are dropped with a toast, so the
                // delay dialog cannot be opened several times in a burst.
                if (SystemUtil.isFastClick()){//快速点击多次后无效
                    toast("短时间内不可多次点击");
                    return;
                }
                // The dialog is pre-filled with the delay currently shown, which the last poll
                // wrote into edit_time_for_fertilizer_delayed.
                showDialog(relalayout_fertilizer_pump_delayed,edit_time_for_fertilizer_delayed.getText().toString());
                break;
            case R.id.img_water_pump://水泵
                // The same rule as the fertilizer pump applies here, using termId 15009.
                if (img_water_pump.getTag(R.id.tag_termid)==null){//节点未加载
                    return;
                }
                showDialog();
                recordTermID=(int)img_water_pump.getTag(R.id.tag_termid);
                // The same optimistic toggle as the fertilizer pump. The next poll corrects the
                // selection from getWaterPump().
                img_water_pump.setSelected(!img_water_pump.isSelected());
                openNodeUpJsonBean.setDevAddr(address);
                openNodeUpJsonBean.setTermId(recordTermID);
                openNodeUpJsonBean.setValue(img_water_pump.isSelected()?1:0);
                mPresenter.nodeAction(openNodeUpJsonBean);
                break;
        }
    }


    //切换运行模式
    private void showHintMode(){
        if (realTimeDataBean==null||realTimeDataBean.getStartStatus()==0){//当前模式为0
            hintMessage="是否修改为自动运行模式？";
        }else {
            hintMessage="是否修改为手动运行模式？";
        }
        builderMode=new AlertDialog.Builder(this).setIcon(R.mipmap.app_icon)
                .setTitle("壤博士提示")
                .setMessage(hintMessage)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDialog();
                        // The value is computed again when the user confirms, so a poll that lands
                        // while the dialog is open is taken into account. For example, startStatus
                        // 1 sends 0 (manual), while startStatus 0 or no data sends 1.
                        mPresenter.deviceSwitchMode(address,realTimeDataBean!=null&&realTimeDataBean.getStartStatus()!=0?0:1);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog=builderMode.create();
        dialog.show();
    }
    //清零动作
    private void showClearHint(){
        builderMode=new AlertDialog.Builder(this).setIcon(R.mipmap.app_icon)
                .setTitle("壤博士提示")
                .setMessage("是否将搅拌桶总流量清零?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDialog();
                        mPresenter.clearZeroAction(address);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog=builderMode.create();
        dialog.show();
    }

    //自动启动：未开启时提示开启，已开启时提示关闭
    private void showAutoStartHint(){
        if (realTimeDataBean!=null&&!realTimeDataBean.isAutoStart()){
            hintMessage="是否开启自动启动";
        }else {
            hintMessage="是否关闭自动启动";
        }
        builderMode=new AlertDialog.Builder(this).setIcon(R.mipmap.app_icon)
                .setTitle("壤博士提示")
                .setMessage(hintMessage)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDialog();
                        // Sends 1 only when data exists and auto-start is currently off; every
                        // other case sends 0. The flag tells autoAction which automatic function
                        // is being switched.
                        mPresenter.autoAction(address,realTimeDataBean!=null&&!realTimeDataBean.isAutoStart()?1:0,DefaultConfig.FLAG_AUTOMATIC_STARTUP);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog=builderMode.create();
        dialog.show();
    }

    //启动轮灌
    private void showStartRigationHint(){
        builderMode=new AlertDialog.Builder(this).setIcon(R.mipmap.app_icon)
                .setTitle("壤博士提示")
                .setMessage("是否立即进行轮灌?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDialog();
                        mPresenter.automaticIrrigationForDevice(address,1,DefaultConfig.FLAG_ROTATIONAL_RIGATION);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog=builderMode.create();
        dialog.show();
    }
    //停止轮灌
    private void showStopRigationHint(){
        builderMode=new AlertDialog.Builder(this).setIcon(R.mipmap.app_icon)
                .setTitle("壤博士提示")
                .setMessage("是否立即停止轮灌?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDialog();
                        mPresenter.autoAction(address,1, DefaultConfig.FLAG_AUTOMATIC_STOP);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog=builderMode.create();
        dialog.show();
    }

    /**
     *  自定义dialog
     */
    public void showDialog(View view,String delayedTime) {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View mView = LayoutInflater.from(this).inflate(R.layout.dialog_fertilizer_pump_delayed, null);

        EditText editText = (EditText) mView.findViewById(R.id.edit_time);
        // Input is limited to the range 0 to 9999 by InputFilterMinMax, and a null delay starts
        // the field at "0".
        editText.setFilters(new InputFilter[]{new InputFilterMinMax(0.0,9999.0)});
        editText.setText(delayedTime==null?"0":delayedTime);
        Button btnCancel = (Button) mView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
        Button btnSure = (Button) mView.findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows a toast and leaves the dialog open. A non-empty field
                // is parsed with Integer.parseInt and sent as the delay value.
                if (!TextUtils.isEmpty(editText.getText().toString().trim())){
                    showDialog();
                    openNodeUpJsonBean.setDevAddr(address);//设备地址
                    // The delay goes through the same nodeAction path as switch commands. The
                    // termId here is a fixed constant rather than an id read from a node tag.
                    openNodeUpJsonBean.setTermId(DefaultConfig.FLAG_FERTILIZER_DELAYED_TIME);
                    openNodeUpJsonBean.setValue(Integer.parseInt(editText.getText().toString().trim()));
                    mPresenter.nodeAction(openNodeUpJsonBean);
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }else {
                    ToastUtil.setToast("请设置时间");
                }

            }
        });
        mDialog.setContentView(mView);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = mDialog.getWindow();
        window.setWindowAnimations(R.style.myDialogAnim);
        // The window's current attributes are copied first, so only the width and height change:
        // the dialog becomes full width and as tall as its content.
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.show();
        window.setAttributes(layoutParams);
        // With cancelable false, the Back key cannot close the dialog; only its two buttons do.
        mDialog.setCancelable(false);
    }
    /**
     *  监测界面----->设备界面密码输入dialog
     */
    public void showPassWordDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View mView = LayoutInflater.from(this).inflate(R.layout.dialog_input_password, null);

        EditText edit_password = (EditText) mView.findViewById(R.id.edit_password);
        Button btnCancel = (Button) mView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
        Button btnSure = (Button) mView.findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(edit_password.getText().toString().trim())&&edit_password.getText().toString().trim().equals("321")){
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    PortSettingActivity.goActivity(MonitorActivity.this,address);
                }else {
                    ToastUtil.setToast(getString(R.string.tip_password_error));
                }

            }
        });
        mDialog.setContentView(mView);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = mDialog.getWindow();
        window.setWindowAnimations(R.style.myDialogAnim);
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.show();
        window.setAttributes(layoutParams);
        mDialog.setCancelable(false);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_device_setting:
                IrrigationDeviceDateSetActivity.goActivity(this,address);
                break;
            case R.id.action_device_port_setting:
                showPassWordDialog();
                break;
            case R.id.action_device_note:
                IrrigationNotesActivity.goActivity(this,address);
                break;
            case R.id.action_device_del:
                showDel();
                break;
            case R.id.action_fertilizer_proportioning:
                FertilizerProportionActivity.goActivity(this,address);
                break;
            case R.id.action_timing_data:
                mPresenter.timingData(address);
                break;
        }
        return false;
    }

    @Override
    protected void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels any pending scheduled poll before the manual refresh, so two real-time
                // requests are not started back to back.
                timeHandler.removeMessages(0);//移除所有消息
                showDialog();
                mPresenter.realTimeData(address,true);
            }
        });
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the PopupMenu's private mPopup helper through reflection and calls its
                // setForceShowIcon(true), so the menu items show their icons. Any failure along
                // the way is printed and the menu is still shown, just without icons.
                PopupMenu popup = new PopupMenu(MonitorActivity.this, view);
                try {
                    Field[] fields = popup.getClass().getDeclaredFields();
                    for (Field field : fields) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popup);
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                            Method setForceIcons = classPopupHelper.getMethod(
                                    "setForceShowIcon", boolean.class);
                            setForceIcons.invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                popup.getMenuInflater()
                        .inflate(R.menu.deivce_menu, popup.getMenu());
                //非管理员或设备不在线时隐藏设置项
                if (!isHost||realTimeDataBean==null||realTimeDataBean.isOnLine()!=1){
                    popup.getMenu().findItem(R.id.action_device_setting).setVisible(false);//设备设置
                    popup.getMenu().findItem(R.id.action_device_port_setting).setVisible(false);//端口设置
                    popup.getMenu().findItem(R.id.action_fertilizer_proportioning).setVisible(false);//施肥比例
                    popup.getMenu().findItem(R.id.action_timing_data).setVisible(false);//数据校验
                }
                popup.setOnMenuItemClickListener(MonitorActivity.this);
                popup.show();
            }
        });

        zoomLayout.setZoomLayoutGestureListener(new ZoomLayout.ZoomLayoutGestureListener() {
            @Override
            public void onScrollBegin() {
                // While the zoomable layout is being dragged, all controls are disabled so a drag
                // cannot trigger a command.
                if (bucket_1!=null){
                    setEnableForHost(false);
                }
            }

            @Override
            public void onScrollEnd() {
                if (bucket_1!=null){
                    // Controls are re-enabled 500 ms after the drag ends, through enableHandler.
                    // Re-enabling still respects isHost.
                    enableHandler.sendEmptyMessageDelayed(0, 500);
                }
            }

            @Override
            public void onScaleGestureBegin() {

            }

            @Override
            public void onDoubleTap() {
            }
        });
        bucket_1.setCustomBucketClick(this);
        bucket_1.setCustomSwitchClick(this);
        bucket_2.setCustomBucketClick(this);
        bucket_2.setCustomSwitchClick(this);
        bucket_3.setCustomBucketClick(this);
        bucket_3.setCustomSwitchClick(this);
        bucket_4.setCustomBucketClick(this);
        bucket_4.setCustomSwitchClick(this);
        // These views share the single otherViewClick dispatcher, while the bucket and area views
        // report to the callbacks at the end of the class.
        tv_device_mode.setOnClickListener(this::otherViewClick);
        tv_clear_action.setOnClickListener(this::otherViewClick);
        tv_automatic_startup.setOnClickListener(this::otherViewClick);
        tv_rotational_rigation.setOnClickListener(this::otherViewClick);
        tv_automatic_stop.setOnClickListener(this::otherViewClick);
        relalayout_fertilizer_pump_delayed.setOnClickListener(this::otherViewClick);
        img_fertilizer_pump.setOnClickListener(this::otherViewClick);
        img_water_pump.setOnClickListener(this::otherViewClick);
        area_1.setCustomSwitchONClick(this::onSwitchClick);
        area_1.setCustomAreaONClick(this::onAreaClick);
        area_2.setCustomSwitchONClick(this::onSwitchClick);
        area_2.setCustomAreaONClick(this::onAreaClick);
        area_3.setCustomSwitchONClick(this::onSwitchClick);
        area_3.setCustomAreaONClick(this::onAreaClick);
        area_4.setCustomSwitchONClick(this::onSwitchClick);
        area_4.setCustomAreaONClick(this::onAreaClick);
        area_5.setCustomSwitchONClick(this::onSwitchClick);
        area_5.setCustomAreaONClick(this::onAreaClick);
        area_6.setCustomSwitchONClick(this::onSwitchClick);
        area_6.setCustomAreaONClick(this::onAreaClick);
        area_7.setCustomSwitchONClick(this::onSwitchClick);
        area_7.setCustomAreaONClick(this::onAreaClick);
        area_8.setCustomSwitchONClick(this::onSwitchClick);
        area_8.setCustomAreaONClick(this::onAreaClick);
        area_9.setCustomSwitchONClick(this::onSwitchClick);
        area_9.setCustomAreaONClick(this::onAreaClick);
        area_10.setCustomSwitchONClick(this::onSwitchClick);
        area_10.setCustomAreaONClick(this::onAreaClick);
    }

    @Override
    public void deviceNodeSuccess(List<DeviceNodeBean> list) {
        nodeBeans.clear();
        nodeBeans.addAll(list);
        for (int i = 0; i <nodeBeans.size() ; i++) {
            switch (nodeBeans.get(i).getTermId()){
                case -1://ec禁用
                    tv_ec.setVisibility(nodeBeans.get(i).isEnable()?View.VISIBLE:View.GONE);
                    tv_ec.setTag(R.id.tag_termid,nodeBeans.get(i).getTermId());
                    break;
                case 45://ph禁用
                    tv_ph.setVisibility(nodeBeans.get(i).isEnable()?View.VISIBLE:View.GONE);
                    tv_ph.setTag(R.id.tag_termid,nodeBeans.get(i).getTermId());
                    break;
                case 4999://湿度
                    tv_humidity.setTag(R.id.tag_termid,nodeBeans.get(i).getTermId());
                    break;
                case 15000://搅拌桶1
                    // Each bucket view carries two ids: the stirrer id under tag_termid (15000 to
                    // 15003) and its valve id under switch_tag_termid (15005 to 15008).
                    bucket_1.setHaveBucket(nodeBeans.get(i).isEnable());
                    bucket_1.setTag(R.id.tag_termid,nodeBeans.get(i).getTermId());
                    break;
                case 15001://搅拌桶2
                    bucket_2.setHaveBucket(nodeBeans.get(i).isEnable());
                    bucket_2.setTag(R.id.tag_termid,nodeBeans.get(i).getTermId());
                    break;
                case 15002://搅拌桶3
                    bucket_3.setHaveBucket(nodeBeans.get(i).isEnable());
                    bucket_3.setTag(R.id.tag_termid,nodeBeans.get(i).getTermId());
                    break;
                case 15003://搅拌桶4
                    bucket_4.setHaveBucket(nodeBeans.get(i).isEnable());
                    bucket_4.setTag(R.id.tag_termid,nodeBeans.get(i).getTermId());
                    break;
                case 15004://施肥机
                    img_fertilizer_pump.setTag(R.id.tag_termid,nodeBeans.get(i).getTermId());
                    break;
                case 15005://电磁阀(搅拌桶1)
                    bucket_1.setHaveSwitch(nodeBeans.get(i).isEnable());
                    bucket_1.setTag(R.id.switch_tag_termid,nodeBeans.get(i).getTermId());
                    break;
                case 15006://电磁阀(搅拌桶2)
                    bucket_2.setHaveSwitch(nodeBeans.get(i).isEnable());
                    bucket_2.setTag(R.id.switch_tag_termid,nodeBeans.get(i).getTermId());
                    break;
                case 15007://电磁阀(搅拌桶3)
                    bucket_3.setHaveSwitch(nodeBeans.get(i).isEnable());
                    bucket_3.setTag(R.id.switch_tag_termid,nodeBeans.get(i).getTermId());
                    break;
                case 15008://电磁阀(搅拌桶4)
                    bucket_4.setHaveSwitch(nodeBeans.get(i).isEnable());
                    bucket_4.setTag(R.id.switch_tag_termid,nodeBeans.get(i).getTermId());
                    break;
                case 15009://水泵
                    img_water_pump.setTag(R.id.tag_termid,nodeBeans.get(i).getTermId());
                    break;
                case 15010://灌区1
                    area_1.setHave(nodeBeans.get(i).isEnable());
                    area_1.setTag(R.id.tag_termid,nodeBeans.get(i).getTermId());
                    break;
                case 15011://灌区2
                    area_2.setHave(nodeBeans.get(i).isEnable());
                    area_2.setTag(R.id.tag_termid,nodeBeans.get(i).getTermId());
                    break;
                case 15012://灌区3
                    area_3.setHave(nodeBeans.get(i).isEnable());
                    area_3.setTag(R.id.tag_termid,nodeBeans.get(i).getTermId());
                    break;
                case 15013://灌区4
                    area_4.setHave(nodeBeans.get(i).isEnable());
                    area_4.setTag(R.id.tag_termid,nodeBeans.get(i).getTermId());
                    break;
                case 15014://灌区5
                    area_5.setHave(nodeBeans.get(i).isEnable());
                    area_5.setTag(R.id.tag_termid,nodeBeans.get(i).getTermId());
                    break;
                case 15015://灌区6
                    area_6.setHave(nodeBeans.get(i).isEnable());
                    area_6.setTag(R.id.tag_termid,nodeBeans.get(i).getTermId());
                    break;
                case 15016://灌区7
                    area_7.setHave(nodeBeans.get(i).isEnable());
                    area_7.setTag(R.id.tag_termid,nodeBeans.get(i).getTermId());
                    break;
                case 15017://灌区8
                    area_8.setHave(nodeBeans.get(i).isEnable());
                    area_8.setTag(R.id.tag_termid,nodeBeans.get(i).getTermId());
                    break;
                case 15018://灌区9
                    area_9.setHave(nodeBeans.get(i).isEnable());
                    area_9.setTag(R.id.tag_termid,nodeBeans.get(i).getTermId());
                    break;
                case 15019://灌区10
                    area_10.setHave(nodeBeans.get(i).isEnable());
                    area_10.setTag(R.id.tag_termid,nodeBeans.get(i).getTermId());
                    break;
            }
        }
        // The node map is now ready, so any queued poll is dropped and a fresh real-time request
        // starts the polling chain.
        timeHandler.removeMessages(0);//移除所有消息
        mPresenter.realTimeData(address,false);//请求节点数据
    }

    @Override
    public void deviceNodeError(String msg) {
        toast(msg);
        // This path posts no poll, so no real-time request follows until the next onResume reloads
        // the nodes.
        offline_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void unBindSuccess(String msg) {
        // Closes the screen, because the device it shows has just been unbound.
        toast(getString(R.string.unbind_success));
        finish();
    }

    @Override
    public void unBindFail(String msg) {
        toast(msg);
    }

    @Override
    public void deviceSwitchModeSuccess(String msg) {
        // Mode changed: the pending poll is cancelled and fresh data requested, and the wait
        // dialog stays open until that data or its failure arrives.
        timeHandler.removeMessages(0);//移除所有消息
        mPresenter.realTimeData(address,false);
    }

    @Override
    public void deviceSwitchModeFail(String msg) {
        // Every failure callback of this kind only closes the wait dialog. The screen keeps the
        // last polled state and the normal 20 s polling goes on.
        disDialog();
    }

    @Override
    public void clearActionSuccess(String msg) {
        timeHandler.removeMessages(0);//移除所有消息
        mPresenter.realTimeData(address,false);
    }

    @Override
    public void clearActionFail(String msg) {
        disDialog();
    }

    @Override
    public void autoActionSuccess(String msg) {
        timeHandler.removeMessages(0);//移除所有消息
        mPresenter.realTimeData(address,false);
    }

    @Override
    public void autoActionFail(String msg) {
        disDialog();
    }

    @Override
    public void automaticIrrigationSuccess(String msg) {
        timeHandler.removeMessages(0);//移除所有消息
        mPresenter.realTimeData(address,false);
    }

    @Override
    public void automaticIrrigationFail(String msg) {
        disDialog();
    }


    /**
     * Shared by all node switches and the delay setting. The fresh poll that follows corrects any
     * view that was toggled ahead of time.
     */
    @Override
    public void nodeActionSuccess(String msg) {
        timeHandler.removeMessages(0);//移除所有消息
        mPresenter.realTimeData(address,false);
    }

    @Override
    public void nodeActionFail(String msg) {
        disDialog();
    }

    /**
     * The polling interval in milliseconds, which is 20 s.
     */
    private static final int DELAY_TIME = 20 * 1000;
    /**
     * Any message makes one real-time request. Every sender posts what = 0, which is why
     * removeMessages(0) cancels a pending poll. The handler is built on the thread that creates
     * the activity, so it runs on the UI thread.
     */
    private Handler timeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            mPresenter.realTimeData(address, false);//查询监测的节点数据
            return false;
        }
    });
    /**
     * The parameter hides the field of the same name; updateRealTimeData stores it into the field.
     * Rescheduling and the online indicator are both skipped when the response comes back after
     * onPause.
     */
    @Override
    public void realTimeDataSuccess(RealTimeDataBean realTimeDataBean) {
        disDialog();
        updateRealTimeData(realTimeDataBean);
        if (isOnResume){
            timeHandler.sendEmptyMessageDelayed(0, DELAY_TIME);// 延迟20s网络请求
            Log.i("realTimeData","-=>"+realTimeDataBean.toString());
            // Only isOnLine() == 0 shows the offline layout; any other value hides it.
            if (realTimeDataBean.isOnLine()==0){
                offline_layout.setVisibility(View.VISIBLE);
            }else {
                offline_layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void realTimeDataFail(String msg) {
        if (isOnResume){
            timeHandler.sendEmptyMessageDelayed(0, DELAY_TIME);
        }
        disDialog();
        offline_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Set by the timeout code and read once by disDialog, which clears it again.
     */
    boolean isTimeOut = false;//操作超时标记
    @Override
    public void realTimeDataWaiting(int code) {
        if (code==1020){//操作超时
            isTimeOut = true;
            disDialog();


        }else if (code==1010){//2秒后重新查询
            // The quick 2 s re-poll is not checked against isOnResume. If it fires after onPause,
            // its result does not reschedule anything, because that check happens in
            // realTimeDataSuccess.
            timeHandler.sendEmptyMessageDelayed(0, 2000);
        }

    }

    @Override
    public void timingDataSuccess(String msg) {
        toast("时间校验成功");
    }

    @Override
    public void timingDataFail(String msg) {
        toast(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnResume=true;
        mPresenter.getMonitorNode(address);//获取监测界面节点状态
    }
    /**
     * Every control receives isHost && enable. With isHost false, a call with true still leaves
     * everything disabled. For example, host true and enable false disables all controls during a
     * drag.
     */
    void setEnableForHost(boolean enable){
            bucket_1.setAllEnable(isHost&&enable);
            bucket_2.setAllEnable(isHost&&enable);
            bucket_3.setAllEnable(isHost&&enable);
            bucket_4.setAllEnable(isHost&&enable);
            tv_device_mode.setEnabled(isHost&&enable);
            tv_clear_action.setEnabled(isHost&&enable);
            tv_automatic_startup.setEnabled(isHost&&enable);
            tv_rotational_rigation.setEnabled(isHost&&enable);
            tv_automatic_stop.setEnabled(isHost&&enable);
            img_fertilizer_pump.setEnabled(isHost&&enable);
            relalayout_fertilizer_pump_delayed.setEnabled(isHost&&enable);
            img_water_pump.setEnabled(isHost&&enable);

            area_1.setAllEnable(isHost&&enable);
            area_2.setAllEnable(isHost&&enable);
            area_3.setAllEnable(isHost&&enable);
            area_4.setAllEnable(isHost&&enable);
            area_5.setAllEnable(isHost&&enable);
            area_6.setAllEnable(isHost&&enable);
            area_7.setAllEnable(isHost&&enable);
            area_8.setAllEnable(isHost&&enable);
            area_9.setAllEnable(isHost&&enable);
            area_10.setAllEnable(isHost&&enable);

    }



    /**
     *  滚动结束后恢复控件可用
     */
    private Handler enableHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            setEnableForHost(true);
            return false;
        }
    });
    @Override
    protected void onPause() {
        super.onPause();
        isOnResume=false;
        timeHandler.removeMessages(0);//移除所有消息
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 更新节点数据
     * @param realTimeDataBean
     */
    private void updateRealTimeData(RealTimeDataBean realTimeDataBean) {
        this.realTimeDataBean=realTimeDataBean;
        // startStatus 1 means auto mode. Manual controls become unclickable, and the auto-start,
        // rotation and auto-stop buttons appear with red text while active.
        if (realTimeDataBean.getStartStatus()==1){//自动模式
            setAllViewClickable(false);

            tv_device_mode.setText(getString(R.string.auto_mode));
            tv_device_run_mode.setText("当前为:"+getString(R.string.auto_mode));
            tv_clear_action.setVisibility(View.VISIBLE);
            tv_automatic_startup.setVisibility(View.VISIBLE);
            tv_automatic_startup.setTextColor(realTimeDataBean.isAutoStart()?Color.RED:Color.BLACK);
            tv_automatic_startup.setText(realTimeDataBean.isAutoStart()?"自动已启动":"自动启动");
            tv_rotational_rigation.setVisibility(View.VISIBLE);
//            根据获取的数据赋值
            isRotationFlow = 1 == realTimeDataBean.getRotationFlow();
            tv_rotational_rigation.setTextColor(isRotationFlow?Color.RED:Color.BLACK);
            tv_rotational_rigation.setText(getString(isRotationFlow?R.string.irrigate_started:R.string.irrigate_start));
            tv_automatic_stop.setVisibility(View.VISIBLE);
            tv_automatic_stop.setTextColor(realTimeDataBean.isAutoStop()?Color.RED:Color.BLACK);
        }else {//手动模式
            setAllViewClickable(true);
            tv_device_mode.setText(getString(R.string.manual_mode));
            tv_device_run_mode.setText("当前为:"+getString(R.string.manual_mode));
            tv_clear_action.setVisibility(View.VISIBLE);
            tv_automatic_startup.setVisibility(View.GONE);
            tv_rotational_rigation.setVisibility(View.GONE);
            tv_automatic_stop.setVisibility(View.GONE);
        }
        // An on state is exactly the value 1. Flows are shown with String.valueOf plus a unit; for
        // example, a total of 120 becomes "120L" and a rate of 3.5 becomes "3.5L/H".
        bucket_1.setBucketisON(realTimeDataBean.getAgitatorStatus1()==1);
        bucket_1.setSwitchisON(realTimeDataBean.getSolenoidValve1()==1);
        bucket_1.setCapacityString(String.valueOf(realTimeDataBean.getAgitatorTotalFlow1())+"L");
        bucket_1.setFlowString(String.valueOf(realTimeDataBean.getAgitatorFlow1())+"L/H");
        bucket_2.setBucketisON(realTimeDataBean.getAgitatorStatus2()==1);
        bucket_2.setSwitchisON(realTimeDataBean.getSolenoidValve2()==1);
        bucket_2.setCapacityString(String.valueOf(realTimeDataBean.getAgitatorTotalFlow2())+"L");
        bucket_2.setFlowString(String.valueOf(realTimeDataBean.getAgitatorFlow2())+"L/H");
        bucket_3.setBucketisON(realTimeDataBean.getAgitatorStatus3()==1);
        bucket_3.setSwitchisON(realTimeDataBean.getSolenoidValve3()==1);
        bucket_3.setCapacityString(String.valueOf(realTimeDataBean.getAgitatorTotalFlow3())+"L");
        bucket_3.setFlowString(String.valueOf(realTimeDataBean.getAgitatorFlow3())+"L/H");
        bucket_4.setBucketisON(realTimeDataBean.getAgitatorStatus4()==1);
        bucket_4.setSwitchisON(realTimeDataBean.getSolenoidValve4()==1);
        bucket_4.setCapacityString(String.valueOf(realTimeDataBean.getAgitatorTotalFlow4())+"L");
        bucket_4.setFlowString(String.valueOf(realTimeDataBean.getAgitatorFlow4())+"L/H");
//施肥机状态
        img_fertilizer_pump.setSelected(realTimeDataBean.getFertilizerPump()==1);
        if (img_fertilizer_pump.isSelected()){
            // A running pump shows an animated GIF loaded by Glide, and a stopped pump shows a
            // static image.
            Glide.with(this).asGif().load(R.drawable.icon_fertilizer_pump).into(img_fertilizer_pump);
        }else {
            Glide.with(this).load(R.mipmap.icon_fertilizer_pump_off).into(img_fertilizer_pump);
        }
        // The %d pattern needs an integral value. For example, 15 produces "已施肥:" followed by a
        // line break and " 15分".
        tv_fertilizer_time.setText(String.format("已施肥:\n %d分",realTimeDataBean.getFertilizationTime()));
        edit_time_for_fertilizer_delayed.setText(String.valueOf(realTimeDataBean.getFertilizationDelayedTime()));//施肥机延时时间
//水泵状态
        img_water_pump.setSelected(realTimeDataBean.getWaterPump()==1);
        if (img_water_pump.isSelected()){
            Glide.with(this).asGif().load(R.drawable.icon_water_pump).into(img_water_pump);
        }else {
            Glide.with(this).load(R.mipmap.icon_water_pump_off).into(img_water_pump);
        }
//        气象数据湿度
        tv_humidity.setText("湿度 "+String.valueOf(realTimeDataBean.getHumLow())+"%RH");
        tv_ph.setText("PH "+String.valueOf(realTimeDataBean.getPh()));
        tv_ec.setText("EC "+String.valueOf(realTimeDataBean.getEc())+"us/cm");
//施肥配置
        tv_crop_name.setText((TextUtils.isEmpty(realTimeDataBean.getCrops())?"":realTimeDataBean.getCrops())+"施肥配比");
        tv_n.setText("N: "+String.valueOf(realTimeDataBean.getNratio())+"%");//氮配比
        tv_p2o5.setText("P₂O₅: "+String.valueOf(realTimeDataBean.getP2O5())+"%");//磷配比
        tv_k2o.setText("K₂O: "+String.valueOf(realTimeDataBean.getK2O())+"%");//钾配比

        //time
        area_1.setTimeText(realTimeDataBean.getIrrigationArea1()+"分",getResources().getColor(R.color.white));
        area_1.setSwitchON(realTimeDataBean.getIrrigationAreaStatus1()==1);
        area_2.setTimeText(realTimeDataBean.getIrrigationArea2()+"分",getResources().getColor(R.color.white));
        area_2.setSwitchON(realTimeDataBean.getIrrigationAreaStatus2()==1);
        area_3.setTimeText(realTimeDataBean.getIrrigationArea3()+"分",getResources().getColor(R.color.white));
        area_3.setSwitchON(realTimeDataBean.getIrrigationAreaStatus3()==1);
        area_4.setTimeText(realTimeDataBean.getIrrigationArea4()+"分",getResources().getColor(R.color.white));
        area_4.setSwitchON(realTimeDataBean.getIrrigationAreaStatus4()==1);
        area_5.setTimeText(realTimeDataBean.getIrrigationArea5()+"分",getResources().getColor(R.color.white));
        area_5.setSwitchON(realTimeDataBean.getIrrigationAreaStatus5()==1);
        area_6.setTimeText(realTimeDataBean.getIrrigationArea6()+"分",getResources().getColor(R.color.white));
        area_6.setSwitchON(realTimeDataBean.getIrrigationAreaStatus6()==1);
        area_7.setTimeText(realTimeDataBean.getIrrigationArea7()+"分",getResources().getColor(R.color.white));
        area_7.setSwitchON(realTimeDataBean.getIrrigationAreaStatus7()==1);
        area_8.setTimeText(realTimeDataBean.getIrrigationArea8()+"分",getResources().getColor(R.color.white));
        area_8.setSwitchON(realTimeDataBean.getIrrigationAreaStatus8()==1);
        area_9.setTimeText(realTimeDataBean.getIrrigationArea9()+"分",getResources().getColor(R.color.white));
        area_9.setSwitchON(realTimeDataBean.getIrrigationAreaStatus9()==1);
        area_10.setTimeText(realTimeDataBean.getIrrigationArea10()+"分",getResources().getColor(R.color.white));
        area_10.setSwitchON(realTimeDataBean.getIrrigationAreaStatus10()==1);
//mode
        if (realTimeDataBean.getStartStatus()==1){//自动模式
            if (realTimeDataBean.getIrrigationEnable1()!=1){
                area_1.setTimeText("关闭",getResources().getColor(R.color.red));
            }
            if (realTimeDataBean.getIrrigationEnable2()!=1){
                area_2.setTimeText("关闭",getResources().getColor(R.color.red));
            }
            if (realTimeDataBean.getIrrigationEnable3()!=1){
                area_3.setTimeText("关闭",getResources().getColor(R.color.red));
            }
            if (realTimeDataBean.getIrrigationEnable1()!=1){
                area_1.setTimeText("关闭",getResources().getColor(R.color.red));
            }
            if (realTimeDataBean.getIrrigationEnable4()!=1){
                area_4.setTimeText("关闭",getResources().getColor(R.color.red));
            }
            if (realTimeDataBean.getIrrigationEnable5()!=1){
                area_5.setTimeText("关闭",getResources().getColor(R.color.red));
            }
            if (realTimeDataBean.getIrrigationEnable6()!=1){
                area_6.setTimeText("关闭",getResources().getColor(R.color.red));
            }
            if (realTimeDataBean.getIrrigationEnable7()!=1){
                area_7.setTimeText("关闭",getResources().getColor(R.color.red));
            }
            if (realTimeDataBean.getIrrigationEnable8()!=1){
                area_8.setTimeText("关闭",getResources().getColor(R.color.red));
            }
            if (realTimeDataBean.getIrrigationEnable9()!=1){
                area_9.setTimeText("关闭",getResources().getColor(R.color.red));
            }
            if (realTimeDataBean.getIrrigationEnable10()!=1){
                area_10.setTimeText("关闭",getResources().getColor(R.color.red));
            }
        }

        //按管理员权限设置控件可用
        setEnableForHost(true);
    }



    //删除设备
    private void showDel(){
        builder=new AlertDialog.Builder(this).setIcon(R.mipmap.app_icon)
                .setTitle("壤博士提示")
                .setMessage("是否删除该设备？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.unBindDevice(address);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog=builder.create();
        dialog.show();
    }

    /**
     * Does nothing unless the wait dialog is showing. On timeout, it swaps in the error icon and
     * the "操作超时" text, stops the spin and closes the dialog 1 s later through dialogHandler.
     * Otherwise it closes the dialog at once.
     */
    private void disDialog(){
        if (waitDialog!=null&&waitDialog.isShowing()){
            if (isTimeOut){
                isTimeOut=false;
                ImageView img_wait = waitDialog.findViewById(R.id.img_wait);
                img_wait.clearAnimation();
                img_wait.setImageResource(R.drawable.ic_baseline_error_24);
                TextView tv_wait = waitDialog.findViewById(R.id.tv_wait);
                tv_wait.setText("操作超时");
                dialogHandler.sendEmptyMessageDelayed(0,1000);
            }else {
                isTimeOut = false;
                waitDialog.dismiss();
            }
        }
    }
    /**
     * The first call builds the dialog, stores its icon and text views, and shows it. Later calls
     * restore the waiting icon and text, because a timeout in disDialog replaces them on these
     * same views, and then show the dialog again.
     */
    public void showDialog(){
        if (waitDialog==null){
            waitDialog=new Dialog(this);
//        去掉dialog的标题
            waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view=LayoutInflater.from(this).inflate(R.layout.diaglog_device_node_waiting,null);
            imageWait = view.findViewById(R.id.img_wait);
            tvWait = view.findViewById(R.id.tv_wait);
            waitDialog.setContentView(view);
            WindowManager.LayoutParams lp=new WindowManager.LayoutParams();
            Window window=waitDialog.getWindow();
//        把属性设置给Window
            lp.copyFrom(window.getAttributes());
            lp.width= ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height= ViewGroup.LayoutParams.WRAP_CONTENT;
            // The spin starts in onShow and stops on dismiss, so each showing starts a fresh
            // rotation with rotateAnimation from initView.
            waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    imageWait.clearAnimation();
                }
            });
            waitDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    imageWait.startAnimation(rotateAnimation);
                }
            });
            waitDialog.show();
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            waitDialog.setCanceledOnTouchOutside(false);
            // The dialog cannot be closed by Back or by touching outside it; only disDialog or
            // dialogHandler close it.
            waitDialog.setCancelable(false);
        }else {
            imageWait.setImageResource(R.mipmap.icon_device_wating);
            tvWait.setText("数据下发设备执回中...");
            waitDialog.show();
        }
    }

    /**
     * Loaded in initView, before any wait dialog can be shown.
     */
    Animation rotateAnimation;
    TextView tvWait;
    ImageView imageWait=null;


    /**
     * The extra keys written here are the ones initView reads back.
     */
    public static void goActivity(Activity activity,int address,String deviceName,boolean isHost){//isHost:是否具有控制权
        Intent intent=new Intent(activity,MonitorActivity.class);
        intent.putExtra("address",address);
        intent.putExtra("deviceName",deviceName);
        intent.putExtra("isHost",isHost);
        activity.startActivity(intent);
    }


    /**
     * Closes the wait dialog after it has shown the timeout state for 1 s.
     */
    private Handler dialogHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            waitDialog.dismiss();
            return false;
        }
    });
    @Override
    public void onAreaClick(CustomAreaSelView view) {//灌区运行时间设置
        if (view.getTag(R.id.tag_termid)==null){//节点未加载
            return;
        }
        recordTermID=(int)view.getTag(R.id.tag_termid);
        if (nodeBeans.size()>0){
            IrrigationAeraNumSetActivity.goActivity(this,address,recordTermID,bucket_1.isHaveBucket(),bucket_2.isHaveBucket(),bucket_3.isHaveBucket(),bucket_4.isHaveBucket(),bucket_1.isHaveSwitch(),bucket_2.isHaveSwitch(),bucket_3.isHaveSwitch(),bucket_4.isHaveSwitch(),(int)view.getTag(R.id.tag_area_num));
        }
    }

    @Override
    public void onSwitchClick(CustomAreaSelView view, boolean isON) {//灌区开关
        if (view.getTag(R.id.tag_termid)==null){//节点未加载
            return;
        }
        recordTermID=(int)view.getTag(R.id.tag_termid);
        openNodeUpJsonBean.setDevAddr(address);
        openNodeUpJsonBean.setTermId(recordTermID);
        openNodeUpJsonBean.setValue(isON?1:0);
        showDialog();
        mPresenter.nodeAction(openNodeUpJsonBean);

    }



    @Override
    public void onBucketClick(RunCostumBucketSelView bucketSelView, boolean isON) {//搅拌桶开关
        if (bucketSelView.getTag(R.id.tag_termid)==null){//节点未加载
            return;
        }
        recordTermID=(int)bucketSelView.getTag(R.id.tag_termid);
        openNodeUpJsonBean.setDevAddr(address);
        openNodeUpJsonBean.setTermId(recordTermID);
        openNodeUpJsonBean.setValue(isON?1:0);
        showDialog();
        mPresenter.nodeAction(openNodeUpJsonBean);

    }

    @Override
    public void onBucketSwitchClick(RunCostumBucketSelView bucketSelView, boolean isON) {//电磁阀控制开关
        if (bucketSelView.getTag(R.id.switch_tag_termid)==null){//节点未加载
            return;
        }
        recordTermID=(int)bucketSelView.getTag(R.id.switch_tag_termid);
        openNodeUpJsonBean.setDevAddr(address);
        openNodeUpJsonBean.setTermId(recordTermID);
        openNodeUpJsonBean.setValue(isON?1:0);
        showDialog();
        mPresenter.nodeAction(openNodeUpJsonBean);

    }
}
