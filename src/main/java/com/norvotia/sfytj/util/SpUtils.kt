/*
 * Reads and writes one private preferences file through the application context, which is fetched
 * again each time sp is read.
 */
package com.norvotia.sfytj.util

import android.content.Context
import android.content.SharedPreferences

import com.norvotia.sfytj.SfytjApplication

/**
 * 功能：SharedPreferences存取，值的类型由传入的值（或默认值）决定：String、Int、Long、Boolean、Float。
 */
object SpUtils {
    private const val FILE_NAME = "sfytj_sp"

    private val sp: SharedPreferences
        get() = SfytjApplication.getmContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun put(key: String, value: Any) {
        val editor = sp.edit()
        // Types outside the five are stored as their toString text, so get with a String default
        // returns that text.
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    @JvmStatic
    operator fun get(key: String, default: Any): Any {
        // A stored value of another type than the default makes the preferences getter throw
        // ClassCastException, e.g. a Long stored under expired_date read back with an Int default.
        return when (default) {
            is String -> sp.getString(key, default) ?: default
            is Int -> sp.getInt(key, default)
            is Long -> sp.getLong(key, default)
            is Boolean -> sp.getBoolean(key, default)
            is Float -> sp.getFloat(key, default)
            else -> default
        }
    }
}
