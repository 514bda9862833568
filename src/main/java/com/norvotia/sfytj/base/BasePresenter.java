/*
 * Holds the attached view between attachView and detachView; getIView returns null outside that
 * span, including for callbacks that arrive after onDestroy. Subclasses decide how models are
 * created through the two map methods.
 */
package com.norvotia.sfytj.base;

import com.norvotia.sfytj.mvp.IModel;
import com.norvotia.sfytj.mvp.IPresenter;
import com.norvotia.sfytj.mvp.IView;

import java.util.HashMap;

/**
 * 功能：P层的基类，持有V的引用，M由getModelMap按key取得。
 */
public abstract class BasePresenter<V extends IView> implements IPresenter<V> {
    private V mIView;

    @Override
    public void attachView(V view) {
        this.mIView = view;
    }

    @Override
    public void detachView() {
        this.mIView = null;
    }

    @Override
    public V getIView() {
        return mIView;
    }

    public abstract HashMap<String, IModel> getModelMap();

    public abstract HashMap<String, IModel> loadModelMap(IModel... models);
}
