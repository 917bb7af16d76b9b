/*
 * Shows the word list of one homework unit and lets the teacher tick words for it, one unit at a
 * time, with unit switching through a dialog. onCreate reads the item type and course from the
 * arguments, and onCreateView then builds the dialog and requests the words of the last-used unit
 * with request code 16. Each unit's words are fetched once into wordsByCatalog, and the picks are
 * kept in analysisList at the same index as catalogList. Every toggle recomputes the "all" and
 * "important" flags, refreshes the buttons and writes analysisList to HomeworkDataCache through
 * saveSelection. restoreSelection reads that cache back before words are shown.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.homework.ReciteCategoryDialogAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.ReciteWordAdapter;
import com.pelbelor.enteacher.aphone.cache2.HomeworkDataCache;
import com.pelbelor.enteacher.aphone.entity.homework.CourseByTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.InnerCourseListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.WordAnalysisEntity;
import com.pelbelor.enteacher.aphone.entity.homework.WordByCatalogEntity;
import com.pelbelor.enteacher.aphone.eventbus.TypeHolderEvent;
import com.pelbelor.enteacher.aphone.eventbus.TypeSelectEvent;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.CommonDialog;
import zhl.common.base.dialog.ViewConvertListener;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.PrefsUtils;

/**
 * 单词
 */
public class CommonWordFragment extends AbstractHomeworkFragment implements RequestCallback2, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * These view fields are filled by CommonWordFragment_ViewBinding when onCreateView calls
     * ButterKnife.bind, and set back to null by unbind in onDestroyView.
     */
    @BindView(R.id.tv_unit)
    TextView     mTvUnit;
    @BindView(R.id.tv_warm_tips)
    TextView     mTvWarmTips;
    @BindView(R.id.tv_select_important)
    TextView     mTvSelectImportant;
    @BindView(R.id.tv_select_all)
    TextView     mTvSelectAll;
    @BindView(R.id.tv_category)
    TextView     mTvCategory;
    @BindView(R.id.rv_words)
    RecyclerView mRvWords;

    /**
     * True until the first word-list response, successful or not. That response comes from initWordList
     * before the unit dialog was ever shown, so it must not dismiss the dialog.
     */
    private              Boolean                         firstLoad               = true;

    /**
     * The stored key is this prefix joined with the user id, item type id and grade id, so each
     * user, item type and grade keeps its own last unit.
     */
    private static final String                          LAST_CATALOG_ID_KEY     = "last_catlog_id";
    private static final String                          ITEM_TYPE_ENTITY_KEY    = "KEY_ITEM_TYPE_ENTITY";
    private static final String                          COURSE_BY_TYPE_ENTITY_KEY = "KEY_COURSE_BY_TYPE_ENTITY";
    private              HomeworkItemTypeEntity          itemTypeEntity;//传递过来的item 作业项类型
    private              CourseByTypeEntity              courseByTypeEntity;//传递过来的课程类型
    private              List<WordByCatalogEntity>       displayedWords          = new ArrayList<>(); //正在显示的单词数据
    private              ReciteWordAdapter               wordAdapter;
    private              List<String>                    catalogNames            = new ArrayList<>();//单元名称
    private              List<InnerCourseListEntity>     catalogList             = new ArrayList<>();//单元列表
    /**
     * Index i matches catalogList index i: it holds the words chosen in that unit plus its
     * isSelectAll and isImportant flags; restoreSelection may replace the whole list with the
     * cached one.
     */
    private              List<WordAnalysisEntity>        analysisList            = new ArrayList<>();//用于缓存教师选择的数据，所有选择数据都放这里

    private              ReciteCategoryDialogAdapter     categoryDialogAdapter;
