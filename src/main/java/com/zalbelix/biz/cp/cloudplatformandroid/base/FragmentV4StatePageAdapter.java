/*
 * Pager adapter that shows a fixed list of fragments, one per page, in list order. getItem returns
 * the list's own instances, so each page keeps the same fragment object.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * ViewPager adapter over a fixed list of fragments, one page each.
 */
public class FragmentV4StatePageAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    private final List<T> fragments;

    public FragmentV4StatePageAdapter(FragmentManager fm, List<T> fragments) {
        // With this behaviour only the visible page's fragment reaches RESUMED; the other
        // fragments stay at STARTED at most.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager never calls getItem on it.
        return fragments == null ? 0 : fragments.size();
    }
}
