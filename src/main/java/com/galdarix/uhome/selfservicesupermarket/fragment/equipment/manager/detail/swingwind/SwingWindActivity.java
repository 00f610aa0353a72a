/*
 * Hosts the swing-wind screen. It reuses the fragment already in the content frame or adds a new
 * one, passes it the JSON and id from the launching intent, creates the equipment-detail presenter
 * for it, and sets the title bar.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.swingwind;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.present.EquipmentDetailPresent;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;

public class SwingWindActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        SwingWindFragment swingWindFragment =
                (SwingWindFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (swingWindFragment == null){
            swingWindFragment = SwingWindFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), swingWindFragment, R.id.contentFrame);
        }
        // This runs on every onCreate, including when an existing fragment was found in the frame,
        // so the fragment gets the intent's JSON and id again after the activity is recreated.
        swingWindFragment.setSwingData(getIntent().getStringExtra("json"), getIntent().getStringExtra("id"));
        EquipmentDetailPresent detailPresent = new EquipmentDetailPresent(SwingWindActivity.this, swingWindFragment);
        setTitleText("摆风");
        setTitleBackVisibility(true);
    }
}
