/*
 * Shows the login screen by placing LoginFragment in the shared base layout, with the title bar
 * hidden, and attaching a LoginPresent to that fragment.
 */
package com.galdarix.uhome.selfservicesupermarket.login.login;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;

/**
 * 登录: hosts LoginFragment with its LoginPresent.
 */
public class LoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        setTitleLayoutVisibility(false);
        // After a configuration change the fragment manager already holds the restored fragment,
        // so a new one is added only when none exists.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = LoginFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        // Runs on every onCreate, so a restored fragment gets a new presenter; the cast fails
        // unless the fragment implements LoginContract.View.
        new LoginPresent((LoginContract.View) fragment, this);
    }
}
