/*
 * Shows the resources of one catalog as a checklist and keeps the ticked rows in HomeworkDataCache
 * under the item type's item_type_id. onCreate binds the views, registers on EventBus, reads the
 * two intent extras in initView, and then initData starts request 210 and loads the cached
 * selection. When the rows arrive, a row is ticked when its module_id appears in selectedItems.
 * Each change made by tapping a row or the select-all row edits selectedItems, writes it back to
 * the cache and posts a TypeChangeEvent. The two event handlers and onRestart read the cache again
 * and re-tick the rows, so the screen follows changes made elsewhere.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.homework.HomeworkCheckBoxAdapter;
import com.pelbelor.enteacher.aphone.cache2.HomeworkDataCache;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.InnerCourseListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.course.CatalogResourceEntity;
import com.pelbelor.enteacher.aphone.eventbus.TypeChangeEvent;
import com.pelbelor.enteacher.aphone.eventbus.TypeHolderEvent;
import com.pelbelor.enteacher.aphone.ui.HomeworkBottomBar;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.RecyclerViewCommonItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class LaoJiCheckItemActivity extends BaseToolBarActivity implements RequestCallback2, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.bottom_bar)
    HomeworkBottomBar bottomBar;
    @BindView(R.id.tv_counts)
    TextView tv_counts;
    @BindView(R.id.cb_selectall)
    ImageView cb_allCheck;
    /**
     * Extra keys shared by start, which writes both entities, and initView, which reads them back
     * with getSerializableExtra.
     */
    private static final String KEY_ITEM_TYPE_ENTITY = "key_item_type_entity";
    private static final String KEY_INNER_COURSE_LIST_ENTITY = "key_inner_course_list_entity";
    private HomeworkItemTypeEntity itemTypeEntity;
    private InnerCourseListEntity courseListEntity;
    /**
     * The ticked resources, matched by module_id. initData first sets an empty list, and then
     * loadSelectedItems replaces it with whatever the cache holds for item_type_id.
     */
    private List<CatalogResourceEntity> selectedItems;
    /**
     * Created on first save. Its only key is itemTypeEntity.item_type_id, which is the one value
     * put into it.
     */
    private HashMap<Integer, Object> selectionMap;
    HomeworkCheckBoxAdapter adapter;


    /**
     * Both entities travel as Serializable extras. initView reads them back and needs both to be
     * non-null.
     */
    public static void start(Context context, HomeworkItemTypeEntity itemTypeEntity, InnerCourseListEntity courseListEntity) {
        Intent intent = new Intent(context, LaoJiCheckItemActivity.class);
        intent.putExtra(KEY_ITEM_TYPE_ENTITY, itemTypeEntity);
        intent.putExtra(KEY_INNER_COURSE_LIST_ENTITY, courseListEntity);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // Shows the loading state before the request starts. The adapter and list are set up right
        // after, and the rows arrive later through onRequestResult.
        mRlLoading.showLoading();
        selectedItems = new ArrayList<>();
        startRequest(RequestFactory.create(210, courseListEntity.catalog_id), this);
        adapter = new HomeworkCheckBoxAdapter(R.layout.item_homework_checkbox_layout, itemTypeEntity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new RecyclerViewCommonItemDecoration(context));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Loads the cached selection before any rows exist, so syncSelectState can tick the rows
        // as soon as the request returns.
        reloadSelectedItems();
    }

    @Subscribe
    public void changePopItem(TypeChangeEvent event) {
        bottomBar.selectType(event.type);
        if (event.type == itemTypeEntity.resource_type) {
            loadSelectedItems();
            syncSelectState(adapter.getData());
            adapter.notifyDataSetChanged();
            updateCountView();
        }
    }

    /**
     * The cache result is cast through a raw List, so its element type is not checked here.
     */
    private void loadSelectedItems() {
        selectedItems = (List) HomeworkDataCache.getSelectedData(itemTypeEntity.item_type_id);
    }

    private void reloadSelectedItems() {
        loadSelectedItems();
    }

    @Override
    public void onRequestFailed(Request2 request, String errmsg) {
        mRlLoading.showError(errmsg);
    }

    @Override
    public void onRequestResult(Request2 request, AbsResult rst) {
        // A failed result shows the server message. Only request type 210 is handled, and results
        // of any other type are ignored.
        if (rst.getR()) {
            switch (request.getRequestType()) {
                case 210:
                    List<CatalogResourceEntity> lst = (List<CatalogResourceEntity>) rst.getT();
                    // Tags each row with the item type name as superTitle and the catalog text as
                    // topTitle. A null or empty list skips this step and still goes to the adapter
                    // and the result view.
                    if (lst != null && lst.size() != 0) {
                        for (CatalogResourceEntity entity : lst) {
                            entity.superTitle = itemTypeEntity.name;
                            entity.topTitle = courseListEntity.catalog_en_text;
                        }
                    }
                    syncSelectState(lst);
                    adapter.setNewData(lst);
                    updateCountView();
                    mRlLoading.showResult(lst);
                    break;
            }
        } else {
            mRlLoading.showError(rst.getMsg());
        }
    }

    /**
     * Compares module_id values rather than object identity, so rows from a fresh request match
     * the objects stored in the cache. Returns false for a null or empty selection.
     */
    private boolean isEntityInList(CatalogResourceEntity entity, List<CatalogResourceEntity> selectItemList) {
        boolean res = false;
        if (selectItemList == null || selectItemList.size() == 0) {
            return false;
        }
        for (CatalogResourceEntity item : selectItemList) {
            if (item.module_id == entity.module_id) {
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * Stores the whole map under the item type, then posts a TypeChangeEvent carrying item_type_id
     * so that other subscribers can refresh.
     */
    private void saveSelection() {
        if (selectionMap == null) {
            selectionMap = new HashMap<>();
        }
        selectionMap.put(itemTypeEntity.item_type_id, selectedItems);
        HomeworkDataCache.putSelectedData(itemTypeEntity, selectionMap);
        EventBus.getDefault().post(new TypeChangeEvent(itemTypeEntity.item_type_id));
    }

    /**
     * Counts the rows with isSelect set. Zero is shown grey and any other count orange. Example:
     * with 3 of 5 rows ticked it shows an orange "3", leaves the icon unchecked and sets
     * allSelected to false. An empty list gives 0 == 0, so the icon shows as checked.
     */
    private void updateCountView() {
        int count = 0;
        List<CatalogResourceEntity> list = adapter.getData();
        for (CatalogResourceEntity entity : list) {
            if (entity.isSelect)
                count++;
        }
        if (count == 0) {
            tv_counts.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            tv_counts.setTextColor(getResources().getColor(R.color.btncolor_orange));
        }
        tv_counts.setText(count + "");
        if (count == adapter.getData().size()) {
            cb_allCheck.setImageResource(R.mipmap.icon_authsetting_check);
            allSelected = true;
        } else {
            cb_allCheck.setImageResource(R.mipmap.icon_authsetting_uncheck);
            allSelected = false;
        }
    }

    /**
     * Toggled by the select-all row and recomputed on every updateCountView call; it decides which
     * way the next select-all tap goes.
     */
    boolean allSelected = false;

    @Override
    public void initView() {
        itemTypeEntity = (HomeworkItemTypeEntity) getIntent().getSerializableExtra(KEY_ITEM_TYPE_ENTITY);
        courseListEntity = (InnerCourseListEntity) getIntent().getSerializableExtra(KEY_INNER_COURSE_LIST_ENTITY);
        // this screen always uses resource type 11
        itemTypeEntity.resource_type = 11;
        setTitleText(courseListEntity.getCatalog_en_text());
        // A retry repeats the same request 210 for the same catalog_id.
        mRlLoading.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                mRlLoading.showLoading();
                startRequest(RequestFactory.create(210, courseListEntity.catalog_id), LaoJiCheckItemActivity.this);
            }
        });

        //全选
        findViewById(R.id.ll_lj_check).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Every row goes through updateSelection, which saves and posts an event each
                // time. With 4 rows, one tap therefore writes the cache 4 times and posts 4
                // TypeChangeEvents.
                if (allSelected) {
                    allSelected = false;
                    cb_allCheck.setImageResource(R.mipmap.icon_authsetting_uncheck);
                    for (CatalogResourceEntity entity : adapter.getData()) {
                        entity.isSelect = false;
                        updateSelection(entity, false);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    allSelected = true;
                    for (CatalogResourceEntity entity : adapter.getData()) {
                        entity.isSelect = true;
                        updateSelection(entity, true);
                    }
                    adapter.notifyDataSetChanged();
                    cb_allCheck.setImageResource(R.mipmap.icon_authsetting_check);
                }
                updateCountView();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Finds the row's module_id in selectedItems and removes it only when it is present and isAdd
     * is false. It adds the row only when it is absent and isAdd is true, so duplicates are never
     * added. Saves even when nothing changed.
     */
    private void updateSelection(CatalogResourceEntity cur, boolean isAdd) {
        int targetPosition = -1;
        for (int i = 0; i < selectedItems.size(); i++) {
            CatalogResourceEntity entity = selectedItems.get(i);
            if (entity.module_id == cur.module_id) {
                targetPosition = i;
                break;
            }
        }
        if (targetPosition != -1) {//已经选中
            if (!isAdd) {//如果是从已经选中到取消选中 则去除此选择
                selectedItems.remove(targetPosition);
            }
        } else {//没有选择
            if (isAdd) {//从未选中到选中就添加
                selectedItems.add(cur);
            }
        }
        saveSelection();
    }

    /**
     * Sets isSelect on every row, to true or to false, so rows that left the cache are unticked as
     * well.
     */
    private void syncSelectState(List<CatalogResourceEntity> lst) {
        if (lst == null || lst.size() == 0)
            return;
        for (CatalogResourceEntity entity : lst) {
            if (isEntityInList(entity, selectedItems)) {
                entity.isSelect = true;
            } else {
                entity.isSelect = false;
            }
        }
    }

    /**
     * Runs on the main thread and reacts only to events whose type equals this screen's
     * item_type_id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomBarEvent(TypeHolderEvent removeEvent) {
        // All ticks are cleared before the cache is read again, then rows still listed in the
        // cache are ticked again.
        if (removeEvent.getType() == itemTypeEntity.item_type_id) {
            for (CatalogResourceEntity entity : adapter.getData()) {
                entity.isSelect = false;
            }
            loadSelectedItems();
            syncSelectState(adapter.getData());
            adapter.notifyDataSetChanged();
            updateCountView();
        }
    }

    /**
     * Binding must come before initView, which uses the bound views. initView must come before
     * initData, which needs the two entities that initView reads from the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lj_homeworkcheck);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays subscribed until destroy, so events posted while the screen is stopped still
        // update its rows.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Uses this.adapter because the parameter shadows the field. Toggles the row, saves the
        // change, updates the count and then redraws the list.
        CatalogResourceEntity entity = this.adapter.getData().get(position);
        if (entity.isSelect) {
            entity.isSelect = false;
            updateSelection(entity, false);
        } else {
            entity.isSelect = true;
            updateSelection(entity, true);
        }
        updateCountView();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the cache so that changes made while the screen was stopped show up. Any
        // exception is caught and ignored, which leaves the previous ticks on screen.
        try {
            loadSelectedItems();
            syncSelectState(adapter.getData());
            adapter.notifyDataSetChanged();
            updateCountView();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the bottom bar each time the screen becomes visible again.
        bottomBar.reloadSelected();
    }
}
