/*
 * Lists the course catalog entries of one homework item type and opens a detail screen for the
 * tapped entry. newInstance puts both entities in the arguments, and onCreate reads them.
 * onCreateView binds the RecyclerView and fills an InnerCourseAdapter with the entity's catalog
 * list. The screen opened depends on the current user's homework_subject_id: 13 leads to
 * LaoJiCheckItemActivity, and any other value leads to LessonDetailActivity.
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

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.LaoJiCheckItemActivity;
import com.pelbelor.enteacher.aphone.activity.homework.LessonDetailActivity;
import com.pelbelor.enteacher.aphone.adapter.base.RecyclerBaseAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.InnerCourseAdapter;
import com.pelbelor.enteacher.aphone.entity.homework.CourseByTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.InnerCourseListEntity;
import com.pelbelor.enteacher.aphone.utils.RecyclerViewCommonItemDecoration;

import zhl.common.base.BaseFragment;

public class NorisukeVarietyFragment extends BaseFragment implements RecyclerBaseAdapter.OnItemClickListener
{
    /**
     * These keys differ from those in InnerCourseHomeworkFragment, so the arguments must come from
     * this class's own newInstance.
     */
    private static final String COURSE_TYPE_KEY = "key_course_by_type_entity";
    private static final String ITEM_TYPE_KEY = "key_entity";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    Unbinder unbinder;
    private InnerCourseAdapter adapter;
    private CourseByTypeEntity courseByTypeEntity;
    private HomeworkItemTypeEntity itemTypeEntity;

    private void initRecyclerView()
    {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new RecyclerViewCommonItemDecoration(context));
        // The adapter is given the item type's resource_type; this needs itemTypeEntity to have
        // been read in onCreate.
        adapter = new InnerCourseAdapter(context, itemTypeEntity.resource_type);
        mRecyclerView.setAdapter(adapter);
        // The rows are the catalog list of the entity passed to newInstance.
        adapter.setData(courseByTypeEntity.homework_course_catalog_list);
        adapter.setOnItemClickListener(this);
    }

    public static NorisukeVarietyFragment newInstance(HomeworkItemTypeEntity itemTypeEntity, CourseByTypeEntity courseByTypeEntity)
    {
        NorisukeVarietyFragment fragment = new NorisukeVarietyFragment();
        Bundle args = new Bundle();
        args.putSerializable(ITEM_TYPE_KEY,itemTypeEntity);
        args.putSerializable(COURSE_TYPE_KEY, courseByTypeEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            courseByTypeEntity = (CourseByTypeEntity) getArguments().getSerializable(COURSE_TYPE_KEY);
            itemTypeEntity = (HomeworkItemTypeEntity) getArguments().getSerializable(ITEM_TYPE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_norisuke_variety, container, false);
        // Binding sets mRecyclerView, which initRecyclerView uses next.
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();
        initListeners();
        return view;
    }

    private void initListeners()
    {
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onItemClick(int position)
    {
        // The position indexes the adapter's data, which is the catalog list given in
        // initRecyclerView.
        InnerCourseListEntity entity = adapter.getItem(position);
        // Both screens receive the same item type and tapped entry.
        if (App.getCurrentUser().homework_subject_id == 13)
        {
            LaoJiCheckItemActivity.start(context, itemTypeEntity, entity);
        }
        else
        {
            LessonDetailActivity.start(context, itemTypeEntity, entity);
        }
    }
}
