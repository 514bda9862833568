/*
 * Returns wall-clock milliseconds since the epoch, so it follows changes to the device clock.
 */
package com.norvotia.sfytj.util;

/**
 * 功能：时间工具
 */
public class DateUtil {

    /**
     * 当前时间，毫秒
     */
    public static long currentTimeMillisLong() {
        return System.currentTimeMillis();
    }
}
