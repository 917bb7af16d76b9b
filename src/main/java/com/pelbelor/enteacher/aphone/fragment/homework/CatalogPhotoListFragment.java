/*
 * Shows the catalog list for one homework item type and lets the teacher toggle catalog entries in
 * and out of a shared selection. onCreateView binds the views, initViews reads the arguments
 * stored by newInstance and builds the adapter, and loadCatalogData either shows a list passed in
 * or sends request 102, whose result arrives in onRequestSuccess. Each toggle in onItemClick
 * updates the entry's sel_count and the selectedCourses list. saveSelection then writes that list
 * to HomeworkDataCache under the item type id and posts a SelectionChangedEvent.
 * syncSelectedCounts works the other way, copying cached selection counts back onto the first
 * three entries of each course.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.homework.PictureCatalogAdapter;
import com.pelbelor.enteacher.aphone.entity.homework.CourseByTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.InnerCourseListEntity;
import com.pelbelor.enteacher.aphone.eventbus.SelectionChangedEvent;
import com.pelbelor.enteacher.aphone.eventbus.TypeHolderEvent;
import com.pelbelor.enteacher.aphone.cache2.HomeworkDataCache;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.RecyclerViewCommonItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.request.AbsResult;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;

/**
 * 目录清单
 */
public class CatalogPhotoListFragment extends AbstractHomeworkFragment implements PictureCatalogAdapter.ItemClickListener, RequestCallback {

    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    Unbinder unbinder;

    private PictureCatalogAdapter adapter;
    private static final String ARG_COURSE_TYPE = "arg_course_type";

    private static final String ARG_ITEM_ENTITY = "arg_item_entity";
    private static final String ARG_EXCISE_ID = "arg_excise_id";
    private HomeworkItemTypeEntity itemTypeEntity;
    /**
     * Holds the entries chosen in this fragment. onItemClick adds to it and removes from it, so
     * loadData or syncSelectedCounts must have set it before the first click.
     */
    private List<InnerCourseListEntity> selectedCourses;
    private List<CourseByTypeEntity> courseTypeList;
    /**
     * Created on the first saveSelection and then kept, so each save puts the current list into
     * the same map under this fragment's item type id.
     */
    private HashMap<Integer, Object> resultCache;
    private int exciseId;

    /**
     * With no catalog passed in, this shows the loading view and sends the request. The retry
     * listener repeats the same request with the same parameters, so a failed load can be retried
     * from the error view. With a passed list, it only hands that list to the adapter.
     */
    private void loadCatalogData() {
        if (courseTypeList == null || courseTypeList.size() == 0) {
            mRlLoading.setRetryListener(new RequestLoadingView.RetryListener() {
                @Override
                public void retry() {
                    mRlLoading.showLoading();
                    sendRequest(RequestFactory.create(102, exciseId, HomeworkDataCache.getGradeId(), itemTypeEntity.course_type, HomeworkDataCache.getClassIds(), itemTypeEntity.item_type_id), CatalogPhotoListFragment.this);
                }
            });
            mRlLoading.showLoading();
            sendRequest(RequestFactory.create(102, exciseId, HomeworkDataCache.getGradeId(), itemTypeEntity.course_type, HomeworkDataCache.getClassIds(), itemTypeEntity.item_type_id), this);
        } else {
            adapter.setData(courseTypeList);
        }
    }

