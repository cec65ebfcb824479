/*
 * Serves a fixed array of fragments to a ViewPager through FragmentPagerAdapter, one page per
 * element in array order.
 */
package com.norverio.econtrol.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MyViewPagerAdapter extends FragmentPagerAdapter {
    private Fragment[] TAB_FRAGMENTS;

    public MyViewPagerAdapter(@NonNull FragmentManager fm,  Fragment[] fragments) {
        super(fm);
        // The array is stored as passed, so its length fixes the page count.
        TAB_FRAGMENTS = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return TAB_FRAGMENTS[position];
    }

    @Override
    public int getCount() {
        return TAB_FRAGMENTS.length;
    }
}
