/*
 * Shows the units of one exercise book as a list and opens the handwriting screen for a tapped
 * unit. newInstance stores the book and item type as arguments, and onCreate reads them back.
 * onCreateView binds the views, sets up the adapter and sends request type 124 with the cached
 * grade id and the book's exercise type. onRequestResult parses the JSON reply, stamps each unit
 * with the book's type and name, and hands the list to the adapter. Tapping a unit with a usable
 * start page code launches HandWriteActivity and closes the assign dialog if one was supplied.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.HandWriteActivity;
import com.pelbelor.enteacher.aphone.adapter.PagerHomeworkAdapter;
import com.pelbelor.enteacher.aphone.cache2.HomeworkDataCache;
import com.pelbelor.enteacher.aphone.dialog.AssignPaperHomeworkDialog;
import com.pelbelor.enteacher.aphone.entity.homework.ExerciseBookEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingUnitEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.JsonHp;

/**
 * Receives the results of its own requests and taps on list rows; both callbacks read
 * exerciseBook, which comes from the arguments.
 */
public class PaperHomeworkUnitListFragment extends BaseFragment implements RequestCallback2, BaseQuickAdapter.OnItemClickListener {

    /**
     * Bundle keys; newInstance and onCreate must use the same keys, or the entity fields stay
     * null.
     */
    private static final String ARG_EXERCISE = "arg_exercise";
    private static final String ARG_ITEM_TYPE_ENTITY = "arg_item_type_entity";

    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private ExerciseBookEntity exerciseBook;
    private HomeworkItemTypeEntity itemTypeEntity;

    /**
     * Backing list passed to the adapter at creation; adapter.setNewData later replaces the
     * adapter's data with the parsed list.
     */
    private List<HandwritingUnitEntity> unitList;
    private PagerHomeworkAdapter adapter;
    /**
     * Holds the binding made in onCreateView; unbinding it in onDestroyView clears mRlLoading and
     * mRecyclerView, and a second unbind throws.
     */
    Unbinder unbinder;
    private AssignPaperHomeworkDialog assignDialog;

    /**
     * loadUnits and the retry listener both read exerciseBook.exercise_type, so the fragment has
     * to be created here with a book.
     */
    public static PaperHomeworkUnitListFragment newInstance(ExerciseBookEntity exerciseBookEntity, HomeworkItemTypeEntity itemTypeEntity) {
        PaperHomeworkUnitListFragment fragment = new PaperHomeworkUnitListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_EXERCISE, exerciseBookEntity);
        args.putSerializable(ARG_ITEM_TYPE_ENTITY, itemTypeEntity);
        fragment.setArguments(args);
        return fragment;
    }

    public void setAssignDialog(AssignPaperHomeworkDialog dialog) {
        assignDialog = dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built without newInstance; the fields then
        // stay null.
        if (getArguments() != null) {
            exerciseBook = (ExerciseBookEntity) getArguments().getSerializable(ARG_EXERCISE);
            itemTypeEntity = (HomeworkItemTypeEntity) getArguments().getSerializable(ARG_ITEM_TYPE_ENTITY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paper_homework_unit_list, container, false);
        // Binding must come before initViews and loadUnits, because both use mRlLoading and
        // mRecyclerView.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        // initViews runs first so the adapter exists by the time the reply reaches
        // onRequestResult.
        loadUnits();
        return view;
    }

    private void loadUnits() {
        mRlLoading.showLoading();
        // The grade id is read from the cache on each load, so a later retry uses the current
        // value.
        int gradeId = HomeworkDataCache.getGradeId();
        sendRequest(RequestFactory.create(124, gradeId, exerciseBook.exercise_type), this);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; a new binder is created on the next onCreateView.
        unbinder.unbind();
    }

    private void initViews() {
        unitList = new ArrayList<>();
        adapter = new PagerHomeworkAdapter(unitList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);

        // Retry repeats the request sent by loadUnits, reads the grade id again, and reports back
        // to this fragment.
        mRlLoading.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                mRlLoading.showLoading();
                sendRequest(RequestFactory.create(124, HomeworkDataCache.getGradeId(), exerciseBook.exercise_type), PaperHomeworkUnitListFragment.this);
            }
        });

        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onRequestError(Request2 request, String error) {
        mRlLoading.showError(error);
    }

    @Override
    public void onRequestResult(Request2 request, AbsResult result) {
        // A failed result shows its message for any request type; on success only type 124 is
        // handled.
        if (result.getR()) {
            if (request.getRequestType() == 124){
                // The payload is cast to String and treated as raw JSON for an array of units.
                String json = (String) result.getT();
                List<HandwritingUnitEntity> list = new ArrayList<>();
                if (!TextUtils.isEmpty(json)) {
                    // The TypeToken keeps the element type, so Gson builds HandwritingUnitEntity
                    // objects rather than maps.
                    Type listType = new TypeToken<List<HandwritingUnitEntity>>(){}.getType();
                    list = JsonHp.getGson().fromJson(json, listType);

                    // 为每个单元补充练习册类型和名称
                    if (list != null && list.size() != 0) {
                        for (HandwritingUnitEntity entity : list) {
                            entity.exercise_type = exerciseBook.exercise_type;
                            entity.exercise_name = exerciseBook.exercise_name;
                        }
                        // Only a non-empty list replaces the adapter data, so a reply of an empty
                        // array keeps the rows already shown.
                        adapter.setNewData(list);
                    }
                    // Called for any non-empty JSON text, even when the parsed list is null or
                    // empty.
                    mRlLoading.showResult(list);
                } else {
                    // Empty JSON text shows the empty state, passing the fresh empty list.
                    mRlLoading.showEmpty(list, "暂无内容");
                }
            }
        } else {
            mRlLoading.showError(result.getMsg());
        }
    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is cast from the data of the list adapter registered in initViews.
        HandwritingUnitEntity entity = (HandwritingUnitEntity) adapter.getItem(position);
        // A unit qualifies only when its start page code is non-empty and not "-1"; a code of "-1"
        // or "" falls to the toast branch.
        if(entity != null && !TextUtils.isEmpty(entity.start_page_manual_code) && !entity.start_page_manual_code.equals("-1")) {
            HandWriteActivity.start(context, exerciseBook.exercise_type, itemTypeEntity, entity);
            // The dialog is optional and is set through setAssignDialog.
            if(assignDialog != null) {
                assignDialog.dismiss();
            }

        } else {
            ToastUtils.showTextToast("资源制作中");
        }
    }
}
