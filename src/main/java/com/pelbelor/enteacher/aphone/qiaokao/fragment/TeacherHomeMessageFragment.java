/*
 * Message panel that switches child fragments with a RadioGroup. Each RadioButton's text is the
 * tag under which its fragment is added to fl_container. switchTab finds the fragment by that tag
 * or creates it, then hides every other fragment in the fragments list. After recreation,
 * collectTabFragments rebuilds that list from the fragments the child manager restored. currentTab
 * is saved, and checking its button again fires the listener, which calls switchTab.
 */
package com.pelbelor.enteacher.aphone.qiaokao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * 消息面板，按 tab 切换各个消息列表
 */
public class TeacherHomeMessageFragment extends BaseFragment {
    /**
     * Bundle key for currentTab.
     */
    private static final String CURRENT_TAB_KEY         = "KEY_CURRENT_TAB_INDEX";
    @BindView(R.id.rg_tab)
    RadioGroup rgTab;

    Unbinder binder;

    /** 当前选中的 tab 索引，从 0 开始 */
    private int currentTab;
    /** 已添加的各个 tab 的 Fragment 实例 */
    private List<Fragment> fragments;

    /**
     * 按 tab 标题找回已添加的 Fragment
     */
    private void collectTabFragments () {
        int tabCount = rgTab.getChildCount();
        if (fragments == null) {
            fragments = new ArrayList<>();
        }

        for (int i = 0; i < tabCount; i++) {
            View child = rgTab.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton btn = (RadioButton)child;
                // Button text is the fragment tag, matching the tag passed to trans.add in
                // switchTab.
                String title = btn.getText().toString().trim();
                // After recreation the child manager already holds the earlier tab fragments.
                // Listing them here lets switchTab hide them; otherwise they would stay visible
                // under the new tab.
                Fragment frag = getChildFragmentManager().findFragmentByTag(title);
                if (frag != null) {
                    fragments.add(frag);
                }
            }
        }
    }

    /**
     * 切换 tab
     *
     * @param index
     *         0 为粉丝消息，1 为系统消息
     */
    private void switchTab (int index) {
        if (fragments == null) {
            fragments = new ArrayList<>(rgTab.getChildCount());
        }
        TeacherHomeBaseFragment frag = null;
        // index must be the position of a RadioButton child of rgTab, or this cast fails.
        String tag = ((RadioButton)rgTab.getChildAt(index)).getText().toString();

        // An existing fragment with this tag is shown again; otherwise a new one is created and
        // added.
        Fragment frag2Switch = getChildFragmentManager().findFragmentByTag(tag);
        if (frag2Switch == null) {
            // 生成所需 Fragment
            switch (index) {
                case 0:
                    // 粉丝消息
                    frag = TeacherHomeFansMessageFragment.newInstance();
                    break;
                case 1:
                    // 系统消息
                    frag = TeacherHomeSystemMessageFragment.newInstance();
                    break;
                // Any index other than 0 or 1 falls back to the fan-message fragment.
                default:
                    frag = TeacherHomeFansMessageFragment.newInstance();
            }
            // Added to the list before the hide loop, which skips the new fragment itself.
            fragments.add(frag);
            FragmentTransaction trans = getChildFragmentManager().beginTransaction();
            //  将其余已添加的 fragment 都 hide 掉
            for (int i = 0; i < fragments.size(); i++) {
                Fragment f = fragments.get(i);
                if (f != null && f != frag) {
                    trans.hide(f);
                }
            }
            // Added under the tab's tag so later calls find it with findFragmentByTag.
            trans.add(R.id.fl_container, frag, tag);
            trans.commit();
        } else {
            FragmentTransaction trans = getChildFragmentManager().beginTransaction();
            //  将其余已添加的 fragment 都 hide 掉
            for (int i = 0; i < fragments.size(); i++) {
                Fragment f = fragments.get(i);
                if (f != null && f != frag2Switch) {
                    trans.hide(f);
                }
            }
            trans.show(frag2Switch);
            trans.commit();
        }
    }

    @Override
    public void onActivityCreated (@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // Without saved state, currentTab stays 0 and the first tab opens.
            currentTab = savedInstanceState.getInt(CURRENT_TAB_KEY);
        }
        // Runs before the listener is set, so the first switchTab can hide restored fragments.
        collectTabFragments();
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            // Half the scroll view's width, measured on first use and cached; if the view is not
            // measured yet it stays 0 and is measured again next time.
            private int centerOffset;

            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, @IdRes int
                    checkedId) {
                RadioButton btn = group.findViewById(checkedId);
                // The checked button's child index becomes the tab index passed to switchTab.
                currentTab = group.indexOfChild(btn);
                switchTab(currentTab);

                // 将对应的标签居中
                if (group.getParent() instanceof HorizontalScrollView) {
                    HorizontalScrollView parent = (HorizontalScrollView)group.getParent();
                    if (centerOffset == 0) {
                        centerOffset = parent.getMeasuredWidth() / 2;
                    }
                    // Moves the button's centre to the view's centre. Example: left 500, scrollX
                    // 100, width 80, centerOffset 180 gives 500 - 100 + 40 - 180 = 260, a scroll
                    // of 260px to the right.
                    int scrollOffset = btn.getLeft() - parent.getScrollX() + btn.getWidth() / 2 - centerOffset;
                    parent.smoothScrollBy(scrollOffset, 0);
                }
                // Reports the tab change to the analytics SDK.
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        ((RadioButton)rgTab.getChildAt(currentTab)).setChecked(true);
    }

    @NonNull
    @Override
    public View onCreateView (@NonNull LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qk_fragment_teacher_home_message, container, false);
        // Kept so onDestroyView can clear rgTab.
        binder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView () {
        super.onDestroyView();
        binder.unbind();
    }

    @Override
    public void onSaveInstanceState (@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onActivityCreated to re-check the same tab.
        outState.putInt(CURRENT_TAB_KEY, currentTab);
    }
}
