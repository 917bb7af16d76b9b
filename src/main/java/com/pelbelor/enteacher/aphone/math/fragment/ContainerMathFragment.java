/*
 * Lists homework item types and, on a tap, starts the bottom-bar math activity for the chosen
 * type. The list goes through the fragment arguments from newInstance to onCreate. onCreateView
 * then binds the RecyclerView and attaches an InnerCourseFragmentMathAdapter over that same list,
 * and onItemClick uses the click position as an index into it.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.math.activity.HomeworkCommonBottomBarMathActivity;
import com.pelbelor.enteacher.aphone.math.adapter.InnerCourseFragmentMathAdapter;
import com.pelbelor.enteacher.aphone.utils.RecyclerViewCommonItemDecoration;

import java.io.Serializable;
import java.util.List;

import zhl.common.base.BaseFragment;

public class ContainerMathFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener
{
    private static final String ARG_KEY = "ARG_KEY";
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private Unbinder unbinder;

    /**
     * This is the list the adapter was built over, so adapter positions match its indexes. It is
     * null when no arguments were set.
     */
    private List<HomeworkItemTypeEntity> itemTypes;

    /**
     * Called only after ButterKnife.bind, because mRecyclerView is null until then.
     */
    private void initRecyclerView() {
        BaseQuickAdapter<HomeworkItemTypeEntity, BaseViewHolder> adapter = new InnerCourseFragmentMathAdapter(itemTypes);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new RecyclerViewCommonItemDecoration(context));
        mRecyclerView.setAdapter(adapter);

    }

    public static ContainerMathFragment newInstance(List<HomeworkItemTypeEntity> itemTypeEntities)
    {
        ContainerMathFragment fragment = new ContainerMathFragment();
        Bundle args = new Bundle();
        // The cast throws ClassCastException unless the caller's list implementation is
        // Serializable.
        args.putSerializable(ARG_KEY, (Serializable) itemTypeEntities);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            itemTypes = (List<HomeworkItemTypeEntity>) getArguments().getSerializable(ARG_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_container_math, container, false);
        unbinder = ButterKnife.bind(this, v);
        initRecyclerView();
        initViews();
        return v;
    }

    private void initViews() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view reference; a fresh binding is made on the next onCreateView.
        unbinder.unbind();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position is the adapter row, and the adapter holds itemTypes, so it indexes the same
        // element.
        HomeworkItemTypeEntity entity = itemTypes.get(position);
        HomeworkCommonBottomBarMathActivity.startWithEntity(context, entity);
    }
}
