/*
 * Fetches the current user's notice list and hands it to a MessageInfoHint, taking no arguments
 * and keeping no state. The request runs through CommonTransformer and a CommonSubscriber on the
 * application context.
 */
package com.norvotia.sfytj.model;

import com.norvotia.sfytj.SfytjApplication;
import com.norvotia.sfytj.base.BaseModel;
import com.norvotia.sfytj.bean.MessageBean;
import com.norvotia.sfytj.exception.ApiException;
import com.norvotia.sfytj.subscriber.CommonSubscriber;
import com.norvotia.sfytj.transformer.CommonTransformer;

import java.util.List;

/**
 * <p>Description:消息界面model 逻辑处理
 */
public class MessageModel extends BaseModel {

    public void getMessageNotes(final MessageInfoHint messageInfoHint) {
        httpService.getUserNotice()
                .compose(new CommonTransformer<List<MessageBean>>())
                .subscribe(new CommonSubscriber<List<MessageBean>>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(List<MessageBean> messageBeanList) {
                        // The list is forwarded as delivered, so an empty list reaches successInfo
                        // rather than failInfo.
                        messageInfoHint.successInfo(messageBeanList);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        // Only the message of the ApiException is passed on, after the base
                        // subscriber's own handling.
                        messageInfoHint.failInfo(apiException.message);
                    }
                });
    }

    public interface MessageInfoHint {
        void successInfo(List<MessageBean> messageBeanList);

        void failInfo(String failMessage);
    }
}
