/*
 * Presenter for the private messages screen that supplies no model: getModelMap and loadModelMap
 * both return null, and it declares no contract or request methods.
 */
package com.norvotia.sfytj.presenter;

import com.norvotia.sfytj.activity.PrivateMessagesActivity;
import com.norvotia.sfytj.base.BasePresenter;
import com.norvotia.sfytj.mvp.IModel;

import java.util.HashMap;

public class PrivateMessagePersenter extends BasePresenter<PrivateMessagesActivity> {
    @Override
    public HashMap<String, IModel> getModelMap() {
        return null;
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        return null;
    }
}
