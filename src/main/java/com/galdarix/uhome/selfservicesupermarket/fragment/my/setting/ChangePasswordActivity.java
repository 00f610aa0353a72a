/*
 * Opens the password change screen. It reuses or adds a ChangePasswordFragment in the base layout,
 * gives it the "uId" and "type" extras, attaches a LoginPresent and uses the intent's "title" as
 * the title text. This lets one screen serve callers that pass different titles and types.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.my.setting;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.login.login.LoginContract;
import com.galdarix.uhome.selfservicesupermarket.login.login.LoginPresent;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;

public class ChangePasswordActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.white);
        setBarTxtColor(true);
        setContentView(R.layout.activity_base);
        // Reuses a restored fragment instead of stacking a new one on recreation.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = ChangePasswordFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        ((ChangePasswordFragment) fragment).setId(getIntent().getStringExtra("uId"),getIntent().getStringExtra("type"));
        // setId comes first, but the order matters only in that both the ids and the presenter
        // must be in place before the user taps the change button.
        new LoginPresent((LoginContract.View) fragment, this);
        setTitleBackVisibility(true);
        setTitleText(getIntent().getStringExtra("title"));
    }
}
