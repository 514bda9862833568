/*
 * Loads, shows and saves one device's name and group, with the device picked by the address passed
 * through goActivity. initView reads the intent extras and wires the views, initData asks the
 * presenter for the device config, and deviceConfigSuccess fills the fields, builds the QR bitmap
 * and then asks for the groups. groupsSuccess fills the spinner and selects the device's current
 * group. The button sends the trimmed name and the selected group through updateInfo, and
 * upDateSuccess either opens a monitor-selection screen for a result or toasts and closes. The QR
 * bitmap and the dialog built from it are shared state that onDestroy releases.
 */
package com.norvotia.sfytj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvotia.sfytj.R;
import com.norvotia.sfytj.base.BaseActivity;
import com.norvotia.sfytj.bean.DeviceBean;
import com.norvotia.sfytj.bean.GroupBean;
import com.norvotia.sfytj.contract.DeviceUpdateContract;
import com.norvotia.sfytj.presenter.DeviceUpdatePresenter;
import com.norvotia.sfytj.util.SystemUtil;
import com.zxinglibrary.encode.CodeCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter reports back through the DeivceUpdateView callbacks below; each one runs only
 * after the matching presenter request made here.
 */
public class DeviceDefaultSettingActivity extends BaseActivity<DeviceUpdatePresenter> implements DeviceUpdateContract
        .DeivceUpdateView {
    private ImageView img_back;
    /**
     * Comes from the "address" extra and is 0 when the extra is missing; the same value keys both
     * the config request and the update.
     */
    private int deviceAddress;
    private boolean isDefault;
    /**
     * Set only in deviceConfigSuccess, from a power value of 1; together with isDefault it picks
     * both the labels and what follows a successful save.
     */
    private boolean isHost;
    private EditText edit_device_name;
    private EditText edit_device_uid;
    private ImageView img_btn_qrcode;
    private Button btnNext;
    private TextView tv_device_update_title;
    /**
     * Read from the "deviceType" extra: 1 leads to SunShackMonitorSelectActivity and 0 to
     * DicOfMonitorSelectDActivity after a save; any other value opens neither screen.
     */
    private int deviceType;

    @Override
    protected DeviceUpdatePresenter loadPresenter() {
        return new DeviceUpdatePresenter();
    }

    @Override
    protected void initData() {
        // deviceAddress must already hold the intent value here; the answer comes back in
        // deviceConfigSuccess or deviceConfigError.
        mPresenter.configByAddress(deviceAddress);


    }


    @Override
    protected void initListener() {
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so a name made only of spaces is rejected,
                // and the trimmed text is what gets saved.
                if (!TextUtils.isEmpty(edit_device_name.getText().toString().trim())) {
                    // selGroupID starts as the device's own group, so a save made before the groups
                    // load keeps it.
                    mPresenter.updateInfo(selGroupID, deviceAddress, edit_device_name.getText().toString().trim());
                } else {
                    toast(getString(R.string.tip_device_name_not_null));
                }


            }
        });
        img_btn_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QR code is shown once the device config has made its bitmap.
                if (bitmap != null) {
                    showDialog();
                }


            }
        });

    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            /**
             * isDefault 决定标题和按钮文字的内容
             */
            isDefault = getIntent().getBooleanExtra("isDefault", false);
            deviceAddress = getIntent().getIntExtra("address", 0);
            deviceType = getIntent().getIntExtra("deviceType", 0);
        }
        tv_device_update_title = (TextView) findViewById(R.id.tv_device_update_title);
        edit_device_uid = (EditText) findViewById(R.id.edit_device_uid);
        // Removing the key listener stops keyboard editing but still lets the field show the
        // address written by deviceConfigSuccess.
        edit_device_uid.setKeyListener(null);
        edit_device_name = (EditText) findViewById(R.id.edit_device_name);


        spinner = (AppCompatSpinner) findViewById(R.id.spinner_group_list);
        // The adapter keeps this same list object, which is why groupsSuccess refills it in place
        // instead of replacing it.
        adapter = new MyAdapter(this, list);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the shared list, so each spinner choice becomes the group id
                // that the next save sends.
                selGroupID = list.get(position).getGroupId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        img_btn_qrcode = (ImageView) findViewById(R.id.img_btn_qrcode);
        btnNext = (Button) findViewById(R.id.btn_next);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_devicedefault_setting;
    }

    /**
     * The extra keys written here must match the ones initView reads, or the screen falls back to
     * address 0, type 0 and not default.
     */
    public static void goActivity(Activity activity, boolean isDefault, int address, int deviceType) {
        Intent intent = new Intent(activity, DeviceDefaultSettingActivity.class);
        intent.putExtra("isDefault", isDefault);
        intent.putExtra("address", address);
        intent.putExtra("deviceType", deviceType);
        activity.startActivity(intent);
    }

    @Override
    protected void otherViewClick(View view) {
    }

    @Override
    public void deviceConfigSuccess(DeviceBean bean) {
        // isHost is only known once the config arrives, so the title and button text are set here.
        isHost = bean.getPower() == 1;
        // The save labels replace the layout's own text unless the device is both default and
        // host; for example isDefault true with power 0 still shows "save".
        if (!(isDefault && isHost)) {
            btnNext.setText(getString(R.string.save));
            tv_device_update_title.setText(getString(R.string.device_info));
        }
        // Only a host device (power 1) keeps its fields enabled; for any other device the name
        // can't be edited, so a save resends the loaded name.
        if (bean.getPower() != 1) {
            edit_device_uid.setEnabled(false);
            edit_device_name.setEnabled(false);
        }

        edit_device_uid.setText(String.valueOf(bean.getDevAddr()));
        edit_device_name.setText(bean.getDevName());
        mGroupID = bean.getGroupId();
        // Resetting the selection here means a fresh config drops any earlier spinner choice.
        selGroupID = mGroupID;
        // The QR code is a 200 dp square turned into pixels for this screen's density; this bitmap
        // is what the QR button checks before opening the dialog.
        bitmap = CodeCreator.createQRCode(bean.getQrcode(), SystemUtil.dip2px(this, 200), SystemUtil.dip2px(this,
                200), null);
        // Groups are asked for only after the config arrives, so mGroupID is already known when
        // groupsSuccess looks for it.
        mPresenter.onlyGroupsInfo(0);
    }

    @Override
    public void deviceConfigError(String msg) {


    }


    private List<GroupBean> list = new ArrayList<>();
    private AppCompatSpinner spinner;
    private int mGroupID;
    private int selGroupID;
    private MyAdapter adapter;

    @Override
    public void groupsSuccess(List<GroupBean> list) {
        // Clearing and refilling keeps the reference MyAdapter holds; assigning a new list would
        // leave the spinner showing the old one.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
        // The loop selects the first group whose id matches the device's group and stops there;
        // with no match, this code makes no selection.
        for (int i = 0; i < this.list.size(); i++) {
            if (this.list.get(i).getGroupId() == mGroupID) {
                spinner.setSelection(i, true);
                break;
            }
        }
    }

    @Override
    public void groupError(String msg) {

    }

    @Override
    public void upDateSuccess(String message) {
        // In the default-host case the save leads on to a monitor-selection screen, started for
        // REQUEST_CODE with the trimmed name; onActivityResult closes this screen when that one
        // returns OK.
        if (isDefault && isHost) {
            if (deviceType == 1) {
                SunShackMonitorSelectActivity.goActivityForResult(this, deviceAddress, REQUEST_CODE, edit_device_name
                        .getText().toString().trim());
            } else if (deviceType == 0) {
                DicOfMonitorSelectDActivity.goActivityForResult(this, deviceAddress, REQUEST_CODE, edit_device_name
                        .getText().toString().trim());

            }


        } else {

            // Any other device only confirms the save and closes.
            toast(getString(R.string.group_update_success));
            finish();
        }
    }


    @Override
    public void upDateFail(String msg) {
        // The message is shown as it came, and the screen stays open so the user can try again.
        toast(msg);
    }

    /**
     * Shows each group's name in the spinner; the item id is just the position.
     */
    private class MyAdapter extends BaseAdapter {

        private Context mContext;
        private List<GroupBean> mList;

        public MyAdapter(Context context, List<GroupBean> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {
                // A row is inflated only when no recycled view is given, and its holder is kept in
                // the tag so later calls skip findViewById.
                convertView = View.inflate(DeviceDefaultSettingActivity.this, R.layout.item_spinnar, null);
                viewHolder = new ViewHolder();

                viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_group_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tv.setText(mList.get(position).getGroupName());
            return convertView;
        }
    }

    /**
     * The same code is checked in onActivityResult, so both must stay equal.
     */
    private final int REQUEST_CODE = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request closes the screen; a cancelled selection returns the
        // user here.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                finish();

            }
        }
    }

    Bitmap bitmap;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog before the activity goes away keeps its window from leaking.
        if (mDialog != null) {
            mDialog.dismiss();
        }

        // The bitmap is recycled once and then nulled, so later checks see it as gone instead of
        // using recycled pixels.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    private Dialog mDialog;

    public void showDialog() {
        // The dialog is built once, so its name, UID and image are fixed when it is first shown;
        // later calls show the same dialog even after the name field changes.
        if (mDialog == null) {
            mDialog = new Dialog(DeviceDefaultSettingActivity.this);
            //没有标题
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View contentView = LayoutInflater.from(DeviceDefaultSettingActivity.this).inflate(R.layout
                    .dialog_image, null);
            ImageView imageView = (ImageView) contentView.findViewById(R.id.image_qrcode);
            imageView.setImageBitmap(bitmap);
            TextView tvDeviceName = (TextView) contentView.findViewById(R.id.tv_device_name);
            tvDeviceName.setText(getString(R.string.info_device_name) + edit_device_name.getText().toString());
            TextView tvDeviceId = (TextView) contentView.findViewById(R.id.tv_device_id);
            tvDeviceId.setText(getString(R.string.info_device_uid) + edit_device_uid.getText().toString());
            //未弹出dialog前可设置内容区域

            mDialog.setContentView(contentView);
            //窗口的布局参数
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            //获得dialog的window窗口
            Window window = mDialog.getWindow();
            // The window's current attributes are copied first so that only the width and height
            // change.
            layoutParams.copyFrom(window.getAttributes());
            //设置窗口长宽
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mDialog.show();
            window.setAttributes(layoutParams);
        } else {
            mDialog.show();
        }
    }

    /**
     * Caches a row's views in the tag of its recycled view; getView fills only tv.
     */
    static class ViewHolder {
        private ImageView iv;
        private TextView tv;
    }
}
