/*
 * Lists course catalog entries that arrive as fragment arguments, with no request of its own.
 * Tapping an entry opens HomeworkCommonBottomBarActivity with the homework item type and the
 * tapped entry.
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

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.HomeworkCommonBottomBarActivity;
import com.pelbelor.enteacher.aphone.adapter.base.RecyclerBaseAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.CatalogListAdapter;
import com.pelbelor.enteacher.aphone.entity.homework.CourseByTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.utils.RecyclerViewCommonItemDecoration;

import java.io.Serializable;
import java.util.List;

import zhl.common.base.BaseFragment;

/**
 * 课程目录列表页
 */
public class CatalogListFragment extends BaseFragment implements RecyclerBaseAdapter.OnItemClickListener {

    /**
     * Set in onCreateView and used in onDestroyView to null mRecyclerView.
     */
    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private static final String KEY_CATALOG_LIST = "key_catalog_list";
    private static final String KEY_ITEM_TYPE = "key_homework_item_type";
    /**
     * The list shown by the adapter. onItemClick indexes it with the adapter position, so both
     * must keep the same order.
     */
    private List<CourseByTypeEntity> catalogs;
    private HomeworkItemTypeEntity itemType;

    private void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerViewCommonItemDecoration common = new RecyclerViewCommonItemDecoration(context);
        mRecyclerView.addItemDecoration(common);
        RecyclerBaseAdapter adapter = new CatalogListAdapter(context);
        // The adapter receives the same list that onItemClick later reads by position.
        adapter.setData(catalogs);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    private void initPlaceholder() {

    }

    public static CatalogListFragment newInstance(HomeworkItemTypeEntity itemTypeEntity, List<CourseByTypeEntity> courseByTypeEntityList) {
        CatalogListFragment fragment = new CatalogListFragment();
        Bundle args = new Bundle();
        // The cast needs a Serializable List implementation such as ArrayList; any other list type
        // throws ClassCastException here.
        args.putSerializable(KEY_CATALOG_LIST, (Serializable) courseByTypeEntityList);
        args.putSerializable(KEY_ITEM_TYPE, itemTypeEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast back to the list type that newInstance stored.
            catalogs = (List<CourseByTypeEntity>) getArguments().getSerializable(KEY_CATALOG_LIST);
            itemType = (HomeworkItemTypeEntity) getArguments().getSerializable(KEY_ITEM_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_norisuke_variety, container, false);
        unbinder = ButterKnife.bind(this, root);
        // Must follow binding because it uses mRecyclerView.
        initRecyclerView();
        initPlaceholder();
        return root;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls mRecyclerView through the binding object.
        unbinder.unbind();
    }

    @Override
    public void onItemClick(int pos) {
        // The position maps straight into catalogs because this adapter has no header rows.
        CourseByTypeEntity entity = catalogs.get(pos);
        HomeworkCommonBottomBarActivity.startWithCourseEntity(context, itemType, entity);
    }
}
