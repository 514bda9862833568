package com.norvotia.sfytj.bean;

/**
 * The server address and port a device is set to use.
 */
public class PortBean {
    private String url;
    /**
     * Only getters: both values come from the server's JSON.
     */
    private int port;

    public String getUrl() {
        return url;
    }

    public int getPort() {
        return port;
    }
}
