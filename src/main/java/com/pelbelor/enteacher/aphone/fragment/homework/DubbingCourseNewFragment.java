/*
 * Shows a paged two-column grid of dubbing courses filtered by grade, theme and style tags, and
 * lets the user toggle courses in and out of the homework selection kept in HomeworkDataCache. On
 * view creation it sends the tag request (105). That response fills the three tag lists, picks a
 * default grade from the cached grade id, and then requests the first course page (209). Each
 * course page either replaces or appends adapter data and advances pageIndex. The header tabs
 * share one bottom popup, whose confirm button rebuilds the three-slot tag filter and reloads from
 * page 0 only when it changed. Selection toggles read the cached list, edit it, store it back and
 * post a TypeEventK; isPrepare marks the first load so that its errors go to the full-screen
 * loading view.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.course.VideoActivity;
import com.pelbelor.enteacher.aphone.adapter.homework.DubbingCourseAdapter;
import com.pelbelor.enteacher.aphone.cache2.HomeworkDataCache;
import com.pelbelor.enteacher.aphone.entity.homework.DubbingEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.TallTagEntity;
import com.pelbelor.enteacher.aphone.entity.homework.ZHLTagInfoEntity;
import com.pelbelor.enteacher.aphone.eventbus.TypeEventK;
import com.pelbelor.enteacher.aphone.eventbus.TypeHolderEvent;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request2;

/**
 * 配音课程Fragment
 */
public class DubbingCourseNewFragment extends AbstractHomeworkFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, View.OnClickListener, RequestCallback2, BaseQuickAdapter.OnItemChildClickListener {


    private static final String ARG_ENTITY_KEY = "arg_entity";
    @BindView(R.id.recyclerView)RecyclerView mRecyclerView;
    @BindView(R.id.rl_loading)RequestLoadingView mRlLoading;
    @BindView(R.id.swipeLayout)SwipeRefreshLayout mSwipeLayout;
    private DubbingCourseAdapter courseAdapter;
    /**
     * Zero-based page sent with the next request 209. It is incremented only after a successful
     * page, so a failed page is retried with the same index. Refresh, retry and tag changes reset
     * it to 0.
     */
    private int pageIndex = 0;
    /**
     * A response shorter than this many items is treated as the last page.
     */
    private final int pageSize = 8;
    private Unbinder unbinder;
    private HomeworkItemTypeEntity itemTypeEntity;
    /**
     * Maps the item type id to its selected list and is handed whole to
     * HomeworkDataCache.putSelectedData.
     */
    private HashMap<Integer, Object> selectionCache;
    /**
     * Re-read from HomeworkDataCache before each use, so selections made elsewhere for the same
     * item type are kept.
     */
    List<DubbingEntity> selectedEntities;

    private List<ZHLTagInfoEntity> styleTags;//风格列表
    private List<ZHLTagInfoEntity> themeTags;//主题列表
    private List<ZHLTagInfoEntity> gradeTags;//年级列表

    /**
     * Always three slots: index 0 grade, 1 theme, 2 style. A value of -1 means no filter for that
     * slot, matching the synthetic "all" entries added to the theme and style lists.
     */
    private List<Integer> selectedTagIds;
    private RotateAnimation animationUp;
    private RotateAnimation animationDown;
    private View headerView;
    private TextView tv_grade_name;
    private TextView tv_theme_name;
    private TextView tv_type_name;
    private ImageView ic_theme_up;
    private ImageView ic_grade_up;
    private ImageView ic_type_up;
    private PopupWindow popupWindow;
    private BookLevelAdapter bookLevelAdapter;
    /**
     * Set to 1, 2 or 3 when the grade, theme or style popup opens, and read by the confirm button
     * to pick which slot of the filter to overwrite.
     */
    private int tagPickerType;

