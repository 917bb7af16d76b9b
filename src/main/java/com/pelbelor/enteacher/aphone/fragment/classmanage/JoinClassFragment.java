/*
 * Shows the management page for one class the current teacher has joined: a header with name,
 * avatar, class number and teacher and student strips, above an expandable list of student groups.
 * Loading is a chain in which requestClassInfo sends request 590, its success replaces
 * classEntity, rebinds the header and sends request 599, and that result fills classRoles and
 * classGroupList, marks roles on students and redraws the group list and student strip. Both
 * requests share onRequestResult and onRequestFailed, which dispatch by request code.
 * Pull-to-refresh, the retry view, a matching ClassIdEvent and later visibility all restart the
 * chain. onCreate must run before onCreateView, because it registers with EventBus and creates the
 * image picker.
 */
package com.pelbelor.enteacher.aphone.fragment.classmanage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ShareHelper;
import com.pelbelor.enteacher.aphone.activity.classmanage.ClassCommitteeManage;
import com.pelbelor.enteacher.aphone.activity.classmanage.ClassManagerSettingActivity;
import com.pelbelor.enteacher.aphone.activity.classmanage.ClassMemberListActivity;
import com.pelbelor.enteacher.aphone.activity.classmanage.EditFamilyMemberActivity;
import com.pelbelor.enteacher.aphone.activity.classmanage.FamilyStudentManagerActivity;
import com.pelbelor.enteacher.aphone.activity.classmanage.FeedBackActivity;
import com.pelbelor.enteacher.aphone.activity.classmanage.JoinClassAuditActivity;
import com.pelbelor.enteacher.aphone.activity.classmanage.TeacherInfoActivity;
import com.pelbelor.enteacher.aphone.activity.classmanage.TransferClassActivity;
import com.pelbelor.enteacher.aphone.activity.invite.InviteStudentActivity;
import com.pelbelor.enteacher.aphone.adapter.classmanage.ClassManageAdapter;
import com.pelbelor.enteacher.aphone.adapter.classmanage.TeacherJoinClassAdapter;
import com.pelbelor.enteacher.aphone.dialog.classmanager.ModifyGroupDialog;
import com.pelbelor.enteacher.aphone.entity.SelectImageEntity;
import com.pelbelor.enteacher.aphone.entity.UploadPhotoEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupFamilyEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassRolesEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.FamilyMemberEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.GroupNameEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import com.pelbelor.enteacher.aphone.entity.homework.GradeListEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.eventbus.ClassIdEvent;
import com.pelbelor.enteacher.aphone.eventbus.ClassInfoEvent;
import com.pelbelor.enteacher.aphone.eventbus.ClassListEvent;
import com.pelbelor.enteacher.aphone.eventbus.ClassNameHolderEvent;
import com.pelbelor.enteacher.aphone.eventbus.IntHolderEvent;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.ui.ScrollExpandableListView;
import com.pelbelor.enteacher.aphone.ui.ShareListenerAdapter;
import com.pelbelor.enteacher.aphone.utils.ClipboardUtils;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.GradeNameUtils;
import com.pelbelor.enteacher.aphone.utils.PhotoUploadUtil;
import com.pelbelor.enteacher.aphone.utils.ResourceConstants;
import com.pelbelor.enteacher.aphone.utils.ShareUrlParamAppender;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.homework.WebPageLauncher;

import image.fresco.FrescoHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.base.BaseFragment;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.share.ShareBoard;
import zhl.common.share.SocializeShareEntity;

/**
 * 已入班班级 显示管理班级界面
 */

public class JoinClassFragment extends BaseFragment implements RequestCallback2, View.OnClickListener, ExpandableListView.OnChildClickListener, CompoundButton.OnCheckedChangeListener, PhotoUploadUtil.PhotoCallback {

    /**
     * Key under which newInstance stores the class entity; onCreateView reads it back with the
     * same key.
     */
    private static final String ARG_KEY = "arg_key";

    /**
     * Header switch whose track is tinted in initViews; onRequestFailed for request 502 flips it
     * back with its listener detached.
     */
    private SwitchCompat wpSwitch;
    private TextView classNumberText;
    /**
     * Filled by updateStudentSection with the class teacher_count followed by "位老师".
     */
    private TextView studentTotalText;
    private TextView classNameText;
    private TextView schoolNameText;
    /**
     * Pending join-application label, shown only to the admin teacher when the count is nonzero;
     * clicking it opens JoinClassAuditActivity.
     */
    private TextView inviteMessageText;
    private TextView joinStatusText;
    SimpleDraweeView avatarImage;
    RecyclerView studentRecyclerView;
    ImageView avatarEditIcon;
    /**
     * Rebuilt on every bindClassInfo; updateStudentSection pushes the hot-rate sum into it only
     * when it is non-null, so it relies on bindClassInfo having run first.
     */
    TeacherJoinClassAdapter teacherAdapter;
    /**
     * Rebuilt on each updateStudentSection call and holds at most the first five students.
     */
    BaseQuickAdapter<StudentFamilyEntity, BaseViewHolder> studentAdapter;

    /**
     * ButterKnife-bound views are valid only between onCreateView and onDestroyView, where
     * unbinder releases them.
     */
    @BindView(R.id.expand_list_view)
    ScrollExpandableListView mExpandListView;
    @BindView(R.id.rl_loading)
    RequestLoadingView rlLoadingView;
    @BindView(R.id.swipjoinclass_refreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_empty1)
    TextView tvEmpty1;
    @BindView(R.id.tv_empty2)
    TextView tvEmpty2;
    @BindView(R.id.tv_empty3)
    TextView tvEmpty3;

    /**
     * Found in initViews, but its adapter is only set in bindClassInfo, so the 599 handler's
     * getAdapter().notifyDataSetChanged() needs a 590 success to have come first.
     */
    private RecyclerView teacherRecyclerView;
    @BindView(R.id.tv_joinclass_studentcount)
    TextView tv_student_count;

    /**
     * Starts as the entity passed to newInstance and is replaced by each successful 590 response;
     * most handlers read it without a null check, so it must be set before any view is shown.
     */
    private ClassListEntity classEntity;
    private PhotoUploadUtil imagePickHelper;
    /**
     * Group-name suggestion cached from request 307; once it has a non-empty value, the add-group
     * button opens the dialog at once without a new request.
     */
    private GroupNameEntity selectedGroup;
    private Unbinder unbinder;

