/*
 * Pages a ViewPager through a list of friend-request fragments, with optional tab titles supplied
 * through setTitles.
 */
package com.pelbelor.enteacher.aphone.adapter.contact;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelbelor.enteacher.aphone.fragment.contact.FriendRequestFragment;

import java.util.List;

public class FriendRequestFragmentAdapter extends FragmentPagerAdapter {

    /**
     * The list is kept by reference, and a null list gives a count of zero.
     */
    private List<FriendRequestFragment> fragments;
    private String[] titles;

    public FriendRequestFragmentAdapter(FragmentManager fm, List<FriendRequestFragment> friendRequestFragmentList) {
        super(fm);

        fragments = friendRequestFragmentList;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // getItem has no null check of its own. It is only reached for positions below this count,
        // and that count is zero when the list is null.
        return null == fragments ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (null != titles) {
            // When titles are set, the array must have an entry for every page position.
            return titles[position];
        } else {
            return super.getPageTitle(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The item id is the page position, which FragmentPagerAdapter uses to look up fragments
        // it has already added.
        return position;
    }

    // 数据刷新时重新创建所有页面
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
