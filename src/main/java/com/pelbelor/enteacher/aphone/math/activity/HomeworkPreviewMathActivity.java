/*
 * Shows a preview of the chosen math homework as a flat list of title rows and item rows, lets the
 * teacher remove items, and refills each type group from a hidden pool. entities backs the adapter
 * and hiddenEntities holds further rows for each item type. reloadData empties both and asks
 * HomeworkDataPresenter to fill them again: on the first onStart, after returning from the detail
 * screen, and whenever an ItemRemovedEvent arrives. Removing a row also deletes the matching
 * catalog from HomeworkCache and passes that item type to the bottom bar.
 */
package com.pelbelor.enteacher.aphone.math.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.CommonWebViewActivity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoSimpleEntity;
import com.pelbelor.enteacher.aphone.homework.cache.HomeworkCache;
import com.pelbelor.enteacher.aphone.homework.cache.HomeworkDataPresenter;
import com.pelbelor.enteacher.aphone.event.ItemRemovedEvent;
import com.pelbelor.enteacher.aphone.math.adapter.HomeworkPreviewMathAdapter;
import com.pelbelor.enteacher.aphone.math.entity.CatalogLevelBaseEntity;
import com.pelbelor.enteacher.aphone.math.entity.HomeworkPreviewShowMathEntity;
import com.pelbelor.enteacher.aphone.math.entity.WebPreMathSimpleEntity;
import com.pelbelor.enteacher.aphone.math.ui.HomeworkBottomBarMath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.utils.JsonHp;
import zhl.common.utils.UrlConfig;

/**
 * 数学预览
 */

