/*
 * Shows the top-level math catalog entries from the fragment arguments, one outer row each, and
 * nests a one-item ExpandableMathItemAdapter in every row so the entry's sub-catalogs can be
 * expanded and collapsed. Tapping a leaf's select control toggles it on or off and keeps a list of
 * cloned selected entries. That list is then written to HomeworkCache under the item type, and an
 * ItemTypeEvent is posted. loadData and a matching ItemRemovedEvent work in the other direction:
 * they read the cached list back, reset every leaf and reapply the stored counts and question ids.
 * Tapping a detail control turns the entry into a JSON parameter and opens a web preview page.
 */
package com.pelbelor.enteacher.aphone.math.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.CommonWebViewActivity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoSimpleEntity;
import com.pelbelor.enteacher.aphone.event.ItemRemovedEvent;
import com.pelbelor.enteacher.aphone.event.ItemTypeEvent;
import com.pelbelor.enteacher.aphone.homework.cache.HomeworkCache;
import com.pelbelor.enteacher.aphone.math.adapter.ExpandableMathItemAdapter;
import com.pelbelor.enteacher.aphone.math.entity.CatalogByTypeMathEntity;
import com.pelbelor.enteacher.aphone.math.entity.CatalogLevel0;
import com.pelbelor.enteacher.aphone.math.entity.CatalogLevelBaseEntity;
import com.pelbelor.enteacher.aphone.math.entity.WebPreMathSimpleEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhl.common.utils.JsonHp;
import zhl.common.utils.UrlConfig;

