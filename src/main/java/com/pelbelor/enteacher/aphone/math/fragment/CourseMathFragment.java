/*
 * Loads the catalog for one homework item type and shows it in a child fragment. onCreateView
 * binds the loading view, installs the retry handler and sends the request. onSuccess checks the
 * result flag and request type, then shows an error or empty state or calls showCatalog.
 * showCatalog removes any earlier child from R.id.frameLayout and adds one built by
 * HomeworkFragmentFactory. Transport failures and rejected results both end in the loading view's
 * error state, from which retry resends the same request.
 */
package com.pelbelor.enteacher.aphone.math.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.homework.cache.HomeworkCache;
import com.pelbelor.enteacher.aphone.homework.fragment.HomeworkFragmentFactory;
import com.pelbelor.enteacher.aphone.math.entity.CatalogByTypeMathEntity;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

import java.util.List;

import zhl.common.base.BaseFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * 每一个课程, 其catalog的加载
 *
 */
public class CourseMathFragment extends BaseFragment implements RequestCallback2 {
    private static final String ARG_KEY_ENTITY = "key_entity";
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;

    /**
     * The child now in R.id.frameLayout. When it is null, showCatalog first looks it up in the
     * child fragment manager, so a child the manager already holds is still removed.
     */
    BaseFragment contentFragment;
    Unbinder unbinder;

    private HomeworkItemTypeEntity itemTypeEntity;

    //catalog 加载器
    private HomeworkFragmentFactory catalogLoader;


    /**
     * Creates the factory that showCatalog uses, so it must run before any success callback
     * arrives.
     */
    private void loadCourses() {
        catalogLoader = new HomeworkFragmentFactory();
        mRlLoading.showLoading();
        // The request carries the class ids and grade id from HomeworkCache plus the entity's
        // course type and item type id. onSuccess checks the same type value 400 to pick out this
        // request's result.
        sendRequest(RequestFactory.create(400,
                HomeworkCache.getClassIds(), HomeworkCache.getGradeId(), itemTypeEntity.course_type, itemTypeEntity.item_type_id), this);
    }

    /**
     * Retry sends the same request as loadCourses but keeps the existing factory.
     */
    private void setupRetry() {
        mRlLoading.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                mRlLoading.showLoading();
                sendRequest(RequestFactory.create(400, HomeworkCache.getClassIds(), HomeworkCache.getGradeId(), itemTypeEntity.course_type, itemTypeEntity.item_type_id), CourseMathFragment.this);
            }
        });
    }


    public static CourseMathFragment newInstance(HomeworkItemTypeEntity itemTypeEntity) {
        CourseMathFragment fragment = new CourseMathFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_KEY_ENTITY, itemTypeEntity);
        fragment.setArguments(args);
        return fragment;
    }

    private void showCatalog(List<CatalogByTypeMathEntity> entities) {
        if (contentFragment == null) {
            contentFragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.frameLayout);
        }
        if (contentFragment != null) {
            // Errors from the removal are swallowed, so a failed remove does not stop the new
            // child from being added.
            try {
                getChildFragmentManager().beginTransaction().remove(contentFragment).commit();
            } catch (Exception ignore) {
            }
        }

        if (entities != null) {
            contentFragment = catalogLoader.createCatalogFragment(itemTypeEntity, entities);
            // When the factory returns no fragment for these entries, the old child is already
            // removed and the frame stays empty.
            if (contentFragment == null) {
                return;
            }
            getChildFragmentManager().beginTransaction().add(R.id.frameLayout, contentFragment).commit();
        } else {
            // This branch does not run from onSuccess, which passes only non-empty lists.
            mRlLoading.showFailed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            itemTypeEntity = (HomeworkItemTypeEntity) getArguments().getSerializable(ARG_KEY_ENTITY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_course_catalog_math, container, false);
        unbinder = ButterKnife.bind(this, v);
        setupRetry();
        loadCourses();
        return v;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onFailure(Request2 request, String error) {
        mRlLoading.showError(error);
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        if (result.getR())    /** 请求正常  */ {
            if (request.getType() == 400) {
                List<CatalogByTypeMathEntity> courseByTypeEntities = (List<CatalogByTypeMathEntity>) result.getT();
                // Only a non-empty list replaces the child. A null or empty list shows the empty
                // state and leaves the frame as it was.
                if (courseByTypeEntities != null && courseByTypeEntities.size() > 0) {
                    showCatalog(courseByTypeEntities);
                    mRlLoading.hide();
                } else {
                    mRlLoading.showEmpty(null);
                }
            }
        } else                /** 请求失败  */ {
            // A rejected result shows the server's message through the same error state as a
            // transport failure.
            mRlLoading.showError(result.getMsg());
        }
    }
}
