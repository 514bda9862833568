/*
 * Base for MVP screens: onCreate inflates the layout from getLayoutId, gets the presenter from
 * loadPresenter and attaches this activity as its view, then runs initView, initListener and
 * initData in that order; onDestroy detaches the presenter again.
 */
package com.norvotia.sfytj.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.norvotia.sfytj.mvp.IView;

/**
 * 功能：Activity的基类，V层。加载布局，创建并绑定Presenter，然后依次调用initView、initListener、initData。
 */
public abstract class BaseActivity<P extends BasePresenter> extends Activity implements IView {
    protected View view;
    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(getLayoutId(), null);
        setContentView(view);
        mPresenter = loadPresenter();
        // The presenter is attached before initView, so the init hooks can already call presenter
        // methods that report back to this view.
        mPresenter.attachView(this);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    protected abstract int getLayoutId();

    protected abstract P loadPresenter();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract void otherViewClick(View v);

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