private CommonDialog                    categoryDialog; //正在显示的单元弹窗
    //对应的单词列表
    //每个catalog_id对应一个list
    private List< WordByCatalogEntity >[] wordsByCatalog;
    /**
     * Unit whose words are on screen and whose analysisList entry every toggle edits; most methods
     * index wordsByCatalog and analysisList with it without a bounds check.
     */
    private int                          currentIndex;
    /**
     * Unit whose word request is in flight; it is copied into currentIndex only when that request
     * succeeds, so a failed request leaves the shown unit unchanged.
     */
    private int                          pendingIndex;
    Unbinder                             unbinder;

    //按作业项类型保存的已选数据
    private HashMap< Integer, Object >   selectionCache;

    /**
     * Needs courseByTypeEntity from onCreate and a bound mRvWords; with an empty catalog list
     * wordsByCatalog stays null and no request is sent, which the null checks elsewhere rely on.
     */
    private void initWordList() {
        wordAdapter = new ReciteWordAdapter(context, displayedWords);
        wordAdapter.setOnItemChildClickListener(this);
        mRvWords.setLayoutManager(new LinearLayoutManager(context));
        mRvWords.setAdapter(wordAdapter);
        wordAdapter.bindToRecyclerView(mRvWords);
        wordAdapter.setEmptyView(R.layout.empty_view);
        catalogList.clear();
        catalogList.addAll(courseByTypeEntity.homework_course_catalog_list);//获取单元列表
        if (catalogList.size() > 0) {
            catalogNames.clear();//单元名称
            for (int i = 0; i < catalogList.size(); i++) {
                catalogNames.add(catalogList.get(i).catalog_en_text);
                WordAnalysisEntity wordAnalysisEntity = new WordAnalysisEntity();
                wordAnalysisEntity.innerCourseListEntity = catalogList.get(i);//遍历catalogList，生成对应的列表数据
                wordAnalysisEntity.wordByCatalogList = new ArrayList<>();
                analysisList.add(wordAnalysisEntity);
            }
            // One slot per unit, null until that unit's words arrive; the dialog click handler
            // treats null as "not fetched yet".
            wordsByCatalog = new ArrayList[catalogList.size()];
            showProgressDialog();
            // Both indexes start equal so that onRequestSuccess, which copies pendingIndex into
            // currentIndex, keeps the remembered unit.
            currentIndex = pendingIndex = getLastCatalogIndex(); //上回用户最后选中的单元
            //默认取上次打开的catalog_id的数据
            sendRequest(RequestFactory.createWordListRequest(16,
                    catalogList.get(currentIndex).catalog_id,
                    HomeworkDataCache.getClassIds(),
                    itemTypeEntity.item_type_id), this);
        }
    }

    //创建单元弹窗的item点击事件
    private void setCategoryItemClickListener() {
        // A unit whose words are already held is shown at once and the dialog is closed here;
        // otherwise its words are requested and onRequestSuccess shows them and closes the dialog.
        // The unit is saved to preferences at click time, before any request has finished.
        categoryDialogAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (wordsByCatalog[position] == null) {
                    //获取网络数据
                    pendingIndex = position;
                    showProgressDialog();
                    sendRequest(RequestFactory.createWordListRequest(16,
                            catalogList.get(position).catalog_id,
                            HomeworkDataCache.getClassIds(),
                            itemTypeEntity.item_type_id), CommonWordFragment.this);
                } else {
                    // Must be set before restoreSelection and showWords, which both read
                    // currentIndex.
                    currentIndex = position;
                    restoreSelection();
                    showWords(wordsByCatalog[position]);
                    updateSelectState();
                    updateSelectButtons();
                    if (null != categoryDialog) {
                        categoryDialog.dismiss();
                    }
                }
                //记录教师最后选择的单元
                PrefsUtils.putInt(getActivity(),
                        LAST_CATALOG_ID_KEY + App.getCurrentUser().user_id + itemTypeEntity.item_type_id + HomeworkDataCache.getGradeId(),
                        catalogList.get(position).catalog_id);
            }
        });
    }

    private void initViews() {
        //初始化分类弹窗
        initCategoryDialog();
        setWarmTips();
    }

    /**
     * Builds a small HTML string so that the word for green is drawn in the green color resource,
     * then renders it with Html.fromHtml.
     */
    private void setWarmTips() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("标记");
        stringBuffer.append("<font color='"+ContextCompat.getColor(context,R.color.text_green_00dd7d)+"'>绿色</font>");
        stringBuffer.append("的单词是需要重点掌握的单词");
        mTvWarmTips.setText(Html.fromHtml(stringBuffer.toString()));
    }

    /**
     * Both entities travel as Serializable arguments and are read back in onCreate, which has to
     * run before onCreateView dereferences them.
     */
    public static CommonWordFragment newInstance(HomeworkItemTypeEntity itemTypeEntity, CourseByTypeEntity courseByTypeEntity) {
        CommonWordFragment instance = new CommonWordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ITEM_TYPE_ENTITY_KEY, itemTypeEntity);
        bundle.putSerializable(COURSE_BY_TYPE_ENTITY_KEY, courseByTypeEntity);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            itemTypeEntity = (HomeworkItemTypeEntity) getArguments().getSerializable(ITEM_TYPE_ENTITY_KEY);
            courseByTypeEntity = (CourseByTypeEntity) getArguments().getSerializable(COURSE_BY_TYPE_ENTITY_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_common_word, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        initViews();
        // Runs after initViews so that categoryDialog already exists when the first response is
        // handled or the unit button is clicked.
        initWordList();
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * displayedWords holds the same element objects as wordsByCatalog[currentIndex], so position
     * picks the tapped word. Deselecting removes the saved entry with the same material_id and
     * selecting appends the word, and then flags, buttons and the cache are refreshed.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        WordByCatalogEntity wordByCatalogEntity = wordsByCatalog[currentIndex].get(position); //取出正在显示的数据
        Boolean wasSelected = wordByCatalogEntity.isSel;//原来的选择状态
        wordByCatalogEntity.isSel = !wasSelected;
        wordAdapter.notifyDataSetChanged();
        List< WordByCatalogEntity > wordByCatalogList = analysisList.get(currentIndex).wordByCatalogList;
        if (wasSelected) {
            //反向遍历，因为我们要删除
            for (int i = wordByCatalogList.size() - 1; i >= 0; i--) {
                // The entry is matched by material_id, not by identity, so a saved entry that is a
                // different object with the same id is still removed; only the last match is
                // removed.
                if (wordByCatalogEntity.material_id == wordByCatalogList.get(i).material_id) {
                    wordByCatalogList.remove(i);
                    break;
                }
            }
        } else {
            wordByCatalogList.add(wordByCatalogEntity);
        }

        updateSelectState();
        updateSelectButtons();
        saveSelection();
    }

    @OnClick({R.id.tv_select_important, R.id.tv_select_all, R.id.tv_category})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select_important:
                 //点击重点词
                 toggleImportant();
                break;
            case R.id.tv_select_all:
                 //点击全选
                 toggleSelectAll();
                break;
            // The dialog object was made in initViews; its list content is built in the convert
            // callback.
            case R.id.tv_category:
                //点击切换单元：弹出框
                categoryDialog.show(getChildFragmentManager());
                break;
        }
    }

    /**
     * Only mirrors the current unit's flags onto the two buttons; callers must first bring the
     * flags up to date.
     */
    private void updateSelectButtons() {
        mTvSelectImportant.setSelected(analysisList.get(currentIndex).isImportant);
        mTvSelectAll.setSelected(analysisList.get(currentIndex).isSelectAll);
    }

    /**
     * Copies into displayedWords instead of handing the adapter a new list, because the adapter
     * keeps that list; a null list leaves the previous words and unit label on screen.
     */
    private void showWords(List< WordByCatalogEntity > resultT) {
        if (null != resultT) {
            displayedWords.clear();
            displayedWords.addAll(resultT);
            mTvUnit.setText(catalogList.get(currentIndex).catalog_en_text);
            wordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The unit's selection list is always cleared first. Example: 5 words with 2 picked and
     * isSelectAll false gives all 5 added and both flags true; with isSelectAll true all are
     * unticked and both flags cleared.
     */
    private void toggleSelectAll() {
        if (analysisList.size() <= currentIndex) {
            return;
        }
        analysisList.get(currentIndex).wordByCatalogList.clear();
        if (analysisList.get(currentIndex).isSelectAll) {
            //如果想要切换全选到全不选的状态
            for (WordByCatalogEntity wordByCatalogEntity : wordsByCatalog[currentIndex]) {
                  wordByCatalogEntity.isSel = false;
            }
            analysisList.get(currentIndex).isSelectAll = false;
            analysisList.get(currentIndex).isImportant = false;
        } else {
            // When the unit's words are null or empty, the list stays cleared and the flags keep
            // their old values.
            if (null != wordsByCatalog && currentIndex < wordsByCatalog.length && null != wordsByCatalog[currentIndex] && wordsByCatalog[currentIndex].size() > 0) {
                for (WordByCatalogEntity wordByCatalogEntity : wordsByCatalog[currentIndex]) {
                    wordByCatalogEntity.isSel = true;
                    analysisList.get(currentIndex).wordByCatalogList.add(wordByCatalogEntity);
                }
                analysisList.get(currentIndex).isSelectAll = true;
                analysisList.get(currentIndex).isImportant = true;//重点词也全选上
            }
        }
        updateSelectButtons();
        wordAdapter.notifyDataSetChanged();
        saveSelection();
    }

    // 点击了“重点词”
    private void toggleImportant() {
        //单词数据尚未加载时不处理
        if (null == wordsByCatalog || analysisList.size() <= currentIndex || null == wordsByCatalog[currentIndex]) {
            return;
        }
        List< WordByCatalogEntity > entityList = wordsByCatalog[currentIndex];
        WordAnalysisEntity wordAnalysisEntity = analysisList.get(currentIndex);
         // When on, each picked important word is unticked and its saved entry removed, which also
         // clears isSelectAll. When off, the unpicked important words are ticked and appended, and
         // updateSelectState then works out both flags; for example, if every word is important
         // the unit ends fully selected.
         if (analysisList.get(currentIndex).isImportant) {
             //如果重点词处于选中状态
            for (WordByCatalogEntity wordByCatalogEntity : entityList) {
                if (wordByCatalogEntity.if_importance == 1 && wordByCatalogEntity.isSel) {
                    wordByCatalogEntity.isSel = false;
                    // The loop breaks right after the removal, so the list's iterator is not used
                    // again once the list has changed.
                    for (WordByCatalogEntity entity : wordAnalysisEntity.wordByCatalogList) {
                        if (entity.material_id == wordByCatalogEntity.material_id) {
                            wordAnalysisEntity.wordByCatalogList.remove(entity);
                            analysisList.get(currentIndex).isSelectAll = false;
                            break;
                        }
                    }
                }
            }
             analysisList.get(currentIndex).isImportant = false;
        } else {
            for (WordByCatalogEntity wordByCatalogEntity : entityList) {
                if (wordByCatalogEntity.if_importance == 1 && !wordByCatalogEntity.isSel) {
                    wordByCatalogEntity.isSel = true;
                    wordAnalysisEntity.wordByCatalogList.add(wordByCatalogEntity);
                }
            }
             updateSelectState();
        }
        updateSelectButtons();
        wordAdapter.notifyDataSetChanged();
        saveSelection();
    }

    //获取上次用户选择的catalog_id
    private int getLastCatalogIndex() {
        // Reads -1 when nothing is stored for this user, item type and grade.
        int lastCatalogId = PrefsUtils.getInt(getActivity(), LAST_CATALOG_ID_KEY + App.getCurrentUser().user_id + itemTypeEntity.item_type_id + HomeworkDataCache.getGradeId(), -1);
        // Falls back to the first unit when the stored id is absent; for example, a stored id
        // found at position 3 gives 3, and one not found gives 0.
        int lastIndex = 0;//第一个
        for (int i = 0; i < catalogList.size(); i++) {
            if (catalogList.get(i).catalog_id == lastCatalogId) {
                lastIndex = i;
                break;
            }
        }
        return lastIndex;
    }

    /**
     * Works out the flags from list sizes, which assumes the selection list has no duplicate
     * words. Example: 4 words, 2 of them important and both picked, plus 1 other word picked,
     * gives 3 of 4, so isSelectAll is false and isImportant is true. When no words are important,
     * any partial selection sets isImportant true.
     */
    private void updateSelectState() {
        List< WordByCatalogEntity > listSelect = analysisList.get(currentIndex).wordByCatalogList;
        List< WordByCatalogEntity > entityList = wordsByCatalog[currentIndex];
        if (null == listSelect || null == entityList) {
            return;
        }
        // A full count means every word is picked, so the important words are too.
        if (listSelect.size() > 0 && listSelect.size() == entityList.size()) {
           analysisList.get(currentIndex).isSelectAll = true;
           analysisList.get(currentIndex).isImportant = true;
        } else {
            if (listSelect.size() == 0) {

                analysisList.get(currentIndex).isSelectAll = false;
                analysisList.get(currentIndex).isImportant = false;
                return;
            }
            if (listSelect.size() > 0) {
                //判断重点词是否全选中
                for (WordByCatalogEntity wordByCatalogEntity : entityList) {
                    if (wordByCatalogEntity.if_importance == 1 && !wordByCatalogEntity.isSel) {
                        analysisList.get(currentIndex).isImportant = false;
                        break;
                     } else {
                        analysisList.get(currentIndex).isImportant = true;
                    }

                }
                analysisList.get(currentIndex).isSelectAll = false;
                return;
            }

        }

    }

    /**
     * convert runs when the dialog builds its view; the adapter shares the catalogNames list, so
     * names filled in by initWordList show up even though the dialog was configured first.
     */
    private void initCategoryDialog() {
        categoryDialog = (CommonDialog) CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_recite_word_category)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convert(ViewHolder holder, BaseFragmentDialog dialog) {
                        TextView tvClose = (TextView) holder.findView(R.id.tv_close); //关闭按钮
                        RecyclerView rvCategory = (RecyclerView) holder.findView(R.id.rv_category_sel); //Dialog显示的RecyclerView
                        tvClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                               categoryDialog.dismiss();
                               // Reports the click to the SensorsData auto-track SDK after closing
                               // the dialog.
                               SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        // Created once and reused whenever the dialog rebuilds its view; the click
                        // listener is attached again each time.
                        if (categoryDialogAdapter == null) categoryDialogAdapter = new ReciteCategoryDialogAdapter(context, catalogNames);
                        setCategoryItemClickListener();
                        rvCategory.setLayoutManager(new LinearLayoutManager(context));
                        rvCategory.setAdapter(categoryDialogAdapter);
                    }
                }).setDialogCancelable(true)
                .setOutCancel(true)
                .setWidth(401)
                .setDimAmount(0.5f);
    }

    /**
     * 监听任务栏操作
     */
    @Override
    public void handleBottomBarEvent(TypeHolderEvent removeEvent) {
        // Reacts only to events for this item type, and only after the word slots exist; it
        // reloads the cached picks and clears both flags instead of recomputing them.
        if (removeEvent.getType() == itemTypeEntity.item_type_id && null != wordsByCatalog) {
               restoreSelection();
               showWords(wordsByCatalog[currentIndex]);
               analysisList.get(currentIndex).isImportant = false;
               analysisList.get(currentIndex).isSelectAll = false;
               updateSelectButtons();
        }
    }

    //加载已选择数据
    @Override
    public Object loadSelectedItems() {
        // Returns whatever the cache holds for this item type id; restoreSelection casts it to a
        // list of per-unit entries.
        return HomeworkDataCache.getSelectedData(itemTypeEntity.item_type_id);
    }

    /**
     * tip:恢复数据接口
     */
    @Override
    public void loadData() {
        // Does nothing until initWordList has set up wordsByCatalog, that is, when there are no
        // units.
        if (null != wordsByCatalog) {
            restoreSelection();
            showWords(wordsByCatalog[currentIndex]);
            updateSelectState();
            updateSelectButtons();
        }
    }

    //保存分单元数据
    @Override
    public void saveSelection() {
        // The map holds the analysisList reference itself under the item type id. The posted
        // TypeSelectEvent tells subscribers that this type's picks changed.
        if (null == selectionCache) {
            selectionCache = new HashMap<>();
        }
        selectionCache.put(itemTypeEntity.item_type_id, analysisList);
        HomeworkDataCache.putSelectedData(itemTypeEntity, selectionCache);
        EventBus.getDefault().post(new TypeSelectEvent(itemTypeEntity.item_type_id));
    }

    /**
     * Clearing firstLoad here means that the next successful load closes the unit dialog;
     * currentIndex is left as it was.
     */
    @Override
    public void onRequestFailed( Request2 request, String msg) {
        firstLoad = false;
        ToastUtils.showTextToast(msg);
        hideProgressDialog();
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
         // Only word-list requests, code 16, are handled here; other codes are ignored and do not
         // hide the progress dialog.
         if(request.getRequestCode() == 16){
            if (result.getR()) {
                // The response commits the unit that was asked for; the payload is stored
                // unchecked as that unit's word list.
                currentIndex = pendingIndex;//网络请求
                ArrayList<WordByCatalogEntity> resultT = (ArrayList) result.getT();
                wordsByCatalog[currentIndex] = resultT;
                restoreSelection();
                showWords(wordsByCatalog[currentIndex]);
                updateSelectState();
                updateSelectButtons();
                //第一次加载数据，不用关闭弹窗
                if (firstLoad) {
                    // The first response comes from initWordList while no unit dialog is open, so
                    // there is nothing to close.
                    firstLoad = false;
                } else {
                    // Later responses come from a dialog tap, so the dialog is closed once the
                    // words are shown.
                    if (null != categoryDialog) categoryDialog.dismiss();
                }
            } else {
                firstLoad = false;
                ToastUtils.showTextToast(result.getMsg());
            }
            hideProgressDialog();
        }
    }

    //从缓存中恢复当前单元的选择状态
    private void restoreSelection() {
        // First clears isSel on the unit's words. An empty cache gives every unit a fresh empty
        // pick list; otherwise analysisList becomes the cached list and each word whose
        // material_id is in this unit's cached picks is ticked again. For example, words 7, 8 and
        // 9 with cached picks 9 and 7 tick 7 and 9.
        if ( null == wordsByCatalog[currentIndex]){
            return;
        }
        for (int i = 0; i < wordsByCatalog[currentIndex].size(); i++) {
           wordsByCatalog[currentIndex].get(i).isSel = false;
        }
        int index = 0;
        List< WordAnalysisEntity > tempList = (List< WordAnalysisEntity >) loadSelectedItems();
        if (tempList.size() == 0) {

            for (int i = 0; i < analysisList.size(); i++) {
                analysisList.get(i).wordByCatalogList = new ArrayList<>();
            }
            return;
        }
        // From here on, toggles edit the cached list object, and saveSelection stores it again.
        analysisList = tempList; //切换单元后从缓冲区恢复数据
        // Any exception during the matching is caught and ignored, so the words matched before it
        // stay ticked.
        try {
            while (true) {
                if (index >= wordsByCatalog[currentIndex].size()) {
                    break;
                }
                for (int i = 0; i < analysisList.get(currentIndex).wordByCatalogList.size(); i++) {
                    if (wordsByCatalog[currentIndex].get(index).material_id == analysisList.get(currentIndex).wordByCatalogList.get(i).material_id) {
                        wordsByCatalog[currentIndex].get(index).isSel = true;
                        break;
                    }
                }
                index++;
            }

        } catch (Exception e) {
        }
    }
}
