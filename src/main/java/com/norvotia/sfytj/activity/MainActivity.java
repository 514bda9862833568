/*
 * Main screen with three tab fragments in one container, switched by a RadioGroup. initView
 * creates the three fragments once, and each tab change runs a transaction that hides all three
 * and shows the chosen one.
 */
package com.norvotia.sfytj.activity;

import android.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.norvotia.sfytj.R;
import com.norvotia.sfytj.base.BaseActivity;
import com.norvotia.sfytj.fragment.HomeFragment;
import com.norvotia.sfytj.fragment.MeFragment;
import com.norvotia.sfytj.fragment.MessageFragment;
import com.norvotia.sfytj.presenter.MainPresenter;

/**
 * 主界面：首页、消息、我的三个标签
 */
public class MainActivity extends BaseActivity<MainPresenter> {
    private RadioGroup rgTab;
    private HomeFragment homeFragment;
    private MessageFragment messageFragment;
    private MeFragment meFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected MainPresenter loadPresenter() {
        return new MainPresenter();
    }

    @Override
    protected void initView() {
        rgTab = (RadioGroup) findViewById(R.id.rg_main_tab);
        homeFragment = new HomeFragment();
        messageFragment = new MessageFragment();
        meFragment = new MeFragment();
        // All three tabs are added once and then shown or hidden, so each keeps its state.
        // replace drops any fragments restored after a recreation, so they are not doubled.
        getFragmentManager().beginTransaction()
                .replace(R.id.fl_main_content, homeFragment)
                .add(R.id.fl_main_content, messageFragment)
                .add(R.id.fl_main_content, meFragment)
                .hide(messageFragment)
                .hide(meFragment)
                .commit();
    }

    @Override
    protected void initListener() {
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id outside the three tabs leaves the current fragment showing.
                switch (checkedId) {
                    case R.id.rb_main_home:
                        showFragment(homeFragment);
                        break;
                    case R.id.rb_main_message:
                        showFragment(messageFragment);
                        break;
                    case R.id.rb_main_me:
                        showFragment(meFragment);
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void otherViewClick(View v) {

    }

    private void showFragment(Fragment fragment) {
        // All three are hidden before the chosen one is shown, in a single commit, so exactly one
        // is visible whatever was showing before.
        getFragmentManager().beginTransaction()
                .hide(homeFragment)
                .hide(messageFragment)
                .hide(meFragment)
                .show(fragment)
                .commit();
    }
}
