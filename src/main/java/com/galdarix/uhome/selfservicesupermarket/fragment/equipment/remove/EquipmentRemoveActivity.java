/*
 * Hosts the device-unbinding screen: it inflates the shared base layout, puts an
 * EquipmentRemoveFragment in R.id.contentFrame, pairs it with an EquipmentPresent, and sets the
 * title with a back button.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.remove;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.EquipmentPresent;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;

/**
 * 设备解绑Activity
 */
public class EquipmentRemoveActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        setTitleLayoutStyle(false);
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up first and only created and added when absent, which avoids adding a second copy.
        EquipmentRemoveFragment fragment = (EquipmentRemoveFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = EquipmentRemoveFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }

        new EquipmentPresent(this, fragment);
        setTitleText("设备解绑");
        setTitleBackVisibility(true);
    }
}
