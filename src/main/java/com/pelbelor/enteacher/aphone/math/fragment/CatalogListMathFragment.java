/*
 * Shows the catalog entries of one homework item type and opens the bottom-bar activity for the
 * tapped entry. newInstance puts the list and item type in the arguments, and onCreate reads them
 * back. onCreateView binds the RecyclerView and gives the adapter that same list. The click
 * listener gets a row position and looks the entry up in the list.
 */
package com.pelbelor.enteacher.aphone.math.fragment;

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
import com.pelbelor.enteacher.aphone.adapter.base.RecyclerBaseAdapter;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.math.activity.HomeworkCommonBottomBarMathActivity;
import com.pelbelor.enteacher.aphone.math.adapter.CatalogListMathAdapter;
import com.pelbelor.enteacher.aphone.math.entity.CatalogByTypeMathEntity;
import com.pelbelor.enteacher.aphone.utils.RecyclerViewCommonItemDecoration;

import java.io.Serializable;
import java.util.List;

import zhl.common.base.BaseFragment;

/**
 * 目录列表
 */
public class CatalogListMathFragment extends BaseFragment implements RecyclerBaseAdapter.OnItemClickListener
{
    /**
     * newInstance writes and onCreate reads under these keys, so both sides must use the same
     * string.
     */
    private static final String ARG_KEY_CATALOG_LIST = "key_catalog_list";
    private static final String ARG_KEY_ITEM_TYPE = "key_homework_item_type";
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    Unbinder unbinder;

    /**
     * This is the same list the adapter shows, so a click position indexes it directly. It stays
     * null if the fragment was made without arguments.
     */
    private List<CatalogByTypeMathEntity> catalogEntities;
    private HomeworkItemTypeEntity itemType;

    /**
     * Must run after ButterKnife.bind, because mRecyclerView is set only by the binding.
     */
    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new RecyclerViewCommonItemDecoration(context));
        RecyclerBaseAdapter adapter = new CatalogListMathAdapter(context);
        adapter.setData(catalogEntities);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    public static CatalogListMathFragment newInstance(HomeworkItemTypeEntity itemTypeEntity, List<CatalogByTypeMathEntity> courseByTypeEntityList)
    {
        CatalogListMathFragment fragment = new CatalogListMathFragment();
        Bundle args = new Bundle();
        // The cast needs the caller's list to be a Serializable implementation such as ArrayList;
        // any other list throws ClassCastException here.
        args.putSerializable(ARG_KEY_CATALOG_LIST, (Serializable) courseByTypeEntityList);
        args.putSerializable(ARG_KEY_ITEM_TYPE, itemTypeEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            catalogEntities = (List<CatalogByTypeMathEntity>) getArguments().getSerializable(ARG_KEY_CATALOG_LIST);
            itemType = (HomeworkItemTypeEntity) getArguments().getSerializable(ARG_KEY_ITEM_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_norisuke_variety, container, false);
        unbinder = ButterKnife.bind(this, v);
        initRecyclerView();
        initViews();
        return v;
    }

    private void initViews()
    {

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the bound view field, since the fragment object can outlive its view.
        unbinder.unbind();
    }


    @Override
    public void onItemClick(int pos) {
        // pos comes from the adapter built over catalogEntities, so it is a valid index while that
        // list is unchanged.
        HomeworkCommonBottomBarMathActivity.startWithCourse(context, itemType, catalogEntities.get(pos));
    }
}
