/*
 * Feeds a ViewPager one category tab per name, with each tab a single-line TextView. All views are
 * built in the constructor. instantiateItem adds the cached view for a position and returns that
 * same view as its key, and isViewFromObject matches a view against that key by identity. Each
 * view's tag holds its index. The page count follows the category list.
 */
package com.baidu.arview.capture.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.baidu.arview.R;
import com.baidu.arview.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ToolsCategoryPagerAdapter extends PagerAdapter {
    private final Context mContext;
    /**
     * Holds one view per category, at the same index as its name in mCategoryList.
     */
    private List<View> mViewList = new ArrayList<>();
    /**
     * The empty default is replaced by the constructor argument, which getCount then reads. Views
     * exist only for the names present at construction time.
     */
    private ArrayList<String> mCategoryList = new ArrayList<>();

    @TargetApi(Build.VERSION_CODES.M)
    public ToolsCategoryPagerAdapter(Context context, ArrayList<String> list) {
        this.mContext = context;
        this.mCategoryList = list;

        // Each tab uses 12dp text with 5dp side padding and 10dp bottom padding. Its text colour
        // is a selector state list.
        for (int i = 0; i < mCategoryList.size(); i++) {
            String name = mCategoryList.get(i);
            TextView categoryTextView = new TextView(context);
            categoryTextView.setSingleLine();
            categoryTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            categoryTextView.setTextColor(mContext.getResources().getColorStateList(R.color.bdar_viewpager_item_text_selector));
            categoryTextView.setPadding(
                    UIUtils.dp2px(context, 5),
                    UIUtils.dp2px(context, 0),
                    UIUtils.dp2px(context, 5),
                    UIUtils.dp2px(context, 10)
            );
            categoryTextView.setText(name);
            // Sets the index tag, which instantiateItem sets again to the position.
            categoryTextView.setTag(i);
            mViewList.add(categoryTextView);
        }
    }

    public ArrayList<String> getCategoryList() {
        return this.mCategoryList;
    }

    @Override
    public int getCount() {
        return mCategoryList.size();
    }

    public List<View> getViewList() {
        return this.mViewList;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity match is valid because instantiateItem returns the view itself as the page key.
        return view == o;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Returns the prebuilt view rather than inflating a new one, so a page keeps its tag and
        // styling.
        View view = mViewList.get(position);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setTag(position);
        return view;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }


}
