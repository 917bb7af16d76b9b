/*
 * Pages a fixed list of fragments with optional titles set separately. The titles are indexed by
 * the same position, so when set they must cover every page. Because getItemPosition always
 * returns POSITION_NONE, notifyDataSetChanged rebuilds every page, and changes to the fragment
 * list show up.
 */
package com.pelbelor.enteacher.aphone.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import zhl.common.base.BaseFragment;

public class HomeworkItemPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> titles;
    private List<BaseFragment>fragments;

    public HomeworkItemPagerAdapter(FragmentManager fm,List<BaseFragment>fragmentList){
        super(fm);
        this.fragments = fragmentList;
    }

    public void setTitles(List<String> titles){
        this.titles = titles;
    }

    @Override
    public int getCount(){
        return fragments==null?0:fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position){
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position){
        if(titles!=null){
            return titles.get(position);
        }else{
            return super.getPageTitle(position);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object){
        return PagerAdapter.POSITION_NONE;
    }
}
