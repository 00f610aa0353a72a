/*
 * Shows a device's name, type, "mac" and version values and links to the rename screen. Type, mac
 * and version are copied from intent extras once in initView, while the name is read from the
 * stored "eqName" in every onResume. Tapping the change-name row starts
 * EquipmentChangeNameActivity with the same "mac" extra, which that screen sends as the device id.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.changeName;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;

public class EquipmentInfoActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_info);
        initView();
    }

    private AppCompatTextView mEquipmentInfoName;
    private AppCompatTextView mEquipmentInfoType;
    private AppCompatTextView mEquipmentInfoMac;
    private AppCompatTextView mEquipmentInfoVer;
    private RelativeLayout mLayoutChangeName;

    private void initView() {
        mEquipmentInfoName = findViewById(R.id.equipment_info_name);
        mEquipmentInfoType = findViewById(R.id.equipment_info_type);
        mEquipmentInfoMac = findViewById(R.id.equipment_info_mac);
        mEquipmentInfoVer = findViewById(R.id.equipment_info_ver);
        setTitleText(getResources().getString(R.string.equipment_info_title));
        setTitleBackVisibility(true);
        mLayoutChangeName = findViewById(R.id.layout_change_name);
        mLayoutChangeName.setOnClickListener(this);
        // Extras are shown as given; a missing extra yields null from getStringExtra, and the text
        // view then shows nothing.
        mEquipmentInfoType.setText(this.getIntent().getStringExtra("type"));
        mEquipmentInfoMac.setText(this.getIntent().getStringExtra("mac"));
        mEquipmentInfoVer.setText(this.getIntent().getStringExtra("ver"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading here rather than in initView means a name saved by the rename screen, which
        // writes "eqName" and finishes, appears on return.
        mEquipmentInfoName.setText(common.readData("eqName"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_change_name:
                ActivityUtils.startActivityData(EquipmentInfoActivity.this,
                        EquipmentChangeNameActivity.class, "mac",
                        this.getIntent().getStringExtra("mac"),false);
                break;
        }
    }
}
