/*
 * Backs a ViewPager with a caller-supplied list of fragments, to which pages can be appended after
 * creation through addFragments.
 */
package com.velnenex.servicestewardsimple.adapter.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a list of fragments, one page each, in list order.
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Keeps the caller's list itself, so adding to it elsewhere changes the pages without any
        // change notice.
        mFragments = fragments;
    }

    /** Appends one page. */
    public void addFragments(Fragment fragment) {
        mFragments.add(fragment);
        // Tells the pager the count changed so the new page appears.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
