/*
 * Loads a list of exercise books with request type 104 and fills the nav bar with it. For each
 * entry, in the same order, it creates one NorisukeVarietyFragment child and passes on the
 * exercise type, gradeId and type. Nav clicks swap the visible child by index. RequestLoadingView
 * shows loading, then either the data or an error with a retry that resends the same request.
 * Responses come back through onResponse and onError on this fragment.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.ExerciseBookEntity;
import com.pelbelor.enteacher.aphone.ui.NorisukeCoureseLayout;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseFragment;
import zhl.common.request.Response;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request;

public class NorisukeCourseFragment extends BaseFragment implements NorisukeCoureseLayout.OnNavClickListener, RequestCallback {

    @BindView(R.id.nav_norisuke)
    NorisukeCoureseLayout mNavNorisuke;
    @BindView(R.id.frameLayout)
    FrameLayout mFrameLayout;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;

    private static final String ARG_TYPE_KEY = "KEY_TYPE";
    private static final String ARG_GRADE_ID_KEY = "KEY_GRADE_ID";
    public static final int TYPE_FIRST = 19;
    public static final int TYPE_SECOND = 20;
    Unbinder unbinder;

    private int type;

    private int gradeId;
    private List<BaseFragment> fragments;
    private BaseFragment currentFragment;

    public static NorisukeCourseFragment newInstance(int type, int gradeId) {
        NorisukeCourseFragment fragment = new NorisukeCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE_KEY, type);
        bundle.putInt(ARG_GRADE_ID_KEY, gradeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing argument defaults to -1. That only shows a toast; the fragment goes on
            // with -1 as its value.
            type = getArguments().getInt(ARG_TYPE_KEY, -1);
            gradeId = getArguments().getInt(ARG_GRADE_ID_KEY, -1);
            if (type == -1 || gradeId == -1) {
                ToastUtils.show("参数错误");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_norisuke_course, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        loadData();
        return view;

    }

    private void initViews() {
        mRlLoading.setOnRetryListener(new RequestLoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                mRlLoading.showLoading();
                // The retry resends request 104 with this fragment as the callback, so the result
                // reaches onResponse like the first load.
                executeRequest(RequestFactory.create(104), NorisukeCourseFragment.this);
            }
        });
        mNavNorisuke.setNavClickListener(this);
    }

    /**
     * Children are created in list order, so nav position i matches fragments.get(i). The list
     * must not be empty, because the first child is shown at once.
     */
    private void showVarieties(List<ExerciseBookEntity> exerciseTypes) {
        fragments = new ArrayList<>();
        for (int i = 0; i < exerciseTypes.size(); i++) {
            ExerciseBookEntity exerciseBookEntity = exerciseTypes.get(i);
            fragments.add(NorisukeVarietyFragment.newInstance(exerciseBookEntity.exercise_type,gradeId,type));
        }
        switchFragment(fragments.get(0));
    }

    private void loadData() {
        mRlLoading.showLoading();
        executeRequest(RequestFactory.create(104), NorisukeCourseFragment.this);
    }

    @Override
    public void onNavClick(int focusPosition) {
        // focusPosition must be a valid index into fragments, which follows the order the nav bar
        // received in setData.
        switchFragment(fragments.get(focusPosition));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResponse(Request request, Response response) {
        // Only request type 104 is handled on success; a failed response shows the server's
        // message and leaves the retry available.
        if (response.isSuccess()) {
            switch (request.getRequestType()) {
                case 104:
                    // The response data is cast without a check, so it must be a list of
                    // ExerciseBookEntity.
                    List<ExerciseBookEntity> exerciseTypes = (List<ExerciseBookEntity>) response.getData();
                    if (exerciseTypes != null && exerciseTypes.size() > 0) {
                        // The nav bar and the child list are built from the same list in the same
                        // order, and only when it is non-empty.
                        mNavNorisuke.setData(exerciseTypes);
                        showVarieties(exerciseTypes);
                    }
                    // showData receives the raw list even when it is null or empty; in that case
                    // no nav entries or children were created.
                    mRlLoading.showData(exerciseTypes);
                    break;
            }
        } else {
            mRlLoading.showError(response.getMessage());
        }
    }

    @Override
    public void onError(Request request, String error) {
        // Transport errors show the error text the same way as a failed response, and the retry
        // stays available.
        mRlLoading.showError(error);
    }

    /**
     * Switching to the current child does nothing. The first switch adds the child without hiding
     * anything. Example: nav 0 adds A; nav 1 hides A and adds B; nav 0 again hides B and shows A.
     * Children stay attached, so their state survives switching.
     */
    private void switchFragment(BaseFragment fragment) {
        if (currentFragment != fragment) {
            if (!fragment.isAdded()) {
                if (currentFragment != null) {
                    getChildFragmentManager().beginTransaction().hide(currentFragment).add(R.id.frameLayout, fragment).commit();
                } else {
                    getChildFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commit();
                }
            } else {
                // An already added child implies an earlier switch, so currentFragment is non-null
                // when this branch runs.
                getChildFragmentManager().beginTransaction().hide(currentFragment).show(fragment).commit();
            }
            currentFragment = fragment;
        }
    }
}
