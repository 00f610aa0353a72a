package com.galdarix.uhome.selfservicesupermarket.login.fast;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.login.login.LoginContract;
import com.galdarix.uhome.selfservicesupermarket.login.login.LoginPresent;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;

/**
 * description: 快速登录 忘记密码
 */
public class FastAndForgetActivity extends BaseActivity {
    private String title = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载布局
        setContentView(R.layout.activity_base);
        title = getIntent().getStringExtra("title");
        Fragment mFast = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // The fragment manager restores the fragment after recreation, so a new one is added only
        // when none is found in the container. Either way it gets the title before its view is made.
        if (mFast == null) {
            mFast = FastAndForgetFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFast, R.id.contentFrame);
        }
        ((FastAndForgetFragment)mFast).showTest(title);
        //创建登录的 present
        new LoginPresent((LoginContract.View) mFast,this);
        setTitleText(title);
        setTitleBackVisibility(true);
    }
}
