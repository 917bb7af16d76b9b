/*
 * Feeds a ViewPager with a fixed list of BaseFragment pages and optional tab titles from
 * setTitles. Because getItemPosition returns POSITION_NONE, every notifyDataSetChanged drops and
 * recreates all pages.
 */
package com.pelbelor.enteacher.aphone.adapter.contact;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import zhl.common.base.BaseFragment;

public class ChooseModeAdapter extends FragmentStatePagerAdapter {
    private List<BaseFragment> fragments;
    private List<String> titles;
    public ChooseModeAdapter(FragmentManager fm, List<BaseFragment> fragmentList){
        super(fm);
        fragments = fragmentList;
    }

    public void setTitles(List<String> mTitles){
        titles = mTitles;
    }

    @Override
    public int getCount() {
        return fragments == null? 0: fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the stored fragment instance rather than creating a new one.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles are set, the list needs an entry for every page index, or get throws
        // IndexOutOfBoundsException. Without titles, the default PagerAdapter title is used.
        if(titles != null){
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
