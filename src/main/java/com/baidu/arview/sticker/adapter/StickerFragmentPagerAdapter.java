/*
 * Serves a growing list of fragments to a ViewPager: addData appends and notifies the pager, which
 * then asks getCount and getItem. getFragment gives the same lookup as getItem but returns null
 * for an out-of-range position, where getItem would throw.
 */
package com.baidu.arview.sticker.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per sticker category fragment.
 */
public class StickerFragmentPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private final List<T> mFragments = new ArrayList<>();

    public StickerFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addData(List<T> fragments) {
        // New fragments go after the ones already held; nothing is replaced.
        mFragments.addAll(fragments);
        notifyDataSetChanged();
    }

    public T getFragment(int position) {
        return position >= 0 && position < mFragments.size() ? mFragments.get(position) : null;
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
