/*
 * Plain Gson target for the message list; the fields have only getters, so values come solely from
 * parsing.
 */
package com.norvotia.sfytj.bean;

/**
 * One notice of the message list.
 */
public class MessageBean {
    private String title;
    private String content;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
