/*
 * Screen for system messages: it shows the system-message layout, uses a SystemMessagePersenter as
 * its presenter, and only closes itself when the back image is tapped.
 */
package com.norvotia.sfytj.activity

import android.view.View
import android.widget.ImageView

import com.norvotia.sfytj.R
import com.norvotia.sfytj.base.BaseActivity
import com.norvotia.sfytj.presenter.SystemMessagePersenter

class SystemMessagesActivity : BaseActivity<SystemMessagePersenter>() {
    private lateinit var imgBack: ImageView

    override fun otherViewClick(view: View) {}

    override fun getLayoutId(): Int {
        return R.layout.activity_system_message
    }

    override fun loadPresenter(): SystemMessagePersenter = SystemMessagePersenter()

    override fun initListener() {}
    override fun initData() {}
    override fun initView() {
        imgBack = findViewById<ImageView>(R.id.img_back)
        // Back only finishes this activity; no result is returned to the screen that opened it.
        imgBack.setOnClickListener { finish() }
    }

}