public class HomeworkPreviewMathActivity extends BaseToolBarActivity implements
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.homework_preview_rv)
    RecyclerView outRecyclerView;
    @BindView(R.id.bottom_bar)
    HomeworkBottomBarMath bottomBar;

    private HomeworkPreviewMathAdapter adapter;
    /**
     * Rows shown by the adapter; the same list object is handed to the adapter, and reloadData
     * refills it in place.
     */
    private List<HomeworkPreviewShowMathEntity> entities = new ArrayList<>();
    /**
     * Rows not yet on screen, taken one at a time by takeHiddenEntity when a visible row of the
     * same item type is removed.
     */
    private List<HomeworkPreviewShowMathEntity> hiddenEntities = new ArrayList<>();
    private HomeworkDataPresenter dataLoader;
    /**
     * Rows per type group; a refill row is inserted at the title position plus this value, which
     * is the group's last slot once one row has gone.
     */
    private final int groupSize = 3;
    /**
     * 持有更新锁
     */
    private boolean updating = false;
    /**
     * Starts true so the first onStart loads the list, and is set again before the detail screen
     * opens so returning reloads it.
     */
    private boolean needsRefresh = true;

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeworkPreviewMathActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The presenter, adapter and bottom bar are set up here, before the first onStart calls
        // reloadData, which uses all three.
        dataLoader = new HomeworkDataPresenter(this);
        adapter = new HomeworkPreviewMathAdapter(entities);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        outRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        outRecyclerView.setAdapter(adapter);
        bottomBar.setAssign("布置作业");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_preview_math);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so removal events keep arriving while the
        // activity is stopped.
        EventBus.getDefault().register(this);
        setTitleText("作业预览");
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Checks only the hidden pool, so true means a refill row of this item type is available.
     */
    private boolean containsItemType(int item_type_id) {
        for (HomeworkPreviewShowMathEntity entity : hiddenEntities) {
            if (entity.itemTypeEntity.item_type_id == item_type_id) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when neither neighbour has the same type, meaning the row is the only item under its
     * title. The row above is read without a bounds check, so position must be at least 1. For
     * example, types [100, 1, 100, 1] give true for positions 1 and 3.
     */
    private boolean isAloneInType(int position) {
        if (position == entities.size() - 1) {
            if (entities.get(position).type == entities.get(position - 1).type) {
                return false;
            }
        } else if (entities.get(position).type == entities.get(position - 1).type
                || entities.get(position).type == entities.get(position + 1).type) {
            return false;
        }
        return true;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps are dropped while a removal holds the update flag.
        if (updating) {
            return;
        }
        switch (view.getId()) {
            // The select and remove buttons both remove the row.
            case R.id.tv_select:
            case R.id.tv_remove:
                removeEntity(position);
                break;
            case R.id.tv_more: {
                HomeworkPreviewShowMathEntity entity = (HomeworkPreviewShowMathEntity) adapter.getItem(position);
                if (entity != null) {
                    // Marks the list stale so onStart reloads it when the detail screen returns.
                    needsRefresh = true;
                    HomeWorkPreviewDetailMathActivity.start(this, entity.itemTypeEntity);
                }
                break;
            }
            case R.id.tv_detail: {
                HomeworkPreviewShowMathEntity entity = (HomeworkPreviewShowMathEntity) adapter.getItem(position);
                // Only catalog-based items (resource_type 1) open the web preview; other resource
                // types do nothing here.
                if (entity.itemTypeEntity.resource_type == 1) {
                    CatalogLevelBaseEntity catalogEntity = entity.courseCatalogEntity;
                    // Builds the payload the web preview reads: the catalog's title, video and
                    // question list, plus the current class ids and item type.
                    WebPreMathSimpleEntity pre = new WebPreMathSimpleEntity();
                    pre.class_ids = HomeworkCache.getClassIds();
                    pre.title = catalogEntity.catalog_zh_text;
                    pre.video_url = catalogEntity.video_url;
                    pre.video_image_url = catalogEntity.video_image_url;
                    pre.homework_item_type = entities.get(position).itemTypeEntity.item_type_id;
                    ArrayList<QInfoEntity> entityList = catalogEntity.question_guid_with_arrange_list;
                    // Copies each question into the simple form, keeping only its guid and
                    // arranged flag; a null or empty source list gives an empty array. This local
                    // list shadows the entities field.
                    ArrayList<QInfoSimpleEntity> entities = new ArrayList<>();
                    if (entityList != null && !entityList.isEmpty()) {
                        for (QInfoEntity infoEntity : entityList) {
                            entities.add(new QInfoSimpleEntity(infoEntity.question_guid, infoEntity.has_arranged));
                        }
                    }
                    pre.question_guid_with_arrange_list = entities;
                    pre.select_question_guids = catalogEntity.select_question_guids;
                    pre.catalog_id = catalogEntity.catalog_id;
                    String json = JsonHp.getGson().toJson(pre);
                    // The payload is sent as one URI-encoded JSON query parameter, after the
                    // current user's business id.
                    String h5 = UrlConfig.getTeacherWebBase() + "/qj-math/views/homework-preview/homework-preview.html?business_id=" + App.getCurrentUser().business_id;
                    h5 = h5 + "&params=" + Uri.encode(json);
                    CommonWebViewActivity.launch(this, h5, true);
                }
                break;
            }
        }
    }

    /**
     * 去除item；不是同类型中唯一一条时，从隐藏列表补入一条同类型的
     */
    private void removeEntity(int position) {
        updating = true;
        // The cache update and the bottom-bar call both read the row at position, so they must run
        // before that row is removed.
        removeFromCatalogStore(position);
        int itemTypeId = entities.get(position).itemTypeEntity.item_type_id;
        bottomBar.selectType(itemTypeId);
        // An only item would leave its title empty, so the item and the title above it are both
        // removed; for example, rows [T, A, T, B] with position 3 leave [T, A].
        if (isAloneInType(position)) {
            // 移除两条
            entities.remove(position);
            entities.remove(position - 1);
            adapter.notifyItemRangeChanged(position - 1, 2);
        } else {
            // The title is found, and its count lowered by one, before the removal shifts the rows
            // below it.
            int titlePosition = findTitlePosition(position);
            entities.remove(position);
            adapter.notifyItemRemoved(position);
            // If the pool has another row of this type, it fills the freed slot at the group's
            // end; for example, with the title at 4 and items at 5 to 7, removing 6 inserts the
            // refill at 7.
            if (containsItemType(itemTypeId)) {
                HomeworkPreviewShowMathEntity hiddenEntity = takeHiddenEntity(itemTypeId);
                entities.add(titlePosition + groupSize, hiddenEntity);
                adapter.notifyItemInserted(titlePosition + groupSize);
            }
        }
        // A full refresh follows the specific notifications, so every row is rebound whatever
        // ranges were reported above.
        adapter.notifyDataSetChanged();
        updating = false;
    }

    /**
     * Removes and returns the first hidden row of the given item type, or null if there is none;
     * removeEntity calls containsItemType first, so the insert never receives null.
     */
    private HomeworkPreviewShowMathEntity takeHiddenEntity(int item_type_id) {
        HomeworkPreviewShowMathEntity entity = null;
        for (int i = 0; i < hiddenEntities.size(); i++) {
            entity = hiddenEntities.get(i);
            if (entity.itemTypeEntity.item_type_id == item_type_id) {
                hiddenEntities.remove(i);
                return entity;
            }
        }

        return null;
    }


    /**
     * 同时 去除缓存中的类型
     */
    private void removeFromCatalogStore(int position) {
        // Only type 1 rows are backed by a catalog list in HomeworkCache; rows of other types
        // leave the cache untouched.
        HomeworkPreviewShowMathEntity homeworkPreviewShowMathEntity = entities.get(position);
        int type = homeworkPreviewShowMathEntity.type;
        Map<Integer, Object> datas = new HashMap<>();
        if (type == 1) {
            List<CatalogLevelBaseEntity> list = (List<CatalogLevelBaseEntity>) HomeworkCache.getItemData(homeworkPreviewShowMathEntity.itemTypeEntity.item_type_id);
            // Removes only the first catalog with a matching catalog_id; the break ends the loop
            // as soon as the list has changed.
            for (CatalogLevelBaseEntity entity : list) {
                if (homeworkPreviewShowMathEntity.courseCatalogEntity.catalog_id == entity.catalog_id) {
                    list.remove(entity);
                    break;
                }
            }
            // Writes the shortened list back under the row's item type id.
            datas.put(homeworkPreviewShowMathEntity.itemTypeEntity.item_type_id, list);
            HomeworkCache.putItemData(homeworkPreviewShowMathEntity.itemTypeEntity, datas);
        }
    }

    /**
     * 向上查找标题位置（type 为 100 的行）
     */
    private int findTitlePosition(int startPosition) {
        // Walks up from the removed row to its title (type 100) and lowers the title's count as a
        // side effect, so it must be called once per removal. If no title is found, it returns 0
        // and changes no count.
        for (int i = startPosition; i >= 0; i--) {
            if (entities.get(i).type == 100) {
                entities.get(i).titleEntity.count -= 1;
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Row taps look up the item but take no further action.
        HomeworkPreviewShowMathEntity entity = (HomeworkPreviewShowMathEntity) adapter.getItem(position);
    }

    @Subscribe
    public void onNodifyData(ItemRemovedEvent itemRemovedEvent) {
        // Reloads only when the list already has rows; before the first load, the pending load in
        // onStart covers it.
        if (entities != null && entities.size() > 0) {
            reloadData();
        }
    }

    private void reloadData() {
        // Both lists are emptied before the presenter fills them, so rows never pile up across
        // reloads.
        hiddenEntities.clear();
        entities.clear();
        dataLoader.fillPreviewLists(entities, hiddenEntities);
        adapter.setNewData(entities);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The bar is refreshed every time the screen becomes visible, while the list reloads only
        // when needsRefresh is set.
        bottomBar.loadSelectedItems();
        if (needsRefresh) {
            // Cleared before reloading, so later onStart calls skip the reload until something
            // sets the flag again.
            needsRefresh = false;
            reloadData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
