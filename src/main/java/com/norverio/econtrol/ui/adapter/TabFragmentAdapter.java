/*
 * Feeds a ViewPager from a fragment list held by reference: page n is list element n, and the page
 * count is the list's current size.
 */
package com.norverio.econtrol.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages from the caller's list of fragments, in its order.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public TabFragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Adding to or removing from this list later also needs notifyDataSetChanged on the
        // adapter.
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