public class MathCatalogListMoreFragment extends AbstractHomeworkMathFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private static final String ARG_KEY_ENTITY = "key_entity";
    private static final String ARG_COURSE_BY_TYPE_ENTITY = "course_by_type_entity";
    @BindView(R.id.rv_math_course_list)
    RecyclerView rvMathCourseList;
    Unbinder unbinder;

    private HomeworkItemTypeEntity itemType;
    private MathCatalogAdapter adapter;
    private CatalogByTypeMathEntity courseByTypeEntity;
    /**
     * Created on the first refreshData call and keyed by item_type_id; this fragment only ever
     * puts its own type's entry in it.
     */
    private Map<Integer, Object> selectionCache;
    /**
     * Selected leaf entries, each a clone taken when its select control is turned on.
     * restoreSelections replaces the whole list with what HomeworkCache returns, and refreshData
     * stores this same list object in selectionCache.
     */
    private List<CatalogLevelBaseEntity> selectedItems = new ArrayList<>();

    /**
     * Resets every leaf under entity by recursing through math_child_catalog_list; nodes with
     * sub-items are only walked, never changed. Each leaf gets sel_count 0 and a fresh empty list
     * rather than having its old list cleared, so a list another object still points to keeps its
     * contents.
     */
    private void clearSelection(CatalogLevelBaseEntity entity) {
        if (entity.hasSubItem()) {
            for (CatalogLevelBaseEntity inner : (List<CatalogLevelBaseEntity>) entity.math_child_catalog_list) {
                clearSelection(inner);
            }
        } else {
            entity.sel_count = 0;
            entity.select_question_guids = new ArrayList<>();
        }
    }

    /**
     * Builds the outer list from course_catalog_list. A null or empty list gives an adapter with
     * no rows, which loadData and handleBottomBarEvent then treat as nothing to restore.
     * courseByTypeEntity must already be set by onCreate.
     */
    private void setupRecyclerView() {
        List<CatalogLevel0> data = courseByTypeEntity.course_catalog_list;
        List<MultiItemEntity> list = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (CatalogLevel0 second : data) {
                list.add(second);
            }
        }
        // Each row uses item_mathhomework_recycler, whose nested recycler_mathhomework view is
        // filled by convert.
        adapter = new MathCatalogAdapter(R.layout.item_mathhomework_recycler, list);
        rvMathCourseList.setAdapter(adapter);
        rvMathCourseList.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    /**
     * 将选定项目设置到catalog对象中
     *
     * @return 设置成功为true，catalog不存在返回false
     */
    private boolean applySelection(CatalogLevelBaseEntity entity, long catalog_id, int sel_count, List<String> sel_guid) {
        // Depth-first search for the one leaf whose catalog_id matches; only leaves are compared.
        // Example: for a node with leaves 5 and 7 and catalog_id 7, leaf 5 returns false, then
        // leaf 7 takes sel_count and sel_guid, and its true result stops the loop.
        if (entity.hasSubItem()) {
            boolean flag = false;
            for (CatalogLevelBaseEntity inner : (List<CatalogLevelBaseEntity>) entity.math_child_catalog_list) {
                flag = applySelection(inner, catalog_id, sel_count, sel_guid);
                if (flag) {
                    return true;
                }
            }
            return flag;
        } else {
            if (catalog_id == entity.catalog_id) {
                entity.sel_count = sel_count;
                entity.select_question_guids = sel_guid;
                return true;
            }
        }
        return false;
    }

    /**
     * Stores both entities as Serializable arguments for onCreate to read back; itemType and
     * courseByTypeEntity are set nowhere else.
     */
    public static MathCatalogListMoreFragment newInstance(HomeworkItemTypeEntity entity, CatalogByTypeMathEntity catalogByTypeMathEntity) {
        MathCatalogListMoreFragment fragment = new MathCatalogListMoreFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_KEY_ENTITY, entity);
        args.putSerializable(ARG_COURSE_BY_TYPE_ENTITY, catalogByTypeMathEntity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs when the bottom bar reports a removal. Only a removal for this fragment's item type
     * reloads the cached selection, and only once rows exist.
     */
    @Override
    public void handleBottomBarEvent(ItemRemovedEvent removeEvent) {
        if (removeEvent.getType() == itemType.item_type_id) {
            if (adapter.getData().size() > 0) {
                restoreSelections();
            }
        }
    }

    /**
     * Returns whatever HomeworkCache holds for this item type; restoreSelections casts it to a
     * list of catalog entries.
     */
    @Override
    public Object createContent() {
        return HomeworkCache.getItemData(itemType.item_type_id);
    }

    /**
     * Redraws the stored selection over the rows, and does nothing while the adapter is empty.
     */
    @Override
    public void loadData() {
        if (adapter.getData().size() > 0) {
            restoreSelections();
        }
    }

    /**
     * Publishes the current selection. selectedItems goes into the map under item_type_id, the map
     * is handed to HomeworkCache for itemType, and an ItemTypeEvent with the type id is posted so
     * subscribers can react. Called after every select toggle.
     */
    @Override
    public void refreshData() {
        if (selectionCache == null) {
            selectionCache = new HashMap<>();
        }
        selectionCache.put(itemType.item_type_id, selectedItems);
        HomeworkCache.putItemData(itemType, selectionCache);
        EventBus.getDefault().post(new ItemTypeEvent(itemType.item_type_id));
    }

    /**
     * The fragment expects its arguments from newInstance; both fields are read here, before
     * onCreateView uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            itemType = (HomeworkItemTypeEntity) getArguments().getSerializable(ARG_KEY_ENTITY);
            courseByTypeEntity = (CatalogByTypeMathEntity) getArguments().getSerializable(ARG_COURSE_BY_TYPE_ENTITY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_catalog_math, container, false);
        // Binding must come before setupRecyclerView, which uses rvMathCourseList.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        setupRecyclerView();
        return view;
    }

    /**
     * Outer adapter: each bound row hosts a nested RecyclerView whose own adapter holds just that
     * row's entry plus any expanded children. It is an inner class, so it can reach getActivity
     * and the fragment's click handlers.
     */
    class MathCatalogAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {
        public MathCatalogAdapter(int layoutResId, @Nullable List<MultiItemEntity> data) {
            super(layoutResId, data);
        }

        public MathCatalogAdapter(@Nullable List<MultiItemEntity> data) {
            super(data);
        }

        public MathCatalogAdapter(int layoutResId) {
            super(layoutResId);
        }

        /**
         * Rows are recycled, so the nested view may already carry a layout manager and an
         * ExpandableMathItemAdapter from an earlier entry. Those are reused: the old entry is
         * collapsed and replaced by a one-item list holding the new one. The click listeners are
         * cleared and set again for this bind.
         */
        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            RecyclerView tempRv = helper.getView(R.id.recycler_mathhomework);
            BaseQuickAdapter adapter;
            List<MultiItemEntity> list = new ArrayList<>();
            list.add(item);
            if (tempRv.getLayoutManager() == null) {
                tempRv.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
            if (tempRv.getAdapter() != null) {
                adapter = (ExpandableMathItemAdapter) tempRv.getAdapter();
                // Collapsing position 0 first removes the previous entry's expanded children
                // before the data is swapped.
                adapter.collapse(0);
                adapter.setNewData(list);
                adapter.setOnItemChildClickListener(null);
                adapter.setOnItemClickListener(null);
            } else {
                adapter = new ExpandableMathItemAdapter(list);
                tempRv.setAdapter(adapter);
            }
            // Clicks inside the nested list go to the fragment: row clicks expand or collapse, and
            // child-view clicks select or open details.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    toggleExpand(adapter, view, position);
                }
            });
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    handleChildClick(adapter, view, position);
                }
            });
            CatalogLevelBaseEntity baseEntity = (CatalogLevelBaseEntity) item;
            if (baseEntity.hasSubItem()) {
                // ismExpanded holds the state chosen in toggleExpand. Clearing the expanded flag
                // first makes expand(0, true) treat the entry as closed, so it inserts the
                // children again into the fresh one-item list; otherwise the row is collapsed.
                if (baseEntity.ismExpanded) {
                    baseEntity.setExpanded(false);
                    adapter.expand(0, true);
                } else {
                    adapter.collapse(0, true);
                }
            } else {
                adapter.collapse(0, false);
            }
        }
    }

    /**
     * Handles clicks on a nested row's select and detail controls; the click position becomes a
     * getData index by adding the header count.
     */
    private void handleChildClick(BaseQuickAdapter adapter, View view, int position) {
        CatalogLevelBaseEntity entity = (CatalogLevelBaseEntity) adapter.getData().get(position + adapter.getHeaderLayoutCount());
        switch (view.getId()) {
            case R.id.tv_select:
                ArrayList<QInfoEntity> question_guids = entity.question_guid_with_arrange_list;
                // Selection needs both a non-empty question list and non-empty
                // random_question_guids; otherwise a toast is shown and nothing changes.
                if (question_guids == null || (question_guids != null && question_guids.size() == 0)) {
                    showToast("还没有题目");
                    return;
                }
                List<String> select_question_guids = entity.random_question_guids;
                if (select_question_guids == null || (select_question_guids != null && select_question_guids.size() == 0)) {
                    showToast("暂时没有随机题目");
                    return;
                }
                // Toggle: select_question_guids always gets a new list. From sel_count 0 the count
                // becomes 1 and the list is filled with random_question_guids, e.g. [a, b, c];
                // from any other count it becomes 0 and the list stays empty.
                List<String> sel_catalog_random_question_guids = new ArrayList<>();
                entity.select_question_guids = sel_catalog_random_question_guids;
                if (entity.sel_count == 0) {
                    entity.sel_count = 1;
                    sel_catalog_random_question_guids.addAll(entity.random_question_guids);
                } else {
                    entity.sel_count = 0;
                }
                adapter.notifyDataSetChanged();
                if (entity.sel_count == 0) {
                    // On deselect the list is scanned from the end, and only the last entry with
                    // the same catalog_id is removed.
                    for (int i = selectedItems.size() - 1; i >= 0; i--) {
                        if (entity.catalog_id == selectedItems.get(i).catalog_id) {
                            selectedItems.remove(i);
                            break;
                        }
                    }
                } else {
                    // On select a clone is stored rather than the row entity, so later resets of
                    // the row by clearSelection do not touch the stored entry. If cloning throws,
                    // nothing is added, but refreshData still runs.
                    try {
                        selectedItems.add(((CatalogLevelBaseEntity) entity.clone()));
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
                //刷新已选
                refreshData();

                break;
            // Opens the web preview for this entry, after first putting the item type and a clone
            // of the entry, keyed by catalog_id, into HomeworkCache.
            case R.id.tv_detail:
                HomeworkCache.putItemType(itemType);
                try {
                    HomeworkCache.putCatalogData((CatalogLevelBaseEntity) entity.clone(), entity.catalog_id);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                WebPreMathSimpleEntity preEntity = new WebPreMathSimpleEntity();
                preEntity.class_ids = HomeworkCache.getClassIds();
                preEntity.title = entity.catalog_zh_text;
                preEntity.video_url = entity.video_url;
                preEntity.video_image_url = entity.video_image_url;
                preEntity.homework_item_type = itemType.item_type_id;
                // Only question_guid and has_arranged from each question go into the preview
                // payload; a null or empty list yields an empty one.
                ArrayList<QInfoEntity> data = entity.question_guid_with_arrange_list;
                ArrayList<QInfoSimpleEntity> simpleQuestions = new ArrayList<>();
                if (data != null && !data.isEmpty()) {
                    for (QInfoEntity qInfoEntity : data) {
                        simpleQuestions.add(new QInfoSimpleEntity(qInfoEntity.question_guid, qInfoEntity.has_arranged));
                    }
                }
                preEntity.question_guid_with_arrange_list = simpleQuestions;
                List<String> selections = entity.select_question_guids;
                // A null selection is sent as an empty list, so the payload never carries null
                // here.
                if (selections == null) {
                    preEntity.select_question_guids = new ArrayList<>();
                } else {
                    preEntity.select_question_guids = selections;
                }
                preEntity.catalog_id = entity.catalog_id;
                Gson gson = JsonHp.getGson();
                String json = gson.toJson(preEntity);
                String url = UrlConfig.getTeacherWebBase() + "/qj-math/views/homework-preview/homework-preview.html?business_id=" + App.getCurrentUser().business_id;
                // The payload is serialized with the shared Gson instance and URI-encoded, so
                // characters such as & and = in the JSON cannot break the query string;
                // business_id comes from the current user.
                String finalUrl = url + "&params=" + Uri.encode(json);
                CommonWebViewActivity.launch(getActivity(), finalUrl, true);
                break;
        }
    }

    /**
     * Expands or collapses a nested row that has sub-items and records the new state in
     * ismExpanded, which convert reads to restore the expansion when the row is rebound; leaf rows
     * are ignored.
     */
    private void toggleExpand(BaseQuickAdapter adapter, View view, int position) {
        CatalogLevelBaseEntity entity = (CatalogLevelBaseEntity) adapter.getData().get(adapter.getHeaderLayoutCount() + position);
        if (entity.hasSubItem()) {
            if (entity.isExpanded()) {
                entity.ismExpanded = false;
                adapter.collapse(position, true);
            } else {
                entity.ismExpanded = true;
                adapter.expand(position, true);
            }
        }
    }

    /**
     * Re-syncs the rows with the cache in two passes. First every leaf under every top-level entry
     * is reset, which drops selections no longer in the cache. Then each stored entry's sel_count
     * and question ids are applied to the matching leaf. selectedItems itself becomes the cached
     * list, so later toggles edit that list.
     */
    private void restoreSelections() {
        Object con = createContent();
        selectedItems = (List<CatalogLevelBaseEntity>) con;
        for (int i = 0; i < adapter.getData().size(); i++) {
            clearSelection((CatalogLevelBaseEntity) adapter.getData().get(i));//先清空
        }
        // Each stored entry is tried against every top-level entry, because applySelection
        // searches only one tree; with s stored entries and r rows this makes s times r searches.
        for (int i = 0; i < selectedItems.size(); i++) {
            for (int j = 0; j < adapter.getData().size(); j++) {
                //逐个绘制已选
                applySelection((CatalogLevelBaseEntity) adapter.getData().get(j), selectedItems.get(i).catalog_id, selectedItems.get(i).sel_count, selectedItems.get(i).select_question_guids);
            }
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view binding, which sets rvMathCourseList to null once the view is gone.
        unbinder.unbind();
    }

    private void initViews() {

    }

    /**
     * Same expand and collapse as toggleExpand, except that ismExpanded is not updated.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CatalogLevelBaseEntity entity = (CatalogLevelBaseEntity) adapter.getData().get(adapter.getHeaderLayoutCount() + position);
        if (entity.hasSubItem()) {
            if (entity.isExpanded()) {
                adapter.collapse(position, true);
            } else {
                adapter.expand(position, true);
            }
        }
    }

    /**
     * Same steps as handleChildClick: either select toggling with the shared selectedItems list
     * and a cache refresh, or opening the web preview.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CatalogLevelBaseEntity entity = (CatalogLevelBaseEntity) adapter.getData().get(position + adapter.getHeaderLayoutCount());
        switch (view.getId()) {
            case R.id.tv_select:
                ArrayList<QInfoEntity> question_guids = entity.question_guid_with_arrange_list;
                if (question_guids == null || (question_guids != null && question_guids.size() == 0)) {
                    showToast("还没有题目");
                    return;
                }
                List<String> select_question_guids = entity.random_question_guids;
                if (select_question_guids == null || (select_question_guids != null && select_question_guids.size() == 0)) {
                    showToast("暂时没有随机题目");
                    return;
                }
                List<String> sel_catalog_random_question_guids = new ArrayList<>();
                entity.select_question_guids = sel_catalog_random_question_guids;
                if (entity.sel_count == 0) {
                    entity.sel_count = 1;
                    sel_catalog_random_question_guids.addAll(entity.random_question_guids);
                } else {
                    entity.sel_count = 0;
                }
                adapter.notifyDataSetChanged();
                // Deselect removes the last stored entry with this catalog_id; select appends a
                // clone.
                if (entity.sel_count == 0) {
                    for (int i = selectedItems.size() - 1; i >= 0; i--) {
                        if (entity.catalog_id == selectedItems.get(i).catalog_id) {
                            selectedItems.remove(i);
                            break;
                        }
                    }
                } else {
                    try {
                        selectedItems.add(((CatalogLevelBaseEntity) entity.clone()));
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
                //刷新已选
                refreshData();

                break;
            case R.id.tv_detail:
                HomeworkCache.putItemType(itemType);
                try {
                    HomeworkCache.putCatalogData((CatalogLevelBaseEntity) entity.clone(), entity.catalog_id);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                WebPreMathSimpleEntity preEntity = new WebPreMathSimpleEntity();
                preEntity.class_ids = HomeworkCache.getClassIds();
                preEntity.title = entity.catalog_zh_text;
                preEntity.video_url = entity.video_url;
                preEntity.video_image_url = entity.video_image_url;
                preEntity.homework_item_type = itemType.item_type_id;
                ArrayList<QInfoEntity> data = entity.question_guid_with_arrange_list;
                ArrayList<QInfoSimpleEntity> simpleQuestions = new ArrayList<>();
                if (data != null && !data.isEmpty()) {
                    for (QInfoEntity qInfoEntity : data) {
                        simpleQuestions.add(new QInfoSimpleEntity(qInfoEntity.question_guid, qInfoEntity.has_arranged));
                    }
                }
                preEntity.question_guid_with_arrange_list = simpleQuestions;
                List<String> selections = entity.select_question_guids;
                if (selections == null) {
                    preEntity.select_question_guids = new ArrayList<>();
                } else {
                    preEntity.select_question_guids = selections;
                }
                preEntity.catalog_id = entity.catalog_id;
                Gson gson = JsonHp.getGson();
                String json = gson.toJson(preEntity);
                String url = UrlConfig.getTeacherWebBase() + "/qj-math/views/homework-preview/homework-preview.html?business_id=" + App.getCurrentUser().business_id;
                String finalUrl = url + "&params=" + Uri.encode(json);
                CommonWebViewActivity.launch(getActivity(), finalUrl, true);
                break;
        }
    }
}
