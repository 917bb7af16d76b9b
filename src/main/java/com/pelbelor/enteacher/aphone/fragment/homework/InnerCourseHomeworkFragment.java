/*
 * Shows the course catalog entries of one homework item type as a list, and lets the teacher
 * toggle each entry in or out of a per-type selection kept in HomeworkDataCache. Both entities
 * arrive through the arguments bundle built by newInstance and are read in onCreate. onCreateView
 * then binds the view and builds the adapter over the catalog list, and the refresh methods rely
 * on that having happened. Each toggle edits sel_count on the shown entry, updates selectedList,
 * writes it to the cache and posts a TypeChangedEvent. loadData and handleBottomBarEvent go the
 * other way: they re-read the cached selection and copy its counts onto the shown entries.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.CourseGuideActivity;
import com.pelbelor.enteacher.aphone.adapter.homework.InnerCommonAdapter;
import com.pelbelor.enteacher.aphone.cache2.HomeworkDataCache;
import com.pelbelor.enteacher.aphone.entity.homework.CourseByTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.InnerCourseListEntity;
import com.pelbelor.enteacher.aphone.eventbus.TypeChangedEvent;
import com.pelbelor.enteacher.aphone.eventbus.TypeHolderEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class InnerCourseHomeworkFragment extends AbstractHomeworkFragment implements BaseQuickAdapter.OnItemChildClickListener
{
    /**
     * Bundle keys shared by newInstance and onCreate; the values are stored with putSerializable
     * and read back with getSerializable.
     */
    private static final String COURSE_TYPE_KEY = "course_by_type_entity";
    private static final String ITEM_TYPE_KEY = "key_item_type_entity";

    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    /**
     * Selection for this item type; refreshSelection replaces it with the list held by the cache,
     * and toggles append or remove entries in place.
     */
    private List<InnerCourseListEntity> selectedList = new ArrayList<>();

    private Unbinder unbinder;
    private InnerCommonAdapter adapter;
    /**
     * Created lazily in saveSelection; it only ever receives this fragment's item_type_id key and
     * is handed to the cache whole.
     */
    private Map<Integer, Object> selectionCache;
    private CourseByTypeEntity courseByTypeEntity;
    private HomeworkItemTypeEntity itemTypeEntity;

    /**
     * After initRecyclerView this is the entity's own catalog list, the same object the adapter
     * shows, so sel_count edits here appear after a notify.
     */
    private List<InnerCourseListEntity> catalogList = new ArrayList<>();

    private void initRecyclerView()
    {
        // Needs courseByTypeEntity to have been read from the arguments in onCreate before the
        // view is created.
        catalogList = courseByTypeEntity.homework_course_catalog_list;
        adapter = new InnerCommonAdapter(catalogList);
        adapter.setOnItemChildClickListener(this);
        rvContent.setLayoutManager(new LinearLayoutManager(context));
        rvContent.setAdapter(adapter);
    }

    private void initViews()
    {
    }

    public static InnerCourseHomeworkFragment newInstance(HomeworkItemTypeEntity entity, CourseByTypeEntity courseByTypeEntity)
    {
        InnerCourseHomeworkFragment fragment = new InnerCourseHomeworkFragment();
        Bundle args = new Bundle();
        args.putSerializable(ITEM_TYPE_KEY, entity);
        args.putSerializable(COURSE_TYPE_KEY, courseByTypeEntity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets every count to 0 first so that entries dropped from the cache lose their old count,
     * then copies each cached count onto the first catalog entry with the same catalog_id.
     * Example: with catalog ids 5, 7 and 9 and a cached entry for 7 with count 1, the counts
     * become 0, 1 and 0.
     */
    private void refreshSelection()
    {
        // Unchecked cast: the cache entry for this type is expected to be a list of
        // InnerCourseListEntity.
        selectedList = (List<InnerCourseListEntity>) loadSelectedItems();
        for (int j = 0; j < catalogList.size(); j++)
        {
            catalogList.get(j).sel_count = 0;
        }

        for (int i = 0; i < selectedList.size(); i++)
        {
            for (int j = 0; j < catalogList.size(); j++)
            {
                if (selectedList.get(i).catalog_id == catalogList.get(j).catalog_id)
                {
                    catalogList.get(j).sel_count = selectedList.get(i).sel_count;
                    break;
                }
            }
        }
        // One full redraw covers both the reset and the copied counts.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void handleBottomBarEvent(TypeHolderEvent removeEvent) {
        // Ignores events for other item types, and does nothing until the catalog has entries.
        if (removeEvent.getType() == itemTypeEntity.item_type_id && catalogList.size() > 0)
        {
            refreshSelection();
        }
    }

    @Override
    public Object loadSelectedItems() {
        return HomeworkDataCache.getSelectedData(itemTypeEntity.item_type_id);
    }

    @Override
    public void loadData()
    {
        // An empty catalog has nothing to match, so the cache is not read.
        if (catalogList.size() > 0)
        {
            refreshSelection();
        }
    }

    @Override
    public void saveSelection()
    {
        if (selectionCache == null)
        {
            selectionCache = new HashMap<>();
        }
        selectionCache.put(itemTypeEntity.item_type_id, selectedList);
        // The map goes to the cache keyed by the item type entity; the event lets listeners for
        // this type refresh.
        HomeworkDataCache.putSelectedData(itemTypeEntity, selectionCache);

        EventBus.getDefault().post(new TypeChangedEvent(itemTypeEntity.item_type_id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments both entities stay null, and initRecyclerView would then fail.
        if (getArguments() != null)
        {
            itemTypeEntity = (HomeworkItemTypeEntity) getArguments().getSerializable(ITEM_TYPE_KEY);
            courseByTypeEntity = (CourseByTypeEntity) getArguments().getSerializable(COURSE_TYPE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_inner_cource, container, false);
        // Binding must come before initRecyclerView, because it is what sets rvContent.
        unbinder = ButterKnife.bind(this, view);

        initViews();
        initRecyclerView();
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears rvContent; the fragment and its selectedList outlive the view.
        unbinder.unbind();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId())
        {
            case R.id.tv_detail:
                // Opens the guide for the tapped entry's catalog_id and catalog_en_text; the final
                // 1 is passed as it stands.
                CourseGuideActivity.start(context, catalogList.get(position).catalog_id, catalogList.get(position).catalog_en_text, 1);
                break;
            case R.id.tv_select:
                // Toggles between 0 and 1; any other cached count, such as 2, also becomes 0.
                if (catalogList.get(position).sel_count == 0)
                {
                    catalogList.get(position).sel_count = 1;
                }
                else
                {
                    catalogList.get(position).sel_count = 0;
                }

                this.adapter.notifyDataSetChanged();
                if (catalogList.get(position).sel_count == 0)
                {
                    // Scans from the end and removes only the last entry with a matching
                    // catalog_id.
                    for (int i = selectedList.size() - 1; i >= 0; i--)
                    {
                        if (catalogList.get(position).catalog_id == selectedList.get(i).catalog_id)
                        {
                            selectedList.remove(i);
                            break;
                        }
                    }
                }
                else
                {
                    try
                    {
                        // Appends a clone rather than the shown row object; if clone throws,
                        // nothing is added, but saveSelection still runs.
                        selectedList.add((InnerCourseListEntity) catalogList.get(position).clone());
                    }
                    catch (CloneNotSupportedException e)
                    {
                        e.printStackTrace();
                    }
                }
                // Both adding and removing persist the list and post the change event.
                saveSelection();
                break;
        }
    }
}
