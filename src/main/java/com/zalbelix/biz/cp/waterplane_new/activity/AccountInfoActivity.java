/*
 * Account screen that shows the login name, phone and email saved in preferences, and handles
 * logout and password change. Views and clicks are bound by annotations, and init runs after
 * binding. Logout asks for confirmation, then signs out of the chat client and the app and returns
 * to login. The password and phone entries are refused with a toast for experience accounts.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.LoginActivity_;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane.utils.DialogUtil;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;

import io.rong.imkit.RongIM;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The annotation names the layout the bound subclass inflates.
 */
@EActivity(R.layout.activity_account_info)
public class AccountInfoActivity extends BaseActivity {

    @ViewById(qiu.niorgai.R.id.title)
    TextView textviewTitle;
    @ViewById(R.id.textview_loginname)
    TextView textviewLoginname;
    @ViewById(R.id.textview_tel)
    TextView textviewTel;
    @ViewById(R.id.textview_email)
    TextView textviewEmail;

    String loginName;
    String tel;
    String email;

    @Click(R.id.left_icon) void back() {
        finish();
    }

    /**
     * Runs after the annotated views are bound, so the text views are usable here.
     */
    @AfterViews void init() {
        initDatas();
        initViews();
    }

    private void initViews() {
        textviewTitle.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.account_info));
        // Missing preferences read as empty strings, so the fields show blank rather than failing.
        loginName = PreferencesUtils.getString(AccountInfoActivity.this, "pref_loginName", "");
        tel = PreferencesUtils.getString(AccountInfoActivity.this, "pref_tel", "");
        email = PreferencesUtils.getString(AccountInfoActivity.this, "pref_email", "");
        textviewLoginname.setText(loginName);
        textviewTel.setText(tel);
        textviewEmail.setText(email);

    }

    /**
     * Kept in a field so both button listeners can dismiss the same dialog.
     */
    Dialog dialog;

    @Click(R.id.button_logout)
    public void logout() {
        // Arguments are the message, the negative label, the positive label, then the negative and
        // positive listeners; the negative one only closes the dialog.
        dialog = DialogUtil.createTwoBtnConfirmDialog(AccountInfoActivity.this, getString(com.zalbelix.biz.cp.waterplane.R.string.string_logout_confirm), getString(com.zalbelix.biz.cp.waterplane.R.string.string_confirm_neg), getString(com.zalbelix.biz.cp.waterplane.R.string.string_confirm_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Chat logout comes before the app logout and the jump to login, so both sessions
                // end before the login screen opens.
                RongIM.getInstance().logout();
                AppUtils.doLogOut(AccountInfoActivity.this);
                // CLEAR_TOP with SINGLE_TOP reuses an existing login activity in the task and
                // removes activities above it.
                LoginActivity_.intent(AccountInfoActivity.this)
                        .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .start();
                finish();
            }
        });
        dialog.show();
    }

    private void initDatas() {

    }

    @Click(R.id.layout_pass)
    void gotoModifyPass() {
        // Experience accounts are stopped here with a toast before the password screen opens.
        if (AppUtils.isMockMode(this)) {
            ToastUtil.showToast(this, "体验账号没有该权限！");
            return;
        }
        PassModifyActivity_.intent(this).start();
    }

    @Click(R.id.layout_tel)
    void gotoModifyTel() {
        if (AppUtils.isMockMode(this)) {
            ToastUtil.showToast(this, "体验账号没有该权限！");
            return;
        }
    }

}