    private void initViews() {
        courseTypeList = null;
        if (getArguments() != null) {
            itemTypeEntity = (HomeworkItemTypeEntity) getArguments().getSerializable(ARG_ITEM_ENTITY);
            // This is the same key as ARG_COURSE_TYPE. It is absent when newInstance got a null
            // list, which leaves courseTypeList null so loadCatalogData makes a request.
            Serializable seriablCourseType = getArguments().getSerializable("arg_course_type");
            exciseId = getArguments().getInt(ARG_EXCISE_ID, 0);
            if (seriablCourseType != null) {
                courseTypeList = (List<CourseByTypeEntity>) seriablCourseType;
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerViewCommonItemDecoration(context));
        adapter = new PictureCatalogAdapter(context, itemTypeEntity);
        adapter.setItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        // Turning change animations off stops the notifyItemChanged call made on each click from
        // cross-fading the row.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
    }

    public static CatalogPhotoListFragment newInstance(int excise_id, HomeworkItemTypeEntity itemTypeEntity, List<CourseByTypeEntity> courseByTypeEntityList) {
        CatalogPhotoListFragment fragment = new CatalogPhotoListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_ITEM_ENTITY, itemTypeEntity);
        // Stored as a boxed Integer; initViews reads it back with getInt and defaults to 0 if it
        // is missing.
        bundle.putSerializable(ARG_EXCISE_ID, excise_id);
        if (courseByTypeEntityList != null) {
            bundle.putSerializable(ARG_COURSE_TYPE, (Serializable) courseByTypeEntityList);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Resets sel_count only on the first count entries of each course's catalog list. Math.min
     * keeps shorter lists in range, so a course with two entries and count 3 clears two.
     */
    private void clearSelectCounts(int count) {
        for (CourseByTypeEntity course : courseTypeList) {
            for (int i = 0; i < Math.min(course.homework_course_catalog_list.size(), count); i++) {
                course.homework_course_catalog_list.get(i).sel_count = 0;
            }
        }
    }

    /**
     * Rebuilds the shown counts from HomeworkDataCache. It clears the first three entries per
     * course, then, for every cached selection, sets sel_count on any of those entries with the
     * same catalog_id. The break ends the search within one course only, so if catalog_id 7
     * appears in two courses, both get the cached count. Entries past the third are never cleared
     * or matched here.
     */
    private void syncSelectedCounts() {
        selectedCourses = (List<InnerCourseListEntity>) loadSelectedItems();
        clearSelectCounts(3);
        for (InnerCourseListEntity selected : selectedCourses) {
            for (CourseByTypeEntity course : courseTypeList) {
                for (int i = 0; i < Math.min(course.homework_course_catalog_list.size(), 3); i++) {
                    if (selected.catalog_id == course.homework_course_catalog_list.get(i).catalog_id) {
                        course.homework_course_catalog_list.get(i).sel_count = selected.sel_count;
                        break; //已找到，处理下一个
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void handleBottomBarEvent(TypeHolderEvent event) {
        // Reacts only to events for this fragment's item type. It clears the shown counts and
        // leaves selectedCourses and the cache as they are.
        if (event.getType() == itemTypeEntity.item_type_id && courseTypeList.size() > 0) {
            clearSelectCounts(3);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Object loadSelectedItems() {
        return HomeworkDataCache.getSelectedData(itemTypeEntity.item_type_id);
    }

    @Override
    public void loadData() {
        // With no catalog yet, the selection starts as an empty list, and counts are synced later
        // in onRequestSuccess.
        if (courseTypeList != null && courseTypeList.size() > 0) {
            syncSelectedCounts();
        } else {
            selectedCourses = new ArrayList<>();
        }
    }

    @Override
    public void saveSelection() {
        if (resultCache == null) {
            resultCache = new HashMap<>();
        }

        // putSelectedData receives the whole map along with the item type entity.
        resultCache.put(itemTypeEntity.item_type_id, selectedCourses);

        HomeworkDataCache.putSelectedData(itemTypeEntity, resultCache);
        EventBus.getDefault().post(new SelectionChangedEvent(itemTypeEntity.item_type_id));
    }

    @Override
    public void onRequestError(Request request, String msg) {
        mRlLoading.showError(msg);
    }

    @Override
    public void onRequestSuccess(Request request, AbsResult result) {
        // On a success result, a non-null list is synced against the cached selection before the
        // adapter sees it, so earlier choices show as selected. The loading view gets the list
        // even when it is null and decides what to display.
        if (result.getR()) {
            courseTypeList = (List<CourseByTypeEntity>) result.getT();
            if (courseTypeList != null) {
                syncSelectedCounts();
                adapter.setData(courseTypeList);
            }
            mRlLoading.showResult(courseTypeList);
        } else {
            mRlLoading.showFailed();
        }
    }

    @Override
    public void onItemClick(InnerCourseListEntity innerCourseListEntity, int position) {
        try {
            // A zero count means unselected: the entry is marked 1 and a clone is added, so the
            // stored selection is a separate object from the row. Otherwise the count is reset and
            // List.remove matches by the entity's equals. In both cases the selection is saved and
            // broadcast before the single row is redrawn.
            if (innerCourseListEntity.sel_count == 0) {
                innerCourseListEntity.sel_count = 1;
                selectedCourses.add((InnerCourseListEntity) innerCourseListEntity.clone());
            } else {
                innerCourseListEntity.sel_count = 0;
                selectedCourses.remove(innerCourseListEntity);
            }
            saveSelection();
            adapter.notifyItemChanged(position);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catalog_photo_list, container, false);
        // Views must be bound before initViews and loadCatalogData, which use mRecyclerView and
        // mRlLoading.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        loadCatalogData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone.
        unbinder.unbind();
    }
}
