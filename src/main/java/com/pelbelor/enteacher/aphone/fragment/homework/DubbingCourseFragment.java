/*
 * Shows a paged two-column list of dubbing items, filtered by chosen tags, and lets the user mark
 * items into the unsubmitted homework selection kept in HomeworkDataCache. onCreateView binds the
 * views, builds the adapter with a header and sends two requests: type 209 returns a page of
 * DubbingEntity, and type 105 returns tag groups that fill a side popup. Both answers arrive in
 * onSuccess or onFail, where initialLoad and tagsLoaded together decide when the loading view
 * switches to content or to the error page. Dismissing the popup collects the checked tags and
 * reloads page 0 only if they differ from selectedTagIds. Tapping an item's tag view toggles it
 * and writes the selection back through saveSelection.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.course.VideoActivity;
import com.pelbelor.enteacher.aphone.adapter.homework.DubVarietyAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.DubbingCourseAdapter;
import com.pelbelor.enteacher.aphone.cache2.HomeworkDataCache;
import com.pelbelor.enteacher.aphone.entity.homework.DubbingEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.TallTagEntity;
import com.pelbelor.enteacher.aphone.entity.homework.ZHLTagInfoEntity;
import com.pelbelor.enteacher.aphone.eventbus.ItemTypeSelectEvent;
import com.pelbelor.enteacher.aphone.eventbus.TypeHolderEvent;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.RecyclerViewCommonItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request2;
import zhl.common.utils.DensityUtils;

public class DubbingCourseFragment extends AbstractHomeworkFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, View.OnClickListener, RequestCallback2, BaseQuickAdapter.OnItemChildClickListener, PopupWindow.OnDismissListener {

    /**
     * Key under which newInstance stores the item type and onCreate reads it back.
     */
    private static final String ARG_ENTITY = "arg_entity";
    /**
     * Its item_type_id keys the cache entries, matches bottom-bar events and is sent with every
     * list request.
     */
    private HomeworkItemTypeEntity itemType;

    /**
     * Next page to request. Refresh, retry and tag changes reset it to 0, and each successful list
     * page increments it, so page 0 replaces the data and later pages append.
     */
    private int pageIndex = 0;
    /**
     * Any page shorter than this ends load-more.
     */
    private final int PAGE_SIZE = 8;
    private View headerView;
    private Unbinder unbinder;//ButterKnife对应的unbinder对象
    /**
     * True while the first list load or a retry is pending. onCreate, onCreateView and retry set
     * it; the first list success clears it, and so does any failure while it is set.
     */
    private boolean initialLoad = false;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    private DubbingCourseAdapter adapter;

    /**
     * Items picked but not yet submitted; it is re-read from the cache before use and written back
     * by saveSelection.
     */
    List<DubbingEntity> selectedList;
    /**
     * Tag ids sent with each list request; an empty list means no tag filter.
     */
    private List<Integer> selectedTagIds;
    /**
     * Maps item type id to the selected list handed to the cache; created lazily in saveSelection.
     */
    private HashMap<Integer, Object> selectedTagMap;

    private TextView tagTextView;
    private Toolbar toolbar;

    private PopupWindow tagPopup;
    private DubVarietyAdapter varietyAdapter;
    private int screenWidth;
    /**
     * Set once the tag request returns non-empty groups; the content view waits for it.
     */
    private boolean tagsLoaded;

    /**
     * 判断新选择标签是否和已选择标签是否一样
     *
     * @param list
     * @return
     */
    private boolean isTagSelectionChanged(List<Integer> list, List<Integer> tagList) {
        if (list.size() != tagList.size())
            return true;
        else {
            //比较两个list是否有完全相同的标签数据
            Collections.sort(list);
            Collections.sort(tagList);
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).equals(tagList.get(i)))
                    return true;
            }
            return false;
        }
    }

    /**
     * 标签和列表都加载完成后显示内容
     */
    private void showLoadingIfNeeded() {
        // Content shows only once both the tags and the first list page are done, so whichever
        // answer arrives second triggers it.
        if (tagsLoaded && !initialLoad)
            mRlLoading.showContent();
    }

    /**
     * Starts with an empty list. The header carries the tag label and the button that opens the
     * popup, and load-more is tied to mRecyclerView.
     */
    private void setupAdapter() {
        selectedList = new ArrayList<>();
        List<DubbingEntity> data = new ArrayList<>();
        adapter = new DubbingCourseAdapter(R.layout.dubbing_course_item, data);
        mRecyclerView.setAdapter(adapter);
        adapter.addHeaderView(headerView);
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        //防止每次刷新列表的时候，item图片闪动一次
        SimpleItemAnimator animator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
    }

    /**
     * Runs only while initialLoad is set. The list page and the tags are requested together and
     * may answer in either order.
     */
    private void loadInitialData() {
        if (initialLoad) {
            mRlLoading.showLoading();
            sendRequest(RequestFactory.create(209, pageIndex, PAGE_SIZE,
                    selectedTagIds, HomeworkDataCache.getClassIds(), itemType.item_type_id), this);
            sendRequest(RequestFactory.create(105), this);
        }
    }

    /**
     * The popup is 75% of the screen width and the full screen height. It is focusable and closes
     * on an outside touch, which calls onDismiss. screenWidth is kept as the horizontal offset
     * used in onClick.
     */
    private void showTagPopup(List<TallTagEntity> list) {
        View varietyView = LayoutInflater.from(context).inflate(R.layout.dub_variety_popup_window, null);
        mRecyclerView = (RecyclerView) varietyView.findViewById(R.id.recyclerView);
        screenWidth = (int) (DensityUtils.getScreenWidth(context) * 0.75f);
        int screenHeight = DensityUtils.getScreenHeight(context);

        tagPopup = new PopupWindow(varietyView, screenWidth, screenHeight, true);
        tagPopup.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_bg_white));
        tagPopup.setOutsideTouchable(true);

        tagPopup.setAnimationStyle(R.style.popupWindow_anim_style_dub);
        tagPopup.setOnDismissListener(this);

        setupVarietyList(list);
    }

    /**
     * Lays out the tag groups vertically; the decoration receives the group count.
     */
    private void setupVarietyList(List<TallTagEntity> list) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        RecyclerViewCommonItemDecoration decoration = new RecyclerViewCommonItemDecoration(context, true, list.size());
        mRecyclerView.addItemDecoration(decoration);
        varietyAdapter = new DubVarietyAdapter(context, R.layout.dub_variety_item, list);
        mRecyclerView.setAdapter(varietyAdapter);
    }

    /**
     * Must run after ButterKnife.bind and after headerView is inflated, since it uses both; it
     * sets the two-column grid before setupAdapter attaches the adapter.
     */
    private void initViews() {
        selectedTagIds = new ArrayList<>();

        mRlLoading.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                //点击重试会刷新列表和标签，所以这个标识编程true
                initialLoad = true;
                //重试，更新动画
                mRlLoading.showLoading();
                pageIndex = 0;
                // Re-enabled because an earlier short page may have called loadMoreEnd.
                adapter.setEnableLoadMore(true);
                sendRequest(RequestFactory.create(209, pageIndex, PAGE_SIZE,
                        selectedTagIds, HomeworkDataCache.getClassIds(), itemType.item_type_id), DubbingCourseFragment.this);
                sendRequest(RequestFactory.create(105), DubbingCourseFragment.this);
            }
        });
        headerView.findViewById(R.id.tv_pop_view).setOnClickListener(this);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        setupAdapter();
    }

    /**
     * The entity travels in the arguments bundle as Serializable, so it is still available when
     * the fragment is recreated.
     */
    public static DubbingCourseFragment newInstance(HomeworkItemTypeEntity entity) {
        DubbingCourseFragment fragment = new DubbingCourseFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ENTITY, entity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears only the in-memory flags; the cached selection is untouched.
     */
    private void clearSelection(List<DubbingEntity> selectedList) {
        for (DubbingEntity entity : selectedList) {
            entity.isSelect = false;
        }
    }

    /**
     * Matches on catalog_id rather than object identity, since freshly loaded page objects differ
     * from the cached ones.
     */
    private void markSelectedEntities(List<DubbingEntity> selectedList, List<DubbingEntity> dubbingDataList) {
        for (DubbingEntity bookEntity : dubbingDataList) {
            for (DubbingEntity selectedEntity : selectedList) {
                if (bookEntity.catalog_id == selectedEntity.catalog_id) {
                    bookEntity.isSelect = true;
                    break;
                }
            }
        }
    }

    /**
     * 更新已选择tag
     */
    private List<Integer> updateTagLabel(List<ZHLTagInfoEntity> list) {
        StringBuffer stringBuffer = new StringBuffer();
        List<Integer> integers = new ArrayList<>();
        if (list.size() > 0) {
            for (ZHLTagInfoEntity infoEntity : list) {
                stringBuffer.append(infoEntity.name).append("   \u2022   ");
                integers.add(infoEntity.id);
            }
            int lastIndex = stringBuffer.lastIndexOf("   \u2022   ");
            String tagString = stringBuffer.subSequence(0, lastIndex).toString();
            tagTextView.setText(tagString);
        } else {
            tagTextView.setText("全部");
        }
        return integers;
    }

    @Override
    public void handleBottomBarEvent(TypeHolderEvent event) {
        if (event.getType() == itemType.item_type_id) {
            List<DubbingEntity> data = adapter.getData();
            if (data.size() > 0) {
                clearSelection(data);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public Object loadSelectedItems() {
        // Callers cast the result to List<DubbingEntity> and read its size without a null check.
        return HomeworkDataCache.getSelectedData(itemType.item_type_id);
    }

    @Override
    public void loadData() {
        List<DubbingEntity> data = adapter.getData();
        if (!initialLoad && data.size() > 0) {
            clearSelection(data);
            //获取已选择的数据，选择还没提交的
            List<DubbingEntity> selectedList = (List<DubbingEntity>) loadSelectedItems();
            if (selectedList.size() > 0) {
                markSelectedEntities(selectedList, data);
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void saveSelection() {
        if (selectedTagMap == null) {
            selectedTagMap = new HashMap<>();
        }

        selectedTagMap.put(itemType.item_type_id, selectedList);
        HomeworkDataCache.putSelectedData(itemType, selectedTagMap);
        EventBus.getDefault().post(new ItemTypeSelectEvent(itemType.item_type_id));
    }

    @Override
    public void onFail(Request2 request, String msg) {
        // List failures stop the load-more and refresh spinners and close the progress dialog
        // opened by applyTagFilter.
        if (request.getRequestType() == 209) {
            hideProgressDialog();
            adapter.loadMoreFail();
            mSwipeLayout.setRefreshing(false);
        }

        // initialLoad is cleared after the first failure. Later paging or refresh failures then
        // leave the error page alone; a tag failure before any tags arrived still shows it.
        if (initialLoad || (request.getRequestType() == 105 && !tagsLoaded)) {
            mRlLoading.showError(msg);
            initialLoad = false;
        }
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        if (result.getR()) {
            switch (request.getRequestType()) {
                case 209:
                    hideProgressDialog();
                    List<DubbingEntity> list = (List<DubbingEntity>) result.getT();
                    // A null result counts as an empty page, which ends paging further down.
                    if (list == null)
                        list = new ArrayList<>();
                    // The first page clears initialLoad; content appears now only if the tags
                    // already arrived.
                    if (initialLoad) {
                        initialLoad = false;
                        showLoadingIfNeeded();
                    }

                    // The cached selection is re-read for every page so that items picked earlier
                    // show as selected.
                    selectedList = (List<DubbingEntity>) loadSelectedItems();
                    //增加已选择状态标识,只在没提示发布之前处理
                    if (list != null && list.size() > 0 && selectedList.size() > 0) {
                        markSelectedEntities(selectedList, list);
                    }

                    if (pageIndex == 0)
                        adapter.setNewData(list);
                    else
                        adapter.addData(list);

                    // Example: 5 items is fewer than 8, so loadMoreEnd(true) is called; 8 items
                    // calls loadMoreComplete, and the next request uses the incremented pageIndex.
                    if (list.size() < PAGE_SIZE)
                        adapter.loadMoreEnd(true);
                    else
                        adapter.loadMoreComplete();

                    mSwipeLayout.setRefreshing(false);
                    pageIndex++;
                    break;

                case 105:
                    List<TallTagEntity> data = (List<TallTagEntity>) result.getT();
                    // Each non-empty group gets a pseudo-tag with id -1 at its front.
                    // collectSelectedTags skips id -1, so it never reaches a request.
                    if (data != null && data.size() > 0) {
                        for (TallTagEntity entity : data) {
                            List<ZHLTagInfoEntity> tag_info_list = entity.tag_info_list;
                            if (tag_info_list != null && tag_info_list.size() > 0)
                                entity.tag_info_list.add(0, new ZHLTagInfoEntity(-1, "全部"));
                        }
                        showTagPopup(data);
                        tagsLoaded = true;
                        showLoadingIfNeeded();
                    } else {
                        // An empty tag result shows the empty page.
                        mRlLoading.showEmpty();
                    }
                    break;
            }
        } else {
            if (request.getRequestType() == 209) {
                hideProgressDialog();
                adapter.loadMoreFail();
                mSwipeLayout.setRefreshing(false);
            }

            // Same rule as in onFail: the error page appears during the initial load, or when tags
            // fail before any have arrived.
            if (initialLoad || (request.getRequestType() == 105 && !tagsLoaded)) {
                initialLoad = false;
                mRlLoading.showError(result.getMsg());
            }
        }
    }

    /**
     * @param bgAlpha 灰度
     *                背景半透明，显示popupwindow
     */
    public void setWindowAlpha(float bgAlpha) {
        Window window = ((BaseActivity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = bgAlpha;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        tagPopup.showAsDropDown(toolbar, screenWidth, 0);
        setWindowAlpha(0.5F);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            itemType = (HomeworkItemTypeEntity) getArguments().getSerializable(ARG_ENTITY);
        }
        initialLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dubbing_course, container, false);
        headerView = LayoutInflater.from(context).inflate(R.layout.dubbing_variety_head, null, false);
        toolbar = ((BaseToolBarActivity) context).getToolbar();
        tagTextView = headerView.findViewById(R.id.tv_tag);
        tagTextView.setText("全部");
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initialLoad = true;
        pageIndex = 0;
        loadInitialData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Nulls the bound fields through the unbinder.
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDismiss() {
        collectSelectedTags();
        setWindowAlpha(1.0f);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Adapter positions for notify include the header, so the header count is added to the
        // data position.
        switch (view.getId()) {
            case R.id.tv_tag:
                DubbingEntity dubbingEntity = (DubbingEntity) adapter.getItem(position);
                if (dubbingEntity != null) {
                    dubbingEntity.isSelect = !dubbingEntity.isSelect;
                    //刷新当前item数据
                    adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                    //更新已选择的数据（此处已选择的数据，都是未提交的数据）
                    selectedList = (List<DubbingEntity>) loadSelectedItems();
                    // Removal matches on catalog_id, and the loop breaks right after removing, so
                    // iteration never continues over the changed list.
                    if (!dubbingEntity.isSelect) {
                        for (DubbingEntity entity : selectedList) {
                            if (entity.catalog_id == dubbingEntity.catalog_id) {
                                selectedList.remove(entity);
                                saveSelection();
                                break;
                            }
                        }
                    } else {
                        selectedList.add(dubbingEntity);
                        saveSelection();
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DubbingEntity entity = (DubbingEntity) adapter.getItem(position);
        VideoActivity.startWithTitleAndUrl(context, entity.catalog_en_text, entity.video_url);
    }

    @Override
    public void onLoadMoreRequested() {
        sendRequest(RequestFactory.create(209, pageIndex, PAGE_SIZE,
                selectedTagIds, HomeworkDataCache.getClassIds(), itemType.item_type_id), DubbingCourseFragment.this);
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        adapter.setEnableLoadMore(true);
        sendRequest(RequestFactory.create(209, pageIndex, PAGE_SIZE,
                selectedTagIds, HomeworkDataCache.getClassIds(), itemType.item_type_id), this);
    }

    /**
     * Always resets paging, but requests only when the tag set changed. The progress dialog opened
     * here is closed by the list answer.
     */
    public void applyTagFilter(List<ZHLTagInfoEntity> list) {
        pageIndex = 0;
        adapter.setEnableLoadMore(true);

        List<Integer> tagsIds = updateTagLabel(list);
        if (isTagSelectionChanged(tagsIds, selectedTagIds)) {
            selectedTagIds = tagsIds;
            sendRequestWithProgress(RequestFactory.create(209, pageIndex, PAGE_SIZE,
                    selectedTagIds, HomeworkDataCache.getClassIds(), itemType.item_type_id), DubbingCourseFragment.this);
        }
    }

    /**
     * Gathers the checked tags from all groups, leaving out the id -1 pseudo-tag; an empty result
     * means no filter.
     */
    void collectSelectedTags() {
        List<TallTagEntity> list = varietyAdapter.getData();
        List<ZHLTagInfoEntity> infoEntityList = new ArrayList<>();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                List<ZHLTagInfoEntity> tagInfoEntityList = list.get(i).tag_info_list;
                if (tagInfoEntityList != null && tagInfoEntityList.size() > 0) {
                    for (int j = 0; j < tagInfoEntityList.size(); j++) {
                        ZHLTagInfoEntity infoEntity = tagInfoEntityList.get(j);
                        if (infoEntity.isSelect && infoEntity.id != -1)
                            infoEntityList.add(infoEntity);
                    }
                }
            }
        }

        applyTagFilter(infoEntityList);
    }
}
