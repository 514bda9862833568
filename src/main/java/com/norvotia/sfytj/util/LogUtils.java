/*
 * String.valueOf turns a null message into the text "null" before it reaches Log.e.
 */
package com.norvotia.sfytj.util;

import android.util.Log;

/**
 * 功能：日志工具
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
