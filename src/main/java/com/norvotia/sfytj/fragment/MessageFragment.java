/*
 * Shows the user's notices in a pull-to-refresh list: the first load in setViewData and every pull
 * gesture ask the presenter for notes, which answers through messageSuccess or messageFail.
 * findViewById must run before either callback, because both use mRefreshLayout and messageSuccess
 * also uses messageAdapter.
 */
package com.norvotia.sfytj.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvotia.sfytj.R;
import com.norvotia.sfytj.adapter.MessageAdapter;
import com.norvotia.sfytj.base.BaseFragment;
import com.norvotia.sfytj.bean.MessageBean;
import com.norvotia.sfytj.contract.MessageConttract;
import com.norvotia.sfytj.presenter.MessagePresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment<MessagePresenter> implements MessageConttract.MessageView {

    private RecyclerView messageRecyclerView;
    private RefreshLayout mRefreshLayout;
    private MessageAdapter messageAdapter;
    /**
     * Only ever cleared and refilled, never reassigned, so the list object handed to
     * MessageAdapter stays the same one.
     */
    private List<MessageBean> messageBeans = new ArrayList<>();

    @Override
    protected MessagePresenter loadPresenter() {
        return new MessagePresenter();
    }

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void setClickEvent(View rootView) {

    }

    @Override
    public void findViewById(View rootView) {
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        messageRecyclerView = rootView.findViewById(R.id.recycle_message);
        messageRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        messageAdapter = new MessageAdapter(mActivity,messageBeans);
        messageRecyclerView.setAdapter(messageAdapter);

        // A pull repeats the same request as the first load; the spinner is stopped in the two
        // callbacks, not here.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.getMessageNotes();
            }
        });
    }

    @Override
    public void setViewData(View rootView) {
        mPresenter.getMessageNotes();
    }

    @Override
    public void messageSuccess(List<MessageBean> messages) {
        // The reply replaces the old contents: five shown notes followed by a reply of three leave
        // three rows, and an empty reply leaves none.
        messageBeans.clear();
        messageBeans.addAll(messages);
        messageAdapter.notifyDataSetChanged();
        // The first load from setViewData starts no refresh, so finishRefresh is only needed after
        // a pull gesture.
        if (mRefreshLayout.isRefreshing()){
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void messageFail(String message) {
        // The error text is ignored and the previous rows stay; only the refresh indicator is
        // stopped.
        if (mRefreshLayout.isRefreshing()){
            mRefreshLayout.finishRefresh();
        }
    }
}
