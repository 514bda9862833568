/*
 * Shows the account screen: the app version, the account phone number once the presenter returns
 * the user, links to the agreement and privacy screens, and a logout button. Logout goes through
 * the presenter; on success the host activity closes, an "isLogout" flag is stored and the login
 * screen opens. When fetching the user or logging out fails, nothing on screen changes.
 */
package com.norvotia.sfytj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvotia.sfytj.R;
import com.norvotia.sfytj.SfytjApplication;
import com.norvotia.sfytj.activity.LoginActivity;
import com.norvotia.sfytj.activity.PrivateMessagesActivity;
import com.norvotia.sfytj.activity.SystemMessagesActivity;
import com.norvotia.sfytj.base.BaseFragment;
import com.norvotia.sfytj.bean.UserBean;
import com.norvotia.sfytj.contract.LogOutContract;
import com.norvotia.sfytj.presenter.LogOutPresenter;
import com.norvotia.sfytj.util.SpUtils;
import com.norvotia.sfytj.util.SystemUtil;
import com.norvotia.sfytj.util.ToastUtil;

public class MeFragment extends BaseFragment<LogOutPresenter> implements LogOutContract.LogOutView {
    TextView userAccount;
    TextView btnLogOut;
    TextView appUseInfo;
    TextView appVersion;
    private TextView tv_agreement_context,tv_privacy_context;

    @Override
    protected LogOutPresenter loadPresenter() {
        return new LogOutPresenter();
    }

    @Override
    public void findViewById(View view) {
        userAccount = view.findViewById(R.id.tv_user_account_num);
        btnLogOut = view.findViewById(R.id.tv_logout);
        appUseInfo = view.findViewById(R.id.tv_app_use_info);
        appVersion = view.findViewById(R.id.tv_app_version);
        // The version label is filled from the application context as soon as the views are found,
        // without waiting for the presenter.
        appVersion.setText("当前版本号：" + SystemUtil.getVersionName(SfytjApplication.getmContext()));
        btnLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.logOut();
            }
        });
        tv_agreement_context= view.findViewById(R.id.tv_agreement_context);
        tv_privacy_context= view.findViewById(R.id.tv_privacy_context);
        tv_agreement_context.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity,SystemMessagesActivity.class));
            }
        });
        tv_privacy_context.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity,PrivateMessagesActivity.class));
            }
        });
    }

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void setClickEvent(View view) {

    }

    @Override
    public void setViewData(View view) {
        // The user is requested each time view data is set; the phone number is shown in
        // getUserSuccess.
        mPresenter.getUser();
    }

    @Override
    public void getUserSuccess(UserBean userBean) {
        userAccount.setText("账号:" + userBean.getPhone());
    }

    /**
     * finish() only marks the host activity as finishing, so it can still save the flag and start
     * LoginActivity before it is destroyed.
     */
    @Override
    public void logOutSuccess(String msg) {
        mActivity.finish();
        SpUtils.put("isLogout",true);
        mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
        ToastUtil.setToast("退出成功");
    }

    @Override
    public void getUserFail(String msg) {

    }

    @Override
    public void logOutFail(String msg) {

    }
}
