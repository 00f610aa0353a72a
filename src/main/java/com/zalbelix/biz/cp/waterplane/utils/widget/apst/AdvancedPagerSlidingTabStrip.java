/*
 * Builds one equal-width TextView tab per adapter page and keeps the tabs' selected state and
 * icons in step with the pager. setViewPager records the current page and hooks a page listener,
 * which updates current and redraws the tabs before forwarding each event to the optional
 * delegate; it then builds the tabs. notifyDataSetChanged rebuilds the row from the adapter, and
 * updateTabs restyles it from current.
 */
package com.zalbelix.biz.cp.waterplane.utils.widget.apst;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page of a ViewPager: each shows the page's icon (the selected icon on the
 * current page) over its title; a tap turns to the page.
 */
public class AdvancedPagerSlidingTabStrip extends LinearLayout {

    /** Gives each page's icons; bounds null keeps the icon's own size. */
    public interface IconTabProvider {
        /**
         * Icon resource for an unselected tab; null leaves the tab without a top icon.
         */
        Integer getPageIcon(int position);

        Integer getPageSelectIcon(int position);

        /**
         * With a non-null icon, these bounds size the drawable; null falls back to the icon's
         * intrinsic size.
         */
        Rect getPageIconBounds(int position);
    }

    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    private int tabBackground;
    /**
     * Index of the selected page, shared by the page listener, notifyDataSetChanged and
     * updateTabs.
     */
    private int current;

    public AdvancedPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public AdvancedPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabBackground(int resId) {
        this.tabBackground = resId;
        // Restyles the tabs already built; tabs built later pick the id up in
        // notifyDataSetChanged, where 0 keeps their default background.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(resId);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only stored: the pager listener reads delegate at event time, so this may be called
        // before or after setViewPager.
        this.delegate = listener;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        current = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegate != null) delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                current = position;
                updateTabs();
                if (delegate != null) delegate.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegate != null) delegate.onPageScrollStateChanged(state);
            }
        });
        // Builds the tabs now; after the adapter's page count changes, notifyDataSetChanged must
        // be called again.
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        // With no pager or no adapter the strip is left empty.
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            if (tabBackground != 0) tab.setBackgroundResource(tabBackground);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row equally, so three pages get a third each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabs();
    }

    private void updateTabs() {
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is cast to TextView, so the strip must hold only the tabs built in
            // notifyDataSetChanged.
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == current);
            if (adapter instanceof IconTabProvider) {
                IconTabProvider p = (IconTabProvider) adapter;
                // Example: with current 1 and three pages, tab 1 gets getPageSelectIcon(1) and
                // tabs 0 and 2 get getPageIcon; an adapter that is not an IconTabProvider keeps
                // text-only tabs.
                Integer icon = i == current ? p.getPageSelectIcon(i) : p.getPageIcon(i);
                Rect bounds = p.getPageIconBounds(i);
                if (icon != null && bounds != null) {
                    Drawable d = getResources().getDrawable(icon);
                    d.setBounds(bounds);
                    tab.setCompoundDrawables(null, d, null, null);
                } else {
                    tab.setCompoundDrawablesWithIntrinsicBounds(0, icon == null ? 0 : icon, 0, 0);
                }
            }
        }
    }
}