    /**
     * Created lazily by the first showShareDialog call and reused after that; later calls only
     * change its type.
     */
    ShareHelper shareHelper;
    /**
     * Listener handed to ShareBoard for the request-214 share flow; built in initListeners.
     */
    private UMShareListener shareListener;

    private int hotRateTotal;
    private ClassManageAdapter groupAdapter;
    private View headView;
    // 班级教师列表(最多添加五名，4名老师和班主任)
    private List<ClassListEntity.TeacherInfo> teacherList = new ArrayList<>();
    // 班级分组列表
    private ArrayList<ClassGroupEntity> classGroupList = new ArrayList<>();
    /**
     * Roles from the 599 response; applyClassRoles matches them to students, and they are also
     * passed to the committee and settings screens.
     */
    private ArrayList<ClassRolesEntity> classRoles = new ArrayList<>();
    /**
     * Set once in the constructor from the current user's subject_id through
     * ResourceConstants.getSubjectName, and prefixed to share titles in the 214 handler.
     */
    private String subjectId;
    /**
     * Lets setUserVisibleHint ignore the first visible notification, because onCreateView already
     * starts a load; each later one triggers a refresh.
     */
    private boolean skipFirstVisibleRefresh = true;
    /**
     * Invite sign from request 726. Empty means it has not been fetched, so the invite-teacher
     * button fetches it first; once set it is reused for the fragment's lifetime and appended to
     * share URLs.
     */
    private String shareSign = "";

