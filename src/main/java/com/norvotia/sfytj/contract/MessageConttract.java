/*
 * Fetches message notes with no arguments, and the view receives a MessageBean list or a failure
 * message.
 */
package com.norvotia.sfytj.contract;

import com.norvotia.sfytj.bean.MessageBean;

import java.util.List;

public class MessageConttract {
    public interface MessagePresenter{
        void getMessageNotes();
    }
    public interface MessageView{
        void messageSuccess(List<MessageBean> list);
        void messageFail(String message);
    }
}
