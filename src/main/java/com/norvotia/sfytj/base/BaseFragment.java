/*
 * Fragment counterpart of the activity base: onCreateView stores the host activity, creates and
 * attaches the presenter, takes the root view from setLayoutView and passes it to the three hooks
 * before returning it; onDestroy detaches the presenter.
 */
package com.norvotia.sfytj.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvotia.sfytj.mvp.IView;

/**
 * 功能：Fragment的基类，V层。布局来自setLayoutView，然后依次调用findViewById、setClickEvent、setViewData。
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements IView {
    protected Activity mActivity;
    protected P mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // The presenter is attached before the layout exists, so the hooks can rely on it; because
        // this runs in onCreateView, each recreated view builds a new presenter.
        mPresenter = loadPresenter();
        mPresenter.attachView(this);
        View view = setLayoutView(inflater, container, savedInstanceState);
        findViewById(view);
        setClickEvent(view);
        setViewData(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    protected abstract P loadPresenter();

    public abstract View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void findViewById(View view);

    public abstract void setClickEvent(View view);

    public abstract void setViewData(View view);
}
