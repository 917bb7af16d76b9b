/*
 * Lets a teacher pick letters for a homework item, one selection per course catalog. At view
 * creation the adapter is set up, one selection entry is built per catalog, and a request is sent.
 * On success the A–Z rows are built locally and any cached selection is restored onto them. Row
 * taps and the select-all button update analysisList and the rows' isSel flags together. After
 * each change saveSelection writes the selection to HomeworkDataCache under the item type id and
 * posts a TypeEventK. loadData and bottom-bar events rebuild the checked state from that cache.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.homework.ReciteLetterAdapter;
import com.pelbelor.enteacher.aphone.cache2.HomeworkDataCache;
import com.pelbelor.enteacher.aphone.entity.LetterByCatalogEntity;
import com.pelbelor.enteacher.aphone.entity.homework.CourseByTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.InnerCourseListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.LetterAnalysisEntity;
import com.pelbelor.enteacher.aphone.eventbus.TypeEventK;
import com.pelbelor.enteacher.aphone.eventbus.TypeHolderEvent;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * Receives request results through RequestCallback2 and row taps through the adapter's child-click
 * listener; both run against currentIndex.
 */
public class CommonLetterFragment extends AbstractHomeworkFragment implements RequestCallback2, BaseQuickAdapter.OnItemChildClickListener {

    private static final String ARG_ITEM_TYPE_KEY = "KEY_ITEM_TYPE_ENTITY";
    private static final String ARG_COURSE_BY_TYPE_KEY = "KEY_COURSE_BY_TYPE_ENTITY";
    @BindView(R.id.tv_select_all)
    TextView mTvSelectAll;
    @BindView(R.id.rv_letters)
    RecyclerView mRvLetters;
    Unbinder unbinder;
    private HomeworkItemTypeEntity itemTypeEntity;
    /**
     * Map keyed by item_type_id whose single value is analysisList. It is created lazily in
     * saveSelection and handed to HomeworkDataCache.
     */
    private HashMap<Integer, Object> analysisCache;
    private ReciteLetterAdapter adapter;
    /**
     * This list is shared by reference with the adapter; updateLetterList replaces its contents in
     * place so the adapter keeps seeing the same list.
     */
    private List<LetterByCatalogEntity> adapterData = new ArrayList<>();//适配器数据
    private CourseByTypeEntity courseByType;
    private List<InnerCourseListEntity> courseCatalogs =
            new ArrayList<>(); //课程目录
    /**
     * One entry per course catalog, in the same order as courseCatalogs. Each entry holds the
     * selected letters and that catalog's isSelectAll flag.
     */
    private List<LetterAnalysisEntity> analysisList = new ArrayList<>();
    /**
     * Null until initAdapter finds at least one catalog. Methods that run before then check for
     * null and return early.
     */
    private List<LetterByCatalogEntity>[] catalogLists;//按目录下标存放的字母列表
    /**
     * Set to 0 in initAdapter. Every lookup in catalogLists and analysisList goes through this
     * index.
     */
    private int currentIndex;

    private static int lastByte;
    private static char lastChar;

    /**
     * 获取一个字节
     * @param st string中的单个字符
     * @return  返回string代表的对应的字节的值
     */
    public static int firstByteOf(String st) {
        // getBytes uses the platform default charset, and Java bytes are signed, so a first byte
        // above 127 comes back negative. The string must be non-empty. The value is also kept in
        // lastByte.
        return lastByte = st.getBytes()[0];
    }

    /**
     * 将整数byte转成char
     */
    public static char castToChar(int backnum) {
        // A narrowing cast from int to char, also kept in lastChar. For example, 65 gives 'A' and
        // 97 gives 'a'.
        return lastChar = (char) backnum;
    }

    /**
     * 当前词本中该目录是否全选
     * true：全选
     * false：不全选
     */
    private void refreshSelectAllState() {
        // analysisList must already have an entry at currentIndex, which initAdapter creates for
        // each catalog.
        mTvSelectAll.setSelected(analysisList.get(currentIndex).isSelectAll);
    }

