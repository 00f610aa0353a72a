/*
 * Hosts the equipment list screen. It reuses the fragment already in the content frame after
 * recreation, or adds a new one. It then hands the fragment the type string from the launching
 * intent, builds the presenter around it, and hides the base title bar.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.list;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.EquipmentPresent;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;

public class ManagerActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = ManagerFragment.newInstance();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        ManagerFragment managerFragment = (ManagerFragment) fragment;
        // The fragment's initView switches on this value, so it is set here in onCreate.
        managerFragment.setType(getIntent().getStringExtra("type"));
        new EquipmentPresent(this, managerFragment);
        setTitleLayoutVisibility(false);
    }
}
