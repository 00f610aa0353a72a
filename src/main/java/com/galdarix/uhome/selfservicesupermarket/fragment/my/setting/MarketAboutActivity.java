/*
 * Shows the about page, with a version line built from the "name" extra that SettingActivity fills
 * with the app's version name.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.my.setting;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;

public class MarketAboutActivity extends BaseActivity {

    private TextView mAppVersionName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_about);
        initView();
    }


    private void initView() {
        mAppVersionName = findViewById(R.id.app_versionName);
        // If the extra is missing, string concatenation puts "null" after the label.
        mAppVersionName.setText("版本信息:" + getIntent().getStringExtra("name"));
    }
}
