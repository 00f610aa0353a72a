/*
 * Shows the control, fault and information tabs in one container and swaps the fragment on each
 * tab click; MultipleMainActivity_ binds these clicks and calls init once the layout is set, so
 * the control tab shows first.
 */
package com.zalbelix.biz.cp.waterplane_new.multiple.activity;

import androidx.fragment.app.Fragment;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.waterplane_new.activity.BaseActivity;
import com.zalbelix.biz.cp.waterplane_new.multiple.fragment.MultiControlFragment_;
import com.zalbelix.biz.cp.waterplane_new.multiple.fragment.MultiFaultFragment_;
import com.zalbelix.biz.cp.waterplane_new.multiple.fragment.MultiInfoFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * The chosen indoor units (MultiDeviceManager): control, faults and information, one tab each.
 */
@EActivity(R.layout.activity_multiple_main)
public class MultipleMainActivity extends BaseActivity {

    @AfterViews
    void init() {
        show(MultiControlFragment_.builder().build());
    }

    @Click(R.id.tab_multi_control)
    void showControl() {
        // Each tap builds a fresh fragment, so whatever a tab held before is not kept.
        show(MultiControlFragment_.builder().build());
    }

    @Click(R.id.tab_multi_fault)
    void showFault() {
        show(MultiFaultFragment_.builder().build());
    }

    @Click(R.id.tab_multi_info)
    void showInfo() {
        show(MultiInfoFragment_.builder().build());
    }

    @Click(R.id.left_icon)
    void exit() {
        setResult(RESULT_OK);
        finish();
    }

    private void show(Fragment fragment) {
        // Lets the swap go through after the activity state is saved instead of throwing, at the
        // risk of losing it on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_multi_container, fragment).commitAllowingStateLoss();
    }
}
