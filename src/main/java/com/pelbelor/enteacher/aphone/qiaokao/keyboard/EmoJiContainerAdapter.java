/*
 * Pager adapter over a list of page views built in advance. Each position's view is added to the
 * ViewPager when it is shown and removed when it is dropped, and that same view object is used as
 * the page key.
 */
package com.pelbelor.enteacher.aphone.qiaokao.keyboard;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public  class EmoJiContainerAdapter extends PagerAdapter {

        private List<View> views;

        public EmoJiContainerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This works because instantiateItem returns the page view itself as the key.
            return view == object;
        }
    }
