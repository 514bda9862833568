/*
 * Shows live sensor readings and actuator controls for one device chosen by address, and sends the
 * user's switch changes back through the presenter. Each onResume asks for the device's node list;
 * deviceNodeSuccess enables or greys out tiles and switches by node id, then requests real-time
 * data. realTimeDataSuccess fills the views and, while the screen is resumed, queues the next poll
 * on timeHandler. Every command and manual refresh shows one shared wait dialog, which disDialog
 * later closes or turns into a timeout notice. onPause and onDestroy remove queued poll messages.
 */
package com.norvotia.sfytj.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.norvotia.sfytj.R;
import com.norvotia.sfytj.base.BaseActivity;
import com.norvotia.sfytj.bean.DeviceNodeBean;
import com.norvotia.sfytj.bean.SunShackRealTimeDataBean;
import com.norvotia.sfytj.contract.SunShackMonitorContract;
import com.norvotia.sfytj.presenter.SunShackMonitorPresenter;
import com.norvotia.sfytj.util.ToastUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SunShackMonitorActivity extends BaseActivity<SunShackMonitorPresenter> implements PopupMenu.OnMenuItemClickListener, SunShackMonitorContract.SunShackMonitorView {
    private ImageView imgBack;
    private ImageView imgMenu;
    private ImageView imgRefresh;
    private TextView devicename;
    /**
     * Device address read from the intent in initView, default 0; every presenter call in this
     * class sends it.
     */
    private int address = 0;
    private String mDeviceName;
    private RelativeLayout  layout_temp, layout_hum, layout_light, layout_co2;
    private TextView tv_p1;
    private TextView tv_p2;
    private TextView tv_p3;
    private TextView tv_top_hint;

    private ProgressBar progress_horizontal_motor;
    private ProgressBar progress_top_ventilator_scoop;
    private ProgressBar progress_bottom_ventilator_scoop;

    private Switch direction_motor, enabled_motor, direction_top_ventilator_scoop, enabled_top_ventilator_scoop, direction_bottom_ventilator_scoop, enabled_bottom_ventilator_scoop;
    private Switch switch_relay1, switch_relay2;
    private RelativeLayout offline_layout;

    private TextView tv_value_temp, tv_value_hum, tv_value_light, tv_value_co2;


    /**
     * Latest real-time reading, null until the first realTimeDataSuccess; the menu builder and
     * deviceNodeSuccess read it, so both must handle null.
     */
    private SunShackRealTimeDataBean sunShackRealTimeDataBean;

    /**
     * Taken from the intent; together with an online reading it decides whether the settings items
     * appear in the popup menu.
     */
    private boolean isHost;
    List<DeviceNodeBean> nodeBeans = new ArrayList<>();

    private AlertDialog.Builder builder;
    private Dialog mDialog;

    /**
     * Set by realTimeDataWaiting for code 1020 and read by disDialog, which resets it when it
     * closes a showing dialog.
     */
    private boolean isTimeOut = false;
    private static final int DELAY_TIME = 5 * 1000;//定时间隔
    /**
     * Any message here starts a background poll with the false flag, without showing the wait
     * dialog; every sender uses what 0, so removeMessages(0) cancels a queued poll.
     */
    private Handler timeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            mPresenter.realTimeData(address, false);
            return false;
        }
    });

    private Dialog waitDialog;
    /**
     * Dismisses the wait dialog one message later, so the timeout icon and text stay visible for
     * the delay disDialog sets.
     */
    private Handler dialogHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            waitDialog.dismiss();
            return false;
        }
    });

    @Override
    protected SunShackMonitorPresenter loadPresenter() {
        return new SunShackMonitorPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sunshack_monitoring;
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
                // Drops any queued background poll before the manual one, so the refresh does not
                // add a second chain of polls; the manual request passes true where the timer
                // passes false.
                timeHandler.removeMessages(0);
                showDialog();
                mPresenter.realTimeData(address, true);

            }
        });

        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //创建弹出式菜单对象
                PopupMenu popup = new PopupMenu(SunShackMonitorActivity.this, view);
                //通过反射强制显示菜单图标
                try {
                    // Looks up PopupMenu's private field named mPopup and calls
                    // setForceShowIcon(true) on its value by reflection; if any step throws, the
                    // trace is printed and the menu still shows, just without forced icons.
                    for (Field field : popup.getClass().getDeclaredFields()) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popup);
                            Class<?> aClass = Class.forName(menuPopupHelper.getClass().getName());
                            Method setForceIcons = aClass.getMethod("setForceShowIcon", boolean.class);
                            setForceIcons.invoke(menuPopupHelper, true);
                            break;//到这就跳出了反射
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MenuInflater inflater = popup.getMenuInflater();

                //填充菜单
                inflater.inflate(R.menu.sunshack_menu, popup.getMenu());
                // The alarm, setting, port and timing items are hidden unless the device is the
                // host, a reading has arrived and it reports online as 1; the delete item is never
                // hidden here.
                if (!(isHost && sunShackRealTimeDataBean != null && sunShackRealTimeDataBean.isOnLine() == 1)) {
                    popup.getMenu().findItem(R.id.action_shack_alarm_setting).setVisible(false);
                    popup.getMenu().findItem(R.id.action_shack_setting).setVisible(false);
                    popup.getMenu().findItem(R.id.action_shack_port_setting).setVisible(false);
                    popup.getMenu().findItem(R.id.action_shack_timing_data).setVisible(false);
                }
                //绑定菜单项的点击事件
                popup.setOnMenuItemClickListener(SunShackMonitorActivity.this);

                //显示(这一行代码不要忘记了)
                popup.show();

            }
        });

        enabled_motor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("enabled_motor", "-=" + enabled_motor.isChecked());
                // The direction switch is locked while the actuator is on: it is enabled only when
                // the enable switch is itself enabled and unchecked.
                direction_motor.setEnabled(enabled_motor.isEnabled() && !enabled_motor.isChecked());
                showDialog();
                // The command id encodes the direction and the value encodes on/off. Example:
                // direction checked and enable turned on gives moduleAction(address, 16000, 1);
                // direction unchecked and enable turned off gives moduleAction(address, 16001, 0).
                mPresenter.moduleAction(address, direction_motor.isChecked() ? 16000 : 16001, enabled_motor.isChecked() ? 1 : 0);

            }
        });

        enabled_top_ventilator_scoop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("enabled_top", "-=" + enabled_top_ventilator_scoop.isChecked());
                direction_top_ventilator_scoop.setEnabled(enabled_top_ventilator_scoop.isEnabled() && !enabled_top_ventilator_scoop.isChecked());
                showDialog();
                // Same scheme as the motor: 16002 for a checked direction, 16003 otherwise, with 1
                // or 0 from the enable switch.
                mPresenter.moduleAction(address, direction_top_ventilator_scoop.isChecked() ? 16002 : 16003, enabled_top_ventilator_scoop.isChecked() ? 1 : 0);


            }
        });

        enabled_bottom_ventilator_scoop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("enabled_bottom", "-=" + enabled_bottom_ventilator_scoop.isChecked());
                direction_bottom_ventilator_scoop.setEnabled(enabled_bottom_ventilator_scoop.isEnabled() && !enabled_bottom_ventilator_scoop.isChecked());
                showDialog();
                // Same scheme with ids 16004 and 16005.
                mPresenter.moduleAction(address, direction_bottom_ventilator_scoop.isChecked() ? 16004 : 16005, enabled_bottom_ventilator_scoop.isChecked() ? 1 : 0);

            }
        });

        switch_relay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("switch_relay1", "-=" + switch_relay1.isChecked());
                showDialog();
                // The relay has no direction, so its single id 16006 carries 1 when checked and 0
                // when not.
                mPresenter.moduleAction(address, 16006, switch_relay1.isChecked() ? 1 : 0);


            }
        });

        switch_relay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("switch_relay2", "-=" + switch_relay2.isChecked());
                showDialog();
                // Second relay, id 16007, same 1/0 value.
                mPresenter.moduleAction(address, 16007, switch_relay2.isChecked() ? 1 : 0);
            }
        });


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Missing extras fall back to address 0, a null name and non-host.
        if (getIntent() != null) {
            address = getIntent().getIntExtra("address", 0);
            mDeviceName = getIntent().getStringExtra("deviceName");
            isHost = getIntent().getBooleanExtra("isHost", false);
        }
        imgBack = findViewById(R.id.img_back);
        imgMenu = findViewById(R.id.img_menu);
        imgRefresh = findViewById(R.id.img_refresh);
        devicename = findViewById(R.id.tv_device_name);
        devicename.setText(mDeviceName);

        layout_temp = findViewById(R.id.layout_temp);
        layout_hum = findViewById(R.id.layout_hum);
        layout_light = findViewById(R.id.layout_light);
        layout_co2 = findViewById(R.id.layout_co2);

        tv_value_temp = findViewById(R.id.tv_value_temp);
        tv_value_hum = findViewById(R.id.tv_value_hum);
        tv_value_light = findViewById(R.id.tv_value_light);
        tv_value_co2 = findViewById(R.id.tv_value_co2);


        progress_horizontal_motor = findViewById(R.id.progress_horizontal_motor);
        progress_top_ventilator_scoop = findViewById(R.id.progress_top_ventilator_scoop);
        progress_bottom_ventilator_scoop = findViewById(R.id.progress_bottom_ventilator_scoop);

        tv_p1 = findViewById(R.id.tv_p1);
        tv_p2 = findViewById(R.id.tv_p2);
        tv_p3 = findViewById(R.id.tv_p3);
        tv_top_hint =findViewById(R.id.tv_top_hint);

        direction_motor = findViewById(R.id.direction_motor);
        enabled_motor = findViewById(R.id.enabled_motor);

        direction_top_ventilator_scoop = findViewById(R.id.direction_top_ventilator_scoop);
        enabled_top_ventilator_scoop = findViewById(R.id.enabled_top_ventilator_scoop);

        direction_bottom_ventilator_scoop = findViewById(R.id.direction_bottom_ventilator_scoop);
        enabled_bottom_ventilator_scoop = findViewById(R.id.enabled_bottom_ventilator_scoop);

        switch_relay1 = findViewById(R.id.switch_relay1);
        switch_relay2 = findViewById(R.id.switch_relay2);

        offline_layout = findViewById(R.id.offline_layout);

        // Loaded here because the wait dialog's show listener starts this animation; showDialog
        // must not run before initView.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.image_rotate_anim);


    }

    @Override
    protected void otherViewClick(View v) {
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Every branch returns false after acting; ids not listed are ignored.
        switch (menuItem.getItemId()) {
            case R.id.action_shack_alarm_setting:
                AlarmSettingActivity.goActivity(this, address);

                break;

            case R.id.action_shack_del:
                showDel();
                break;

            case R.id.action_shack_port_setting:
                showPassWordDialog();

                break;

            case R.id.action_shack_setting:
                SunShackSettingActivity.goActivity(this, address);

                break;
            case R.id.action_shack_timing_data:
                // The outcome comes back through timingDataSuccess or timingDataFail, which only
                // show a toast.
                mPresenter.timingData(address);
                break;
        }
        return false;
    }

    /**
     * Asks for confirmation first; only the positive button calls unBindDevice, and unBindSuccess
     * then closes this screen.
     */
    private void showDel() {
        builder = new AlertDialog.Builder(this).setIcon(R.mipmap.app_icon).
                setTitle("壤博士提示").setMessage("是否删除该设备？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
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


        AlertDialog dialog = builder.create();

        dialog.show();

    }

    public void showPassWordDialog() {
        // Returns early while a password dialog is already open, so repeated menu taps cannot
        // stack dialogs.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_input_password, null);
        EditText edit_password = view.findViewById(R.id.edit_password);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
        Button btn_sure = view.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed and must equal a fixed code; an empty or wrong entry only shows
                // a toast and leaves the dialog open for another try.
                if (TextUtils.isEmpty(edit_password.getText().toString().trim()) || !edit_password.getText().toString().trim().equals("321")) {
                    ToastUtil.setToast(getString(R.string.tip_password_error));

                } else {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    PortSettingActivity.goActivity(SunShackMonitorActivity.this, address);


                }
            }
        });

        mDialog.setContentView(view);
        //获取对话框所在的窗体
        Window dialogWindow = mDialog.getWindow();
        // Current window attributes are copied and only width and height are replaced; they are
        // applied after show() below.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        dialogWindow.setWindowAnimations(R.style.myDialogAnim);
        lp.copyFrom(dialogWindow.getAttributes());
        //设置宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.show();
        dialogWindow.setAttributes(lp);
        // Not cancelable, so back and outside taps do nothing; only the two buttons close it.
        mDialog.setCancelable(false);
    }

    /**
     * Created on the first showDialog call and reused afterwards; showDialog's reuse branch relies
     * on imageWait and tvWait already being set.
     */
    Animation rotateAnimation;
    ImageView imageWait = null;
    TextView tvWait;

    /**
     * When the wait dialog is showing, a pending timeout swaps the spinner for an error icon and
     * timeout text and schedules dismissal after 1000 ms through dialogHandler; without a timeout
     * it dismisses at once. Both paths clear isTimeOut so the next close is normal.
     */
    private void disDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            if (isTimeOut) {
                isTimeOut = false;
                // These lookups return the same views held in imageWait and tvWait, since the
                // dialog's content was inflated once.
                ImageView imageView = waitDialog.findViewById(R.id.img_wait);
                imageView.clearAnimation();
                imageView.setImageResource(R.drawable.ic_baseline_error_24);
                TextView tv = waitDialog.findViewById(R.id.tv_wait);
                tv.setText("操作超时");
                dialogHandler.sendEmptyMessageDelayed(0, 1000);

            } else {
                isTimeOut = false;
                waitDialog.dismiss();

            }

        }
    }


    /**
     * The first call builds the dialog; later calls only reset icon and text, which the timeout
     * path may have replaced, and show it again.
     */
    public void showDialog() {
        if (waitDialog != null) {
            imageWait.setImageResource(R.mipmap.icon_device_wating);
            tvWait.setText("数据下发设备执回中...");

            waitDialog.show();
        } else {
            waitDialog = new Dialog(this);
            waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(this).inflate(R.layout.diaglog_device_node_waiting, null);
            imageWait = view.findViewById(R.id.img_wait);
            tvWait = view.findViewById(R.id.tv_wait);
            waitDialog.setContentView(view);
            //获取对话框所在的窗体
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window dialogWindow = waitDialog.getWindow();

            lp.copyFrom(dialogWindow.getAttributes());
            //设置宽度
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            //设置高度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // Dismiss stops the rotation and show restarts it, so each reuse of the dialog starts
            // spinning afresh.
            waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    imageWait.clearAnimation();
                }
            });
            waitDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    imageWait.startAnimation(rotateAnimation);
                }
            });

            waitDialog.show();
            // Attributes are set after show(), once the dialog window has been attached.
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.CENTER);
            waitDialog.setCanceledOnTouchOutside(false);
            // Not cancelable, so the dialog closes only through disDialog or dialogHandler.
            waitDialog.setCancelable(false);
        }
    }

    /**
     * Set per node in deviceNodeSuccess; until then they are false and updateRealTimeData shows
     * "--" for these tiles.
     */
    private boolean isShowTempHum;
    private boolean isShowLight;
    private boolean isShowCO2;

    /**
     * Stores the bean for later menu and node checks. Each enabled sensor tile shows its value,
     * red when its status flag is true and white otherwise; disabled tiles show "--" in white.
     */
    private void updateRealTimeData(SunShackRealTimeDataBean bean) {
        sunShackRealTimeDataBean = bean;
        if (isShowTempHum) {
            tv_value_temp.setText(String.valueOf(bean.getTem()));
            if (bean.getTemStatus()) {
                tv_value_temp.setTextColor(Color.RED);

            } else {
                tv_value_temp.setTextColor(Color.WHITE);

            }
            tv_value_hum.setText(String.valueOf(bean.getHum()));
            if (bean.getHumStatus()) {
                tv_value_hum.setTextColor(Color.RED);

            } else {
                tv_value_hum.setTextColor(Color.WHITE);

            }
        } else {
            tv_value_temp.setText("--");
            tv_value_temp.setTextColor(Color.WHITE);

            tv_value_hum.setText("--");
            tv_value_hum.setTextColor(Color.WHITE);

        }


        if (isShowLight) {
            tv_value_light.setText(String.valueOf(bean.getIllu()));
            if (bean.getIlluStatus()) {
                tv_value_light.setTextColor(Color.RED);

            } else {
                tv_value_light.setTextColor(Color.WHITE);

            }
        } else {
            tv_value_light.setText("--");
            tv_value_light.setTextColor(Color.WHITE);

        }

        if (isShowCO2) {
            tv_value_co2.setText(String.valueOf(bean.getCo2()));

            if (bean.getCo2Status()) {
                tv_value_co2.setTextColor(Color.RED);

            } else {
                tv_value_co2.setTextColor(Color.WHITE);

            }

        } else {
            tv_value_co2.setText("--");
            tv_value_co2.setTextColor(Color.WHITE);

        }


        // The same value drives the bar and the label; for example a roller value of 40 sets
        // progress 40 and text "40%".
        progress_horizontal_motor.setProgress(bean.getRoller());
        tv_p1.setText(String.valueOf(bean.getRoller()) + "%");

        // The second setChecked decides the final direction state: checked unless RollerLgo is 1.
        // The enable switch is checked when either Ugo or Lgo is 1, e.g. Ugo 0 and Lgo 1 give
        // direction unchecked and enable checked.
        direction_motor.setChecked(bean.getRollerUgo() == 1);
        direction_motor.setChecked(bean.getRollerLgo() != 1);

        enabled_motor.setChecked(bean.getRollerUgo() == 1 || bean.getRollerLgo() == 1);
        direction_motor.setEnabled(enabled_motor.isEnabled() && !enabled_motor.isChecked());

        progress_top_ventilator_scoop.setProgress(bean.getUpHand());
        tv_p2.setText(String.valueOf(bean.getUpHand()) + "%");

        direction_top_ventilator_scoop.setChecked(bean.getUpHandUgo() == 1);
        direction_top_ventilator_scoop.setChecked(bean.getUpHandLgo() != 1);


        enabled_top_ventilator_scoop.setChecked(bean.getUpHandUgo() == 1 || bean.getUpHandLgo() == 1);
        direction_top_ventilator_scoop.setEnabled(enabled_top_ventilator_scoop.isEnabled() && !enabled_top_ventilator_scoop.isChecked());

        // When the top scoop node is enabled, HandStatus 1 disables both top switches and shows
        // the hint; any other value re-enables them with direction following the enable switch.
        // deviceNodeSuccess repeats this block, so the result is the same whichever callback comes
        // last.
        if(hastopscoop){
            if(bean.getHandStatus()==1){
                direction_top_ventilator_scoop.setEnabled(false);
                enabled_top_ventilator_scoop.setEnabled(false);
                tv_top_hint.setVisibility(View.VISIBLE);
            }else {
                direction_top_ventilator_scoop.setEnabled(!enabled_top_ventilator_scoop.isChecked());
                enabled_top_ventilator_scoop.setEnabled(true);
                tv_top_hint.setVisibility(View.GONE);
            }
        }

        progress_bottom_ventilator_scoop.setProgress(bean.getLowHand());
        tv_p3.setText(String.valueOf(bean.getLowHand()) + "%");
        direction_bottom_ventilator_scoop.setChecked(bean.getLowHandUgo() == 1);
        direction_bottom_ventilator_scoop.setChecked(bean.getLowHandLgo() != 1);


        enabled_bottom_ventilator_scoop.setChecked(bean.getLowHandUgo() == 1 || bean.getLowHandLgo() == 1);
        direction_bottom_ventilator_scoop.setEnabled(enabled_bottom_ventilator_scoop.isEnabled() && !enabled_bottom_ventilator_scoop.isChecked());

        // Each relay switch is checked only when its term value is exactly 1.
        switch_relay1.setChecked(bean.getTerm1() == 1);
        switch_relay2.setChecked(bean.getTerm2() == 1);

    }

    /**
     * Extra keys must match the ones initView reads, or the screen falls back to address 0.
     */
    public static void goActivity(Activity activity, int address, String deviceName, boolean isHost) {
        Intent intent = new Intent(activity, SunShackMonitorActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("isHost", isHost);
        activity.startActivity(intent);

    }

    /**
     * True only when the node list has an enabled 16002 entry; reset at the start of each node
     * list.
     */
    private boolean hastopscoop = false;
    @Override
    public void deviceNodeSuccess(List<DeviceNodeBean> deviceNodeBeans) {
        hastopscoop = false;
        nodeBeans.clear();
        nodeBeans.addAll(deviceNodeBeans);

        // Node ids map to tiles and switches: 0 temperature and humidity, 2 light, 3 CO2, and
        // 16000–16007 the same ids moduleAction sends. Other ids are ignored, a repeated id leaves
        // the later entry in force, and widgets with no entry keep their previous state.
        for (int i = 0; i < nodeBeans.size(); i++) {
            switch (nodeBeans.get(i).getTermId()) {

                case 0: {
                    isShowTempHum = nodeBeans.get(i).isEnable();
                    // Enabled nodes tint the tile with t60_black, disabled ones with gray.
                    layout_temp.setBackgroundTintList(ColorStateList.valueOf(nodeBeans.get(i).isEnable() ? ContextCompat.getColor(this, R.color.t60_black) : ContextCompat.getColor(this, R.color.gray)));
                    layout_hum.setBackgroundTintList(ColorStateList.valueOf(nodeBeans.get(i).isEnable() ? ContextCompat.getColor(this, R.color.t60_black) : ContextCompat.getColor(this, R.color.gray)));
                    break;
                }
                case 2:{
                    isShowLight = nodeBeans.get(i).isEnable();
                    layout_light.setBackgroundTintList(ColorStateList.valueOf(nodeBeans.get(i).isEnable() ? ContextCompat.getColor(this, R.color.t60_black) : ContextCompat.getColor(this, R.color.gray)));
                    break;
                }

                case 3:{
                    isShowCO2 = nodeBeans.get(i).isEnable();
                    layout_co2.setBackgroundTintList(ColorStateList.valueOf(nodeBeans.get(i).isEnable() ? ContextCompat.getColor(this, R.color.t60_black) : ContextCompat.getColor(this, R.color.gray)));
                    break;
                }
                case 16000:{
                    direction_motor.setEnabled(nodeBeans.get(i).isEnable());
                    enabled_motor.setEnabled(nodeBeans.get(i).isEnable());
                    break;
                }
                case 16002:{
                    hastopscoop = nodeBeans.get(i).isEnable();
                    direction_top_ventilator_scoop.setEnabled(nodeBeans.get(i).isEnable());
                    enabled_top_ventilator_scoop.setEnabled(nodeBeans.get(i).isEnable());

                    break;
                }
                case 16004:{
                    direction_bottom_ventilator_scoop.setEnabled(nodeBeans.get(i).isEnable());
                    enabled_bottom_ventilator_scoop.setEnabled(nodeBeans.get(i).isEnable());
                    break;
                }
                case 16006: {

                    switch_relay1.setEnabled(nodeBeans.get(i).isEnable());
                    break;
                }

                case 16007:{
                    switch_relay2.setEnabled(nodeBeans.get(i).isEnable());
                    break;
                }

            }

        }

        // Uses the last reading if there is one; before any reading the top switches are enabled,
        // with direction following the enable switch.
        if(hastopscoop){
            if(sunShackRealTimeDataBean!=null&&sunShackRealTimeDataBean.getHandStatus()==1){
                direction_top_ventilator_scoop.setEnabled(false);
                enabled_top_ventilator_scoop.setEnabled(false);
                tv_top_hint.setVisibility(View.VISIBLE);
            }else {
                direction_top_ventilator_scoop.setEnabled(!enabled_top_ventilator_scoop.isChecked());
                enabled_top_ventilator_scoop.setEnabled(true);
                tv_top_hint.setVisibility(View.GONE);
            }
        }

        // Cancels any queued poll and polls at once, so every node refresh, and with it every
        // resume, restarts a single polling chain.
        timeHandler.removeMessages(0);
        mPresenter.realTimeData(address, false);

    }

    @Override
    public void deviceNodeError(String error) {
        toast(error);
        // A failed node fetch shows the offline overlay and starts no real-time poll.
        offline_layout.setVisibility(View.VISIBLE);

    }

    @Override
    public void unBindSuccess(String result) {
        toast(getString(R.string.unbind_success));
        finish();

    }

    @Override
    public void unBindFail(String msg) {

        toast(msg);
    }

    /**
     * Nothing happens here; the wait dialog stays until a later real-time callback calls
     * disDialog.
     */
    @Override
    public void moduleActionSuccess(String result) {

    }

    @Override
    public void moduleActionFail(String result) {
        disDialog();
    }

    @Override
    public void realTimeDataSuccess(SunShackRealTimeDataBean sunShackRealTimeDataBean) {
        // The wait dialog is closed before the views update; the next poll is queued and the
        // offline overlay updated only while the screen is resumed.
        disDialog();
        updateRealTimeData(sunShackRealTimeDataBean);
        if (isOnResume) {
            timeHandler.sendEmptyMessageDelayed(0, DELAY_TIME);
            Log.i("realTimeData", "-=>" + sunShackRealTimeDataBean.toString());
            if (sunShackRealTimeDataBean.isOnLine() == 0) {
                offline_layout.setVisibility(View.VISIBLE);
            } else {
                offline_layout.setVisibility(View.GONE);

            }

        }
    }

    @Override
    public void realTimeDataFail(String error) {
        // A failure queues the next poll without checking isOnResume, then closes the wait dialog
        // and shows the offline overlay.
        timeHandler.sendEmptyMessageDelayed(0, DELAY_TIME);

        disDialog();
        offline_layout.setVisibility(View.VISIBLE);

    }

    @Override
    public void realTimeDataWaiting(int code) {
        // Code 1020 marks a timeout so disDialog shows the timeout notice; code 1010 retries the
        // poll after 2000 ms; any other code leaves things unchanged.
        if (code == 1020) {
            isTimeOut = true;
            disDialog();

        } else if (code == 1010) {
            timeHandler.sendEmptyMessageDelayed(0, 2000);


        }
    }

    @Override
    public void timingDataSuccess(String result) {
        toast("时间校验成功");
    }

    @Override
    public void timingDataFail(String error) {
        toast(error);
    }

    /**
     * True between onResume and onPause; realTimeDataSuccess reads it to decide whether to keep
     * polling.
     */
    boolean isOnResume;

    @Override
    protected void onResume() {
        super.onResume();
        isOnResume = true;
        // Each resume refetches the node list, and its success callback starts the polling.
        mPresenter.getMonitorNode(address);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnResume = false;
        // Removes the queued poll when the screen is paused.
        timeHandler.removeMessages(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and callback on timeHandler.
        timeHandler.removeCallbacksAndMessages(null);
    }
}
