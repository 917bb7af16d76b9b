/*
 * Shows one child page per radio button in a tab strip, with only the page for the checked button
 * visible. The button text is the fragment tag. After recreation, collectChildFragments finds
 * pages the child FragmentManager has already restored. showTab reuses a tagged page or creates a
 * new one, then hides every other page in the tracked list. The checked index is saved in the
 * instance state. onActivityCreated checks that index again, which fires the change listener,
 * shows the page and scrolls the strip to center the button.
 */
package com.pelbelor.enteacher.aphone.qiaokao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseFragment;

/**
 * @des 老师主页 相册
 */
public class TeacherHomeAlbumFragment extends BaseFragment{


    /**
     * Set in onCreateView and cleared by unbind in onDestroyView. Its children are read as tabs in
     * order, and showTab casts the child at an index to RadioButton.
     */
    @BindView(R.id.rg_tab)
    RadioGroup rgTab;

    /**
     * Kept from ButterKnife.bind so onDestroyView can release the view reference.
     */
    Unbinder unbinder;


    /**
     * Bundle key under which currentTab survives recreation.
     */
    private static final String TAB_INDEX_KEY = "KEY_CURRENT_TAB_INDEX";

    /**
     * Index of the checked child of rgTab. It defaults to 0, so the first child is checked on a
     * fresh start.
     */
    private int currentTab;

    /**
     * Pages that showTab may show or hide. It is created lazily and can hold fewer entries than
     * there are tabs, because pages are only made when first shown.
     */
    private List<Fragment> fragments;

    /**
     * 辅助方法，搜集已添加的子Fragment
     */
    private void collectChildFragments() {

        int childCount = rgTab.getChildCount();
        if (fragments == null) fragments = new ArrayList<>();

        for (int i = 0; i < childCount; i++) {
            View view = rgTab.getChildAt(i);

            // Children that are not RadioButtons are skipped and give no page.
            if (view instanceof RadioButton) {
                String title = ((RadioButton) view).getText().toString().trim();
                // 从FragmentManager查询该名字的Fragment是否存在，存在则添加
                Fragment fragment = getChildFragmentManager().findFragmentByTag(title);
                // A missing tag means that tab had no page before recreation; showTab creates one
                // when the tab is first checked.
                if (fragment != null) fragments.add(fragment);
            }
        }
    }

    /**
     * 显示指定Tab
     *
     * @param index 下标
     */
    private void showTab(int index) {

        if (fragments == null) fragments = new ArrayList<>(rgTab.getChildCount());

        Fragment fragment;
        FragmentTransaction transaction;

        // This lookup uses the untrimmed text, while collectChildFragments trims it. The two tags
        // match only when the button text has no surrounding spaces.
        String title = ((RadioButton) rgTab.getChildAt(index)).getText().toString();
        fragment = getChildFragmentManager().findFragmentByTag(title);
        if (fragment == null) {
            // Indexes 0 to 3 pass 1 to 4 to newInstance. Any other index, such as 4 or 5, passes
            // 6.
            switch (index) {
                case 0:
                    fragment = TeacherHomeWorksFragment.newInstance(1);
                    break;
                case 1:
                    fragment = TeacherHomeWorksFragment.newInstance(2);
                    break;
                case 2:
                    fragment = TeacherHomeWorksFragment.newInstance(3);
                    break;
                case 3:
                    fragment = TeacherHomeWorksFragment.newInstance(4);
                    break;
                default:
                    fragment = TeacherHomeWorksFragment.newInstance(6);
                    break;
            }
            // The new page is tracked before the hide loop so later switches can hide it.
            fragments.add(fragment);

            transaction = getChildFragmentManager().beginTransaction();
            // The page is tagged with the title so findFragmentByTag finds it on the next switch
            // and after recreation.
            transaction.add(R.id.fl_container, fragment, title);
            transaction.show(fragment);

            // Hiding every tracked page except the target leaves only the target visible.
            for (int i = 0; i < fragments.size(); i++) {
                Fragment other = fragments.get(i);
                if (other != null && other != fragment) transaction.hide(other);
            }

            transaction.commit();
        } else {
            // A page restored by the system may be missing from the list; adding it lets later
            // switches hide it.
            if (!fragments.contains(fragment)) fragments.add(fragment);
            transaction = getChildFragmentManager().beginTransaction();
            transaction.show(fragment);

            // 隐藏不相关的页面
            for (int i = 0; i < fragments.size(); i++) {
                Fragment other = fragments.get(i);
                if (other != null && other != fragment) transaction.hide(other);
            }

            transaction.commit();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt(TAB_INDEX_KEY);
        }


        // 查询已添加的页面
        collectChildFragments();

        // RadioGroup 监听切换
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Half the scroll view's width, read on the first check so layout has had a chance to
            // run. It stays 0 until a nonzero width is measured.
            private int centerOffset;

            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                // The index is the button's position among all children of the group, so any
                // non-button child shifts the indexes.
                currentTab = group.indexOfChild(rb);
                showTab(currentTab);

                ViewParent viewParent = group.getParent();
                if (viewParent instanceof HorizontalScrollView) {
                    HorizontalScrollView scrollView = (HorizontalScrollView) viewParent;
                    if (centerOffset == 0) {
                        centerOffset = scrollView.getMeasuredWidth() / 2;
                    }
                    int scrollX = scrollView.getScrollX();
                    // Button center in viewport coordinates. For example, left 400, scrollX 100
                    // and width 120 give 360; with a 600-wide scroll view the offset is 300, so it
                    // scrolls by 60 to center the button.
                    int rbCenter = rb.getLeft() - scrollX + rb.getWidth() / 2;

                    scrollView.smoothScrollBy(rbCenter - centerOffset, 0);
                }

                // Reports the check to the analytics helper after the tab is handled.
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });

        // The listener must be registered first, because checking the saved tab here is what calls
        // showTab for the initial page.
        RadioButton child = (RadioButton) rgTab.getChildAt(currentTab);
        child.setChecked(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qk_fragment_teacher_home_album, container, false);
        // The Unbinder is kept so onDestroyView can clear rgTab.
        unbinder =  ButterKnife.bind(this,view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears rgTab through the binding object; a second unbind would throw.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(TAB_INDEX_KEY,currentTab);
    }
}
