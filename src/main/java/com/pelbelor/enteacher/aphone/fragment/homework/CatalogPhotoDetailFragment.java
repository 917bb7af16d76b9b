/*
 * Shows a course's catalogs in a three-column grid under a select-all header. Selection is kept in
 * two forms: sel_count on each catalog item, and the selectedItems list loaded from
 * HomeworkDataCache for this item type. refreshSelection rebuilds sel_count from the cache on
 * every start and on matching bottom-bar events. Each toggle updates both forms, then
 * saveSelection writes the list back to the cache and posts HomeworkSelectChangedEvent. Tapping an
 * item either opens the course guide or requests video resources and plays the first one.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.CourseGuideActivity;
import com.pelbelor.enteacher.aphone.activity.homework.course.VideoActivity;
import com.pelbelor.enteacher.aphone.adapter.homework.PictureCatalogDetailAdapter;
import com.pelbelor.enteacher.aphone.cache2.HomeworkDataCache;
import com.pelbelor.enteacher.aphone.entity.MaterialEntity;
import com.pelbelor.enteacher.aphone.entity.homework.CourseByTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.InnerCourseListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.course.CatalogResourceEntity;
import com.pelbelor.enteacher.aphone.eventbus.HomeworkSelectChangedEvent;
import com.pelbelor.enteacher.aphone.eventbus.TypeHolderEvent;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * 带图片的目录列表，支持全选
 */
