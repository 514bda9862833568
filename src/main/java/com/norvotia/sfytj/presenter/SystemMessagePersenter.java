/*
 * Presenter for the system messages view that supplies no models. Both model-map methods return
 * null, and it adds no operations of its own.
 */
package com.norvotia.sfytj.presenter;

import com.norvotia.sfytj.activity.SystemMessagesActivity;
import com.norvotia.sfytj.base.BasePresenter;
import com.norvotia.sfytj.mvp.IModel;

import java.util.HashMap;

public class SystemMessagePersenter extends BasePresenter<SystemMessagesActivity> {
    @Override
    public HashMap<String, IModel> getModelMap() {
        return null;
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        return null;
    }
}
