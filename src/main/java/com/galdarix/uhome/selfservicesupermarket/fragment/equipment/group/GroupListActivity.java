/*
 * Shows the group list screen in the shared activity_base layout with the title bar hidden, and
 * attaches an EquipmentGroupPresent to the fragment in contentFrame.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.group;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;

/**
 * 分组列表
 */

public class GroupListActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        setTitleLayoutVisibility(false);
        // After recreation the fragment may already be restored here, so a new
        // NewGroupListFragment is added only when none exists. Whichever fragment ends up in
        // contentFrame must implement EquipmentGroupContract.View, or the cast to it fails.
        Fragment groupListFragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (groupListFragment == null) {
            groupListFragment = NewGroupListFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), groupListFragment, R.id.contentFrame);
        }
        //绑定Present和view
        new EquipmentGroupPresent(this, (EquipmentGroupContract.View) groupListFragment);

    }
}
