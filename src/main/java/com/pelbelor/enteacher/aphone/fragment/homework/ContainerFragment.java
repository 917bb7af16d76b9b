/*
 * Lists homework item types in a vertical list with a divider decoration, and opens the bottom-bar
 * homework screen for the tapped type. newInstance stores the list as a Serializable argument, and
 * initList reads it back when the view is created and gives it to the adapter. The same list backs
 * both the adapter and onItemClick, so a tap position indexes it directly.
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
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.HomeworkCommonBottomBarActivity;
import com.pelbelor.enteacher.aphone.adapter.homework.InnerCourseFragmentAdapter;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.utils.RecyclerViewCommonItemDecoration;

import java.io.Serializable;
import java.util.List;

import zhl.common.base.BaseFragment;

public class ContainerFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * The same key is used to write the list in newInstance and to read it in initList.
     */
    private static final String                     ITEM_TYPE_LIST_KEY = "ARG_KEY"; //传入参数的key
    private              Unbinder                   unbinder;
    private              List<HomeworkItemTypeEntity>            itemTypeList;

    /**
     * Arguments are read here instead of in onCreate; without arguments itemTypeList stays null
     * and the adapter is built with null.
     */
    private void initList() {
        if (getArguments() != null) {
            itemTypeList = (List<HomeworkItemTypeEntity>) getArguments().getSerializable(ITEM_TYPE_LIST_KEY);
        }
        BaseQuickAdapter<HomeworkItemTypeEntity, BaseViewHolder> adapter = new InnerCourseFragmentAdapter(itemTypeList);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new RecyclerViewCommonItemDecoration(context));
        mRecyclerView.setAdapter(adapter);
    }


    public static ContainerFragment newInstance(List<HomeworkItemTypeEntity> itemTypeList) {
        ContainerFragment fragment = new ContainerFragment();
        Bundle args = new Bundle();
        // The cast needs a list class that is Serializable, such as ArrayList; any other list type
        // throws ClassCastException here.
        args.putSerializable(ITEM_TYPE_LIST_KEY, (Serializable) itemTypeList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_container, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        initList();
        setupViews();
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView through ContainerFragment_ViewBinding.
        unbinder.unbind();
    }

    private void setupViews() {
    }

    /**
     * position is valid for itemTypeList because the adapter shows that same list; the entity is
     * passed to HomeworkCommonBottomBarActivity.startWithEntity.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HomeworkItemTypeEntity item = itemTypeList.get(position);
        HomeworkCommonBottomBarActivity.startWithEntity(context, item);
    }
}
