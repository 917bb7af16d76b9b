/*
 * Gives a ViewPager a caller-built list of fragments: the page count is the list size and each
 * position returns the fragment at that index. The list is held by reference, so it must not be
 * null and later changes to it show up in getCount.
 */
package com.pelbelor.enteacher.aphone.adapter.live;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class EmotionPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public EmotionPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragments = fragmentList;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
