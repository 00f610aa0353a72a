/*
 * Hosts the email-editing screen: it inflates the shared base layout, reuses or adds a
 * ChangeEmailFragment in the content frame, passes it the "mail" intent extra, binds a MyPresent
 * to it and then hides the title bar.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.my.changeInfo;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.MyContract;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.MyPresent;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;

/**
 * 邮箱设置
 */
public class ChangeEmailActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        //沉浸式状态栏
        setStatusBarColor(R.color.white);
        setBarTxtColor(true);
        //加载ChangeEmailFragment
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // only created and added when none is found, which keeps duplicates out of the frame.
        if (fragment == null) {
            fragment = ChangeEmailFragment.newInstance();
            //开启事务
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        //接收传来的Mail并赋值给Fragment
        ((ChangeEmailFragment) fragment).setMail(getIntent().getStringExtra("mail"));
        //使两个控制器相应
        new MyPresent((MyContract.View) fragment, this);

        setTitleLayoutVisibility(false);
    }
}
