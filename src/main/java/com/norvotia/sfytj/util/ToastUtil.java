/*
 * Uses the application context, so callers need no Activity at hand.
 */
package com.norvotia.sfytj.util;

import android.widget.Toast;

import com.norvotia.sfytj.SfytjApplication;

/**
 * 功能：短时间的Toast提示
 */
public class ToastUtil {

    public static void setToast(String msg) {
        Toast.makeText(SfytjApplication.getmContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
