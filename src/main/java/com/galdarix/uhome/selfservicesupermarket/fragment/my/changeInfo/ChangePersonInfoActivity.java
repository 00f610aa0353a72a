/*
 * Hosts the personal-info screen: it reuses or adds a ChangePersonInfoFragment in the content
 * frame, binds a new MyPresent to it, and sets a visible back button and the title text.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.my.changeInfo;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.MyContract;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.MyPresent;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;

public class ChangePersonInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        //查找已有的Fragment
        Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // A new fragment is added only when none was restored, so recreation does not stack a
        // second copy.
        if (mFragment == null) {
            mFragment = ChangePersonInfoFragment.newInstance();
            //添加Fragment
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFragment, R.id.contentFrame);
        }
        // A presenter is built on every create, also for a restored fragment, and the fragment's
        // onResume relies on having one.
        new MyPresent((MyContract.View) mFragment, this);
        init();
    }

    /**
     * 设置标题栏
     */
    private void init() {
        setTitleBackVisibility(true);
        setTitleText("修改信息");
    }

}
