/*
 * Loads the questions for one module and homework item type from the server, shows them under a
 * header with a select-all toggle and a selected-count label, and keeps the teacher's choice in
 * HomeworkDataCache. onCreate reads the arguments and sends the request at once, so the answer can
 * arrive before a view exists or after it is gone. The dataLoaded and resultDropped flags let
 * showLoading, called from onCreateView, send a dropped request again. Each answer is expanded by
 * QuestionUtils, stored in questionList and matched against the cached selection by
 * applySelection. Single taps, select-all and bottom-bar removals edit the isSelect flags,
 * selectedCount and selectedList; saveSelection then writes the list back and posts a
 * TypeChangedEvent.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.homework.SubjectMultiItemAdapter;
import com.pelbelor.enteacher.aphone.cache2.HomeworkDataCache;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.SubjectMultipleItemEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.eventbus.TypeChangedEvent;
import com.pelbelor.enteacher.aphone.eventbus.TypeHolderEvent;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.cache.QuestionUtils;
import com.pelbelor.enteacher.aphone.utils.homework.WebPageLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;

public class LessonDetailFragment extends AbstractHomeworkFragment implements RequestCallback, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener, SubjectMultiItemAdapter.ItemClickListener
{
    /**
     * Adapter rows are built from questionList in the same order, so the position indexes it
     * directly; the question's guid and the current user's business_id choose the analysis page.
     */
    private void openQuestion(int position)
    {
        Object obj = questionList;
        ArrayList<QInfoEntity> infos = (ArrayList<QInfoEntity>) obj;

        WebPageLauncher.getInstance().openAnalysisOfTeaching(context,
                App.getCurrentUser().business_id, infos.get(position).question_guid);
    }

    /**
     * Bundle keys written by newInstance and read in onCreate.
     */
    private static final String ARG_KEY = "arg_key";
    private static final String ARG_ITEM_TYPE_ENTITY = "arg_item_type_entity";

    Unbinder unbinder;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;

    //全选
    private TextView selectAllView;

    //已选择道题
    private TextView selectedCountView;

    /**
     * Module id from the arguments, sent with every question request.
     */
    private int moduleId;
    private HomeworkItemTypeEntity itemTypeEntity;
    private SubjectMultiItemAdapter adapter;
    /**
     * Created lazily in saveSelection; holds only this fragment's item_type_id entry and is handed
     * to the cache whole.
     */
    private HashMap<Integer, Object> selectionCache;
    /**
     * Cached selection for this item type; it is reloaded from the cache before each edit, so
     * edits go to the list the cache returned.
     */
    private List<QInfoEntity> selectedList;
    /**
     * Questions after sub-question loading; empty until the first successful result.
     */
    private List<QInfoEntity> questionList = new ArrayList<>();

    /**
     * Inflated in onCreateView, before initRecyclerView adds it as the adapter header; it holds
     * selectAllView and selectedCountView.
     */
    private View headerView;

    /**
     * Count shown in the header label; each tap and select-all keeps it in step by hand, and
     * applySelection recounts it.
     */
    int selectedCount = 0;

    /**
     * Set once a result has been processed; it stops showLoading from restarting and lets loadData
     * rebuild the rows.
     */
    private boolean dataLoaded = false;

    /**
     * Set when a request ends while no view is bound, so the next view sends it again.
     */
    private boolean resultDropped = false;

    /**
     * The count is inserted between these two parts and rendered with Html.fromHtml, so that only
     * the number sits inside the font tag.
     */
    String htmlPrefix = "已选择<font color='#00D5C8'>";
    String htmlSuffix = "</font>道题";

    /**
     * Does nothing after data has loaded. Example: the request sent in onCreate returns while no
     * view is bound, so resultDropped is set; the next onCreateView reaches this method, clears
     * the flag and sends the request again.
     */
    private void showLoading() {
        if (!dataLoaded)
        {
            mRlLoading.startLoading();
            if (resultDropped)
            {
                resultDropped = false;
                requestQuestions();
            }
        }
    }

    private void initRecyclerView()
    {
        // A retry from the loading view restarts the spinner and sends the request again.
        mRlLoading.setRetryListener(new RequestLoadingView.RetryListener()
        {
            @Override
            public void retry()
            {
                mRlLoading.startLoading();
                requestQuestions();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts empty; applySelection fills it through setNewData.
        List<SubjectMultipleItemEntity> entityList = new ArrayList<>();
        adapter = new SubjectMultiItemAdapter(entityList, context, this);
        adapter.addHeaderView(headerView);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
    }

    public static LessonDetailFragment newInstance(int moduleId, HomeworkItemTypeEntity entity)
    {
        LessonDetailFragment fragment = new LessonDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_KEY, moduleId);
        args.putSerializable(ARG_ITEM_TYPE_ENTITY, entity);
        fragment.setArguments(args);
        return fragment;
    }

    private void clearSelection()
    {
        Iterator<QInfoEntity> iterator = questionList.iterator();
        while (iterator.hasNext())
        {
            iterator.next().isSelect = false;
        }
    }

    /**
     * Marks every question that equals a cached entry, counts the matches and rebuilds the rows
     * with item type 1. Example: with 5 questions of which 2 are cached, the count is 2 and
     * select-all stays off; with all 5 cached it turns on. With no questions, the rows are left as
     * they were and the count drops to 0.
     */
    private void applySelection(List<QInfoEntity> questions)
    {
        selectedCount = 0;
        List<SubjectMultipleItemEntity> subjectMultipleItemEntityList = new ArrayList<>();
        if (questions != null && questions.size() > 0)
        {
            // Loaded only when there are questions to match.
            selectedList = (List<QInfoEntity>) loadSelectedItems();

            for (QInfoEntity qinfo : questions)
            {
                for (QInfoEntity selectedQInfo : selectedList)
                {
                    if (selectedQInfo.equals(qinfo))
                    {
                        qinfo.isSelect = true;
                        selectedCount += 1;
                        break;
                    }
                }
                // Row type 1 is the only type onItemChildClick handles.
                subjectMultipleItemEntityList.add(new SubjectMultipleItemEntity(1, qinfo));
            }
            adapter.setNewData(subjectMultipleItemEntityList);
        }
        // getData holds the question rows without the header, so this compares the count with the
        // number of questions.
        selectAllView.setSelected(selectedCount == adapter.getData().size() ? true : false);
        selectedCountView.setText(Html.fromHtml( htmlPrefix + selectedCount + htmlSuffix));
    }

    /**
     * Clears the flags on all rows and zeroes the count shown; selectedList and the cache are left
     * as they are.
     */
    @Override
    public void handleBottomBarEvent(TypeHolderEvent removeEvent) {
        if (removeEvent.getType() == itemTypeEntity.item_type_id)
        {
            //清空选择
            List<SubjectMultipleItemEntity> questions = adapter.getData();
            if (questions.size() > 0)
            {
                Iterator<SubjectMultipleItemEntity> iterator = questions.iterator();
                while (iterator.hasNext())
                {
                    iterator.next().qInfoEntity.isSelect = false;
                }
                selectedCount = 0;
                selectedCountView.setText(Html.fromHtml(htmlPrefix + "0" + htmlSuffix));
                selectAllView.setSelected(false);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public Object loadSelectedItems() {
        return HomeworkDataCache.getSelectedData(itemTypeEntity.item_type_id);
    }

    @Override
    public void loadData()
    {
        // Runs only after the first result. The flags are cleared first because applySelection
        // only ever sets isSelect to true, so questions removed from the cache would otherwise
        // stay marked.
        if (dataLoaded && questionList != null && questionList.size() > 0)
        {
            clearSelection();
            applySelection(questionList);
        }
    }

    @Override
    public void saveSelection()
    {
        // Select-all is shown as on exactly when every row is counted.
        selectAllView.setSelected(adapter.getData().size() == selectedCount);
        if (selectionCache == null)
        {
            selectionCache = new HashMap<>();
        }
        // Stores the list object that was last loaded and edited.
        selectionCache.put(itemTypeEntity.item_type_id, selectedList);
        HomeworkDataCache.putSelectedData(itemTypeEntity, selectionCache);

        EventBus.getDefault().post(new TypeChangedEvent(itemTypeEntity.item_type_id));
    }

    @Override
    public void onItemChildClick2(BaseQuickAdapter adapter, View view, int position) {
        // Taps reported through SubjectMultiItemAdapter's own listener open the same analysis page
        // as a row tap.
        openQuestion(position);
    }

    @Override
    public void onRequestFailed(Request request, String errorMsg)
    {
        // A null loading view means no view is bound, so the failure is recorded as dropped and
        // the request is sent again on the next view.
        if (mRlLoading == null)
        {
            resultDropped = true;
            return;
        }
        mRlLoading.showError(errorMsg);
    }

    @Override
    public void onRequestResult(Request request, AbsResult result)
    {
        // The response can arrive after unbind has cleared the views; the result is then dropped
        // and the request is sent again when a view is created.
        if (mRlLoading == null)
        {
            resultDropped = true;
            return;
        }
        // An unsuccessful result shows the message from the server.
        if (result.getR())
        {
            switch (request.getRequestType())
            {
                // Only request type 211 is processed; any other successful result is ignored.
                case 211:

                    List<QInfoEntity> questions = (List<QInfoEntity>) result.getT();
                    // Needs the host context to be a BaseActivity. The callback stores the list
                    // and sets dataLoaded before it checks the view, so the list is kept even when
                    // no view is bound.
                    QuestionUtils.loadSubQuestions((BaseActivity) context, questions, new QuestionUtils.QuestionsListener() {
                        @Override
                        public void onQuestionsReady(List<QInfoEntity> list) {
                            questionList = list;
                            dataLoaded = true;
                            if (mRlLoading != null)
                            {
                                applySelection(questionList);
                                mRlLoading.finishLoading(questionList);
                            }
                        }
                    });
                    break;
            }
        }
        else
        {
            mRlLoading.showError(result.getMsg());
        }
    }

    /** 加载题目数据 */
    void requestQuestions()
    {
        try
        {
            if (itemTypeEntity != null)
            {
                sendRequest(RequestFactory.create(
                        211, moduleId, HomeworkDataCache.getClassIds(), itemTypeEntity.item_type_id),
                        LessonDetailFragment.this);
            }
            else
            {
                if (mRlLoading != null)
                {
                    mRlLoading.showFailure();
                }

            }
        }
        catch (Exception ex)
        {
            if (mRlLoading != null)
            {
                mRlLoading.showFailure();
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v)
    {
        // Only the select-all view is handled here; the tracking call below runs for every click.
        if (v.getId() == R.id.tv_select_all)
        {
            List<SubjectMultipleItemEntity> questions = adapter.getData();
            if (adapter != null)
            {
                if (questions.size() > 0)
                {
                    SubjectMultipleItemEntity entity;
                    // The current selected state decides the direction: off means select all, on
                    // means select none.
                    if (!selectAllView.isSelected())
                    {
                        //全选
                        selectedList = (List<QInfoEntity>) loadSelectedItems();
                        for (int i = 0; i < questions.size(); i++)
                        {
                            entity = questions.get(i);
                            if (!selectedList.contains(entity.qInfoEntity))
                            {
                                selectedList.add(entity.qInfoEntity);
                            }

                            entity.qInfoEntity.isSelect = true;
                        }
                        selectedCount = questions.size();
                        selectedCountView.setText(Html.fromHtml(htmlPrefix + selectedCount + htmlSuffix));
                        saveSelection();
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        //全不选
                        selectedList = (List<QInfoEntity>) loadSelectedItems();
                        for (int i = 0; i < questions.size(); i++)
                        {
                            entity = questions.get(i);
                            for (QInfoEntity qInfoEntity1 : selectedList)
                            {
                                if (qInfoEntity1.equals(entity.qInfoEntity))
                                {
                                    selectedList.remove(entity.qInfoEntity);
                                    break;
                                }
                            }

                            entity.qInfoEntity.isSelect = false;
                        }
                        selectedCount = 0;
                        selectedCountView.setText(Html.fromHtml(htmlPrefix + selectedCount + htmlSuffix));
                        saveSelection();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The request is sent only when arguments exist, because moduleId and itemTypeEntity come
        // from them.
        if (getArguments() != null)
        {
            moduleId = getArguments().getInt(ARG_KEY);
            itemTypeEntity = (HomeworkItemTypeEntity) getArguments().getSerializable(ARG_ITEM_TYPE_ENTITY);
            requestQuestions();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_lesson_detail, container, false);

        // The header and its two views must exist before initRecyclerView attaches the header and
        // before applySelection writes to them.
        headerView = inflater.inflate(R.layout.head_lesson_detail_statistics_item, null);
        selectAllView = headerView.findViewById(R.id.tv_select_all);
        selectAllView.setOnClickListener(this);
        selectAllView.setSelected(false);

        selectedCountView = headerView.findViewById(R.id.tv_select_statistics);

        // Binding sets mRecyclerView and mRlLoading, which initRecyclerView and showLoading use.
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();
        showLoading();
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Unbinding sets mRlLoading to null, which is how the request callbacks tell that no view
        // is bound.
        unbinder.unbind();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
    {
        SubjectMultipleItemEntity entity;
        entity = (SubjectMultipleItemEntity) adapter.getItem(position);
        switch (entity.getItemType())
        {
            case 1:
                QInfoEntity qInfoEntity = entity.qInfoEntity;
                // Rows without a question_guid only show a toast, and their selection stays
                // unchanged.
                if (TextUtils.isEmpty(qInfoEntity.question_guid))
                {
                    ToastUtils.showTextToast("资源问题，请稍后重试！");
                    return;
                }
                selectedList = (List<QInfoEntity>) loadSelectedItems();
                qInfoEntity.isSelect = !qInfoEntity.isSelect;
                // notifyItemChanged takes the adapter position including the header. Example: data
                // position 0 under one header redraws adapter position 1.
                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                // Deselecting lowers the count and updates the label only when an equal entry was
                // found and removed; selecting appends the question and raises the count.
                if (!qInfoEntity.isSelect)
                {
                    //从选择列表中取出
                    for (QInfoEntity qInfo : selectedList)
                    {
                        if (qInfoEntity.equals(qInfo))
                        {
                            selectedList.remove(qInfoEntity);
                            selectedCount -= 1;
                            selectedCountView.setText(Html.fromHtml(htmlPrefix + selectedCount + htmlSuffix));
                            break;
                        }
                    }
                    saveSelection();
                }
                else
                {
                    //往选择列表插入
                    selectedCount += 1;
                    selectedCountView.setText(Html.fromHtml(htmlPrefix + selectedCount + htmlSuffix));
                    selectedList.add(qInfoEntity);
                    saveSelection();
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A row tap opens the analysis page whatever the row's selection state.
        openQuestion(position);
    }
}
