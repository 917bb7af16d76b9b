/*
 * Lists the homework kinds handed over by the launcher and routes a tap either to grade choice or
 * to a web page. startWithEntities puts the list and any class ids in the intent; initView reads
 * them back, using an empty list when none was given, and attaches HomeworkKindAdapter with this
 * activity as its click listener. onItemClick branches on the tapped entity's choose_type.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.CommonWebViewActivity;
import com.pelbelor.enteacher.aphone.adapter.homework.HomeworkKindAdapter;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkKindEntity;
import com.pelbelor.enteacher.aphone.utils.RecyclerViewCommonItemDecoration;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseToolBarActivity;

public class HomeworkKindActivity extends BaseToolBarActivity implements BaseQuickAdapter.OnItemClickListener {
    private static String DATA_KEY = "KEY_DATA";
    private static String CLASS_ID_KEY = "KEY_CLASS_ID";
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    private int[] classIds;
    public static void startWithEntities(Context context, List<HomeworkKindEntity> entities, int... classIds){
        Intent intent = new Intent(context, HomeworkKindActivity.class);
        // The cast requires the caller's list to be an ArrayList; any other List type throws
        // ClassCastException here.
        intent.putExtra(DATA_KEY, (ArrayList<HomeworkKindEntity>)entities);
        // classIds is varargs, so calling without ids stores an empty array.
        intent.putExtra(CLASS_ID_KEY, classIds);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        setTitleText("布置作业");
        List<HomeworkKindEntity> data = (List<HomeworkKindEntity>) getIntent().getSerializableExtra(DATA_KEY);
        if (null == data) data = new ArrayList<>();

        // Null when the activity was started without this extra; onItemClick checks for that.
        classIds = getIntent().getIntArrayExtra(CLASS_ID_KEY);

        BaseQuickAdapter<HomeworkKindEntity, BaseViewHolder> adapter = new HomeworkKindAdapter(data);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerViewCommonItemDecoration(this));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_kind);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HomeworkKindEntity entity = ((List<HomeworkKindEntity>)adapter.getData()).get(position);
        if(entity.choose_type == 1){
            // Only the first class id is forwarded, for example ids {12, 15} give
            // startWithClassId(this, 12); with no ids the plain start is used.
            if(classIds != null && classIds.length > 0) ChooseGradeActivity.startWithClassId(this, classIds[0]);
            else ChooseGradeActivity.start(this);
        }else {
            // Any choose_type other than 1 opens the entity's redirect_url in
            // CommonWebViewActivity.
            CommonWebViewActivity.launch(this, entity.redirect_url, true);
        }
    }
}
