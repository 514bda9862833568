/*
 * Screen for private messages: it shows the private-message layout, uses a PrivateMessagePersenter
 * as its presenter, and its only behavior is closing itself from the back image.
 */
package com.norvotia.sfytj.activity

import android.view.View
import android.widget.ImageView

import com.norvotia.sfytj.R
import com.norvotia.sfytj.base.BaseActivity
import com.norvotia.sfytj.presenter.PrivateMessagePersenter

class PrivateMessagesActivity : BaseActivity<PrivateMessagePersenter>() {
    private lateinit var imgBack: ImageView

    override fun otherViewClick(view: View) {}

    override fun getLayoutId(): Int {
        return R.layout.activity_private_message
    }

    override fun loadPresenter(): PrivateMessagePersenter = PrivateMessagePersenter()

    override fun initListener() {}
    override fun initData() {}
    override fun initView() {
        imgBack = findViewById<ImageView>(R.id.img_back)
        // Tapping back just finishes this activity and sets no result, so the caller sees a plain
        // return.
        imgBack.setOnClickListener { finish() }
    }

}
