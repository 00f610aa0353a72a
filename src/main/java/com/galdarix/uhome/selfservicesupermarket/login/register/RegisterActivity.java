/*
 * Hosts the registration form. It reuses the RegisterFragment already in the content frame after
 * recreation, or adds a new one. It then builds a RegisterPresent that connects itself to that
 * fragment through setPresenter.
 */
package com.galdarix.uhome.selfservicesupermarket.login.register;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;

/**
 *    注册申请
 */
public class RegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        Fragment registerFragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // After recreation the fragment manager restores the fragment, so a new one is added only
        // when none is found. The presenter below is not stored here; its constructor registers it
        // with the fragment, which keeps the reference.
        if (registerFragment == null){
            registerFragment = RegisterFragment.newInstance();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(),registerFragment, R.id.contentFrame);
        }
        // Create the presenter
        RegisterPresent present = new RegisterPresent(
                this,(RegisterFragment) registerFragment);
        setTitleBackVisibility(true);
        setTitleText("注册申请");
    }
}
