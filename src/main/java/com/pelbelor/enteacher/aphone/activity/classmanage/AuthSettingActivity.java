/*
 * Shows the four class permissions another teacher holds in a class as a tappable list and saves
 * each change to the server. onCreate reads the teacher and class from the intent and decides
 * read-only mode. It builds the list, then fetches the teacher's current permission flags and
 * fills the rows. Each tap flips one row and sends all four flags; if the save fails, the tapped
 * row is flipped back. The save result comes back through this activity's own callback, while the
 * initial fetch uses a separate anonymous callback so it never triggers that revert.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.AuthSettingAdapter;
import com.pelbelor.enteacher.aphone.entity.classmanage.AuthManagerEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.utils.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request;
import zhl.common.request.Request2;

/**
 * 权限设置
 */
public class AuthSettingActivity extends BaseToolBarActivity implements RequestCallback2 {

    @BindView(R.id.recycler_auth)
    RecyclerView recyclerAuth;
    AuthSettingAdapter adapter;
    private ClassListEntity.TeacherInfo teacherInfo;
    private ClassListEntity classInfo;
    private boolean readOnly;

    Unbinder unbinder;

    /**
     * Passes the teacher and class as serializable extras under the keys "data" and "classData",
     * which onCreate reads back.
     */
    public static void start(Context context, ClassListEntity.TeacherInfo teacherInfo, ClassListEntity classInfo) {
        Intent starter = new Intent(context, AuthSettingActivity.class);
        starter.putExtra("data", teacherInfo);
        starter.putExtra("classData", classInfo);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authsetting_layout);
        unbinder = ButterKnife.bind(this);
        teacherInfo = (ClassListEntity.TeacherInfo) getIntent().getSerializableExtra("data");
        classInfo = (ClassListEntity) getIntent().getSerializableExtra("classData");
        // A missing teacher ends the activity before any view setup or request runs.
        if (teacherInfo == null) {
            showToast("老师信息有误");
            finish();
            return;
        }
        // readOnly becomes true only when both the teacher's id and the class admin's id equal the
        // logged-in user's id. For example, user 7 viewing teacher 7 in a class administered by 7
        // gets a locked list; teacher 8 in the same class gets an editable one.
        if(teacherInfo.teacher_id != OauthApplicationLike.getUserId() || classInfo.admin_teacher_id != OauthApplicationLike.getUserId()){
            readOnly = false;
        }else {
            readOnly = true;
        }
        // initView must run before the fetch, because it creates the adapter that fillAuthList
        // fills in either callback.
        initView();
        initData();
        requestTeacherPurview(teacherInfo);
    }

    /**
     * 获取当前教师权限详情
     */
    private void requestTeacherPurview(ClassListEntity.TeacherInfo teacherInfo) {
        int class_id = classInfo.class_id;
        int admin_subject_id = App.getCurrentUser().subject_id;
        int new_admin_teacher_id = teacherInfo.teacher_id;
        int new_subject_id = teacherInfo.subject_id;
        // The fetch sends the class, the viewed teacher's id, the current user's subject and the
        // viewed teacher's subject.
        Request2 request = RequestFactory.create(585,
                class_id, new_admin_teacher_id, admin_subject_id, new_subject_id);
        sendRequest(request, new RequestCallback2() {
            @Override
            public void onSuccess(Request request, AbsResult result) {
                hideProgressDialog();
                if (result.getR()) {
                    ClassListEntity.TeacherInfo res = (ClassListEntity.TeacherInfo) result.getT();
                    if (res != null) {
                        // Only the four permission flags are copied onto the teacher from the
                        // intent, so the other teacher fields are kept.
                        AuthSettingActivity.this.teacherInfo.class_purview = res.class_purview;
                        AuthSettingActivity.this.teacherInfo.class_role_purview = res.class_role_purview;
                        AuthSettingActivity.this.teacherInfo.student_purview = res.student_purview;
                        AuthSettingActivity.this.teacherInfo.group_purview = res.group_purview;
                    }
                }
                // The list is filled even when the result is unsuccessful or the request fails,
                // falling back to the flags that came with the intent.
                fillAuthList();
            }

            @Override
            public void onFailure(Request request, String error) {
                hideProgressDialog();
                fillAuthList();
            }
        });
    }


    /**
     * Builds four rows in a fixed order: class, student, group and class-role management.
     * savePurview reads the flags back by these same indices 0 to 3. A row starts selected only
     * when its flag equals 1.
     */
    private void fillAuthList() {
        List<AuthManagerEntity> list = new ArrayList<>();
        list.add(new AuthManagerEntity("班级管理", 1, "修改名称"));
        list.add(new AuthManagerEntity("学生管理", 1, "批量管理"));
        list.add(new AuthManagerEntity("小组管理", 1, "设置组长/修改小组名称/小组学生管理/删除小组/添加小组"));
        list.add(new AuthManagerEntity("班委管理", 1, "班委设置"));
        if (!readOnly) {
            if (teacherInfo.class_purview == 1) {
                list.get(0).setSelect(true);
            }
            if (teacherInfo.student_purview == 1) {
                list.get(1).setSelect(true);
            }
            if (teacherInfo.group_purview == 1) {
                list.get(2).setSelect(true);
            }
            if (teacherInfo.class_role_purview == 1) {
                list.get(3).setSelect(true);
            }
        }else{
            // In read-only mode, every row shows as selected and is locked, whatever the stored
            // flags are.
            for(AuthManagerEntity item : list){
                item.setSelect(true);
                item.setCanSelect(false);
            }

        }
        if (adapter != null) {
            adapter.setNewData(list);
        }
    }

    @Override
    public void initData() {
        setTitleText("权限设置");
    }

    @Override
    public void initView() {
        setupRecycler();
    }

    private void setupRecycler() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        this.recyclerAuth.setLayoutManager(layoutManager);
        adapter = new AuthSettingAdapter(R.layout.item_authsetting_layout, new ArrayList<AuthManagerEntity>());
        recyclerAuth.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are ignored in read-only mode, so nothing is saved.
                if(readOnly){
                    return;
                }
                // The tapped index is remembered so that onFailure can undo exactly this row if
                // the save fails.
                selectedPosition = position;
                AuthManagerEntity authManagerEntity = AuthSettingActivity.this.adapter.getData().get(position);
                if (authManagerEntity.isSelect()) {
                    authManagerEntity.setSelect(false);
                } else {
                    authManagerEntity.setSelect(true);
                    // The tracking event fires only when a permission is switched on; any
                    // exception from tracking is ignored so that the save still happens.
                    try {
                        String eventId = "QuJiaoClsMagTeacherPurviewPage";
                        HashMap<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("PurviewType", authManagerEntity.getTitle());
                        EventTracker.trackEventWithParams(eventId, paramsMap);
                    } catch (Exception e) {

                    }
                }
                // The row is flipped locally before the request, so the list shows the new state
                // while the save is in progress.
                savePurview();
            }
        });
    }

    /**
     * Holds the index of the last tapped row; only onFailure reads it.
     */
    private int selectedPosition;

    /**
     * 保存权限
     */
    private void savePurview() {
        showProgressDialog();
        List<AuthManagerEntity> list = adapter.getData();
        int class_id = classInfo.class_id;
        int admin_subject_id = App.getCurrentUser().subject_id;
        int new_subject_id = teacherInfo.subject_id;
        int new_teacher_id = teacherInfo.teacher_id;
        // Each flag is 1 for a selected row and 0 otherwise. They are passed in the order class,
        // group, student, class-role, which differs from the row order.
        int class_purview = list.get(0).isSelect() ? 1 : 0;
        int group_purview = list.get(2).isSelect() ? 1 : 0;
        int student_purview = list.get(1).isSelect() ? 1 : 0;
        int class_role_purview = list.get(3).isSelect() ? 1 : 0;
        Request2 request = RequestFactory.create(583,
                class_id, class_purview, group_purview, student_purview, class_role_purview,
                admin_subject_id, new_subject_id, new_teacher_id);
        // The activity itself is the callback, so the result goes to onSuccess or onFailure below.
        sendRequest(request, this);
    }

    @Override
    public void onSuccess(Request request, AbsResult result) {
        hideProgressDialog();
        // A result that reports failure is handled by the same path as a network failure, showing
        // a generic save-failed message.
        if (result.getR()) {
            adapter.notifyDataSetChanged();
        } else {
            onFailure(request, "保存失败");
        }
    }

    /**
     * Shows the error, then flips the row at selectedPosition back. For example, if row 2 was just
     * turned on and the save fails, it returns to unselected.
     */
    @Override
    public void onFailure(Request request, String error) {
        showToast(error);
        hideProgressDialog();
        AuthManagerEntity authManagerEntity = AuthSettingActivity.this.adapter.getData().get(selectedPosition);
        if (authManagerEntity.isSelect()) {
            authManagerEntity.setSelect(false);
        } else {
            authManagerEntity.setSelect(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the binding clears the recyclerAuth reference set in onCreate.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
