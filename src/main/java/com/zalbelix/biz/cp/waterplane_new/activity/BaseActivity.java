package com.zalbelix.biz.cp.waterplane_new.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.LoginActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.ActivityListManager;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane.utils.dbhelper.UserDeviceManager;

/**
 * Base of the waterplane screens of a signed-in user: the user's devices, and the way back to login
 * when the token has expired.
 */
public class BaseActivity extends BaseActivityBasic {
    public UserDeviceManager userDeviceManager;
    private boolean isGotoLogin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userDeviceManager = UserDeviceManager.getInstance();
    }

    /** Forgets the token and opens the login screen (once). */
    public void gotoLogin(Context context) {
        if (isGotoLogin)
            return;
        isGotoLogin = true;
        PreferencesUtils.putString(context, "pref_accessToken", "");
        new SDKPref_(context).clear();
        ActivityListManager.getInstance().closeAllActivity();
        LoginActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
        finish();
    }
}
