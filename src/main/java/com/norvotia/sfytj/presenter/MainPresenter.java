package com.norvotia.sfytj.presenter;

import com.norvotia.sfytj.activity.MainActivity;
import com.norvotia.sfytj.base.BasePresenter;
import com.norvotia.sfytj.mvp.IModel;

import java.util.HashMap;

/**
 * Presenter for the tab host with no model: the tabs' fragments have their own presenters, so
 * both map methods return null.
 */
public class MainPresenter extends BasePresenter<MainActivity> {
    @Override
    public HashMap<String, IModel> getModelMap() {
        // No model here; the map from this presenter must not be used.
        return null;
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        return null;
    }
}
