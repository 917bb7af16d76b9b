/*
 * Lists the course catalogs of one course type for a grade and lets the teacher toggle catalogs
 * into a selection that is kept in preferences as JSON. onCreate reads the grade id and
 * CourseTypeEntity that start put in the intent, then sends request 125 with the grade and type.
 * onRequestFinished fills catalogs from the first course_info entry and calls restoreSelection,
 * which copies each saved sel_count back onto the matching catalog. A tap on tv_select flips
 * sel_count, updates selectedCatalogs, and saveSelection writes the whole list under a key chosen
 * by courseType.type, then refreshes the bottom bar. The selection is re-read in onStart and on
 * ClearSpEvent so changes made elsewhere show up here.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.homework.InnerCommonAdapter;
import com.pelbelor.enteacher.aphone.event.ClearSpEvent;
import com.pelbelor.enteacher.aphone.entity.homework.CourseTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.InnerCourseListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.MottoEntity;
import com.pelbelor.enteacher.aphone.ui.HomeworkBottomBar;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.PrefHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.request.Response;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestCallback;
import zhl.common.request.Request;
import zhl.common.utils.JsonHp;

/**
 * 课文朗读，知识预读，知识巩固，语法练习内页通用Activity
 */

public class CommonInnerActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, RequestCallback {

