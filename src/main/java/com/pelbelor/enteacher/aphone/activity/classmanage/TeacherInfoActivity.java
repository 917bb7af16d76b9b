/*
 * Shows one teacher of a class: avatar, name, the class's school and the subjects the teacher
 * teaches, plus a permission-settings entry shown only to the class's admin teacher. launch packs
 * the teacher and the class into the intent, and onCreate reads them back and binds the views. It
 * then runs initView (grid and adapter), initData (header fields) and loadSubjects in that order,
 * because each later step writes into views or the adapter that an earlier one set up.
 * loadSubjects fetches the full subject list, and bindSubjects filters it down to this teacher's
 * subjects.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.classmanage.SubjectAdapter;
import com.pelbelor.enteacher.aphone.entity.SubjectEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.utils.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * 老师信息
 *
 */
public class TeacherInfoActivity extends BaseToolBarActivity {
    Unbinder unbinder;
    @BindView(R.id.img_teacherinfo)
    SimpleDraweeView imgTeacherinfo;//头像
    @BindView(R.id.tv_teacherinfo_teacherName)
    TextView tvTeacherinfoTeacherName;//教师名称
    @BindView(R.id.tv_teacher_schooltitle)
    TextView tvTeacherSchooltitle;//任教学校标题
    @BindView(R.id.tv_teacherinfo_schoolName)
    TextView tvTeacherinfoSchoolName;//任教学校
    @BindView(R.id.rl_authSetting)
    RelativeLayout rlAuthSetting;//权限设置
    @BindView(R.id.tv_teacherinfo_shouke)
    TextView tvTeacherinfoShouke;//授课学科
    @BindView(R.id.recycler_teacherinfo)
    RecyclerView recyclerTeacherinfo;//学科列表
    SubjectAdapter subjectAdapter;
    /**
     * Read from the "data" extra in onCreate; bindSubjects also inserts into its vice subject
     * list.
     */
    private ClassListEntity.TeacherInfo teacherInfo;//当前获取的老师信息
    private ClassListEntity classData;//班级信息
    private ArrayList<SubjectEntity> subjects;//学科列表

    /**
     * Both objects go in as serializable extras under "data" and "classdata", the keys onCreate
     * reads back.
     */
    public static void launch(Context context, ClassListEntity.TeacherInfo teacherInfo, ClassListEntity classData) {
        Intent intent = new Intent(context, TeacherInfoActivity.class);
        intent.putExtra("data", teacherInfo);
        intent.putExtra("classdata", classData);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        setTitleText("老师信息");
        imgTeacherinfo.setImageURI(teacherInfo.avatar_url);
        // An empty school or teacher name leaves the text view as the layout defines it rather
        // than blanking it.
        if (!TextUtils.isEmpty(classData.school_name)) {
            tvTeacherinfoSchoolName.setText(classData.school_name);
        }
        if (!TextUtils.isEmpty(teacherInfo.teacher_name)) {
            tvTeacherinfoTeacherName.setText(teacherInfo.teacher_name);
        }

    }

    @Override
    public void initView() {
        setupRecycler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherinfo_layout);
        // Binding must come before any view field is touched; the returned unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this);
        teacherInfo = (ClassListEntity.TeacherInfo) getIntent().getSerializableExtra("data");
        classData = (ClassListEntity) getIntent().getSerializableExtra("classdata");
        // Without a teacher nothing on the page can be filled, so the screen closes right after
        // the toast, and return skips the setup below.
        if (teacherInfo == null) {
            showToast("老师信息有误");
            finish();
            return;
        }
        // The permission row shows only when the signed-in user's id equals the class's admin
        // teacher id.
        if (OauthApplicationLike.getUserId() == classData.admin_teacher_id) {
            rlAuthSetting.setVisibility(View.VISIBLE);
        } else {
            rlAuthSetting.setVisibility(View.GONE);
        }
        // initView must come first, since initData and the subject callback write into the views
        // and adapter it sets up.
        initView();
        initData();
        loadSubjects();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Opens permission settings for this teacher and class, then records the tap; tracking errors
     * are swallowed so they can't affect navigation.
     */
    @OnClick({R.id.rl_authSetting})
    public void onViewClicked() {
        AuthSettingActivity.start(this, teacherInfo, classData);
        try {
            HashMap<String, Object> hashMapParm = new HashMap<>();
            hashMapParm.put("BtnType", "权限设置");
            EventTracker.trackEventWithParams("QuJiaoClassManageTeacherListBtn", hashMapParm);
        } catch (Exception e) {
        }
    }

    private void loadSubjects() {
        // Both callbacks hide the loading dialog, and on failure the subject grid stays empty.
        Request2 r = RequestFactory.create(524);
        executeLoadingRequest(r, new RequestCallback2() {
            @Override
            public void onFailure(Request2 request, String error) {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(Request2 request, AbsResult result) {
                hideLoadingDialog();
                // A false result flag leaves the grid untouched.
                if (result.getR()) {
                    subjects = (ArrayList<SubjectEntity>) result.getT();
                    bindSubjects();
                }
            }
        });
    }

    /**
     * Keeps only the subjects the teacher teaches, main subject first. Example: subject_id 1 and
     * vice ids [3, 5] give the order [1, 3, 5]. Each id takes the first entry in subjects with
     * that id, and an id with no match is skipped.
     */
    private void bindSubjects() {
        if (subjects != null) {
            //所有学科
            List<Integer> sub = teacherInfo.vice_subject_list;//副科id
            ArrayList<SubjectEntity> real = new ArrayList<>();
            if (sub == null) {
                sub = new ArrayList<>();
            }
            // Index 0 puts the main subject ahead of the vice subjects in the grid; this writes
            // into the list held by teacherInfo.
            sub.add(0, teacherInfo.subject_id);//将主科加进去
            for (Integer i : sub) {
                for (SubjectEntity s : subjects) {
                    if (i == s.subject_id) {
                        real.add(s);
                        break;
                    }
                }
            }
            subjectAdapter.setNewData(real);
        }
    }

    private void setupRecycler() {
        // Five subject cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        recyclerTeacherinfo.setLayoutManager(gridLayoutManager);
        subjectAdapter = new SubjectAdapter(R.layout.item_subject_layout);
        recyclerTeacherinfo.setAdapter(subjectAdapter);
    }
}
