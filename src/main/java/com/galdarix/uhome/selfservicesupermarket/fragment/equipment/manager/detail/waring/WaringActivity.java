/*
 * Hosts the reminder screen with the same steps as the swing-wind screen: it reuses or adds
 * WaringFragment in the content frame, passes it the JSON and id extras, creates the
 * equipment-detail presenter for it and sets the title.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.waring;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.present.EquipmentDetailPresent;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;

public class WaringActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        WaringFragment waringFragment =
                (WaringFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (waringFragment == null){
            waringFragment = WaringFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), waringFragment, R.id.contentFrame);
        }
        // This must happen before the fragment builds its view, because WaringFragment.initView
        // parses this JSON. It is repeated on recreation because the fragment keeps the data only
        // in fields.
        waringFragment.setFaultData(getIntent().getStringExtra("json"), getIntent().getStringExtra("id"));
        EquipmentDetailPresent detailPresent = new EquipmentDetailPresent(WaringActivity.this, waringFragment);
        setTitleText("提醒");
        setTitleBackVisibility(true);
    }
}
