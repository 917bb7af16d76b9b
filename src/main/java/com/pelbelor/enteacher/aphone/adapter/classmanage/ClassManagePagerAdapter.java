/*
 * Pages one fragment per class in a ViewPager, with optional tab titles. fragments and
 * classListEntities are parallel lists, so the page at n belongs to the class at n, and that
 * class's class_id is the page's item id. Returning POSITION_NONE makes notifyDataSetChanged
 * rebuild every page.
 */
package com.pelbelor.enteacher.aphone.adapter.classmanage;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;

import java.util.List;

import zhl.common.base.BaseFragment;

public class ClassManagePagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;
    private List<ClassListEntity> classListEntities;
    private String[] titles;

    public ClassManagePagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList, List<ClassListEntity> classListEntities) {
        super(fm);
        this.fragments = fragmentList;
        this.classListEntities=classListEntities;
    }

    public void setTitles(String[] titles) {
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

    /**
     * FragmentPagerAdapter builds its fragment tag from this id, so each class keeps its fragment
     * by class_id. classListEntities must be at least as long as fragments.
     */
    @Override
    public long getItemId(int position) {
        return classListEntities.get(position).class_id;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Once set, titles needs one entry per page. Without titles, the base class returns null.
        if (titles != null) {
            return titles[position];
        }
        return super.getPageTitle(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Treats every page as removed on notifyDataSetChanged, so each page is re-fetched by item
        // id.
        return POSITION_NONE;
    }
}
