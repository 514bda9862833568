/*
 * Small static helpers for the version name, dp to px conversion and click debouncing.
 */
package com.norvotia.sfytj.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 功能：系统相关的工具
 */
public class SystemUtil {
    /**
     * 两次点击间隔不能少于1000ms
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * 获取当前应用的版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 11 dp at density 1.5 is 16.5, plus 0.5
        // gives 17.0, cast to 17.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 距上次有效点击不足MIN_CLICK_DELAY_TIME时返回true
     */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        // lastClickTime moves only on accepted clicks and is shared by all callers, so clicks at
        // 0, 600 and 1100 ms return false, true, false.
        if (curClickTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }
}
