/*
 * Shows a row of exercise-book tabs above a frame that hosts one child fragment per book. When the
 * view is created, it reads the homework item type from its arguments, shows a loading state and
 * sends request 104. On success, the book list is stored in HomeworkDataCache and
 * HomeworkFragmentFactory builds one catalog fragment per book. A matching tab view is inflated
 * into ll_tab for each book, and the first book is shown. Tab clicks look fragments up by index,
 * so the fragment list and the tab children must stay in the same order, and a retry in the
 * loading view repeats the same request.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.cache2.HomeworkDataCache;
import com.pelbelor.enteacher.aphone.entity.homework.ExerciseBookEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.ui.NorisukeCoureseLayout;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.homework.HomeworkFragmentFactory;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * Registered as the callback for its own requests in loadData and the retry listener, and as the
 * nav listener in setupListeners.
 */
public class ExerciseBookFragment extends BaseFragment implements NorisukeCoureseLayout.OnNavClickListener, RequestCallback2 {

    Unbinder unbinder;
    @BindView(R.id.nav_norisuke)
    NorisukeCoureseLayout mNavNorisuke;
    @BindView(R.id.frameLayout)
    FrameLayout mFrameLayout;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.ll_tab_exercisebook)
    LinearLayout ll_tab;

    /**
     * Bundle key under which newInstance stores the item type; loadData reads it back, not
     * onCreate.
     */
    private static String ENTITY_KEY = "key_entity";     //作业类型对应Entity

    /**
     * Filled in populateExercises in book-list order, so index i here matches tab i built by
     * buildTabs.
     */
    private List<BaseFragment> fragments;       //导航标签对应的fragment列表
    /**
     * The fragment now visible in the frame; null until the first showFragment call.
     */
    private BaseFragment currentFragment;

    private HomeworkItemTypeEntity itemTypeEntity;
    private HomeworkFragmentFactory fragmentFactory;

    /**
     * Puts the item type into the arguments so it is still there when the fragment is re-created.
     */
    public static ExerciseBookFragment newInstance(HomeworkItemTypeEntity itemTypeEntity) {
        ExerciseBookFragment view = new ExerciseBookFragment();
        Bundle args = new Bundle();
        args.putSerializable(ENTITY_KEY, itemTypeEntity);
        view.setArguments(args);
        return view;
    }

    //替换fragment显示的页面
    private void showFragment(BaseFragment fragment){
        // Showing the fragment that is already current commits no transaction.
        if(currentFragment != fragment){
            // The first visit adds the fragment to the frame, and later visits only toggle
            // visibility, so each child keeps its view and state when tabs switch.
            if(!fragment.isAdded()){
                if(currentFragment != null){
                    getChildFragmentManager().beginTransaction().hide(currentFragment).add(R.id.frameLayout,fragment).commit();
                }else{
                    getChildFragmentManager().beginTransaction().add(R.id.frameLayout,fragment).commit();
                }
            }else{
                getChildFragmentManager().beginTransaction().hide(currentFragment).show(fragment).commit();
            }
            // Recorded so the next call knows which fragment to hide.
            currentFragment = fragment;
        }
    }

    /**
     * Index of the highlighted tab, or -1 for none; buildTabs resets it when the row is rebuilt.
     */
    private int selectedTab = -1;

    /**
     * 选中选项卡
     * @param pos
     */
    private void selectTab(int pos) {
        // Highlights the tab at pos, then gives the previous tab the default colors. For example,
        // moving from tab 0 to tab 2 highlights 2, greys 0 and stores 2.
        View childTab = ll_tab.getChildAt(pos);
        TextView tvtab = (TextView) childTab.findViewById(R.id.tv_tabexercisebook);
        tvtab.setTextColor(getResources().getColor(R.color.themecolor_text_hightlight));
        tvtab.setBackground(getResources().getDrawable(R.drawable.shape_radius_e5f9f8_25dp));
        // Skips the reset when nothing was selected or the stored index is past the current tab
        // count.
        if (selectedTab != -1 && selectedTab < ll_tab.getChildCount()) {
            View lastTab = ll_tab.getChildAt(selectedTab);
            TextView lastTvTab = (TextView) lastTab.findViewById(R.id.tv_tabexercisebook);
            lastTvTab.setTextColor(getResources().getColor(R.color.text_666666));
            lastTvTab.setBackground(getResources().getDrawable(R.drawable.shape_radius_f4f4f4_25dp));
        }
        selectedTab = pos;
    }

    //构造数据请求
    private void loadData() {
        // Without arguments, itemTypeEntity stays null and is handed to the factory as null.
        if (getArguments() != null) {
            itemTypeEntity = (HomeworkItemTypeEntity) getArguments().getSerializable(ENTITY_KEY);
        }
        // The factory must exist before the response arrives, because populateExercises uses it.
        fragmentFactory = new HomeworkFragmentFactory();
        mRlLoading.showLoading();
        // The result comes back through onRequestFinished or onRequestError, which switch the
        // loading view to content or error.
        sendRequest(RequestFactory.create(104), this);
    }

    /**
     * Requires a non-empty list, as handleExercises checks, because the first fragment is shown
     * unconditionally at the end.
     */
    private void populateExercises(List<ExerciseBookEntity> list) {
        fragments = new ArrayList<>();
        //填充数据
        for (int i = 0; i < list.size(); i++) {
            ExerciseBookEntity book = list.get(i);
            // The fragment type is chosen from the book's exercise_type, and the shared item type
            // is passed to every child.
            BaseFragment fragment = fragmentFactory.createCatalogFragment(book.exercise_type, itemTypeEntity);
            fragments.add(fragment);
        }
        //设置选项卡
        buildTabs(list);
        //默认显示第一个
        showFragment(fragments.get(0));
        selectTab(0);
    }
    //构造导航分类标签
    private void buildTabs(List<ExerciseBookEntity> catalogs) {
        // Clears old tabs and the selection, so a later response does not append duplicates or
        // reset an index from the old row.
        ll_tab.removeAllViews();
        selectedTab = -1;
        for (int i = 0; i < catalogs.size(); i++) {
            View childTab = LayoutInflater.from(getActivity()).inflate(R.layout.tab_exercisebook_layout, null);
            TextView tabTitle = childTab.findViewById(R.id.tv_tabexercisebook);
            tabTitle.setText(catalogs.get(i).exercise_name);
            tabTitle.setTextColor(getResources().getColor(R.color.text_666666));
            tabTitle.setBackground(getResources().getDrawable(R.drawable.shape_radius_f4f4f4_25dp));
            // The tag stores the position, so a click can find both its fragment and its tab.
            childTab.setTag(i);
            childTab.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    int pos = (int) view.getTag();
                    showFragment(fragments.get(pos));
                    selectTab(pos);
                    // Reports the click to the analytics helper after the tab has switched.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // Each tab wraps its content and is vertically centered in the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            childTab.setLayoutParams(params);
            ll_tab.addView(childTab);
        }
    }
    private void setupListeners() {
        // Retry resends the same request with this fragment as callback, following the same path
        // as loadData.
        mRlLoading.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                mRlLoading.showLoading();
                sendRequest(RequestFactory.create(104), ExerciseBookFragment.this);
            }
        });
        mNavNorisuke.setNavClickListener(this);
    }

    @Override
    public void onNavClick(int pos) {
    }

    /*
        ---------------------RequestCallback2
    */
    @Override
    public void onRequestError(Request2 request2, String errorMsg) {
        // The error message goes to the loading view, which offers the retry set up in
        // setupListeners.
        mRlLoading.showError(errorMsg);
    }

    @Override
    public void onRequestFinished(Request2 request2, AbsResult rspData) {

        // getR false means the server reported failure; its message is shown instead of content.
        if (rspData.getR()) {
            switch (request2.getRequestCode()) {
                case 104: {
                    // The payload for request code 104 is cast to a list of books without a check.
                    List<ExerciseBookEntity> books = (List<ExerciseBookEntity>) rspData.getT();
                    // The list is cached before the tabs and fragments are built from it.
                    HomeworkDataCache.setExerciseBooks(books);
                    handleExercises(books);
                    // The loading view switches to content whatever the list size; with an empty
                    // list, no tabs or fragments exist.
                    mRlLoading.showContent(books);
                }
                break;
                default:
                    break;
            }
        } else {
            mRlLoading.showError(rspData.getMsg());
        }
    }

    void handleExercises(List<ExerciseBookEntity> list) {
        // Guards populateExercises, which needs at least one book.
        if (list != null && list.size() > 0) {
            populateExercises(list);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exercise_book, container, false);
        // Binding must come before setupListeners and loadData, which use the bound views.
        unbinder = ButterKnife.bind(this, view);

        setupListeners();
        // Loading starts here, so every time the view is re-created the request is sent again.
        loadData();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields bound in onCreateView.
        unbinder.unbind();
    }

}
