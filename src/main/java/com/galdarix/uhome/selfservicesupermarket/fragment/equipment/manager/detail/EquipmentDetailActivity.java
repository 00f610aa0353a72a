/*
 * Hosts one detail fragment in the content frame, reusing the instance the fragment manager
 * already holds or adding a new one. Each onCreate builds a register id from the stored user id,
 * the intent's device id and the current millisecond time, and saves it under "registerId". It
 * passes that id to the fragment with the device id, name, type and market-online flag (default
 * true), then creates a presenter for the activity and fragment. The back key is handed to the
 * fragment's exit().
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.present.EquipmentDetailPresent;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;

import java.util.Date;

public class EquipmentDetailActivity extends BaseActivity {
    private Fragment managerFragment;
    private String registerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        managerFragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // A non-null result means the fragment survived recreation, so adding another here would
        // put a second one into contentFrame.
        if (managerFragment == null) {
            // Create the fragment
            managerFragment = NewEquipmentDetailFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    managerFragment,R.id.contentFrame);
        }
        // registerId = 用户ID + 设备ID + 当前时间戳
        registerId = common.readData("userId") + getIntent().getStringExtra("id") + new Date().getTime();
        common.writeData("registerId",registerId);
        ((NewEquipmentDetailFragment) managerFragment).setDeviceId(
                getIntent().getStringExtra("id"),
                getIntent().getStringExtra("name"),
                getIntent().getStringExtra("type"), registerId);
        ((NewEquipmentDetailFragment) managerFragment)
                .setMarketOnline(getIntent().getBooleanExtra("isMarketOnline", true));
        new EquipmentDetailPresent(this, (NewEquipmentDetailFragment) managerFragment);
        setTitleLayoutVisibility(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key-down is consumed; returning true skips the default finish, so leaving
        // this screen depends on exit().
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            NewEquipmentDetailFragment equipmentDetailFragment =
                    (NewEquipmentDetailFragment) managerFragment;
            equipmentDetailFragment.exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
