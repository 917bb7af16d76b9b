/*
 * Lists the units of one exercise book for paper math homework. When the view is created, the
 * fragment sets up an empty list and asks for the units with request type 124, the grade id and
 * the book's exercise type. onSuccess then fills the list or shows an empty or error state in the
 * loading view, whose retry sends the same request. Tapping a unit with a usable start page code
 * opens HandWriteMathActivity and dismisses the assign dialog, if one was given.
 */
package com.pelbelor.enteacher.aphone.math.fragment;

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
import com.pelbelor.enteacher.aphone.entity.homework.ExerciseBookEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingUnitEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.homework.cache.HomeworkCache;
import com.pelbelor.enteacher.aphone.math.activity.HandWriteMathActivity;
import com.pelbelor.enteacher.aphone.math.adapter.PagerMathHomeworkAdapter;
import com.pelbelor.enteacher.aphone.math.dialog.AssignPaperMathHomeworkDialog;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.JsonHp;

public class PaperMathHomeworkUnitListFragment extends BaseFragment implements RequestCallback2, BaseQuickAdapter.OnItemClickListener {

    private static final String ARG_EXERCISE = "arg_exercise";
    private static final String ARG_ITEM_TYPE_ENTITY = "arg_item_type_entity";
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;
    Unbinder unbinder;

    private PagerMathHomeworkAdapter adapter;
    private ExerciseBookEntity exerciseBook;
    private HomeworkItemTypeEntity itemTypeEntity;
    private List<HandwritingUnitEntity> units;
    /**
     * Optional; set through setAssignDialog and dismissed once a unit is opened.
     */
    private AssignPaperMathHomeworkDialog assignDialog;

    //加载练习册单元列表
    private void loadUnits() {
        mRlLoading.showLoading();
        // The same type 124 is checked in onSuccess to pick out this response.
        sendRequest(RequestFactory.create(124, HomeworkCache.getGradeId(), exerciseBook.exercise_type), this);
    }

    private void setupViews() {
        // The adapter starts on an empty list; onSuccess swaps in the parsed units with
        // setNewData.
        units = new ArrayList<>();
        adapter = new PagerMathHomeworkAdapter(units);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);
        mRlLoading.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                mRlLoading.showLoading();
                // Inside the anonymous listener the fragment has to be named explicitly as the
                // callback.
                sendRequest(RequestFactory.create(124, HomeworkCache.getGradeId(), exerciseBook.exercise_type), PaperMathHomeworkUnitListFragment.this);
            }
        });
        adapter.setOnItemClickListener(this);
    }

    public static PaperMathHomeworkUnitListFragment newInstance(ExerciseBookEntity entity,HomeworkItemTypeEntity itemTypeEntity) {
        PaperMathHomeworkUnitListFragment fragment = new PaperMathHomeworkUnitListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_EXERCISE, entity);
        args.putSerializable(ARG_ITEM_TYPE_ENTITY,itemTypeEntity);
        fragment.setArguments(args);
        return fragment;
    }

    public void setAssignDialog(AssignPaperMathHomeworkDialog assignDialog) {
        this.assignDialog = assignDialog;
    }

    @Override
    public void onFailure(Request2 request, String errorMessage) {
        mRlLoading.showError(errorMessage);
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        // A failed result shows its message in the loading view; a good one with type 124 carries
        // the units as a JSON string.
        if (result.getR()) {
            if (request.getRequestType() == 124) {
                String data = (String) result.getT();
                List<HandwritingUnitEntity> demo = new ArrayList<>();
                // An empty or null string counts as no content and shows the empty state with an
                // empty list.
                if (!TextUtils.isEmpty(data)) {
                    TypeToken<List<HandwritingUnitEntity>> sectionList = new TypeToken<List<HandwritingUnitEntity>>(){};
                    List<HandwritingUnitEntity> temp = JsonHp.getGson().fromJson(data,sectionList.getType());
                    // Gson gives null for a JSON null; in that case the adapter keeps its rows and
                    // showResult gets null. Each parsed unit is stamped with the book's
                    // exercise_type and exercise_name so it carries them when passed on.
                    if (temp != null) {
                        for (HandwritingUnitEntity mathHandwritingSection : temp) {
                            mathHandwritingSection.exercise_type = exerciseBook.exercise_type;
                            mathHandwritingSection.exercise_name = exerciseBook.exercise_name;
                        }
                        adapter.setNewData(temp);
                    }
                    mRlLoading.showResult(temp);

                } else {
                    mRlLoading.showEmpty(demo, "暂无内容");
                }

            }
        } else {
            mRlLoading.showError(result.getMsg());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values come only from newInstance's arguments; loadUnits and onItemClick need
        // exerciseBook to be set.
        if (getArguments() != null) {
            exerciseBook = (ExerciseBookEntity) getArguments().getSerializable(ARG_EXERCISE);
            itemTypeEntity = (HomeworkItemTypeEntity) getArguments().getSerializable(ARG_ITEM_TYPE_ENTITY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_paper_math_homework_unit_list, container, false);
        // Views are bound first, the list is set up next and the request goes out last, since its
        // callback uses both mRlLoading and the adapter.
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        loadUnits();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * A unit opens only when it exists and its start_page_manual_code is neither empty nor the
     * literal "-1"; otherwise a toast is shown. getItem can return null for a position outside the
     * data.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HandwritingUnitEntity entity = (HandwritingUnitEntity) adapter.getItem(position);

        if (entity != null && !TextUtils.isEmpty(entity.start_page_manual_code) && !entity.start_page_manual_code.equals("-1")) {
            HandWriteMathActivity.start(context,exerciseBook.exercise_type,itemTypeEntity,entity);
            if (assignDialog != null) {
                assignDialog.dismiss();
            }
        } else {
            ToastUtils.showTextToast("资源制作中");
        }
    }
}
