/*
 * Pairs a list of fragments with tab titles for a pager. getItem and getCount read fragmentList,
 * and getPageTitle reads the title at the same index.
 */
package com.zalbelix.biz.cp.market_new.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalbelix.biz.cp.market_new.entity.EquipStateTabEntity;

import java.util.List;

public class EquipStatePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private List<EquipStateTabEntity> titleList;

    public EquipStatePagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<EquipStateTabEntity> titleList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list counts as zero pages. titleList needs an entry for every fragment
        // index, because getPageTitle reads it at the same position.
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position).getTitle();
    }
}
