/*
 * Splash screen that fades in its image over 1.5 seconds and then picks where to go from values
 * stored through SpUtils. With saved credentials, no logout and a stored phone, it asks
 * SplashPresenter to log in with the saved phone and password. The answer comes back through
 * loginSuccess or loginFail, which open the main or the login screen. Otherwise it goes straight
 * to the login screen. Each path finishes the splash, so Back does not return to it.
 */
package com.norvotia.sfytj.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView

import com.norvotia.sfytj.R
import com.norvotia.sfytj.base.BaseActivity
import com.norvotia.sfytj.contract.LoginContract
import com.norvotia.sfytj.presenter.SplashPresenter
import com.norvotia.sfytj.util.SpUtils

class SplashActivity : BaseActivity<SplashPresenter>(), LoginContract.LoginView {
    private lateinit var image: ImageView


    override fun otherViewClick(view: View) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun loadPresenter(): SplashPresenter {
        return SplashPresenter()
    }

    override fun initListener() {

    }

    override fun initData() {

    }

    override fun initView() {
        image = findViewById<ImageView>(R.id.img_splash)
        startAnimation()
    }

    private fun startAnimation() {
        // The fade runs from half opacity to full over 1500 ms, so the image starts dimmed rather
        // than invisible.
        val alphaAnimation = AlphaAnimation(0.5f, 1.0f)
        alphaAnimation.duration = 1500
        image.startAnimation(alphaAnimation)
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                // Auto-login needs all three: isSave true, isLogout false and a non-empty phone.
                // For example, a user who logged out still has a saved phone but is sent to the
                // login screen.
                if (SpUtils["isSave", false] as Boolean && !(SpUtils["isLogout", false] as Boolean) && !TextUtils.isEmpty(SpUtils["phone", ""] as String)) {
                    //登录
                    mPresenter.login(SpUtils["phone", ""] as String, SpUtils["password", ""] as String)
                } else {
                    val intent = Intent(applicationContext, LoginActivity::class.java)
                    startActivity(intent)
                    finish()
                }

            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
    }

    override fun getUserName(): String {
        return ""
    }

    override fun getPwd(): String {
        return ""
    }

    override fun loginSuccess(result: String) {
        startActivity(Intent(applicationContext, MainActivity::class.java))
        finish()
    }

    /**
     * A failed auto-login does not retry; it falls back to the manual login screen.
     */
    override fun loginFail(failMsg: String) {
        startActivity(Intent(applicationContext, LoginActivity::class.java))
        finish()
    }

}
