/*
 * Lists course types handed in through the fragment arguments and opens a different activity for
 * each clicked type. newInstance packs the list and grade id into a Bundle, and onCreate unpacks
 * them. onCreateView binds the views and builds the adapter over that same list. Each click then
 * dispatches on the entry's type field and passes gradeId along.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.CommonInnerActivity;
import com.pelbelor.enteacher.aphone.activity.homework.HandWriteActivity;
import com.pelbelor.enteacher.aphone.activity.homework.ReciteBookActivity;
import com.pelbelor.enteacher.aphone.activity.homework.ReciteWordActivity;
import com.pelbelor.enteacher.aphone.activity.homework.SkilledReadBookActivity;
import com.pelbelor.enteacher.aphone.adapter.homework.CourseTypeAdapter;
import com.pelbelor.enteacher.aphone.entity.homework.CourseTypeEntity;
import com.pelbelor.enteacher.aphone.utils.RecyclerViewCommonItemDecoration;

import java.io.Serializable;
import java.util.List;

import zhl.common.base.BaseFragment;

public class InnerCourseFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener{

    /**
     * This key holds the course type list. The grade id uses the literal key "grade_id", which
     * must match between newInstance and onCreate.
     */
    private static final String argKey = "ARG_KEY";
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private CourseTypeAdapter adapter;
    private List<CourseTypeEntity> courseTypes;
    private Unbinder unbinder;
    private int gradeId;

    public static InnerCourseFragment newInstance(int gradeId ,List<CourseTypeEntity> courseTypes) {
        InnerCourseFragment fragment = new InnerCourseFragment();
        Bundle args = new Bundle();
        // The cast needs the passed List to be Serializable, such as an ArrayList; another List
        // type throws ClassCastException here.
        args.putSerializable(argKey, (Serializable) courseTypes);
        args.putInt("grade_id",gradeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, courseTypes stays null and gradeId stays 0.
            courseTypes = (List<CourseTypeEntity>) getArguments().getSerializable(argKey);
            gradeId = getArguments().getInt("grade_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_inner, container, false);
        // Views must be bound before setupRecyclerView, which uses mRecyclerView; the unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        setupRecyclerView();
        initData();
        return view;
    }

    private void setupRecyclerView() {
        // The adapter is built over the same list instance, so a click position indexes
        // courseTypes directly.
        adapter = new CourseTypeAdapter(courseTypes);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new RecyclerViewCommonItemDecoration(mContext));
        mRecyclerView.setAdapter(adapter);
    }

    private void initData() {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Dispatch by type: 10 opens ReciteWordActivity with the entry; 23 opens a reading screen
        // chosen by name; 1, 2, 3 and 5 open CommonInnerActivity. Any other value, for example 7,
        // opens HandWriteActivity with only the grade id.
        if (courseTypes.get(position).type == 10) {
            ReciteWordActivity.start(mContext,gradeId,courseTypes.get(position));
        } else if (courseTypes.get(position).type == 23) {
            // The constant comes first, so a null name takes the ReciteBookActivity branch instead
            // of throwing.
            if ("熟读课文".equals(courseTypes.get(position).name)) {
                SkilledReadBookActivity.start(mContext, gradeId);
            } else {
                ReciteBookActivity.start(mContext, gradeId);
            }
        } else if (courseTypes.get(position).type == 1) {
            CommonInnerActivity.start(mContext,gradeId,courseTypes.get(position));
        } else if (courseTypes.get(position).type == 2) {
            CommonInnerActivity.start(mContext,gradeId,courseTypes.get(position));
        } else if (courseTypes.get(position).type == 3) {
            CommonInnerActivity.start(mContext,gradeId,courseTypes.get(position));
        } else if (courseTypes.get(position).type == 5) {
            CommonInnerActivity.start(mContext,gradeId,courseTypes.get(position));
        } else {
            HandWriteActivity.start(mContext,gradeId);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onCreateView; the binding throws if unbind runs twice.
        unbinder.unbind();
    }
}