    private void updateLetterList(List<LetterByCatalogEntity> resultT) {
        // A null list leaves the rows as they are. Otherwise the shared list is refilled and the
        // adapter redraws.
        if (resultT != null) {
            adapterData.clear();
            adapterData.addAll(resultT);
            adapter.notifyDataSetChanged();
        }
    }

    private void toggleSelectAll() {
        // Nothing is loaded before the first successful response, so the button does nothing until
        // then.
        if (catalogLists == null) return;
        // Both branches start from an empty selection: deselecting leaves it empty, and selecting
        // all refills it with every letter in the catalog. If the catalog list is null, the
        // selection stays cleared and the flag keeps its old value.
        analysisList.get(currentIndex).letterByCatalogList.clear();
        if (catalogLists.length > 0 && catalogLists[currentIndex] != null) {
            // Acts as a toggle. With 26 letters all selected, one click clears all 26 isSel flags;
            // a second click sets them all and adds all 26 to the selection.
            if (analysisList.get(currentIndex).isSelectAll) {
                for (LetterByCatalogEntity catalog : catalogLists[currentIndex]) {
                    catalog.isSel = false;//取消全选
                }
                analysisList.get(currentIndex).isSelectAll = false;
            } else {
                for (LetterByCatalogEntity catalog : catalogLists[currentIndex]) {
                    catalog.isSel = true;//全选
                    analysisList.get(currentIndex).letterByCatalogList.add(catalog);
                }
                analysisList.get(currentIndex).isSelectAll = true;
            }
        }
        refreshSelectAllState();
        adapter.notifyDataSetChanged();
        // Every toggle is saved and announced at once, the same as a single-row tap.
        saveSelection();
    }

    /**
     * 根据已选数量更新当前目录的全选标记。
     */
    private void updateSelectAllFlag() {
        // Reads catalogLists without a null check, so callers must run it only after the letters
        // have been loaded.
        List<LetterByCatalogEntity> selectedList = analysisList.get(currentIndex).letterByCatalogList;
        List<LetterByCatalogEntity> catalogList = catalogLists[currentIndex];

        if (selectedList == null || catalogList == null) {
            return;
        }

        // Only sizes are compared, so the selection must hold no duplicates. An empty catalog with
        // an empty selection counts as not selected.
        if (selectedList.size() > 0 && selectedList.size() == catalogList.size()) {
            // 全选
            analysisList.get(currentIndex).isSelectAll = true;
        } else if (selectedList.size() == 0) {
            // 全不选
            analysisList.get(currentIndex).isSelectAll = false;
        } else if (selectedList.size() > 0) {
            // 半选
            analysisList.get(currentIndex).isSelectAll = false;
        }
    }

    private void initAdapter() {
        // The adapter is backed by adapterData, so later in-place updates of that list are what it
        // shows.
        adapter = new ReciteLetterAdapter(context, adapterData);
        adapter.setOnItemChildClickListener(this);
        mRvLetters.setLayoutManager(new LinearLayoutManager(context));
        mRvLetters.setAdapter(adapter);
        adapter.bindToRecyclerView(mRvLetters);
        // The empty view shows while adapterData is empty, for example before the letter response
        // arrives.
        adapter.setEmptyView(R.layout.empty_view);
        //请求下面的接口
        courseCatalogs.clear();
        // courseByType comes from the arguments read in onCreate, so the fragment must be created
        // through newInstance.
        courseCatalogs.addAll(courseByType.homework_course_catalog_list);
        // With no catalogs no request is sent, catalogLists stays null, and the list keeps showing
        // the empty view.
        if (courseCatalogs.size() > 0) {
            for (int semComIndex = 0; semComIndex < courseCatalogs.size(); semComIndex++) {
                LetterAnalysisEntity temp = new LetterAnalysisEntity();
                temp.innerCourseListEntity = courseCatalogs.get(semComIndex);
                temp.letterByCatalogList = new ArrayList<>();
                analysisList.add(temp);
            }
            // One slot, which holds the letter list for index 0 once the response arrives.
            catalogLists = new List[1];
            showProgressDialog();
            currentIndex = 0;
            // The result comes back through onRequestSuccess or onRequestFailed, both of which
            // hide the dialog shown just above.
            sendRequest(RequestFactory.createRequest(16, 308, HomeworkDataCache.getClassIds(), 6), this);
        }
    }

