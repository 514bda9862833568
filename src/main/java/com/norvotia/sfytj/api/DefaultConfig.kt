/*
 * Holds a log tag and named integer flag codes as compile-time constants.
 */
package com.norvotia.sfytj.api

class DefaultConfig {
    val tag = "RBS"//项目的tag
    var s:String? = null

    fun toShow(flag:Int){}

    companion object {
        const val FLAG_FERTILIZER_DELAYED_TIME = 30
        const val FLAG_STATUS_AUTO = 44
        const val FLAG_CLEAR_ZERO = 50
        const val FLAG_AUTOMATIC_STARTUP = 112
        const val FLAG_ROTATIONAL_RIGATION = 117
        const val FLAG_AUTOMATIC_STOP = 122
    }
}