public class CatalogPhotoDetailFragment extends AbstractHomeworkFragment implements View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
        RequestCallback2 {
    private static final String KEY_COURSE_TYPE = "arg_course_type";
    private static final String KEY_ITEM_TYPE = "arg_item_type";

    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Source of catalogList. clearSelectionCounts walks its catalog list, which is the same list
     * object the adapter shows.
     */
    private CourseByTypeEntity courseType;
    private HomeworkItemTypeEntity itemType;
    private PictureCatalogDetailAdapter adapter;
    private TextView selectAllView;
    private View headerView;
    private List<InnerCourseListEntity> catalogList;
    /**
     * Reloaded from the cache in refreshSelection. Single taps add clones to it, while select-all
     * adds the catalog items themselves.
     */
    private List<InnerCourseListEntity> selectedItems;
    /**
     * Created on first save and holding a single entry keyed by this fragment's item_type_id.
     */
    private HashMap<Integer, Object> selectionCache;

    private void initPlaceholder() {
    }

    private void initAdapter() {
        // selectAllView comes from the header inflated in onCreateView, so this must run after
        // that inflation.
        selectAllView.setOnClickListener(this);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        catalogList = courseType.homework_course_catalog_list;
        adapter = new PictureCatalogDetailAdapter(catalogList);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        // The header takes adapter position 0, so item positions reported by the adapter leave it
        // out, and notifyItemChanged needs the header count added back.
        adapter.addHeaderView(headerView);
        mRecyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public static CatalogPhotoDetailFragment newInstance(HomeworkItemTypeEntity itemTypeEntity, CourseByTypeEntity courseType) {
        CatalogPhotoDetailFragment fragment = new CatalogPhotoDetailFragment();

        Bundle args = new Bundle();
        args.putSerializable(KEY_COURSE_TYPE, courseType);
        args.putSerializable(KEY_ITEM_TYPE, itemTypeEntity);
        fragment.setArguments(args);
        return fragment;
    }

    private void updateSelectAllState() {
        // Selected only when the counts are equal. For example, 5 catalogs with 5 selected shows
        // "取消全选", and 4 of 5 shows "全选". An empty catalog with an empty selection also counts as
        // selected.
        boolean selected = selectedItems.size() == catalogList.size();
        selectAllView.setSelected(selected);
        selectAllView.setText(selected ? "取消全选" : "全选");
    }

    @Override
    public void handleBottomBarEvent(TypeHolderEvent selectionEvent) {
        // Reacts only to events for this fragment's item type, and only when there are catalogs.
        if (selectionEvent.getType() == itemType.item_type_id && catalogList.size() > 0) {
            refreshSelection();
        }
    }

    @Override
    public Object loadSelectedItems() {
        // Returns whatever the cache holds for this item type; refreshSelection casts it to a
        // List.
        return HomeworkDataCache.getSelectedData(itemType.item_type_id);
    }

    @Override
    public void loadData() {
        // Called from onStart in the base class, after onCreateView has created the adapter.
        refreshSelection();
    }

    @Override
    public void saveSelection() {
        if (selectionCache == null) {
            selectionCache = new HashMap<>();
        }
        // 保存已选作业到缓存
        selectionCache.put(itemType.item_type_id, selectedItems);
        // Refreshing the header here covers both single-item toggles and select-all.
        updateSelectAllState();

        // 缓存
        HomeworkDataCache.putSelectedData(itemType, selectionCache);
        // 发送选中event
        EventBus.getDefault().post(new HomeworkSelectChangedEvent(itemType.item_type_id));
    }


    @Override
    public void onRequestError(Request2 request, String errorMsg) {
        // Both callbacks hide the progress dialog that sendRequestWithProgress showed.
        hideProgressDialog();
        ToastUtils.showTextToast(errorMsg);
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        hideProgressDialog();
        if (result.getR()) {
            List<CatalogResourceEntity> ts = (List<CatalogResourceEntity>) result.getT();
            // Only the first resource's first material is played. Empty or null lists do nothing
            // and show no message.
            if (ts != null && ts.size() > 0) {
                CatalogResourceEntity entity = ts.get(0);
                if (entity != null) {
                    List<MaterialEntity> materialEntityList = entity.content;
                    if (materialEntityList != null && materialEntityList.size() > 0) {
                        MaterialEntity materialEntity = entity.content.get(0);
                        VideoActivity.startWithTitleAndUrl(getActivity(), materialEntity.material_title, materialEntity.video_url);
                    }
                }
            }
        } else {
            ToastUtils.showTextToast(result.getMsg());
        }
    }

    /**
     * 清零所有 选中数量
     */
    void clearSelectionCounts() {
        // Same list object as catalogList, so resetting here is what the adapter displays.
        List<InnerCourseListEntity> innerCourseListEntityList = courseType.homework_course_catalog_list;
        for (InnerCourseListEntity courseListEntity : innerCourseListEntityList) {
            courseListEntity.sel_count = 0;
        }
    }

    /**
     * sel_count => 已经选择的数量
     */
    @SuppressWarnings("unchecked")
    void refreshSelection() {
        // item的数量选择清零
        clearSelectionCounts();
        // 获取已选列表
        selectedItems = (List) loadSelectedItems();
        // 更新 数据
        for (int i = 0; i < selectedItems.size(); i++) {
            // Matches by catalog_id and copies the cached count. For example, a cached item with
            // id 7 and sel_count 1 sets the catalog entry with id 7 to 1. Cached items whose id is
            // not in this list are ignored, and break stops at the first match.
            for (int j = 0; j < catalogList.size(); j++) {
                if (selectedItems.get(i).catalog_id == catalogList.get(j).catalog_id) {
                    catalogList.get(j).sel_count = selectedItems.get(i).sel_count;
                    break;
                }
            }
        }
        // The header state follows the reloaded list size.
        updateSelectAllState();
        // A full redraw is needed because any item's count may have changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The header's selected flag decides the action: deselect everything, or select
        // everything.
        if (selectAllView.isSelected()) {
            selectAllView.setSelected(false);

            // 取消所有选择
            clearSelectionCounts();
            // 清空已选
            selectedItems.clear();
        } else {
            //选择所有
            selectAllView.setSelected(true);
            // Clearing first keeps select-all from adding duplicates of items that were already
            // chosen.
            selectedItems.clear();
            // 将数据添加到当前选中的列表
            selectedItems.addAll(catalogList);
            // 遍历列表item数据 修改选中字段
            for (InnerCourseListEntity courseListEntity : catalogList) {
                // A count of 1 is what marks an item as chosen elsewhere in this class.
                courseListEntity.sel_count = 1;
            }
        }
        // 保存
        saveSelection();
        // Every item's state changed, so the whole grid is redrawn.
        adapter.notifyDataSetChanged();

        // Reports the click to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Keys match those written in newInstance.
            itemType = (HomeworkItemTypeEntity) getArguments().getSerializable(KEY_ITEM_TYPE);
            courseType = (CourseByTypeEntity) getArguments().getSerializable(KEY_COURSE_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_catalog_photo_detail, container, false);
        unbinder = ButterKnife.bind(this, root);
        // The header is inflated here so initAdapter can attach it and wire its select-all view.
        headerView = inflater.inflate(R.layout.head_picture_all_select, null);
        selectAllView = headerView.findViewById(R.id.tv_select_all);
        // Needs headerView and selectAllView, which are set just above.
        initAdapter();
        initPlaceholder();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // Only the tag child toggles selection; other child clicks are ignored.
        if (id == R.id.tv_tag) {
            InnerCourseListEntity courseListEntity = (InnerCourseListEntity) adapter.getItem(position);
            // A count of 0 means unselected. Toggling on sets 1 and adds a clone to selectedItems,
            // and toggling off sets 0 and removes the item from the list.
            if (courseListEntity.sel_count == 0) {
                // 置当前的选中数量
                courseListEntity.sel_count = 1;
                try {
                    // 将当前选中item 添加到已选列表
                    selectedItems.add((InnerCourseListEntity) courseListEntity.clone());
                } catch (CloneNotSupportedException e) {
                    // A failed clone is only logged, and the count stays at 1.
                    e.printStackTrace();
                }
            } else {
                // 将选中数量置位0
                courseListEntity.sel_count = 0;
                // 将当前已选列表中该item删除
                selectedItems.remove(courseListEntity);
            }
            // 保存操作
            saveSelection();
            // 加上头布局数量得到实际位置
            this.adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter reports positions without the header, so they index catalogList directly.
        InnerCourseListEntity entity = catalogList.get(position);
        // A resource_type of 1 opens the guide page; any other value requests the catalog's
        // resources with id 210, and onRequestSuccess plays the result.
        if (itemType.resource_type == 1) {
            // 进入课程指导页
            CourseGuideActivity.start(context, entity.catalog_id, entity.getCatalog_en_text(), 1);
        } else {
            // 请求目录视频资源，成功后播放
            sendRequestWithProgress(RequestFactory.create(210, entity.catalog_id), this);
        }
    }
}
