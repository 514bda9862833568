/*
 * Fetches the notice list through MessageModel and forwards the outcome to the attached
 * MessageFragment as messageSuccess or messageFail.
 */
package com.norvotia.sfytj.presenter;

import com.norvotia.sfytj.base.BasePresenter;
import com.norvotia.sfytj.bean.MessageBean;
import com.norvotia.sfytj.contract.MessageConttract;
import com.norvotia.sfytj.fragment.MessageFragment;
import com.norvotia.sfytj.model.MessageModel;
import com.norvotia.sfytj.mvp.IModel;

import java.util.HashMap;
import java.util.List;

/**
 * Presenter behind the messages tab; it only loads the notice list.
 */
public class MessagePresenter extends BasePresenter<MessageFragment> implements MessageConttract.MessagePresenter {
    @Override
    public HashMap<String, IModel> getModelMap() {
        // A new MessageModel and a new map are built on every call, so each request also creates a
        // fresh service through BaseModel.
        return loadModelMap(new MessageModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String, IModel> map = new HashMap<>();
        // Only the first model is stored; an empty argument list throws an index error.
        map.put("message", models[0]);
        return map;
    }

    @Override
    public void getMessageNotes() {
        MessageModel model = (MessageModel) getModelMap().get("message");
        model.getMessageNotes(new MessageModel.MessageInfoHint() {
            @Override
            public void successInfo(List<MessageBean> messageBeanList) {
                // getIView is read when the request finishes, not when it starts, so it is null if
                // the fragment was destroyed meanwhile.
                getIView().messageSuccess(messageBeanList);
            }

            @Override
            public void failInfo(String failMessage) {
                getIView().messageFail(failMessage);
            }
        });
    }
}