    /**
     * Stores the entity as a Serializable argument, so the framework keeps it in the arguments
     * Bundle when it recreates the fragment; onCreateView needs it there.
     */
    public static JoinClassFragment newInstance(ClassListEntity entity) {
        JoinClassFragment fragment = new JoinClassFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_KEY, entity);
        fragment.setArguments(args);
        return fragment;
    }

    public JoinClassFragment() {
        // Reads the current user during construction, so App.getCurrentUser() must return a user
        // whenever the fragment is instantiated, including when it is restored.
        this.subjectId = ResourceConstants.getSubjectName(App.getCurrentUser().subject_id);
    }


    private int selectedPosition;
    private int studentCount;
    private boolean isAdmin;


    /**
     * Groups classes into grades by merging only adjacent entries with the same grade_id, so input
     * must be sorted by grade for one group per grade; grades [7,7,8,7] give three groups (7 with
     * two classes, 8, then 7 again). It also writes className on each passed entity, and an empty
     * input gives an empty list.
     */
    private List<GradeListEntity> buildGradeList(List<ClassListEntity> classListEntities) {
        List<GradeListEntity> gradeLists = new ArrayList<>();
        // The -1 start value makes the first entry always open a new group, as long as no real
        // grade_id is -1.
        int lastGradeId = -1;//上一个班级的grade_id
        for (int i = 0; i < classListEntities.size(); i++) {
            final ClassListEntity entity = classListEntities.get(i);
            if (lastGradeId == entity.grade_id) {//年级id匹配
                // A matching entry joins the last group, whose gradeName was set when that group
                // was created, so its name is built from that grade name.
                GradeListEntity gradeListEntity = gradeLists.get(gradeLists.size() - 1);
                gradeListEntity.grade_id = entity.grade_id;
                String name = entity.class_name;
                // A non-empty alias wins; otherwise the display name is composed from the grade
                // name and class_name.
                if (TextUtils.isEmpty(entity.class_alias)) {
                    entity.className = GradeNameUtils.buildClassName(gradeListEntity.gradeName, name);
                } else {
                    entity.className = entity.class_alias;
                }
                gradeListEntity.classEntities.add(entity);
            } else {//年级id不匹配，重新创建一个gradeEntity
                GradeListEntity gradeListEntity = new GradeListEntity();

                String name = entity.class_name;
                gradeListEntity.gradeName = GradeNameUtils.getGradeName(entity.grade_id);
                gradeListEntity.grade_id = entity.grade_id;

                List<ClassListEntity> classListEntitie = new ArrayList<>();
                if (TextUtils.isEmpty(entity.class_alias)) {
                    entity.className = GradeNameUtils.buildClassName(gradeListEntity.gradeName, name);
                } else {
                    entity.className = entity.class_alias;
                }

                classListEntitie.add(entity);
                gradeListEntity.classEntities = classListEntitie;
                gradeLists.add(gradeListEntity);

                lastGradeId = entity.grade_id;
            }
        }
        return gradeLists;
    }

    // 设置学生相关内容
    private void updateStudentSection(ArrayList<StudentFamilyEntity> studentList) {
        // Renders the student strip from the flattened group students. A null or empty list hides
        // the arrow and leaves the adapter showing its empty view. Otherwise only the first five
        // are shown, while the joined count and hot-rate sum use the whole list.
        int hotRateSum = 0;
        // 设置学生信息
        if (studentList == null || studentList.size() == 0) {
            // An empty list in place of null keeps the loops below working and makes the adapter
            // fall back to its empty view.
            studentList = new ArrayList<>();
            headView.findViewById(R.id.img_classStudent_tonext).setVisibility(View.GONE);
        } else {
            headView.findViewById(R.id.img_classStudent_tonext).setVisibility(View.VISIBLE);
        }

        // 显示5个家长
        List<StudentFamilyEntity> subList = new ArrayList<>();
        // Copies at most the first five entries; with 8 students only indices 0 to 4 are kept.
        for (int i = 0; i < studentList.size(); i++) {
            if (i >= 5) {
                break;
            }
            subList.add(studentList.get(i));
        }

        // The joined count is only rewritten when there are students; with none, tv_student_count
        // keeps its previous text.
        if (subList.size() != 0) {
            int classNum = 0;
            for (StudentFamilyEntity entity : studentList) {
                ArrayList<FamilyMemberEntity> member_list = entity.member_list;
                if (member_list == null || member_list.size() == 0) {
                } else {
                    for (FamilyMemberEntity memberEntity : entity.member_list) {// 已加入人家家长
                        // A family member counts as joined only when active_status is 1; two
                        // students whose members have statuses [1,0] and [1,1] give a count of 3.
                        if (memberEntity.active_status == 1) {
                            classNum++;
                        }
                    }
                }
            }
            tv_student_count.setText("（已加入班级" + classNum + "人）");
        }

        StringBuffer m = new StringBuffer();
        // A negative teacher_count is shown as 0.
        m.append(classEntity.teacher_count < 0 ? 0 : classEntity.teacher_count).append("位老师");
        studentTotalText.setText(m.toString());
        // A new adapter is created on each call and replaces the previous one, so handlers set on
        // the old one are dropped with it.
        studentRecyclerView = headView.findViewById(R.id.rcStudents);
        studentRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        studentAdapter = new BaseQuickAdapter<StudentFamilyEntity, BaseViewHolder>(R.layout.item_teacher, subList) {
            @Override
            protected void convert(BaseViewHolder helper, StudentFamilyEntity item) {
                SimpleDraweeView avatarImage = helper.getView(R.id.tc_avatar);
                avatarImage.setImageURI(item.avatar_url);
                TextView tvIdentity = helper.getView(R.id.tv_classmanager);
                TextView tvName = helper.getView(R.id.text_name);
                tvIdentity.setVisibility(View.INVISIBLE);
                TextView tv = helper.getView(R.id.tv_user_hot);
                tv.setVisibility(View.INVISIBLE);
                tvName.setVisibility(View.VISIBLE);
                tvName.setText(item.student_name);
            }
        };
        studentRecyclerView.setAdapter(studentAdapter);

        studentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item gets the class id stamped on it, and the editor receives every
                // grouped student from collectAllStudents, not just the five shown, plus an admin
                // flag from comparing admin_teacher_id with the logged-in id.
                StudentFamilyEntity entity = studentAdapter.getItem(position);
                entity.class_id = classEntity.class_id;
                EditFamilyMemberActivity.start(context, collectAllStudents(), entity, classEntity.admin_teacher_id == OauthApplicationLike.getUserId());
            }
        });

        //添加emptyView
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_joinclass_student, null);
        // The empty-view label depends on whether the current user is the admin teacher; if the
        // user lookup throws, the layout's default text stays.
        TextView tv_click_hint = emptyView.findViewById(R.id.tv_click_hint);
        try {
            if (App.getCurrentUser().user_id == classEntity.admin_teacher_id) {
                tv_click_hint.setText("去添加");
            } else {
                tv_click_hint.setText("去邀请");
            }
        } catch (Exception e) {

        }
        // The admin's tap posts a ClassListEvent for subscribers elsewhere, and other teachers go
        // to the invite screen; any exception is swallowed.
        emptyView.findViewById(R.id.ll_joinclass).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                try {
                    if (App.getCurrentUser().user_id == classEntity.admin_teacher_id) {
                        EventBus.getDefault().post(new ClassListEvent(classEntity));
                    } else {
                        InviteStudentActivity.start(getActivity(), classEntity);
                    }
                } catch (Exception e) {

                }
                // Click tracking runs after the action, including when the action threw.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        studentAdapter.setEmptyView(emptyView);

        // Sums hot_rate over every student, not only the five shown; an empty list gives 0, and
        // that 0 is still pushed to the teacher adapter.
        for (StudentFamilyEntity entity : studentList) {
            hotRateSum += entity.hot_rate;
        }
        if (teacherAdapter != null) {
            teacherAdapter.setAllHotCount(hotRateSum);
        }
    }

    //兼容EmptyView
    private void updateEmptyView(List<ClassGroupEntity> groupEntities) {
        // A null or empty group list hides the list and shows the three empty hints; tvEmpty3 is
        // also the button that starts the request-214 share.
        if (groupEntities != null && groupEntities.size() > 0) {
            tvEmpty1.setVisibility(View.GONE);
            tvEmpty2.setVisibility(View.GONE);
            tvEmpty3.setVisibility(View.GONE);
            mExpandListView.setVisibility(View.VISIBLE);
        } else {
            tvEmpty1.setVisibility(View.VISIBLE);
            tvEmpty2.setVisibility(View.VISIBLE);
            tvEmpty3.setVisibility(View.VISIBLE);
            mExpandListView.setVisibility(View.GONE);
        }
    }

    // 根据班级角色列表标记分组学生的角色
    private void applyClassRoles() {
        // For each student in each group, every role whose sid is positive and equals the
        // student's gid sets one flag: role_type 1 and 2 set int flags, and 3 to 11 set boolean
        // subject flags. A role {type 2, sid 15} sets if_study = 1 on the student with gid 15.
        // Groups with null students are skipped, one student can take several flags, and flags are
        // only set here, never cleared.
        for (int i = 0; i < classGroupList.size(); i++) {
            List<StudentFamilyEntity> family_group_entities = classGroupList.get(i).family_group_entities;
            if (family_group_entities == null) {
                continue;
            }
            for (int j = 0; j < family_group_entities.size(); j++) {
                StudentFamilyEntity familyGroupEntity = family_group_entities.get(j);
                for (ClassRolesEntity classRolesEntity : classRoles) {
                    int type = classRolesEntity.role_type;
                    if (type == 1 && classRolesEntity.sid > 0 && familyGroupEntity.gid == classRolesEntity.sid) {
                        familyGroupEntity.if_monitor = 1;
                    }
                    if (type == 2 && classRolesEntity.sid > 0 && familyGroupEntity.gid == classRolesEntity.sid) {
                        familyGroupEntity.if_study = 1;
                    }
                    if (type == 3 && classRolesEntity.sid > 0 && familyGroupEntity.gid == classRolesEntity.sid) {
                        familyGroupEntity.if_en_subject = true;
                    }
                    if (type == 4 && classRolesEntity.sid > 0 && familyGroupEntity.gid == classRolesEntity.sid) {
                        familyGroupEntity.if_math_subject = true;
                    }
                    if (type == 5 && classRolesEntity.sid > 0 && familyGroupEntity.gid == classRolesEntity.sid) {
                        familyGroupEntity.if_chinese_subject = true;
                    }
                    if (type == 6 && classRolesEntity.sid > 0 && familyGroupEntity.gid == classRolesEntity.sid) {
                        familyGroupEntity.if_physics_subject = true;
                    }
                    if (type == 7 && classRolesEntity.sid > 0 && familyGroupEntity.gid == classRolesEntity.sid) {
                        familyGroupEntity.if_chemistry_subject = true;
                    }
                    if (type == 8 && classRolesEntity.sid > 0 && familyGroupEntity.gid == classRolesEntity.sid) {
                        familyGroupEntity.if_biology_subject = true;
                    }
                    if (type == 9 && classRolesEntity.sid > 0 && familyGroupEntity.gid == classRolesEntity.sid) {
                        familyGroupEntity.if_politics_subject = true;
                    }
                    if (type == 10 && classRolesEntity.sid > 0 && familyGroupEntity.gid == classRolesEntity.sid) {
                        familyGroupEntity.if_geography_subject = true;
                    }
                    if (type == 11 && classRolesEntity.sid > 0 && familyGroupEntity.gid == classRolesEntity.sid) {
                        familyGroupEntity.if_history_subject = true;
                    }
                }
            }
        }
    }

    private void bindClassInfo() {
        // Returns with no change when there is no class; it also needs initViews to have found the
        // header views.
        if (classEntity == null) {
            return;
        }

        // Alias is preferred over class_name; when both are empty the previous text stays, and the
        // avatar is likewise only replaced by a non-empty URL.
        if (!TextUtils.isEmpty(classEntity.class_alias)) {
            classNameText.setText(classEntity.class_alias);
        } else if (!TextUtils.isEmpty(classEntity.class_name)) {
            classNameText.setText(classEntity.class_name);
        }
        if (!TextUtils.isEmpty(classEntity.avatar)) {
            avatarImage.setImageURI(classEntity.avatar);
        }

        if (!TextUtils.isEmpty(classEntity.school_name)) {
            schoolNameText.setText(classEntity.school_name);
        }

        // Admin-only parts: the edit icon and the application count. For other teachers the icon
        // is INVISIBLE, so it keeps its layout space, and the count label is GONE.
        if (classEntity.admin_teacher_id == OauthApplicationLike.getUserId()) {
            avatarEditIcon.setVisibility(View.VISIBLE);
            if (classEntity.join_class_application_count == 0) {
                inviteMessageText.setVisibility(View.GONE);
            } else {
                inviteMessageText.setVisibility(View.VISIBLE);
                inviteMessageText.setText(classEntity.join_class_application_count + "个入班申请");
            }

        } else {
            avatarEditIcon.setVisibility(View.INVISIBLE);
            inviteMessageText.setVisibility(View.GONE);
        }


        for (ClassListEntity.TeacherInfo teacherInfo : classEntity.teacher_list) {
            if (teacherInfo.teacher_id == classEntity.admin_teacher_id) {
                break;
            }
        }

        // 班号显示
        SpannableString spannableString = new SpannableString("班号: " + classEntity.class_no);
        // The span starts at index 4, just past the four-character prefix "班号: ", so only the
        // number itself is grey; for class number 12345 the span covers indices 4 to 9.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        classNumberText.setText(spannableString);

        // The list is cleared and refilled because the adapter built below wraps this same list
        // object.
        teacherList.clear();
        // 把班管放在最前面
        moveAdminTeacherToFront(classEntity.teacher_list);
        // Teachers with a non-positive id are skipped, but the limit checks the original index, so
        // skipped entries still use up slots: ids [admin, 0, a, b, c, d] give admin, a, b, c, and
        // index 5 stops the loop.
        for (int i = 0; i < classEntity.teacher_list.size(); i++) {
            if (classEntity.teacher_list.get(i).teacher_id <= 0) {
                continue;
            }
            if (i >= 5) {
                break;
            }
            teacherList.add(classEntity.teacher_list.get(i));
        }

        teacherAdapter = new TeacherJoinClassAdapter(R.layout.item_teacher, teacherList, classEntity);
        teacherRecyclerView.setAdapter(teacherAdapter);
        // Tapping your own card does nothing; any other teacher opens TeacherInfoActivity.
        teacherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassListEntity.TeacherInfo teacherInfo = (ClassListEntity.TeacherInfo) adapter.getItem(position);
                if (teacherInfo.teacher_id == OauthApplicationLike.getUserId()) {
                    return;
                }
                TeacherInfoActivity.launch(getActivity(), teacherInfo, classEntity);
            }
        });
    }

    private void showShareDialog(int shareType) {
        // The helper is built once with a callback that fills the share templates when a share is
        // made, so later calls reuse it and read the current classEntity and shareSign at that
        // time.
        if (shareHelper == null) {
            shareHelper = ShareHelper.create(shareType).setCallback(new ShareHelper.ShareCallback() {
                @Override
                public void showTip(String msg) {
                    showToast(msg);
                }

                @Override
                public SocializeShareEntity buildEntity(int type, SocializeShareEntity entity) {
                    // For {name}: a name longer than 3 characters keeps its first two, a name of 1
                    // to 3 characters keeps its first; a 4-character name gives 2 characters and a
                    // 2-character name gives 1. A null name leaves the title untouched, and
                    // exceptions during replacement are swallowed.
                    String realName = App.getCurrentUser().real_name;
                    StringBuffer title = new StringBuffer();
                    if (realName != null) {
                        if (realName.length() > 3) {
                            title.append(realName.substring(0, 2));
                        } else if (realName.length() > 0) {
                            title.append(realName.substring(0, 1));
                        }
                        try {
                            entity.title = entity.title.replace("{name}", title.toString()).replace("{class_name}", classEntity.getClassName());
                        } catch (Exception e) {

                        }
                    }

                    try {
                        // {school_address} is replaced by the school name and class name joined
                        // with no separator.
                        entity.content = entity.content.replace("{school_address}", classEntity.school_name + classEntity.getClassName());
                    } catch (Exception e) {

                    }

                    // The separator depends on whether the URL already has a query: "…/a?x=1" gets
                    // "&", and "…/a" gets "?".
                    if (entity.share_url.contains(("?"))) {
                        entity.share_url = entity.share_url.concat("&");
                    } else {
                        entity.share_url = entity.share_url.concat("?");
                    }
                    // Appends business_id, class_id and shareSign as query parameters.
                    entity.share_url = entity.share_url.concat(String.format(Locale.CHINA, "business_id=%s&class_id=%s&sign=%s",
                            App.getCurrentUser().business_id, classEntity.class_id, shareSign));
                    return entity;
                }

                @Override
                public void showSuccess(String msg) {
                    showToast(msg);
                }

                @Override
                public void showError(String msg) {
                    showToast(msg);
                }

                @Override
                public void showLoading() {
                    showProgressDialog();
                }

                @Override
                public void hideLoading() {
                    hideProgressDialog();
                }
            });
        }
        // setType runs on every call, so the reused helper always uses the latest type; the host
        // activity is cast to BaseActivity, so the fragment must live in one.
        shareHelper.setType(shareType).requestShare((BaseActivity) getActivity());
    }

    @OnClick(R.id.tv_empty3)
    public void onViewClicked(View view) {
        // Only tv_empty3 is bound here; it shows progress and sends request 214, whose result
        // opens the share board in onRequestResult.
        switch (view.getId()) {
            case R.id.tv_empty3:
                showProgressDialog();
                sendRequest(RequestFactory.createRequest(214, 4), this);
                break;
            default:
                break;
        }
    }

    /**
     * Moves the admin teacher to the front in place: [a, admin, b] becomes [admin, a, b]. It does
     * nothing when the list is null or empty, the admin is already first, or the admin is absent.
     * Because the caller passes classEntity.teacher_list, the new order stays on the entity.
     */
    private void moveAdminTeacherToFront(List<ClassListEntity.TeacherInfo> teacherInfoList) {
        if (teacherInfoList == null || teacherInfoList.size() == 0) {
            return;
        }
        if (teacherInfoList.get(0).teacher_id == classEntity.admin_teacher_id) {
            return;
        }
        int adminIndex = -1;
        for (int i = 0; i < teacherInfoList.size(); i++) {
            if (teacherInfoList.get(i).teacher_id == classEntity.admin_teacher_id) {
                adminIndex = i;
                break;
            }
        }

        if (adminIndex != -1) {
            ClassListEntity.TeacherInfo adminTeacher = teacherInfoList.remove(adminIndex);
            teacherInfoList.add(0, adminTeacher);
        }
    }

    /**
     * 收集所有分组学生，并设置其班级id
     */
    private ArrayList<StudentFamilyEntity> collectAllStudents() {

        // Flattens every group's students into a new list of the same objects and sets each one's
        // class_id to the current class, so the shared objects themselves change.
        ArrayList<StudentFamilyEntity> studentEntityList = new ArrayList<>();


        // Returns an empty list, never null, when there are no groups.
        if (classGroupList == null || classGroupList.size() == 0) {
            return studentEntityList;// empty array
        }
        // 分组学生
        for (ClassGroupEntity classGroupEntity : classGroupList) {// 分组学生
            List<StudentFamilyEntity> familyGroupEntity = classGroupEntity.family_group_entities;
            if (familyGroupEntity != null) {
                studentEntityList.addAll(familyGroupEntity);
                if (studentEntityList.size() != 0) {
                    for (StudentFamilyEntity familyEntity : studentEntityList) {
                        familyEntity.class_id = classEntity.class_id;
                    }
                }
            }
        }
        return studentEntityList;
    }

    // 请求班级数据
    private void requestClassInfo() {
        // Does nothing without a class; otherwise sends request 590 with this fragment as
        // callback, which starts the whole refresh chain.
        if (classEntity == null) {
            return;
        }
        Request2 request = RequestFactory.createRequest(590, classEntity.class_id);
        sendRequest(request, this);
    }

    /**
     * 收集所有分组中的学生
     */
    private ArrayList<StudentFamilyEntity> collectFamilyStudents() {

        // Same flattening as collectAllStudents but without stamping class_id; it returns a new
        // list of the same objects and skips null or empty groups.
        if (classGroupList == null || classGroupList.size() == 0) {
            return new ArrayList<>();
        }

        ArrayList<StudentFamilyEntity> studentEntityList = new ArrayList<>();
        // 分组学生
        for (int i = 0; i < classGroupList.size(); i++) {
            ClassGroupEntity classGroupEntity = classGroupList.get(i);
            List<StudentFamilyEntity> familyGroupEntity = classGroupEntity.family_group_entities;
            if (familyGroupEntity != null && familyGroupEntity.size() != 0) {
                studentEntityList.addAll(classGroupEntity.family_group_entities);
            }
        }
        return studentEntityList;
    }

    private void requestInviteSign() {
        // Fetches the invite sign with request 726. On success it caches the String data and opens
        // share dialog 68. On failure it only shows a toast, so shareSign stays empty and the next
        // tap fetches again.
        showProgressDialog();
        sendRequest(RequestFactory.createRequest(726, 3), new RequestCallback2() {
            @Override
            public void onRequestFailed(Request2 request2, String message) {
                hideProgressDialog();
                showToast(message);
            }

            @Override
            public void onRequestResult(Request2 request2, AbsResult result) {
                hideProgressDialog();
                if (result.isSuccess()) {
                    shareSign = (String) result.getData();
                    showShareDialog(68);
                } else {
                    showToast(result.getMsg());
                }
            }
        });
    }

    // 查找当前用户是否此班的老师
    private ClassListEntity.TeacherInfo findCurrentUserTeacher(ClassListEntity entity) {
        // Returns the current user's teacher entry in the given entity, matched by
        // App.getCurrentUser().user_id, or null for a null entity, an empty or null teacher list,
        // or no match. The 590 handler uses a null result to stop the load.
        if (entity == null) {
            return null;
        }
        long userId = App.getCurrentUser().user_id;
        if (entity.teacher_list == null || entity.teacher_list.size() == 0) {
            return null;
        }

        for (ClassListEntity.TeacherInfo teacherInfo : entity.teacher_list) {
            if (teacherInfo.teacher_id == userId) {
                return teacherInfo;
            }
        }
        return null;
    }

    // 查找当前老师用户对象
    private ClassListEntity.TeacherInfo findCurrentTeacher() {
        // Looks up the same kind of entry but matches OauthApplicationLike.getUserId(), and reads
        // classEntity directly, so classEntity must be non-null.
        if (classEntity.teacher_list == null || classEntity.teacher_list.size() == 0) {
            return null;
        }

        for (ClassListEntity.TeacherInfo teacherInfo : classEntity.teacher_list) {
            if (teacherInfo.teacher_id == OauthApplicationLike.getUserId()) {
                return teacherInfo;
            }
        }
        return null;
    }

    private void loadInitialData() {

        // Shows the loading overlay, starts the 590 chain, and applies the empty state for the
        // still-empty group list until 599 fills it.
        rlLoadingView.showLoading("正在加载，请稍候...");
        // 加载班级信息
        requestClassInfo();
        updateEmptyView(classGroupList);
    }

    private void initViews() {
        // Needs headView to be assigned; it finds the header views and registers this fragment as
        // their click listener.
        wpSwitch = headView.findViewById(R.id.sv_wp);
        // 获取Track Drawable
        Drawable trackDrawable = wpSwitch.getTrackDrawable();

        // 创建checked和默认状态的颜色状态列表
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };
        // ColorStateList uses the first state set that matches, so the checked entry must come
        // before the empty catch-all; colors pair with states by index.
        int[] colors = new int[]{
                0xFF05B9D3, // 打开状态的颜色
                Color.LTGRAY  // 关闭状态的颜色
        };

        // 设置轨道颜色
        DrawableCompat.setTintList(trackDrawable, new ColorStateList(states, colors));

        classNumberText = headView.findViewById(R.id.tv_class_number);
        studentTotalText = headView.findViewById(R.id.tv_stu_total);
        classNameText = headView.findViewById(R.id.tv_class_name);
        schoolNameText = headView.findViewById(R.id.tv_class_schoolName);
        inviteMessageText = headView.findViewById(R.id.tv_classinvite_message);
        joinStatusText = headView.findViewById(R.id.text_join_status);
        avatarImage = headView.findViewById(R.id.img_classAvatar);
        avatarEditIcon = headView.findViewById(R.id.img_avatar_edit);
        headView.findViewById(R.id.tv_invite_student).setOnClickListener(this);
        headView.findViewById(R.id.tv_join_class).setOnClickListener(this);
        headView.findViewById(R.id.manager_name).setOnClickListener(this);
        headView.findViewById(R.id.tv_add_group).setOnClickListener(this);
        headView.findViewById(R.id.tv_invite_teacher).setOnClickListener(this);
        headView.findViewById(R.id.tv_add_homework).setOnClickListener(this);
        headView.findViewById(R.id.ll_classmanager).setOnClickListener(this);
        headView.findViewById(R.id.img_classteacher_tonext).setOnClickListener(this);
        headView.findViewById(R.id.img_classStudent_tonext).setOnClickListener(this);
        headView.findViewById(R.id.tv_classinvite_message).setOnClickListener(this);
        headView.findViewById(R.id.rl_classmanager_student).setOnClickListener(this);
        headView.findViewById(R.id.rl_classmanager_teacher).setOnClickListener(this);
        headView.findViewById(R.id.img_classAvatar).setOnClickListener(this);
        headView.findViewById(R.id.ll_add_group);
        headView.findViewById(R.id.text_other).setOnClickListener(this);
        classNumberText.setOnClickListener(this);
        // Horizontal teacher strip; bindClassInfo sets its adapter later.
        teacherRecyclerView = headView.findViewById(R.id.rcTeachers);
        teacherRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }


    private void initListeners() {

        // A share result records an analytics event with the channel name, with exceptions
        // swallowed, then shows the success toast.
        shareListener = new ShareListenerAdapter() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                try {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("InvitationChannel", share_media.name());
                    EventTracker.trackEventWithParams("QuJiaoClassManageInviteTeatcherBtnShare", params);
                } catch (Exception e) {

                }

                ToastUtils.showTextToast("恭喜您分享成功");
            }
        };
        // Pull-to-refresh restarts the 590 chain; both request callbacks stop the spinner whatever
        // request finishes.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestClassInfo();
            }
        });
    }


    /**
     * Adds every student's hot_rate across all groups to hotRateTotal; each group's
     * family_group_entities must be non-null.
     */
    private void sumHotRate(List<ClassGroupEntity> classGroupList) {
        for (int i = 0; i < classGroupList.size(); i++) {
            for (int j = 0; j < classGroupList.get(i).family_group_entities.size(); j++) {
                hotRateTotal += classGroupList.get(i).family_group_entities.get(j).hot_rate;
            }
        }
    }

    private void initGroupList() {
        // Retry shows the loading text again and resends request 590.
        rlLoadingView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        rlLoadingView.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                rlLoadingView.showLoading("正在加载，请稍候...");
                requestClassInfo();
            }
        });
        // The adapter gets this fragment's classGroupList object and the argument classEntity,
        // which is why the 590 handler calls setClassEntity with the new entity.
        groupAdapter = new ClassManageAdapter(context, classGroupList, mExpandListView, classEntity);
        mExpandListView.setAdapter(groupAdapter);
        mExpandListView.setOnChildClickListener(this);
        groupAdapter.setItemClickListener(new ClassManageAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // A tapped group is wrapped alone in a list and opened in
                // FamilyStudentManagerActivity with true; the analytics event is best-effort.
                ClassGroupEntity classGroupEntity = classGroupList.get(pos);
                ArrayList<ClassGroupEntity> groupSelected = new ArrayList<>();// must be arrayList
                groupSelected.add(classGroupEntity);
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("GroupName", classGroupEntity.group_name);
                    EventTracker.trackEventWithParams("QuJiaoClassManageChooseGroup", params);
                } catch (Exception e) {

                }
                FamilyStudentManagerActivity.startGroup(getActivity(), classEntity, groupSelected, true);
            }
        });
    }

    @Override
    public void onRequestFailed(Request2 request2, String message) {
        // Stops the pull-to-refresh spinner for every request code, then dispatches by code.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        switch (request2.getRequestCode()) {
            case 307://点击添加分组
                hideProgressDialog();
                // A failed 307 request still opens the add-group dialog with whatever
                // selectedGroup is cached, which may be null.
                ModifyGroupDialog.newAddInstance(classEntity.class_id, getSelectedGroup()).showDialog(getFragmentManager());
                break;
            case 214:
                ToastUtils.showTextToast(message);
                hideProgressDialog();
                break;
            case 590:// 班级信息
            case 599:// 分组学生信息
                // Failures of 590 and 599 turn the loading view into its error state, whose retry
                // resends 590.
                if (rlLoadingView != null) {
                    rlLoadingView.showError("" + message);
                }
                break;
            case 502://数据同步开关
                // Undoes the switch change without firing onCheckedChanged again: the listener is
                // removed, the switch toggled back, then the listener restored.
                wpSwitch.setOnCheckedChangeListener(null);
                wpSwitch.toggle();
                wpSwitch.setOnCheckedChangeListener(this);
                ToastUtils.showTextToast(message);
                hideProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestResult(Request2 request2, AbsResult result) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        switch (request2.getRequestCode()) {
            case 307://点击添加分组
                hideProgressDialog();
                // A successful 307 result is cached as the selected group; both branches open the
                // dialog, so the user can add a group either way.
                if (result.isSuccess()) {
                    setSelectedGroup((GroupNameEntity) result.getData());
                    ModifyGroupDialog.newAddInstance(classEntity.class_id, getSelectedGroup()).showDialog(getFragmentManager());
                } else {
                    ModifyGroupDialog.newAddInstance(classEntity.class_id, getSelectedGroup()).showDialog(getFragmentManager());
                }
                break;
            case 214:
                // Success decorates each share entity's URL and then opens the board: one entity
                // opens directly, several open a chooser, and a null or empty list shows a toast.
                if (result.isSuccess()) {
                    hideProgressDialog();
                    List<SocializeShareEntity> entityList = (List<SocializeShareEntity>) result.getData();
                    if (entityList != null && entityList.size() > 0) {
                        for (int i = 0; i < entityList.size(); i++) {
                            if (TextUtils.isEmpty(entityList.get(i).share_url)) continue;
                            // Type 4 entries get the class number and a URL-encoded teacher name.
                            // Other entries get their title prefixed with the subject name from
                            // the constructor and get URL-encoded school, class and teacher names. Entries
                            // without a share_url are skipped.
                            if (entityList.get(i).type == 4) {
                                entityList.get(i).share_url +=
                                        "?business_id=" + App.getCurrentUser().business_id
                                                + "&class_no=" + classEntity.class_no
                                                + "&teacher_name=" + URLEncoder.encode(App.getCurrentUser().real_name)
                                                + "&subject_id=" + App.getCurrentUser().subject_id;
                            } else {
                                entityList.get(i).title = subjectId + entityList.get(i).title;
                                UserEntity user = App.getCurrentUser();
                                // The separator follows the existing URL, as in the share helper.
                                // String.valueOf turns a null school, class or teacher name into
                                // the text "null" before URL encoding.
                                entityList.get(i).share_url += (entityList.get(i).share_url.contains("?") ? "&" : "?") + "subject_id=" + user.subject_id
                                        + "&business_id=" + user.business_id
                                        + "&school_name=" + URLEncoder.encode(String.valueOf(classEntity.school_name))
                                        + "&class_name=" + URLEncoder.encode(String.valueOf(classEntity.class_name))
                                        + "&teacher_name=" + URLEncoder.encode(String.valueOf(user.real_name))
                                        + "&student_count=" + classEntity.student_count
                                        + "&parent_count=" + classEntity.parent_count;
                            }
                        }
                        // After the per-type parameters, ShareUrlParamAppender adds its own
                        // parameters to every entity in the list.
                        ShareUrlParamAppender.appendShareParamsToList(entityList);
                        if (entityList.size() == 1) {
                            ShareBoard.openEntityBoardWithListener(entityList.get(0), context, shareListener);
                        } else {
                            ShareBoard.openBoardWithListener(entityList, context, shareListener);
                        }

                    } else {
                        ToastUtils.showTextToast("分享内容获取失败，请重试！");
                    }
                } else {
                    ToastUtils.showTextToast(result.getMsg());
                    hideProgressDialog();
                }
                break;
            case 590:// 班级信息
                // A failed 590 result shows the error and stops before request 599 is sent.
                if (!result.isSuccess()) {
                    if (rlLoadingView != null) {
                        rlLoadingView.showError(result.getMsg());
                    }
                    break;
                }
                ClassListEntity classinfo = (ClassListEntity) result.getData();
                // A failed result shows the error view. If the current user no longer
                // appears in the returned teacher list, the page posts ClassNameHolderEvent and
                // stops. classEntity stays unchanged and group data is not requested.
                if (findCurrentUserTeacher(classinfo) == null) {// 非当前班级老师
                    EventBus.getDefault().post(new ClassNameHolderEvent());
                    return;
                }
                String className = null;
                // 班级名称有更新
                if (!TextUtils.isEmpty(classEntity.class_alias)) {
                    // ClassInfoEvent is posted only when the new alias is non-empty and differs
                    // from the old one: old "" and new "A" posts "A"; old "A" and new "A", or old
                    // "A" and new "", post nothing.
                    if (!TextUtils.isEmpty(classinfo.class_alias) && !classEntity.class_alias.equals(classinfo.class_alias)) {
                        className = classinfo.class_alias;
                    }
                } else {
                    if (!TextUtils.isEmpty(classinfo.class_alias)) {
                        className = classinfo.class_alias;
                    }
                }

                if (!TextUtils.isEmpty(className)) {
                    EventBus.getDefault().post(new ClassInfoEvent(classEntity.class_id, className));
                }

                // The order matters: bindClassInfo sets the teacher adapter that the 599 handler
                // refreshes, and the 599 request uses the new class id.
                classEntity = (ClassListEntity) result.getData();
                bindClassInfo();
                if (groupAdapter != null) {
                    groupAdapter.setClassEntity(classEntity);
                }
                sendRequest(RequestFactory.createRequest(599, classEntity.class_id, false), this);

                break;

            case 599:// 分组学生信息
                if (result.isSuccess()) {
                    ClassGroupFamilyEntity classGroupMixEntity = (ClassGroupFamilyEntity) result.getData();
                    // The lists are cleared and refilled rather than replaced, because
                    // groupAdapter was built over the same classGroupList object.
                    classRoles.clear();
                    classRoles.addAll(classGroupMixEntity.class_role_list);
                    classGroupList.clear();
                    classGroupList.addAll(classGroupMixEntity.class_group_list);
                    teacherRecyclerView.getAdapter().notifyDataSetChanged();
                    // Roles are applied before the adapter refresh and the student section are
                    // rebuilt, so both see the new flags.
                    applyClassRoles();
                    groupAdapter.setGroupEntities((ArrayList<ClassGroupEntity>) classGroupMixEntity.class_group_list);
                    groupAdapter.notifyDataSetChanged();
                    updateEmptyView(classGroupList);
                    // Runs after bindClassInfo has replaced teacherAdapter, so the hot-rate sum
                    // reaches the current teacher adapter.
                    updateStudentSection(collectFamilyStudents());
                    if (rlLoadingView != null) {
                        rlLoadingView.showContent();
                    }
                    try {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("BtnType", "点击小组名称");
                        EventTracker.trackEventWithParams("QuJiaoClassManageGroupSetStudentManageMoveBtn", params);
                    } catch (Exception e) {

                    }

                } else {
                    if (rlLoadingView != null) {
                        rlLoadingView.showError(result.getMsg());
                    }
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onUploadSuccess(final Bitmap bitmap, final UploadPhotoEntity uploadEntity) {
        // A null upload result is ignored. Otherwise request 592 carries the class id, the
        // uploaded URL and the user's int subject id, which shadows the String field of the same
        // name. On success the avatar shows the new URL and keeps it as its tag; either failure
        // shows "修改失败".
        if (uploadEntity != null) {
            int classId = classEntity.class_id;
            int subjectId = App.getCurrentUser().subject_id;
            showProgressDialog();
            sendRequest(RequestFactory.createRequest(592, classId, uploadEntity.image_url, subjectId), new RequestCallback2() {
                @Override
                public void onRequestFailed(Request2 request2, String message) {
                    hideProgressDialog();
                    showToast("修改失败");
                }

                @Override
                public void onRequestResult(Request2 request2, AbsResult result) {
                    hideProgressDialog();
                    if (result.isSuccess()) {
                        avatarImage.setImageURI(FrescoHelper.httpUri(uploadEntity.image_url));
                        avatarImage.setTag(uploadEntity.image_url);
                    } else {
                        showToast("修改失败");
                    }
                }
            });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results reach the image picker, but every result goes to UMShareAPI so
        // share callbacks still finish.
        if (resultCode == Activity.RESULT_OK) {
            imagePickHelper.handleActivityResult(requestCode, resultCode, data);
        }
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.manager_name:
                ClassCommitteeManage.start(context, classEntity, classRoles, classGroupList);
                break;
            case R.id.img_classStudent_tonext:// 点击学生
            case R.id.rl_classmanager_student:
                // The student manager opens only when at least one grouped student exists;
                // otherwise the tap does nothing.
                ArrayList<StudentFamilyEntity> entityList = collectFamilyStudents();
                if (entityList != null && entityList.size() != 0) {
                    FamilyStudentManagerActivity.startGroup(context, classEntity, classGroupList, false);
                }
                break;
            case R.id.img_classteacher_tonext:// 点击老师
            case R.id.rl_classmanager_teacher:
                EventTracker.trackEventName("QuJiaoClassManageTeacherEnter");
                ClassMemberListActivity.launch(context, true, classEntity);
                break;
            case R.id.ll_classmanager://班级管理
                EventTracker.trackClassManagePage("班级管理");//班级管理事件
                ClassManagerSettingActivity.launch(context, classEntity, classRoles, classGroupList);
                break;
            case R.id.tv_invite_student://邀请学生
                EventTracker.trackClassManagePage("邀请学生");//班级管理事件
                InviteStudentActivity.start(getActivity(), classEntity);
                break;
            case R.id.tv_transfer_class://转让班级
                TransferClassActivity.start(context, classEntity);
                break;
            case R.id.tv_invite_teacher://邀请老师
                EventTracker.trackClassManagePage("邀请老师");//班级管理事件
                // With no cached sign the tap fetches it first, and requestInviteSign opens the
                // dialog on success.
                if (shareSign.isEmpty()) {
                    requestInviteSign();
                } else {
                    showShareDialog(68);
                }

                break;
            case R.id.tv_add_homework://布置作业
                EventTracker.trackClassManagePage("布置作业");//班级管理事件
                ArrayList<ClassListEntity> classes = new ArrayList<>();
                classes.add(classEntity);
                WebPageLauncher webPageLauncher = WebPageLauncher.getInstance();
                // Opens the homework entry for this class using the user's homework_subject_id.
                webPageLauncher.openSubmitEntry(getActivity(), App.getCurrentUser().homework_subject_id, classEntity.class_id);
                break;
            case R.id.tv_add_group://点击添加分组
                // With no cached group name, or an empty one, request 307 runs first and its
                // callbacks open the dialog; otherwise the dialog opens at once.
                if (getSelectedGroup() == null || TextUtils.isEmpty(getSelectedGroup().value)) {
                    showProgressDialog();
                    sendRequest(RequestFactory.createRequest(307), this);
                    break;
                }
                ModifyGroupDialog.newAddInstance(classEntity.class_id, getSelectedGroup()).showDialog(getFragmentManager());
                break;
            case R.id.tv_class_number:// 复制班号
                // Copies the class number and confirms it in a toast.
                ClipboardUtils.copyToClipboard("班号", "" + classEntity.class_no);
                ToastUtils.showTextToast("班号" + classEntity.class_no + "已经复制成功。");
                break;
            case R.id.img_classAvatar:
                // Only the admin teacher can change the avatar; the picker's results come back
                // through onActivityResult and onRequestPermissionsResult into imagePickHelper,
                // ending in onUploadSuccess.
                if (classEntity.admin_teacher_id == OauthApplicationLike.getUserId()) {
                    imagePickHelper.showPickerDialog(imagePickHelper.getActivity());
                }
                break;
            case R.id.tv_classinvite_message://切换到申请列表
                JoinClassAuditActivity.start(context, classEntity);
                break;
            case R.id.text_other:  //反馈
                EventTracker.trackClassManagePage("反馈按钮\n\n");
                FeedBackActivity.start(context, classEntity.class_name);
                break;
            default:
                break;
        }
        // Click tracking runs after every click, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public GroupNameEntity getSelectedGroup() {
        return selectedGroup;
    }

    public void setSelectedGroup(GroupNameEntity selectedGroup) {
        this.selectedGroup = selectedGroup;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NotifyData(IntHolderEvent event) {
    }

    // 刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(ClassIdEvent event) {
        // The fragment stays registered while its view is gone, so this checks getView before
        // refreshing, and only an event for this class id triggers a reload.
        if (getView() != null && event.getClassId() == classEntity.class_id) {
            requestClassInfo();
        }
    }

    @Override
    public void onImagesSelected(List<SelectImageEntity> localImagePathList) {

    }

    @Override
    @SensorsDataInstrumented
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // Records the click, then returns false so the list still handles the click itself.
        SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: views are bound and the argument read first, then initViews (needs
        // headView), initGroupList (needs bound views and classEntity), loadInitialData and
        // initListeners. getArguments is only set when the fragment was made by newInstance.
        View view = inflater.inflate(R.layout.fragment_join_class, container, false);
        unbinder = ButterKnife.bind(this, view);
        classEntity = (ClassListEntity) getArguments().getSerializable(ARG_KEY);
        // Computed once from the argument entity; a later 590 response does not recompute it.
        this.isAdmin = classEntity.admin_teacher_id == OauthApplicationLike.getUserId();
        // 班级管理头部视图
        headView = view.findViewById(R.id.item_class_manager_headview);

        initViews();
        initGroupList();
        loadInitialData();// 加载数据
        initListeners();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events can arrive between
        // onDestroyView and onDestroy, when no view exists.
        EventBus.getDefault().register(this);
        // The picker gets this fragment, the value 12 and the class-avatar flag, and reports
        // uploads back through this fragment's PhotoCallback methods.
        imagePickHelper = new PhotoUploadUtil(this, 12);
        imagePickHelper.setClassAvatar(true);
        imagePickHelper.setListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(JoinClassFragment.this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results so the picker can continue after the user grants access.
        imagePickHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }


    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // A switch change shows the progress dialog and records the click; the 502 failure path
        // hides the dialog.
        showProgressDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    //setUserVisibleHint该方法只在Fragment切换的可见状态变化的时候调用。
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first visible notification is skipped because onCreateView already loads; each later
        // one fetches class info again.
        if (isVisibleToUser) {
            if (skipFirstVisibleRefresh) {
                skipFirstVisibleRefresh = false;
                return;
            }
            requestClassInfo();
        }
    }
}
