/*
 * Activity base that sets a white status bar after the parent's onCreate setup.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.os.Bundle;

/**
 *
 * @ 类描述：基类activity
 */
public class BaseWhiteActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setStatusBarColor(0xffffffff);
    }
}