    @BindView(R.id.rl_loading)
    RequestLoadingView rlLoadingView;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.bottom_bar)
    HomeworkBottomBar bottomBar;

    private static final String EXTRA_GRADE_ID = "grade_id";
    private static final String EXTRA_ENTITY = "entity";

    /**
     * Stays -1 when the intent has no grade id; onCreate then sends no request.
     */
    private int gradeId;
    private CourseTypeEntity courseType;
    private InnerCommonAdapter adapter;

    /**
     * Entries are matched to catalogs by catalog_id, not by object identity, because
     * restoreSelection fills this list with freshly deserialized objects.
     */
    private ArrayList<InnerCourseListEntity> selectedCatalogs = new ArrayList<>();    // 已选的目录
    /**
     * The list handed to the adapter; the code edits it in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<InnerCourseListEntity> catalogs = new ArrayList<>();

    public static void start(Context context, int gradeId, CourseTypeEntity msg) {
        Intent intent = new Intent(context, CommonInnerActivity.class);
        intent.putExtra(EXTRA_GRADE_ID, gradeId);
        intent.putExtra(EXTRA_ENTITY, msg);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_inner);

        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // Both extras must be present for loading to start.
        gradeId = getIntent().getIntExtra(EXTRA_GRADE_ID, -1);
        courseType = (CourseTypeEntity) getIntent().getSerializableExtra(EXTRA_ENTITY);

        if (courseType != null)
            setTitleText(courseType.name);

        setRetryListener();
        initRecyclerView();

        // Without a valid grade id and course type, no request is sent and the list stays empty.
        if (gradeId > -1 && courseType != null) {
            rlLoadingView.showLoading("正在加载，请稍候...");
            executeRequest(RequestFactory.getRequest(125, gradeId, courseType.type), this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so that events stop arriving once the activity is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearSp(ClearSpEvent event) {
        // Only ClearSpEvent types 10 to 13 trigger a reload; other types are ignored.
        if (event.getType() == 10 || event.getType() == 11 || event.getType() == 12 || event.getType() == 13) {
            if (catalogs.size() > 0)
                restoreSelection();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guarded until the catalogs have loaded. Loading implies courseType is set, and
        // restoreSelection reads courseType.type.
        if (catalogs.size() > 0)
            restoreSelection();

        // The bottom bar is refreshed even before any catalogs have loaded.
        bottomBar.reloadSelected();
    }

    /**
     * 从Sp里面获取已选的课程数据，回显
     */
    private void restoreSelection() {
        String json = "";
        // Each type maps to its own preference key: 1, 2, 3 and 5 are handled. Any other type
        // leaves json empty, which makes the else branch clear every selection.
        switch (courseType.type) {
            case 1:
                json = PrefHelper.getString(this, "KEY_MORNING_READ");
                break;
            case 2:
                json = PrefHelper.getString(this, "KEY_PREPARE_BEFORE_CLASS");
                break;
            case 3:
                json = PrefHelper.getString(this, "KEY_STRENGTHEN_AFTER_CLASS");
                break;
            case 5:
                json = PrefHelper.getString(this, "KEY_GRAMMAR_PRACTICE");
                break;
        }

        if (!TextUtils.isEmpty(json)) {
            ArrayList<InnerCourseListEntity> courseCatalogs = JsonHp.getGson()
                    .fromJson(json, new TypeToken<ArrayList<InnerCourseListEntity>>() {
                    }.getType());

            selectedCatalogs.clear();
            selectedCatalogs.addAll(courseCatalogs);

            // Every count is reset first, so catalogs missing from the saved list show as
            // unselected.
            for (int i = 0; i < catalogs.size(); i++)
                catalogs.get(i).sel_count = 0;

            // Copies sel_count by catalog_id. For example, a saved list [{id 7, sel 1}] against
            // catalogs with ids 5 and 7 leaves id 5 at 0 and sets id 7 to 1.
            for (int i = 0; i < courseCatalogs.size(); i++) {
                for (int k = 0; k < catalogs.size(); k++) {
                    if (courseCatalogs.get(i).catalog_id == catalogs.get(k).catalog_id)
                        catalogs.get(k).sel_count = courseCatalogs.get(i).sel_count;
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            selectedCatalogs.clear();
            for (int i = 0; i < catalogs.size(); i++)
                catalogs.get(i).sel_count = 0;
            adapter.notifyDataSetChanged();
        }
    }

    public void setRetryListener() {
        rlLoadingView.setOnRetryListener(new RequestLoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                rlLoadingView.showLoading("正在加载，请稍候...");
                // Retry sends the same request as onCreate, with the same grade and type.
                executeRequest(RequestFactory.getRequest(125, gradeId, courseType.type), CommonInnerActivity.this);
            }
        });
    }

    public void initRecyclerView() {
        adapter = new InnerCommonAdapter(catalogs);
        adapter.setOnItemChildClickListener(this);

        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(adapter);
    }

    @Override
    public void onRequestFinished(Request request, Response response) {
        if (response.isSuccess()) {
            MottoEntity entity = (MottoEntity) response.getData();
            // Cleared before the null checks, so an empty or missing result reaches showResult as
            // an empty list and shows the "no data" text.
            catalogs.clear();

            if (entity != null && entity.course_info != null && entity.course_info.size() > 0) {
                // Only the first course_info entry is used. Each catalog starts at sel_count 0
                // until restoreSelection applies the saved counts.
                for (int i = 0; i < entity.course_info.get(0).course_catalog_list.size(); i++) {
                    entity.course_info.get(0).course_catalog_list.get(i).sel_count = 0;
                    catalogs.add(entity.course_info.get(0).course_catalog_list.get(i));
                }
                //数据回显
                restoreSelection();
            }
            rlLoadingView.showResult(catalogs, "暂无数据！");
        } else {
            rlLoadingView.showError(response.getMessage());
        }
    }

    @Override
    public void onRequestFailed(Request request, String errMsg) {
        rlLoadingView.showError(errMsg);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_detail:
                // Opens the catalog's detail, passing its id, its English text and the constant 1.
                CourseGuideActivity.start(CommonInnerActivity.this, catalogs.get(position).catalog_id, catalogs.get(position).catalog_en_text, 1);
                break;
            case R.id.tv_select:
                // Toggles between 0 and 1; any non-zero count becomes 0.
                if (catalogs.get(position).sel_count == 0)
                    catalogs.get(position).sel_count = 1;
                else
                    catalogs.get(position).sel_count = 0;
                this.adapter.notifyDataSetChanged();

                // 删除已选的目录
                if (catalogs.get(position).sel_count == 0) {
                    // Scans from the end and removes only the last entry with this catalog_id.
                    for (int i = selectedCatalogs.size() - 1; i >= 0; i--) {
                        if (catalogs.get(position).catalog_id == selectedCatalogs.get(i).catalog_id) {
                            selectedCatalogs.remove(i);
                            break;
                        }
                    }
                } else {
                    selectedCatalogs.add(catalogs.get(position));      // 添加已选的目录
                }

                // Saved on every toggle, so the preference always matches selectedCatalogs.
                saveSelection();     //保存已选的目录
                break;
        }
    }

    /**
     * 保存已选的目录
     */
    private void saveSelection() {
        // Each known type serializes the whole selected list under its key and then refreshes the
        // bottom bar; other types write nothing.
        switch (courseType.type) {
            case 1:
                PrefHelper.putString(this, "KEY_MORNING_READ", JsonHp.getGson().toJson(selectedCatalogs));
                bottomBar.reloadSelected();
                break;
            case 2:
                PrefHelper.putString(this, "KEY_PREPARE_BEFORE_CLASS", JsonHp.getGson().toJson(selectedCatalogs));
                bottomBar.reloadSelected();
                break;
            case 3:
                PrefHelper.putString(this, "KEY_STRENGTHEN_AFTER_CLASS", JsonHp.getGson().toJson(selectedCatalogs));
                bottomBar.reloadSelected();
                break;
            case 5:
                PrefHelper.putString(this, "KEY_GRAMMAR_PRACTICE", JsonHp.getGson().toJson(selectedCatalogs));
                bottomBar.reloadSelected();
                break;
        }
    }
}
