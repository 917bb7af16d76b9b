/*
 * Lets the user edit a list of StudentEditTestEntity rows. The list arrives as a serializable
 * intent extra from start and is shown in a vertical RecyclerView. Rows are appended with the add
 * button and removed through the adapter's delete callback. onCreate binds views, wires the click
 * listener, loads the list (falling back to an empty one), then builds the RecyclerView; that
 * order matters because setupRecyclerView reads studentList. The am_right_tv click posts the
 * adapter's rows in an EditTestEvent and closes the screen.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.classmanage.StudentFormEditAdapter;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentEditTestEntity;
import com.pelbelor.enteacher.aphone.eventbus.EditTestEvent;
import com.pelbelor.enteacher.aphone.utils.AppUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseToolBarActivity;

/**
 * 学生表格编辑
 */
public class StudentFormEditActivity extends BaseToolBarActivity {
    /**
     * Extra key shared by start and initData; both must use the same key for the list to
     * round-trip.
     */
    private static final String DATA_KEY = "KEY_DATA";

    @BindView(R.id.tv_studentformEdit_add)
    public TextView tv_studentformEdit_add;
    @BindView(R.id.recyclerView_studentformEdit_add)
    public RecyclerView recyclerView;
    private StudentFormEditAdapter adapter;
    private ArrayList<StudentEditTestEntity> studentList;
    private Unbinder unbinder;

    /**
     * Sets up a vertical list backed by studentList; it must run after initData so the list is
     * already non-null when it reaches the adapter.
     */
    private void setupRecyclerView() {


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new StudentFormEditAdapter(R.layout.item_studentformedit_layout);
        adapter.setNewData(studentList);

        recyclerView.setAdapter(adapter);
        adapter.setDeleteListener(new StudentFormEditAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removes the row at the tapped position and redraws the whole list, so the rows
                // after it are rebound with their new positions.
                adapter.getData().remove(position);
                adapter.notifyDataSetChanged();
            }
        });

    }

    public static void start(Context context, ArrayList<StudentEditTestEntity> lists) {
        Intent intent = new Intent(context, StudentFormEditActivity.class);
        intent.putExtra(DATA_KEY, lists);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        setTitleText("拍照");
        setRightClickableText("完成");
        getRightTextView().setTextColor(getResources().getColor(R.color.themecolor_text_hightlight));
        // getSerializableExtra returns null when the extra is missing; the fallback below keeps
        // the add step and the adapter from working on null.
        studentList = (ArrayList<StudentEditTestEntity>) getIntent().getSerializableExtra(DATA_KEY);
        if (studentList == null) {
            studentList = new ArrayList<>();
        }
    }

    @Override
    public void initView() {
        tv_studentformEdit_add.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_studentformEdit_add:
                // ignore repeated taps within 500 ms
                if (AppUtils.isFastDoubleClick(R.id.tv_studentformEdit_add, 500L)) {
                    // A throttled tap is still tracked before returning, so analytics see every
                    // tap, not only the accepted ones.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // A new blank entity goes to the end of the list: with three rows the list grows
                // to four, and the scroll below targets index 3.
                studentList.add(new StudentEditTestEntity());

                adapter.notifyDataSetChanged();
                recyclerView.smoothScrollToPosition(studentList.size() - 1);
                break;
            case R.id.am_right_tv:
                // Sends whatever the adapter currently holds, including rows deleted or appended
                // on this screen, then closes; the cast relies on getData returning an ArrayList.
                EventBus.getDefault().post(new EditTestEvent((ArrayList<StudentEditTestEntity>) adapter.getData()));
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studentformedit_layout);
        unbinder = ButterKnife.bind(this);
        initView();
        initData();
        setupRecyclerView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
