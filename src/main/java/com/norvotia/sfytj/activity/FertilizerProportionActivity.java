/*
 * Lets the user view and edit a device's fertilizer ratio (crop name, N, P₂O₅, K₂O) for the device
 * address passed in by goActivity. initData asks the presenter to wake the device and shows a
 * spinner; after callWorkSuccess, timeHandler triggers getFertilizerProportion, and the
 * presenter's waiting codes either schedule another poll or end with a timeout toast. A successful
 * read fills the fields and dismisses the spinner. Saving checks that every field is filled in,
 * sends the values through setFertilizerProportion, and closes the screen on success. initView
 * must run before initData, because initData shows the progressDialog that initView creates.
 */
package com.norvotia.sfytj.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norvotia.sfytj.R;
import com.norvotia.sfytj.base.BaseActivity;
import com.norvotia.sfytj.bean.WaterFertiConfigBean;
import com.norvotia.sfytj.contract.FertilizerProportionContract;
import com.norvotia.sfytj.presenter.FertilizerProportionPresenter;
import com.norvotia.sfytj.view.InputFilterMinMax;

/**
 * 作用：肥料配比
 */

public class FertilizerProportionActivity extends BaseActivity<FertilizerProportionPresenter> implements FertilizerProportionContract.FertilizerProportionView {
    /**
     * Device address read from the launching intent's "address" extra and passed to every
     * presenter call; it stays 0 when the extra is missing.
     */
    private int mAddress;
    private ProgressDialog progressDialog;

    private ImageView img_back;
    private EditText edit_crop_name;
    private EditText edit_n;
    private EditText edit_p2o5;
    private EditText edit_k2o;
    private Button btn_save;

    /**
     * Any message, whatever its what value, triggers one read of the current ratio; the callbacks
     * below decide whether another read is queued.
     */
    private Handler timeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mPresenter.getFertilizerProportion(mAddress);
            return false;
        }
    });

    @Override
    protected FertilizerProportionPresenter loadPresenter() {
        return new FertilizerProportionPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fertilizer_proportioning;
    }

    @Override
    protected void initData() {
        // The spinner stays up until a success, error or 1020 waiting callback dismisses it.
        mPresenter.callWork(mAddress);
        progressDialog.show();
    }

    @Override
    protected void initListener() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in screen order and the check stops at the first empty one,
                // so only one toast appears per tap.
                if (TextUtils.isEmpty(edit_crop_name.getText().toString().trim())){
                    toast("作物名称不能为空");
                    return;
                }

                if (TextUtils.isEmpty(edit_n.getText().toString().trim())){
                    toast("N不能为空");
                    return;
                }

                if (TextUtils.isEmpty(edit_p2o5.getText().toString().trim())){
                    toast("P₂O₅不能为空");
                    return;
                }

                if (TextUtils.isEmpty(edit_k2o.getText().toString().trim())){
                    toast("K₂O不能为空");
                    return;
                }

                // N, P₂O₅ and K₂O are sent as whole numbers parsed from the trimmed text.
                mPresenter.setFertilizerProportion(mAddress, edit_crop_name.getText().toString().trim(), Integer.parseInt(edit_n.getText().toString().trim()),
                        Integer.parseInt(edit_p2o5.getText().toString().trim()), Integer.parseInt(edit_k2o.getText().toString().trim()));
            }
        });
    }

    @Override
    protected void otherViewClick(View view) {

    }

    @Override
    protected void initView() {
        if (getIntent() != null){
            mAddress = getIntent().getIntExtra("address", 0);
        }
        initProgressDialog();
        img_back = (ImageView) findViewById(R.id.img_back);
        edit_crop_name = (EditText) findViewById(R.id.edit_crop_name);
        edit_n = (EditText) findViewById(R.id.edit_n);
        // Each nutrient field gets an InputFilterMinMax over 0 to 100; setFilters replaces any
        // filters already on the field.
        edit_n.setFilters(new InputFilter[]{new InputFilterMinMax(0.0, 100.0)});
        edit_p2o5 = (EditText) findViewById(R.id.edit_p2o5);
        edit_p2o5.setFilters(new InputFilter[]{new InputFilterMinMax(0.0, 100.0)});
        edit_k2o = (EditText) findViewById(R.id.edit_k2o);
        edit_k2o.setFilters(new InputFilter[]{new InputFilterMinMax(0.0, 100.0)});
        btn_save = (Button) findViewById(R.id.btn_save);
    }

    //进度条
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("loading...");
        // The dialog can't be dismissed by the user, so it only goes away through the callbacks.
        progressDialog.setCancelable(false);//不能取消
    }

    /**
     * The extra key must match the "address" key that initView reads.
     */
    public static void goActivity(Activity activity, int address){
        Intent intent = new Intent(activity, FertilizerProportionActivity.class);
        intent.putExtra("address", address);
        activity.startActivity(intent);
    }

    @Override
    public void deviceFertilizerProportionSuccess(WaterFertiConfigBean bean) {
        // A null bean leaves the fields unchanged but still dismisses the spinner; an empty crop
        // name is shown as "".
        if (bean != null){
            edit_crop_name.setText(TextUtils.isEmpty(bean.getCrops()) ? "" : bean.getCrops());
            edit_n.setText(String.valueOf(bean.getNratio()));
            edit_p2o5.setText(String.valueOf(bean.getP2O5()));
            edit_k2o.setText(String.valueOf(bean.getK2O()));
        }
        progressDialog.dismiss();
    }

    @Override
    public void deviceFertilizerProportionError(String msg) {
        progressDialog.dismiss();
        toast(msg);
    }

    @Override
    public void deviceFertilizerProportionWaiting(int code) {
        // Any pending poll is cleared first, so repeated waiting callbacks keep at most one queued
        // read from here. Code 1010 polls again after 2 s; code 1020 stops with a no-reply toast;
        // any other code only cancels the poll and leaves the spinner showing.
        timeHandler.removeMessages(0);
        if (code == 1010) {
            timeHandler.sendEmptyMessageDelayed(0, 2000);
        } else if (code == 1020) {
            progressDialog.dismiss();
            toast("设备未应答");
        }
    }

    @Override
    public void upDateFertilizerProportionSuccess(String msg) {
        progressDialog.dismiss();
        toast(msg);
        // The screen closes only after a successful save; a failure keeps the entered values for
        // another try.
        finish();
    }

    @Override
    public void upDateFertilizerProportionFail(String msg) {
        progressDialog.dismiss();
        toast(msg);
    }

    @Override
    public void callWorkSuccess(String msg) {
        // The first read is delayed 1 s after the wake call succeeds.
        timeHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void callWorkError(String msg) {
        progressDialog.dismiss();
        toast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued polls so the handler doesn't call the presenter after the activity is gone.
        timeHandler.removeCallbacksAndMessages(null);
    }
}
