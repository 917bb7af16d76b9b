/*
 * Hosts two child fragments, a MainDataFragment and a MainPGYFragment, under a TabLayout and keeps
 * one of them visible in the fl_content container. Each time the view is created, any BaseFragment
 * children left in the child fragment manager are removed, both children are built again from the
 * stored key, and the first one is shown. Tab selection calls switchFragment, which hides the
 * current child and adds or shows the chosen one instead of replacing it, so a child that has
 * already been added keeps its state. The position of a tab is used as an index into the fragments
 * list, so tabs and fragments must stay in the same order.
 */
package com.pelbelor.enteacher.aphone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;

import java.util.ArrayList;

import zhl.common.base.BaseFragment;

public class MainDataNewFragment extends BaseFragment {
    private static final String ARG_KEY = "arg_key";
    Unbinder unbinder;
    /**
     * The child now shown in fl_content, or null before the first switch; onCreateView resets it
     * because the removal step there detaches the earlier children.
     */
    private BaseFragment currentFragment;
    /**
     * Index i holds the child for tab position i: 0 is the MainDataFragment and 1 is the
     * MainPGYFragment.
     */
    private ArrayList<BaseFragment> fragments;
    @BindView(R.id.home_select_manager)
    TabLayout homeSelectManager;
    private String key;
    /**
     * Tab labels, in the same order as the fragments list.
     */
    private String[] tabTitles = {"园丁币", "蒲公英俱乐部"};

    /**
     * Does nothing when target is already current. A target that has not been added yet is added
     * to fl_content, hiding the current child if there is one; a target that is already added is
     * shown and the current child hidden. Example: the first call has current null and adds child
     * 0; selecting tab 1 hides 0 and adds 1; selecting tab 0 again hides 1 and shows 0 without
     * re-adding it.
     */
    private void switchFragment(BaseFragment target) {
        if (this.currentFragment != target) {
            if (!target.isAdded()) {
                if (this.currentFragment != null) {
                    getChildFragmentManager().beginTransaction().hide(this.currentFragment).add(R.id.fl_content, target).commit();
                } else {
                    getChildFragmentManager().beginTransaction().add(R.id.fl_content, target).commit();
                }
            } else {
                getChildFragmentManager().beginTransaction().hide(this.currentFragment).show(target).commit();
            }
            this.currentFragment = target;
        }
    }

    private void showDefaultFragment() {
        // Needs initTabs to have filled fragments first, or get(0) fails on a null list.
        switchFragment(this.fragments.get(0));
    }

    private void initTabs() {
        this.fragments = new ArrayList<>();
        this.fragments.add(MainDataFragment.newInstance(this.key));
        this.fragments.add(MainPGYFragment.newInstance(this.key));
        // When the first tab is added, TabLayout selects it, but the listener is attached only
        // afterwards; that selection does not call switchFragment, and showDefaultFragment shows
        // child 0 instead.
        this.homeSelectManager.addTab(this.homeSelectManager.newTab().setText(this.tabTitles[0]));
        this.homeSelectManager.addTab(this.homeSelectManager.newTab().setText(this.tabTitles[1]));
        this.homeSelectManager.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                MainDataNewFragment.this.switchFragment(MainDataNewFragment.this.fragments.get(tab.getPosition()));
                // Records the tab selection with the Sensors Data SDK after switching, passing the
                // listener and the selected tab.
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public static MainDataNewFragment newInstance(String key) {
        MainDataNewFragment fragment = new MainDataNewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.key = getArguments().getString(ARG_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_new_data, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        // Removes every BaseFragment child left over from an earlier view, so the new
        // MainDataFragment and MainPGYFragment instances are not added next to old ones in the
        // same container. This transaction is committed before showDefaultFragment commits its
        // own, so the removal is queued first.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof BaseFragment) {
                transaction.remove(child);
            }
        }
        transaction.commit();
        // The previous current child has just been removed, so keeping it would make
        // switchFragment try to hide a fragment that is no longer attached.
        this.currentFragment = null;
        initTabs();
        showDefaultFragment();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass so the TabLayout field is nulled only once the view is torn
        // down; the child fragments are not released here.
        this.unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
