package com.zalbelix.biz.cp.market_new.module.equipment.ac;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zalbelix.biz.cp.market_new.base.BaseFragment;

import java.util.List;

/**
 * Serves a fixed, prebuilt list of fragments to a ViewPager2. createFragment returns the stored
 * instance at that position rather than creating a new one. The page count is the list size, or 0
 * when the list is null.
 */
public class AcPagerAdapter extends FragmentStateAdapter {

    private List<BaseFragment> fragmentList;

    public AcPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<BaseFragment> fragmentList) {
        super(fragmentActivity);
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getItemCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
