/*
 * Lets a teacher pick students from one class group and hands the group back to the caller. The
 * group arrives as a serializable extra from start, and its students are filtered by a per-user
 * homework setting read from preferences. The rest are listed in a RecyclerView whose rows toggle
 * each student's isSelect flag. Row clicks, the adapter's select callback and the select-all text
 * all change flags and then call updateSelectionState. That method recounts the selections and
 * refreshes the button label, the select-all label and the group's own isSelect. The confirm
 * button returns the group with RESULT_CODE_CHOOSE.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.base.RecyclerBaseAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.ChooseStudentAdapter;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.RecyclerViewCommonItemDecoration;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.utils.PrefsUtils;

public class ChooseStudentActivity extends BaseToolBarActivity implements RequestCallback2, View.OnClickListener
{
    /**
     * Key under which start stores the group and initData reads it back; the confirm button
     * returns the group under "data" instead.
     */
    public static final String EXTRA_INTENT_CONTENT = "intent_content";

    /**
     * Request code used by start with startActivityForResult; the caller matches it together with
     * RESULT_CODE_CHOOSE, which the confirm button sets.
     */
    public static final int REQUEST_CODE_CHOOSE = 1000;
    public static final int RESULT_CODE_CHOOSE = 2000;

    private ClassGroupEntity classGroup;
    private ChooseStudentAdapter adapter;
    /**
     * True when every student in the adapter is selected; it decides whether the select-all text
     * clears all flags or sets them all.
     */
    private boolean allSelected = false;

    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.bt_next)
    Button mBtNext;
    @BindView(R.id.tv_allStudentCount)
    TextView tv_allCount;
    @BindView(R.id.tv_selectAll)
    TextView tv_selectAll;

    /**
     * Recounts entries with isSelect == 1 and derives all visible selection state from that count.
     * For example, 3 of 10 selected gives a button label containing 3, group isSelect true and
     * allSelected false. An empty list makes the count equal the size, so allSelected becomes
     * true.
     */
    private void updateSelectionState()
    {
        List<StudentFamilyEntity> list = adapter.getData();
        int selectedCount = 0;
        for (StudentFamilyEntity entity : list)
        {
            if (entity.isSelect == 1)
            {
                selectedCount++;
            }
        }
        // With no selection the button shows the plain label and the group is marked unselected,
        // so the caller can tell that nothing was picked.
        if (0 == selectedCount)
        {
            mBtNext.setText("确定");
            classGroup.isSelect = false;
        } else
        {
            classGroup.isSelect = true;
            mBtNext.setText("确定（已选" + selectedCount + "个学生）");
        }
        // Only count equal to size sets allSelected, so selecting the last unselected row switches
        // the text to cancel.
        if (selectedCount == list.size())
        {
            allSelected = true;
            tv_selectAll.setText("取消");
        } else
        {
            allSelected = false;
            tv_selectAll.setText("全选");
        }
    }


    private void initRecyclerView()
    {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChooseStudentAdapter(this);
        mRecyclerView.addItemDecoration(new RecyclerViewCommonItemDecoration(this));
        mRecyclerView.setAdapter(adapter);
        // A row click flips the flag between 1 and 0 and redraws the whole list so the row shows
        // its new state.
        adapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int pos)
            {
                StudentFamilyEntity item = adapter.getItem(pos);
                if (item.isSelect == 1)
                {
                    item.isSelect = 0;
                } else
                {
                    item.isSelect = 1;
                }
                adapter.notifyDataSetChanged();
                updateSelectionState();
            }
        });
        // This callback reports the new state itself, so the flag is set to match rather than
        // toggled.
        adapter.setStudentSelectListener(new ChooseStudentAdapter.OnStudentSelectListener()
        {
            @Override
            public void onSelectChanged(boolean isSelect, int pos)
            {
                adapter.getData().get(pos).isSelect = isSelect ? 1 : 0;
                updateSelectionState();
            }
        });
    }


    /**
     * The context must be an Activity, because it is cast to call startActivityForResult with
     * REQUEST_CODE_CHOOSE.
     */
    public static void start(Context context, ClassGroupEntity classListEntity)
    {
        Intent intent = new Intent(context, ChooseStudentActivity.class);
        intent.putExtra(EXTRA_INTENT_CONTENT, classListEntity);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_CHOOSE);
    }

    @Override
    public void initData()
    {
        // Null when the caller passed no group; the error view is shown and nothing else loads.
        classGroup = (ClassGroupEntity) getIntent().getSerializableExtra(EXTRA_INTENT_CONTENT);
        mRlLoading.setRetryListener(new RequestLoadingView.RetryListener()
        {
            @Override
            public void retry()
            {

            }
        });
        if (null == classGroup)
        {
            mRlLoading.showError();
            return;
        }
        setTitleText(classGroup.group_name);
        List<StudentFamilyEntity> family_group_entities = classGroup.family_group_entities;
        // A missing or empty student list shows the empty state with a zero count and never gives
        // the adapter any data.
        if (null == family_group_entities || family_group_entities.size() <= 0)
        {
            tv_allCount.setText("共0个学生");
            mRlLoading.showEmpty(null, "该组还未加入学生");
        } else
        {
            List<StudentFamilyEntity> list = new ArrayList<>();
            // The key gets the user id appended, so each user has their own setting; the default
            // of 1 keeps every student.
            final int homeworkSetting = PrefsUtils.getInt(this,
                    "KEY_HOMEWORK_SETTING" + OauthApplicationLike.getUserId(), 1);
            // 2：只保留有学号的学生；3：只保留没有学号的学生；其余全部保留
            for (StudentFamilyEntity entity : classGroup.family_group_entities)
            {
                if (homeworkSetting == 2)
                {
                    if (!TextUtils.isEmpty(entity.student_no))
                    {
                        list.add(entity);
                    }
                } else if (homeworkSetting == 3)
                {
                    if (TextUtils.isEmpty(entity.student_no))
                    {
                        list.add(entity);
                    }
                } else
                {
                    list.add(entity);
                }
            }
            // Filtering can remove everyone, for example setting 2 when no student has a number;
            // this case gets its own empty message.
            if (list.size() == 0)
            {
                tv_allCount.setText("共0个学生");
                mRlLoading.showEmpty(null, "暂无学生");
            } else
            {
                tv_allCount.setText("共" + list.size() + "个学生");
                adapter.setData(list);
                // Runs after setData so the labels reflect isSelect values the entities already
                // carry.
                updateSelectionState();
            }
        }
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result)
    {
    }

    @Override
    public void onFailure(Request2 request, String msg)
    {
        mRlLoading.showError();
    }

    @Override
    public void initView()
    {
        this.initRecyclerView();
    }

    @OnClick({R.id.bt_next, R.id.tv_selectAll})
    public void onClickView(View view)
    {
        switch (view.getId())
        {
            case R.id.bt_next:
                // The whole group is returned, including students the filter hid; only flags of
                // listed students are changed by this screen.
                Intent intent = new Intent();
                intent.putExtra("data", classGroup);
                setResult(RESULT_CODE_CHOOSE, intent);
                ChooseStudentActivity.this.finish();
                break;
            case R.id.tv_selectAll:
                // Sets every listed flag to 1, or to 0 when all are already selected;
                // updateSelectionState then recomputes allSelected from the new flags.
                for (StudentFamilyEntity student : adapter.getData())
                {
                    student.isSelect = allSelected ? 0 : 1;
                }
                adapter.notifyDataSetChanged();
                updateSelectionState();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_choosestudent);
        // Views must be bound before initView and initData use them, and initView must run first
        // because it creates the adapter that initData fills.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
