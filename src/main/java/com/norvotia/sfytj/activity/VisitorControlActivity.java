/*
 * Lists the users attached to the device address given in the launching intent, with two row
 * actions: transfer the device and delete the visitor. initData fetches the list, and listSuccess
 * refills the shared list in place and notifies the adapter. Each row action opens a confirmation
 * dialog whose positive button calls visitorUp or delVisitor on the presenter with the device
 * address and the row's cuserId. After a delete succeeds the list is fetched again, while a
 * successful transfer closes the screen.
 */
package com.norvotia.sfytj.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.norvotia.sfytj.R;
import com.norvotia.sfytj.adapter.VisitorListAdapter;
import com.norvotia.sfytj.base.BaseActivity;
import com.norvotia.sfytj.bean.DeviceBean;
import com.norvotia.sfytj.bean.UserBean;
import com.norvotia.sfytj.contract.VisitorControlContract;
import com.norvotia.sfytj.presenter.VisitorControlPresenter;

import java.util.ArrayList;
import java.util.List;

public class VisitorControlActivity extends BaseActivity<VisitorControlPresenter> implements VisitorControlContract.VisitorControlView {

    private ImageView imgBack;
    private RecyclerView visitorRecyclerView;
    /**
     * The same list instance is handed to the adapter in initView. It must be mutated in place
     * rather than reassigned, or the adapter would keep showing the old list.
     */
    private List<UserBean> visitorList = new ArrayList<>();
    private VisitorListAdapter visitorListAdapter;
    private int deviceAddress;
    /**
     * Reassigned by showUp and showDel on each click, so it only ever holds the most recent dialog
     * builder.
     */
    private AlertDialog.Builder builder;


    @Override
    protected VisitorControlPresenter loadPresenter() {
        return new VisitorControlPresenter();
    }

    @Override
    protected void initData() {
        mPresenter.getVisitorList(deviceAddress);
    }

    @Override
    protected void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Depends on initView having created the adapter, because the adapter is null before then.
        visitorListAdapter.setMoreONClick(new VisitorListAdapter.MoreONClick() {
            @Override
            public void moreClick(View view, int position, UserBean bean) {
                // The row position is not used, and only the bean's cuserId is forwarded together
                // with the screen's device address.
                showUp(deviceAddress, bean.getCuserId());

            }
        });
        visitorListAdapter.setDelONClick(new VisitorListAdapter.DelONClick() {
            @Override
            public void delClick(View view, int position, UserBean bean) {
                showDel(deviceAddress, bean.getCuserId());
            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.avtivity_visitor_control;
    }

    @Override
    protected void otherViewClick(View view) {

    }

    /**
     * Only the positive button calls visitorUp with the captured address and id, and cancelling
     * simply closes the dialog.
     */
    private void showUp(int address, int cuserId) {
        builder = new AlertDialog.Builder(this).setIcon(R.mipmap.app_icon)
                .setTitle("壤博士提示")
                .setMessage("是否转移该设备？")
                .setPositiveButton("确定", (dialog, which) -> {
                    mPresenter.visitorUp(address, cuserId);
                    dialog.dismiss();
                }).setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                });
        builder.create().show();
    }

    /**
     * Same flow as showUp, but confirming calls delVisitor instead.
     */
    private void showDel(int address, int cuserId) {
        builder = new AlertDialog.Builder(this).setIcon(R.mipmap.app_icon)
                .setTitle("壤博士提示")
                .setMessage("是否删除该访客？")
                .setPositiveButton("确定", (dialog, which) -> {
                    mPresenter.delVisitor(address, cuserId);
                    dialog.dismiss();
                }).setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                });
        builder.create().show();
    }


    @Override
    protected void initView() {
        if (getIntent() != null) {
            // Defaults to 0 when the extra is missing, and that value then goes to every presenter
            // request.
            deviceAddress = getIntent().getIntExtra("address", 0);
        }
        imgBack = (ImageView) findViewById(R.id.img_back);
        visitorRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_visitor);
        // The layout manager and adapter use the application context rather than the activity.
        visitorRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        visitorListAdapter = new VisitorListAdapter(getApplicationContext(), visitorList);
        visitorRecyclerView.setAdapter(visitorListAdapter);
    }

    @Override
    public void deviceConfigSuccess(DeviceBean bean) {

    }

    @Override
    public void deviceConfigError(String error) {
        toast(error);
    }

    @Override
    public void listSuccess(List<UserBean> bean) {
        // Clearing before addAll replaces the whole contents, so repeated loads after deletes do
        // not duplicate rows.
        visitorList.clear();
        visitorList.addAll(bean);
        visitorListAdapter.notifyDataSetChanged();
    }

    @Override
    public void listError(String error) {

    }

    @Override
    public void delVisitorSuccess(String msg) {
        toast(getString(R.string.action_success));
        // Refreshes by fetching the full list again instead of removing the row locally.
        mPresenter.getVisitorList(deviceAddress);

    }

    @Override
    public void delVisitorError(String error) {
        toast(error);
    }

    @Override
    public void upVisitorSuccess(String msg) {
        toast(getString(R.string.action_success));

        // A transfer ends this screen, and the list is not reloaded.
        finish();
    }


    @Override
    public void upVisitorError(String error) {
        toast(error);
    }

    /**
     * Puts the address under "address", the key that initView reads.
     */
    public static void goActivity(Activity context, int address) {
        Intent intent = new Intent(context, VisitorControlActivity.class);
        intent.putExtra("address", address);
        context.startActivity(intent);
    }


}
