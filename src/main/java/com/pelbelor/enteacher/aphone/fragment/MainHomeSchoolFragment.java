/*
 * Loads the teacher's classes with request type 204 and shows one tab per class over a ViewPager.
 * Each page is a HomeSchoolFragment, and each tab is titled with the class's class_name. An empty
 * result shows the empty-class frame, and a failed one shows an error with a retry that resends
 * the same request. The fragment is registered with EventBus from onAttach to onDetach, and a
 * ClassNameHolderEvent reloads the classes while the views are bound. The join-class button opens
 * InitialsListActivity.
 */
package com.pelbelor.enteacher.aphone.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.register.InitialsListActivity;
import com.pelbelor.enteacher.aphone.adapter.classmanage.ClassManagePagerAdapter;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.eventbus.ClassNameHolderEvent;
import com.pelbelor.enteacher.aphone.fragment.homeschool.HomeSchoolFragment;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class MainHomeSchoolFragment extends BaseFragment implements RequestCallback2 {
    private static final String ARG_KEY = "arg_key";
    Unbinder unbinder;
    @BindView(R.id.tl_class)
    TabLayout mTabLayout;
    @BindView(R.id.vp_class)
    ViewPager mViewPager;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoadingView;
    @BindView(R.id.fl_class_empty)
    FrameLayout mFlClassEmpty;

    private String key;

    /**
     * Created anew in initData each time the view is created, then refilled in place when the
     * classes arrive, and handed to the pager adapter.
     */
    private List<ClassListEntity> classList;


    public static MainHomeSchoolFragment newInstance(String key) {
        MainHomeSchoolFragment fragment = new MainHomeSchoolFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRequestFailed(Request2 request, String errorMsg) {
        // Shows the error for a failed request of any type.
        mRlLoadingView.showError(errorMsg);
    }

    @Override
    public void onRequestResult(Request2 request, AbsResult result) {
        // The success flag is checked before the request type. A failed result of any type shows
        // its message, while successful results of types other than 204 are ignored.
        if (result.getR()) {
            if (request.getRequestType() == 204) {
                List<ClassListEntity> classNameList = (List<ClassListEntity>) result.getT();
                // Drops the pages from the previous load before a new adapter with freshly created
                // fragments is installed.
                mViewPager.removeAllViewsInLayout();
                classList.clear();
                if (classNameList != null && !classNameList.isEmpty()) {
                    mFlClassEmpty.setVisibility(View.GONE);
                    classList.addAll(classNameList);
                    String[] titles = new String[classList.size()];
                    List<BaseFragment> fragments = new ArrayList<>();
                    for (int i = 0; i < classList.size(); i++) {
                        titles[i] = classList.get(i).class_name;
                        fragments.add(HomeSchoolFragment.newInstance(classList.get(i)));
                    }
                    ClassManagePagerAdapter adapter = new ClassManagePagerAdapter(
                            getChildFragmentManager(), fragments, classList);
                    adapter.setTitles(titles);
                    mViewPager.setAdapter(adapter);
                    // Builds one tab per page, using the titles set on the adapter.
                    mTabLayout.setupWithViewPager(mViewPager);
                }else {
                    mFlClassEmpty.setVisibility(View.VISIBLE);
                }
                mRlLoadingView.hideLoading();
            }
        } else {
            mRlLoadingView.showError(result.getMsg());
        }
    }


    private void loadClasses() {
        mRlLoadingView.showLoading();
        sendRequest(RequestFactory.create(204), this);
    }

    private void initData() {
        classList = new ArrayList<>();
        // classList must exist before the request is sent, because the response handler clears it.
        loadClasses();
    }

    private void initLoadingView() {
        mRlLoadingView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        // Retry shows the loading state and resends the class request, with this fragment as the
        // callback.
        mRlLoadingView.setOnRetryListener(new RequestLoadingView.RetryListener() {

            @Override
            public void retry() {
                mRlLoadingView.showLoading();
                sendRequest(RequestFactory.create(204), MainHomeSchoolFragment.this);
            }
        });
    }

    private void initViews() {
        initLoadingView();
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            key = getArguments().getString(ARG_KEY);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration lasts from attach to detach, which is longer than the view's lifetime, so
        // events can arrive while no view is bound.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_home_school,
                container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestartRequest(ClassNameHolderEvent classNameHolderEvent) {
        // mRlLoadingView is null when no view is bound, either before onCreateView or after
        // unbind, so the reload is skipped then.
        if (mRlLoadingView == null) {
            return;
        }
        loadClasses();
    }

    @OnClick(R.id.tv_goto_join_class)
    public void onViewClicked() {
        // Opens the class list screen with the "class" argument and the current user.
        InitialsListActivity.start(getContext(), "class", App.getCurrentUser());
    }
}
