/*
 * Shows a pull-to-refresh list of notes for the device at the intent's address. initData and each
 * pull gesture call getDeviceNotes. deviceNotesSuccess replaces the contents of noteBeans, which
 * the adapter shows by reference. Both result callbacks end a pull refresh that is still running.
 */
package com.norvotia.sfytj.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.norvotia.sfytj.R;
import com.norvotia.sfytj.adapter.DeviceIrrigationNoteAdapter;
import com.norvotia.sfytj.base.BaseActivity;
import com.norvotia.sfytj.bean.DeviceNoteBean;
import com.norvotia.sfytj.contract.NoteContract;
import com.norvotia.sfytj.presenter.NotesPresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 水肥一体机备注界面
 */
public class IrrigationNotesActivity extends BaseActivity<NotesPresenter> implements NoteContract.NoteView {
    private ImageView imgBack;
    private RecyclerView recyclerView;
    private RefreshLayout mRefreshLayout;
    private DeviceIrrigationNoteAdapter noteAdapter;
    /**
     * The adapter receives this same list object, so updates must change it in place rather than
     * assign a new list.
     */
    private List<DeviceNoteBean> noteBeans = new ArrayList<>();
    private int address;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_irrigation_notes;
    }

    @Override
    protected void initData() {
        mPresenter.getDeviceNotes(address);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        if (getIntent()!=null){
            // Falls back to address 0 when the extra is missing.
            address = getIntent().getIntExtra("address",0);
        }
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRefreshLayout = view.findViewById(R.id.refreshLayout);

        recyclerView = findViewById(R.id.recycle_device_notes);
        recyclerView.setLayoutManager(new LinearLayoutManager(IrrigationNotesActivity.this));
        noteAdapter = new DeviceIrrigationNoteAdapter(IrrigationNotesActivity.this,noteBeans);
        recyclerView.setAdapter(noteAdapter);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.getDeviceNotes(address);
            }
        });

    }

    @Override
    protected void otherViewClick(View v) {

    }

    @Override
    protected NotesPresenter loadPresenter() {
        return new NotesPresenter();
    }

    @Override
    public void deviceNotesSuccess(List<DeviceNoteBean> notes) {
        // Clearing and refilling the list instead of replacing it keeps the adapter's reference
        // valid; an empty result empties the list.
        noteBeans.clear();
        noteBeans.addAll(notes);
        noteAdapter.notifyDataSetChanged();
        // Only a pull gesture starts refreshing, so the first load from initData skips this.
        if (mRefreshLayout.isRefreshing()){
            mRefreshLayout.finishRefresh();
        }

    }

    @Override
    public void deviceNotesError(String error) {
        toast(error);
        if (mRefreshLayout.isRefreshing()){
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * Starts this screen for the given device, passing the address under the same "address" key
     * that initView reads.
     */
    public static void goActivity(Activity activity,int address){
        Intent intent = new Intent(activity,IrrigationNotesActivity.class);
        intent.putExtra("address",address);
        activity.startActivity(intent);
    }
}
