/*
 * Supplies ViewPager pages from a fixed list of fragments through FragmentPagerAdapter, with
 * optional tab titles. The count is 0 when the list is null. Titles, if set, are read by the same
 * index as the pages, so the titles list needs at least one entry per page.
 */
package com.pelbelor.enteacher.aphone.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import zhl.common.base.BaseFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;
    private List<String> titles;

    public MainPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm);
        this.fragments = fragmentList;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null) {
            return titles.get(position);
        }
        // Without titles, this falls back to PagerAdapter's default, which returns null.
        return super.getPageTitle(position);
    }
}
