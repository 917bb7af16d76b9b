/*
 * A ViewPager adapter over a list of ready-made page views. instantiateItem adds the view at a
 * position to the container and returns that view as its key. isViewFromObject compares by
 * identity, and destroyItem removes the view at that position again. The count is read from the
 * list on every call.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog.live;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

class PageListAdapter extends PagerAdapter {
    private List<View> pages;

    PageListAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The same View object is reused each time, so a page must be removed by destroyItem
        // before it is added again.
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