    public static CommonLetterFragment newInstance(HomeworkItemTypeEntity itemTypeEntity,
                                                   CourseByTypeEntity courseByTypeEntity) {
        CommonLetterFragment fragment = new CommonLetterFragment();
        // Both entities go into the arguments bundle as Serializable, so onCreate can read them
        // back.
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_ITEM_TYPE_KEY, itemTypeEntity);
        bundle.putSerializable(ARG_COURSE_BY_TYPE_KEY, courseByTypeEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 从已保存的选择中还原当前目录的选中状态。
     */
    private void restoreSelection() {
        // Returns before the letters have been loaded, since there are no rows to mark yet.
        if (catalogLists[currentIndex] == null) return;
        // 清空选中状态
        for (int i = 0; i < catalogLists[currentIndex].size(); i++) {
            catalogLists[currentIndex].get(i).isSel = false;
        }
        // The cached selection for this item type from HomeworkDataCache, as stored by
        // saveSelection.
        List<LetterAnalysisEntity> selectedList = (List<LetterAnalysisEntity>) loadSelectedItems();
        // A non-empty cache replaces analysisList entirely. Rows are matched by material_id rather
        // than by reference, because the cached entries need not be the same objects as the rows.
        // A row is marked when any cached entry for this catalog has its id.
        if (selectedList.size() != 0) {
            analysisList = selectedList;
            for (int i = 0; i < catalogLists[currentIndex].size(); i++) {
                LetterByCatalogEntity catalog = catalogLists[currentIndex].get(i);
                for (int j = 0; j < analysisList.get(currentIndex).letterByCatalogList.size(); j++) {
                    LetterByCatalogEntity temp = analysisList.get(currentIndex).letterByCatalogList.get(j);
                    if (catalog.material_id == temp.material_id) {
                        catalogLists[currentIndex].get(i).isSel = true;
                        break;
                    }
                }
            }
        } else {
            // An empty cache keeps the existing catalog entries but gives each one a fresh, empty
            // selection.
            for (int i = 0; i < analysisList.size(); i++) {
                analysisList.get(i).letterByCatalogList = new ArrayList<>();
            }
        }
    }

    @Override
    public void handleBottomBarEvent(TypeHolderEvent removeEvent) {
        // Reacts only to events for this fragment's item type, and only after the letters have
        // loaded.
        if (removeEvent.getType() == itemTypeEntity.item_type_id && catalogLists != null) {
            restoreSelection();
            updateLetterList(catalogLists[currentIndex]);
            // Unlike loadData, the flag is cleared here directly rather than recomputed from the
            // restored selection.
            analysisList.get(currentIndex).isSelectAll = false;
            refreshSelectAllState();
        }
    }

    @Override
    public Object loadSelectedItems() {
        return HomeworkDataCache.getSelectedData(itemTypeEntity.item_type_id);
    }

    @Override
    public void loadData() {
        // Reloads the rows from the cache each time it is called; it does nothing until the
        // letters exist.
        if (catalogLists == null) return;
        restoreSelection();
        updateLetterList(catalogLists[currentIndex]);
        updateSelectAllFlag();
        refreshSelectAllState();
    }

    @Override
    public void saveSelection() {
        if (analysisCache == null) {
            analysisCache = new HashMap<>();
        }
        // The map holds one key, this item type, pointing at the live analysisList, so later
        // in-place edits also change what the map holds.
        analysisCache.put(itemTypeEntity.item_type_id, analysisList);
        HomeworkDataCache.putSelectedData(itemTypeEntity, analysisCache);
        // The event carries the item type id so listeners can tell which homework type's selection
        // changed.
        EventBus.getDefault().post(new TypeEventK(itemTypeEntity.item_type_id));
    }

    @Override
    public void onRequestFailed(Request2 request, String msg) {
        // Shows the failure message and hides the progress dialog shown in initAdapter.
        ToastUtils.showTextToast(msg);
        hideProgressDialog();
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        // Only request type 16 is handled, the same type initAdapter sends. Responses of other
        // types are ignored and do not hide the dialog.
        if (request.getRequestType() == 16) {//字母的请求回调
            if (result.getR()) {
                ArrayList resultData = (ArrayList) result.getT();
                // 本地生成 A-Z 字母数据
                List<LetterByCatalogEntity> resultT = new ArrayList<>();
                // The 26 rows are built locally. For example, i = 0 gives english_text "A",
                // chinese_text "a" and a type_name ending in "a"; i = 25 gives "Z" and "z".
                for (int i = 0; i < 26; i++) {
                    LetterByCatalogEntity catalog = new LetterByCatalogEntity();
                    catalog.audio_url = "http://res.example/edu/image/mutil/or_1/Word/2016129/20160129221939797_0.mp3";
                    catalog.english_text = "" + castToChar(i + 65);
                    catalog.chinese_text = "" + castToChar(i + 97);
                    catalog.type_name = "字母" + castToChar(i + 97);
                    // Each id is offset by i from the value a fresh entity starts with, so the 26
                    // rows get distinct material_ids for matching in restoreSelection and the tap
                    // handler.
                    catalog.material_id = catalog.material_id + i;
                    resultT.add(catalog);
                }
                // The list is stored before restoreSelection runs, because restoreSelection reads
                // catalogLists[currentIndex].
                catalogLists[currentIndex] = resultT;
                updateLetterList(resultT);// 默认显示数据，更新Adapter数据

                // 恢复选中状态
                restoreSelection();

                //更新全选状态
                updateSelectAllFlag();
                refreshSelectAllState();
            } else {
                ToastUtils.showTextToast(result.getMsg());
            }
            // The dialog is hidden whether or not the result reports success.
            hideProgressDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments both fields stay null, and initAdapter and the item-type lookups
            // would then fail.
            itemTypeEntity = (HomeworkItemTypeEntity) getArguments().getSerializable(ARG_ITEM_TYPE_KEY);
            courseByType = (CourseByTypeEntity) getArguments().getSerializable(ARG_COURSE_BY_TYPE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_letter, container, false);
        // The unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        // initAdapter needs mRvLetters bound and courseByType read, so it runs after
        // ButterKnife.bind and after onCreate.
        initAdapter();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mTvSelectAll and mRvLetters and removes the click listener once the view is
        // destroyed.
        unbinder.unbind();
    }

    private void initViews() {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {//每行的点击事件
        // The adapter position is used directly as an index into catalogLists, which is valid
        // because adapterData is a copy of the same list in the same order.
        LetterByCatalogEntity letterByCatalogEntity = catalogLists[currentIndex].get(position);//获取当前里面的选中状态
        // The state before the tap decides whether the letter is removed from or added to the
        // selection.
        Boolean isSel = letterByCatalogEntity.isSel;//之前的选择状态
        letterByCatalogEntity.isSel = !isSel;//改变之后的数据
        this.adapter.notifyDataSetChanged();

        List<LetterByCatalogEntity> selectedList =
                this.analysisList.get(currentIndex).letterByCatalogList;
        if (isSel) {//被选中，就把他从答案中移除掉
            // Searches from the end and removes only the first entry whose material_id matches,
            // then stops.
            for (int i = selectedList.size() - 1; i >= 0; i--) {
                LetterByCatalogEntity selectedItem = selectedList.get(i);
                if (letterByCatalogEntity.material_id == selectedItem.material_id) {
                    selectedList.remove(i);
                    break;
                }
            }
        } else {
            // The letter is added without checking for duplicates; updateSelectAllFlag then
            // compares only the sizes of the selection and the catalog.
            selectedList.add(letterByCatalogEntity);
        }

        //更新全选状态
        updateSelectAllFlag();
        refreshSelectAllState();
        // Each tap updates the flag and is saved and announced at once, so the cache always
        // matches the screen.
        saveSelection();
    }

    @OnClick(R.id.tv_select_all)
    public void onViewClicked(View view) {
        // Only the select-all id is bound to this handler, so this check is the only branch it
        // has.
        if (view.getId() == R.id.tv_select_all) {
            toggleSelectAll();
        }
    }
}
