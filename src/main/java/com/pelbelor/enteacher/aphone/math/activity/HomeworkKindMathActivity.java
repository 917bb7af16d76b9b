/*
 * Lists homework kinds passed in through the intent and, on a tap, opens either grade selection or
 * a web page for the kind's redirect URL. startWithEntities puts the list and optional class ids
 * into extras; onCreate binds the view, and initView reads the extras back and fills an adapter
 * whose click listener is this activity. The class ids are kept in a field so onItemClick can pass
 * the first one on to grade selection.
 */
package com.pelbelor.enteacher.aphone.math.activity;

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

/**
 * 作业类型list
 */

public class HomeworkKindMathActivity extends BaseToolBarActivity implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Extra keys shared by startWithEntities and initView.
     */
    private static String DATA_KEY = "KEY_DATA";
    private static String CLASS_ID_KEY = "KEY_CLASS_ID";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private int[] classIds;

    /**
     * The list is cast to ArrayList so it can travel as a Serializable extra; a list of any other
     * type fails the cast. With no class ids, the varargs give an empty array, which onItemClick
     * treats the same as null.
     */
    public static void startWithEntities(Context context, List<HomeworkKindEntity> data, int... class_ids) {
        Intent intent = new Intent(context, HomeworkKindMathActivity.class);
        intent.putExtra(DATA_KEY, (ArrayList) data);
        intent.putExtra(CLASS_ID_KEY, class_ids);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setTitleText("布置作业");
        // A missing list falls back to empty, so the adapter never gets null and the screen simply
        // shows no rows.
        List<HomeworkKindEntity> data = (List<HomeworkKindEntity>) getIntent().getSerializableExtra(DATA_KEY);
        if (data == null) {
            data = new ArrayList<>();
        }
        classIds = getIntent().getIntArrayExtra(CLASS_ID_KEY);
        BaseQuickAdapter<HomeworkKindEntity, BaseViewHolder> adapter = new HomeworkKindAdapter(data);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerViewCommonItemDecoration(this));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_kind_math);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HomeworkKindEntity entity = (HomeworkKindEntity) adapter.getData().get(position);
        // choose_type 1 leads to grade selection; every other value opens the kind's redirect URL
        // in the shared web view.
        if (entity.choose_type == 1) {
            // 进入选择年级
            if (classIds != null && classIds.length > 0) {
                ChooseGradeMathActivity.startWithClassId(this, classIds[0]);
            } else {
                ChooseGradeMathActivity.start(this);
            }
        } else {
            CommonWebViewActivity.launch(this, entity.redirect_url, true);
        }
    }
}
