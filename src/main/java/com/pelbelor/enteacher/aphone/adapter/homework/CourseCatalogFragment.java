/*
 * Loads the course catalog for one homework item type and shows it in a child fragment.
 * newInstance stores the exercise type and the item-type entity as arguments. onCreateView binds
 * the views, installs the retry handler and sends request 102 with grade and class ids from
 * HomeworkDataCache. onSuccess passes the returned list to showCatalog, which swaps in the
 * fragment built by HomeworkFragmentFactory. Failures and rejected results appear as an error on
 * the loading view, which offers a retry.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.cache2.HomeworkDataCache;
import com.pelbelor.enteacher.aphone.entity.homework.CourseByTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.homework.HomeworkFragmentFactory;

import java.util.List;

import zhl.common.base.BaseFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class CourseCatalogFragment extends BaseFragment implements RequestCallback2 {
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;

    /**
     * Argument keys shared by newInstance and loadCatalog.
     */
    private final static String EXCISE_TYPE_KEY = "key_excise_type";
    private final static String ENTITY_KEY = "key_entity";

    private int exciseType;
    private HomeworkItemTypeEntity itemTypeEntity;
    Unbinder unbinder;
    private HomeworkFragmentFactory catalogFragmentFactory;
    /**
     * The child fragment now on screen; showCatalog removes it before adding the next one.
     */
    BaseFragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_catalog, container, false);
        // Binding must come before setupRetry and loadCatalog, because both use mRlLoading.
        unbinder = ButterKnife.bind(this, view);
        setupRetry();
        loadCatalog();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls mRlLoading; the unbinder exists only after onCreateView has run.
        unbinder.unbind();
    }



    private void loadCatalog() {
        // itemTypeEntity is dereferenced below, so instances must be created through newInstance.
        if (getArguments() != null) {
            exciseType = getArguments().getInt(EXCISE_TYPE_KEY);
            itemTypeEntity = (HomeworkItemTypeEntity) getArguments().getSerializable(ENTITY_KEY);
        }

        // A fresh factory for each load; showCatalog uses it to build the child fragment.
        catalogFragmentFactory = new HomeworkFragmentFactory();
        mRlLoading.showLoading();
        // Request type 102 is matched in onSuccess. The grade and class ids are read from
        // HomeworkDataCache at send time.
        sendRequest(RequestFactory.create(102, exciseType, HomeworkDataCache.getGradeId(), itemTypeEntity.course_type, HomeworkDataCache.getClassIds(), itemTypeEntity.item_type_id),this);
    }


    private void setupRetry() {
        mRlLoading.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                mRlLoading.showLoading();
                // Retry reads the cache again, so it sends the current grade and classes, not those
                // of the first load.
                sendRequest(RequestFactory.create(102, exciseType, HomeworkDataCache.getGradeId(), itemTypeEntity.course_type, HomeworkDataCache.getClassIds(), itemTypeEntity.item_type_id),CourseCatalogFragment.this);
            }
        });
    }

    /**
     * The entity goes into the arguments bundle as Serializable, so it is restored along with the
     * fragment when the fragment is re-created.
     */
    public static CourseCatalogFragment newInstance(int excise_type, HomeworkItemTypeEntity itemTypeEntity) {
        CourseCatalogFragment catalogFragment = new CourseCatalogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXCISE_TYPE_KEY, excise_type);
        bundle.putSerializable(ENTITY_KEY, itemTypeEntity);
        catalogFragment.setArguments(bundle);
        return catalogFragment;
    }


    private void showCatalog(List<CourseByTypeEntity> courseByTypeEntityList) {
        // Removes the previous catalog first, so repeated successes never stack fragments in
        // frameLayout.
        if (currentFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(currentFragment).commit();
        }
        // An empty but non-null list still goes to the factory; only null shows the empty view.
        if (courseByTypeEntityList != null) {
            currentFragment = catalogFragmentFactory.createFragment(itemTypeEntity,courseByTypeEntityList);
            // If the factory has no fragment for this item type, nothing is shown and
            // currentFragment stays null.
            if(null == currentFragment) return;
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.frameLayout, currentFragment).commit();
        } else {
            mRlLoading.showEmptyView();
        }
    }

    @Override
    public void onFailure(Request2 request2, String errorString) {
        // The error text goes to the loading view, where retry sends request 102 again.
        mRlLoading.showError(errorString);
    }

    @Override
    public void onSuccess(Request2 request2, AbsResult absResult) {
        // A false result flag shows the result's message as an error instead of a catalog.
        if (absResult.getR()) {
            // Only request type 102 is handled; other successful results are ignored.
            if (request2.getRequestType() == 102) {
                List<CourseByTypeEntity> courseByTypeEntityList = (List<CourseByTypeEntity>) absResult.getT();
                showCatalog(courseByTypeEntityList);
                mRlLoading.finishLoading(courseByTypeEntityList);
            }
        } else {
            mRlLoading.showError(absResult.getMsg());
        }
    }


}