    /**
     * 获取Fragment实例
     *
     * @param entity 作业题型实体
     * @return DubbingCourseNewFragment实例
     */
    public static DubbingCourseNewFragment newInstance(HomeworkItemTypeEntity entity) {
        DubbingCourseNewFragment fragment = new DubbingCourseNewFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ENTITY_KEY, entity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 标记选中的项
     *
     * @param shareData 分享数据
     * @param data      适配器数据
     */
    private void markSelectedEntities(List<DubbingEntity> shareData, List<DubbingEntity> data) {
        // Matches on catalog_id with a nested scan, so the cost is data size times selection size.
        // It only ever sets isSelect to true, so callers clear the flags first when stale marks
        // must go.
        for (DubbingEntity entity : data) {
            for (DubbingEntity selectedEntity : shareData) {
                if (entity.catalog_id == selectedEntity.catalog_id) {
                    entity.isSelect = true;
                    break;
                }
            }
        }
    }

    /**
     * 刷新前取消选择
     *
     * @param entityList 适配器数据
     */
    private void clearSelections(List<DubbingEntity> entityList) {
        for (DubbingEntity conversationEntity : entityList) {
            conversationEntity.isSelect = false;
        }
    }

    /**
     * 清除默认项
     *
     * @param tagList 标签ID集合
     * @return 去除默认值后的标签ID集合
     */
    private List<Integer> filterValidTagIds(List<Integer> tagList) {
        // Drops every -1 placeholder so the request carries only real tag ids. For example, [12,
        // -1, -1] becomes [12]. The != comparison unboxes each Integer.
        List<Integer> list = new ArrayList<>();
        for (Integer integer : tagList) {
            if (integer != -1) {
                list.add(integer);
            }
        }
        return list;
    }

    @Override
    public void handleBottomBarEvent(TypeHolderEvent event) {
        // Runs only for events of this fragment's item type. It clears the visual checkmarks
        // without touching the cached selection.
        if (event.getType() == itemTypeEntity.item_type_id) {
            List<DubbingEntity> entityList = courseAdapter.getData();
            if (entityList.size() > 0) {
                clearSelections(entityList);
                courseAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 比较新的TagList和以前的TagList是否一致
     *
     * @param newTagList 新的标签ID集合
     * @param tagList    当前的标签ID集合
     * @return true有变化，false无变化
     */
    private boolean isTagListChanged(List<Integer> newTagList, List<Integer> tagList) {
        // Compares position by position with equals, because the Integer values are boxed. For
        // example, [12, -1, -1] against [12, 30, -1] returns true at index 1. A size mismatch also
        // counts as changed.
        if (newTagList.size() == tagList.size()) {
            for (int i = 0; i < newTagList.size(); i++) {
                if (!newTagList.get(i).equals(tagList.get(i))) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public Object loadSelectedItems() {
        return HomeworkDataCache.getSelectedData(itemTypeEntity.item_type_id);
    }

    @Override
    public void loadData() {
        List<DubbingEntity> entityList = courseAdapter.getData();
        // Skipped while the first load is still pending or the grid is empty. Otherwise every mark
        // is rebuilt from the cached selection.
        if (!isPrepare && entityList.size() > 0) {
            clearSelections(entityList);

            List<DubbingEntity> selectedList = (List<DubbingEntity>) loadSelectedItems();
            if (selectedList.size() > 0) {
                markSelectedEntities(selectedList, entityList);
            }
            courseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void saveSelection() {
        // Stores the current selectedEntities list itself, not a copy, under this item type, then
        // posts the type id so other listeners can react.
        if (selectionCache == null) {
            selectionCache = new HashMap<Integer, Object>();
        }

        selectionCache.put(itemTypeEntity.item_type_id, selectedEntities);
        HomeworkDataCache.putSelectedData(itemTypeEntity, selectionCache);
        EventBus.getDefault().post(new TypeEventK(itemTypeEntity.item_type_id));
    }

    @Override
    public void onRequestFailed(Request2 request, String error) {
        // Only a failed course-page request stops the load-more footer and the swipe spinner. A
        // tag request failure falls through to the first-load check below.
        if (request.getRequestId() == 209) {//配音课程分页列表
            hideProgressDialog();
            courseAdapter.loadMoreFail();
            mSwipeLayout.setRefreshing(false);
        }

        // During the first load an error replaces the whole view, and the flag is cleared so the
        // retry listener can set it again.
        if (isPrepare) {
            mRlLoading.showError(error);
            isPrepare = false;
        }
    }

    private boolean isPrepare = false;
    private int spareCounter;

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        // A response whose result flag is false is handled like a transport failure, using the
        // server message as the error text.
        if (!result.getR()) {
            if (request.getRequestId() == 209) {//配音课程分页列表
                hideProgressDialog();
                courseAdapter.loadMoreFail();
                mSwipeLayout.setRefreshing(false);
            }

            if (isPrepare) {
                isPrepare = false;
                mRlLoading.showError(result.getMsg());
            }
            return;
        }

        switch (request.getRequestId()) {
            case 105: {//标签列表
                List<TallTagEntity> datas = (List<TallTagEntity>) result.getT();
                if (datas != null && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        // Type 5 becomes the style list and type 10 the theme list. Each gets a
                        // synthetic id -1 "all" entry at the head, so picking it puts -1 back into
                        // the filter slot.
                        if (datas.get(i).type_id == 5 && datas.get(i).tag_info_list != null
                                && datas.get(i).tag_info_list.size() > 0) {
                            datas.get(i).tag_info_list.add(0, new ZHLTagInfoEntity(-1, "全部风格"));
                            styleTags = datas.get(i).tag_info_list;
                        }
                        if (datas.get(i).type_id == 10 && datas.get(i).tag_info_list != null
                                && datas.get(i).tag_info_list.size() > 0) {
                            datas.get(i).tag_info_list.add(0, new ZHLTagInfoEntity(-1, "全部主题"));
                            themeTags = datas.get(i).tag_info_list;
                        }
                        //年级标签类型取决于用户的homework_book_type
                        if (datas.get(i).type_id == 8 && App.getCurrentUser().homework_book_type != 3) {
                            gradeTags = datas.get(i).tag_info_list;
                        }
                        if (datas.get(i).type_id == 9 && App.getCurrentUser().homework_book_type == 3) {
                            gradeTags = datas.get(i).tag_info_list;
                        }
                    }
                    // From here on, showLoadingIfNeeded can act.
                    hasLoadedTags = true;

                    // Maps the cached grade id to a list index. When homework_book_type is not 3,
                    // grade g matches index g-1; when it is 3, it matches index g-3. For example,
                    // grade 4 selects index 3 normally and index 1 for book type 3.
                    for (int i = 0; i < gradeTags.size(); i++) {
                        if (i + 1 == HomeworkDataCache.getGradeId() && App.getCurrentUser().homework_book_type != 3) {
                            selectedTagIds.set(0, gradeTags.get(i).id);
                            tv_grade_name.setText(gradeTags.get(i).name);
                            break;
                        } else if (i + 3 == HomeworkDataCache.getGradeId() && App.getCurrentUser().homework_book_type == 3) {
                            selectedTagIds.set(0, gradeTags.get(i).id);
                            tv_grade_name.setText(gradeTags.get(i).name);
                            break;
                        }
                    }
                    // If no index matched, the grade slot is still -1 and falls back to the first
                    // grade tag. After tags load, the grade filter is therefore never left unset.
                    if (selectedTagIds.get(0) == -1) {
                        selectedTagIds.set(0, gradeTags.get(0).id);
                        tv_grade_name.setText(gradeTags.get(0).name);
                    }
                    List<Integer> validTagList = filterValidTagIds(selectedTagIds);
                    // Loading the tags is what triggers the first course page. The grid has no
                    // data until this request returns.
                    sendRequest(RequestFactory.create(209, pageIndex,
                            pageSize, validTagList, HomeworkDataCache.getClassIds(), itemTypeEntity.item_type_id), this);
                    showLoadingIfNeeded();
                } else {
                    mRlLoading.showEmpty();
                }

                break;
            }
            case 209://配音课程分页列表
                hideProgressDialog();
                List<DubbingEntity> entityList = (List<DubbingEntity>) result.getT();
                // Replacing a null list with an empty one keeps the size checks and adapter calls
                // below working.
                if (entityList == null) {
                    entityList = new ArrayList<>();
                }
                // The first page has arrived, so clearing the flag lets showLoadingIfNeeded switch
                // the loading view to its shown state.
                if (isPrepare) {
                    isPrepare = false;
                    showLoadingIfNeeded();
                }

                selectedEntities = (List<DubbingEntity>) loadSelectedItems();
                if (entityList != null && entityList.size() > 0 && selectedEntities.size() > 0) {
                    markSelectedEntities(selectedEntities, entityList);
                }

                // Page 0, from first load, refresh, retry or a filter change, replaces the grid;
                // later pages append to it.
                if (pageIndex == 0) {
                    courseAdapter.setNewData(entityList);
                } else {
                    courseAdapter.addData(entityList);
                }

                // For example, 5 items with a page size of 8 ends load-more. A full page of 8
                // leaves it enabled for the next page.
                if (entityList.size() < pageSize) {
                    courseAdapter.loadMoreEnd(true);
                } else {
                    courseAdapter.loadMoreComplete();
                }

                mSwipeLayout.setRefreshing(false);
                pageIndex++;
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            itemTypeEntity = (HomeworkItemTypeEntity) getArguments().getSerializable(ARG_ENTITY_KEY);
        }

        // The flag stays set until the first response (success or failure) clears it.
        isPrepare = true;
    }

    private void initHeaderView() {
        // The header must be inflated before initViews, because setupRecyclerView adds it to the
        // adapter. Its tab clicks route to onClick.
        headerView = LayoutInflater.from(context).inflate(R.layout.dubbing_variety_head_new, null);
        tv_grade_name = headerView.findViewById(R.id.tv_grade_name);
        tv_theme_name = headerView.findViewById(R.id.tv_theme_name);
        tv_type_name = headerView.findViewById(R.id.tv_type_name);
        ic_theme_up = headerView.findViewById(R.id.iv_group_up_theme);
        ic_grade_up = headerView.findViewById(R.id.iv_group_up_grade);
        ic_type_up = headerView.findViewById(R.id.iv_group_up_type);
        headerView.findViewById(R.id.ll_grade).setOnClickListener(this);
        headerView.findViewById(R.id.ll_theme).setOnClickListener(this);
        headerView.findViewById(R.id.ll_type).setOnClickListener(this);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dubbing_course, container, false);
        // Order matters: the header must exist first, ButterKnife must bind the views before
        // initViews uses them, and the tag request comes last.
        initHeaderView();
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        requestTagList();
        return rootView;
    }

    /**
     * Does nothing until tags have loaded and the first-load flag is cleared. It is therefore a
     * no-op when called from the tag branch and only takes effect after the first course page.
     */
    private void showLoadingIfNeeded() {
        if (hasLoadedTags) {
            if (!isPrepare) {
                mRlLoading.show();
            }
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Starts all three filter slots at -1; the tag response later replaces the grade slot.
        selectedTagIds = new ArrayList<>();
        selectedTagIds.add(-1);
        selectedTagIds.add(-1);
        selectedTagIds.add(-1);
        mRlLoading.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                // Restores the first-load state and restarts the whole chain from the tag request,
                // so the tag lists and default grade are rebuilt.
                isPrepare = true;
                mRlLoading.showLoading();
                pageIndex = 0;
                courseAdapter.setEnableLoadMore(true);

                sendRequest(RequestFactory.create(105), DubbingCourseNewFragment.this);
            }
        });
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // Two courses per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        setupRecyclerView();
        loadRotateAnimations();
        initBookLevelPopup();
    }

    private void setupRecyclerView() {
        selectedEntities = new ArrayList<>();
        List<DubbingEntity> entityList = new ArrayList<>();
        courseAdapter = new DubbingCourseAdapter(R.layout.dubbing_course_item, entityList);
        mRecyclerView.setAdapter(courseAdapter);
        // The header takes adapter position 0, which is why onItemChildClick adds
        // getHeaderLayoutCount when notifying a changed item.
        courseAdapter.addHeaderView(headerView);
        courseAdapter.setOnLoadMoreListener(this, mRecyclerView);
        courseAdapter.setOnItemClickListener(this);
        // Disabling change animations on the item animator means the notifyItemChanged call made
        // when a card is toggled is not animated.
        courseAdapter.setOnItemChildClickListener(this);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * 选课
     *
     * @param adapter 适配器
     * @param view    被点击的View
     * @param i       下标
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        // Only taps on the tv_tag child toggle selection; taps elsewhere on the card go to
        // onItemClick.
        if (view.getId() == R.id.tv_tag) {
            DubbingEntity dubbingEntity = (DubbingEntity) adapter.getItem(i);
            if (dubbingEntity != null) {
                dubbingEntity.isSelect = !dubbingEntity.isSelect;
                adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());

                // Re-reads the cached list and edits that same object, so saveSelection stores the
                // edited list back.
                selectedEntities = (List<DubbingEntity>) loadSelectedItems();
                // On deselect it removes the first entry with the same catalog_id and returns at
                // once, so iteration never continues after the removal. If no entry matches,
                // nothing is saved.
                if (!dubbingEntity.isSelect) {
                    for (DubbingEntity entity : selectedEntities) {
                        if (entity.catalog_id == dubbingEntity.catalog_id) {
                            selectedEntities.remove(entity); //删除时需要注意
                            saveSelection();
                            return;
                        }
                    }
                    return;
                }

                // Selecting appends the adapter's own entity object to the cached list.
                selectedEntities.add(dubbingEntity);
                saveSelection();
            }
        }
    }

    private void loadRotateAnimations() {
        animationUp = (RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_up);
        animationDown = (RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_down);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // Opens the course video, using its English text as the title.
        DubbingEntity dubbingEntity = (DubbingEntity) adapter.getItem(i);
        VideoActivity.startWithTitleAndUrl(context, dubbingEntity.catalog_en_text, dubbingEntity.video_url);
    }

    private boolean hasLoadedTags = false;

    @Override
    public void onLoadMoreRequested() {
        // Uses the current pageIndex, which the last successful page has already advanced.
        List<Integer> validTagList = filterValidTagIds(selectedTagIds);
        //加载下一页
        sendRequest(
                RequestFactory.create(209,
                        pageIndex, pageSize, validTagList, HomeworkDataCache.getClassIds(), itemTypeEntity.item_type_id), this);
    }

    @Override
    public void onRefresh() {
        // 下拉刷新
        pageIndex = 0;
        // Load-more is re-enabled because an earlier short page may have ended it.
        courseAdapter.setEnableLoadMore(true);
        List<Integer> validTagIds = filterValidTagIds(selectedTagIds);
        sendRequest(
                RequestFactory.create(209,
                        pageIndex, pageSize, validTagIds, HomeworkDataCache.getClassIds(), itemTypeEntity.item_type_id), this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the header views and popup are not part of this binding.
        unbinder.unbind();
    }

    public void setWindowAlpha(float alpha) {
        // Casts the context to BaseActivity. The dim is applied to the whole activity window while
        // the popup shows, and the popup's dismiss listener sets it back to 1.0.
        BaseActivity baseActivity = (BaseActivity) context;
        Window window = baseActivity.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = alpha;
        window.setAttributes(wl);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each header tab loads its own tag list into the one shared popup adapter, clears the
        // highlighted row and shows the popup at the bottom. If that list has not loaded yet, the
        // tab re-sends the tag request instead.
        switch (v.getId()) {
            case R.id.ll_grade:
                if(gradeTags!=null){
                    tagPickerType=1;
                    bookLevelAdapter.setNewData(gradeTags);
                    bookLevelAdapter.setCurrentPosition(-1);
                    TextView textView = popupWindow.getContentView().findViewById(R.id.tv_pop_title);
                    textView.setText("选择年级");
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                    setWindowAlpha((float) 0.5);
                }else {
                    sendRequest(RequestFactory.create(105), this);
                }
                break;
            case R.id.ll_theme:
                if (themeTags != null) {
                    tagPickerType=2;
                    bookLevelAdapter.setNewData(themeTags);
                    bookLevelAdapter.setCurrentPosition(-1);
                    TextView textView = popupWindow.getContentView().findViewById(R.id.tv_pop_title);
                    textView.setText("选择主题");
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                    setWindowAlpha((float) 0.5);
                } else {
                    sendRequest(RequestFactory.create(105), this);
                }
                break;
            case R.id.ll_type:

                if (styleTags != null) {
                    tagPickerType=3;
                    bookLevelAdapter.setNewData(styleTags);
                    bookLevelAdapter.setCurrentPosition(-1);
                    TextView textView = popupWindow.getContentView().findViewById(R.id.tv_pop_title);
                    textView.setText("选择风格");
                    popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                    setWindowAlpha((float) 0.5);
                } else {
                    sendRequest(RequestFactory.create(105), this);
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Does nothing when nothing changed. Otherwise it adopts the new list as the current filter
     * and reloads page 0 with a progress dialog rather than the swipe spinner.
     */
    public void applyTagFilter(List<Integer> idList, boolean isChanged) {
        if (isChanged) {
            pageIndex = 0;
            courseAdapter.setEnableLoadMore(true);
            selectedTagIds = idList;
            List<Integer> validTagList = filterValidTagIds(idList);
            sendRequestWithProgress(RequestFactory.create(209,
                    pageIndex, pageSize, validTagList, HomeworkDataCache.getClassIds(), itemTypeEntity.item_type_id), this);
        }

    }

    /**
     * Starts the tag-then-courses chain from page 0 behind the full-screen loading view.
     */
    private void requestTagList() {//这是为获取下面头部数据的
        mRlLoading.showLoading();
        pageIndex = 0;
        sendRequest(RequestFactory.create(105), this);
    }

    private void initBookLevelPopup() {
        // One popup serves all three pickers; onClick swaps its data and title.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_homework_abc_book_level, null);
        TextView tv_close = contentView.findViewById(R.id.tv_close);
        RecyclerView rl_bottom_book_level = contentView.findViewById(R.id.rv_bottom_book_level);
        TextView tv_sure = contentView.findViewById(R.id.tv_sure);
        popupWindow = new PopupWindow(contentView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popupWindow_anim_up_down_100p);
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        //设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        // Sized to the full display width and half the display height.
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);//获取屏幕宽高
        popupWindow.setWidth(m.getDefaultDisplay().getWidth());
        popupWindow.setHeight(m.getDefaultDisplay().getHeight() / 2);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Copies the current three ids and overwrites only the active picker's slot. For
                // example, with [12, -1, -1], picking grade id 15 gives [15, -1, -1], which
                // differs and triggers a reload. If no row was tapped, the position is still -1
                // from onClick and nothing is applied.
                List<Integer> selectedTagIdLists = new ArrayList<>();
                if (bookLevelAdapter != null && bookLevelAdapter.getCurrentPosition() >= 0
                        && bookLevelAdapter.getCurrentPosition() < bookLevelAdapter.getData().size()) {//防越界
                    selectedTagIdLists.add(selectedTagIds.get(0));
                    selectedTagIdLists.add(selectedTagIds.get(1));
                    selectedTagIdLists.add(selectedTagIds.get(2));
                    switch (tagPickerType){
                        case 1:
                            selectedTagIdLists.set(0,bookLevelAdapter.getData().get(bookLevelAdapter.getCurrentPosition()).id);
                            tv_grade_name.setText(bookLevelAdapter.getData().get(bookLevelAdapter.getCurrentPosition()).name);
                            break;
                        case 2:
                            selectedTagIdLists.set(1,bookLevelAdapter.getData().get(bookLevelAdapter.getCurrentPosition()).id);
                            tv_theme_name.setText(bookLevelAdapter.getData().get(bookLevelAdapter.getCurrentPosition()).name);
                            break;
                        case 3:
                            selectedTagIdLists.set(2,bookLevelAdapter.getData().get(bookLevelAdapter.getCurrentPosition()).id);
                            tv_type_name.setText(bookLevelAdapter.getData().get(bookLevelAdapter.getCurrentPosition()).name);
                            break;
                    }
                    boolean isChanged = isTagListChanged(selectedTagIdLists, selectedTagIds);
                    applyTagFilter(selectedTagIdLists, isChanged);
                }
                // The popup closes whether or not a valid row was chosen.
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        List<ZHLTagInfoEntity> mData = new ArrayList<>();
        bookLevelAdapter = new BookLevelAdapter(mData);
        rl_bottom_book_level.setLayoutManager(new LinearLayoutManager(getActivity()));
        rl_bottom_book_level.setAdapter(bookLevelAdapter);

        bookLevelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row tap only moves the highlight; the filter changes only when the confirm
                // button is pressed.
                bookLevelAdapter.setCurrentPosition(position);
            }
        });


    }

    /**
     * Single-choice list for the popup. selectedPosition -1 means no row is highlighted. The list
     * has no header, so the adapter position equals the data index.
     */
    private class BookLevelAdapter extends BaseQuickAdapter<ZHLTagInfoEntity, BaseViewHolder> {
        private int selectedPosition = -1;

        public BookLevelAdapter(@Nullable List<ZHLTagInfoEntity> data) {
            super(R.layout.item_abctime_book_level, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, ZHLTagInfoEntity item) {
            helper.setText(R.id.tv_book_level, item.name);
            if (selectedPosition == helper.getAdapterPosition()) {
                helper.getView(R.id.iv_select).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_abctime_book_leve).setBackgroundColor(Color.parseColor("#F7F8F9"));
            } else {
                helper.getView(R.id.iv_select).setVisibility(View.INVISIBLE);
                helper.getView(R.id.ll_abctime_book_leve).setBackgroundColor(Color.parseColor("#FFFFFF"));

            }
        }

        /**
         * Rebinds every row so that the previously highlighted row is redrawn as unselected.
         */
        public void setCurrentPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }

        public int getCurrentPosition() {
            return selectedPosition;
        }
    }
}
