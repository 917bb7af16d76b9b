/*
 * Shows a searchable, letter-indexed list of either a class's teachers or its students, chosen by
 * the isTeacher intent extra. Teachers are built from the passed class entity after a request that
 * only supplies subjectList. Students come from a request whose members are matched by uid to
 * families in the passed groups. Both paths end in showMembers, which derives each member's first
 * letter from pinyin, sorts, marks section headers and builds a fresh adapter. The search box then
 * re-filters the shared members list through filterMembers, and an IntHolderEvent reloads the
 * student list.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.classmanage.ClassMemberAdapter;
import com.pelbelor.enteacher.aphone.entity.ClassMemberEntity;
import com.pelbelor.enteacher.aphone.entity.SubjectEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import com.pelbelor.enteacher.aphone.eventbus.IntHolderEvent;
import com.pelbelor.enteacher.aphone.ui.fastscroll.FastScrollrRecyclerView;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.PinyinUtils;
import com.pelbelor.live.ui.util.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * Serves as the callback for the student request; the teacher request uses its own anonymous
 * callback.
 */
public class ClassMemberListActivity extends BaseToolBarActivity implements RequestCallback2 {

    @BindView(R.id.fastRecyclerView)
    FastScrollrRecyclerView mRecyclerView;
    @BindView(R.id.edit_search_member)
    EditText editText;

    /**
     * Read from the "data" extra in onCreate before initData runs, and both load paths dereference
     * it.
     */
    ClassListEntity classInfo;
    /**
     * Set in initData; NotifyData and onRequestFailed read it later to pick the mode.
     */
    private boolean isTeacher;

    Unbinder unbinder;

    /**
     * Unfiltered list that filterMembers searches; it stays null until a student request succeeds
     * or the teacher request succeeds, so search does nothing before that.
     */
    private List<ClassMemberEntity> members;

    /**
     * Only read from the "studentLists" extra in student mode; bindFamilies searches it and the
     * click handler passes it on.
     */
    private List<ClassGroupEntity> groups;
    /**
     * Filled only when the teacher request reports success, and handed to the teacher adapter.
     */
    ArrayList<SubjectEntity> subjectList;

    /**
     * Replaced by every showMembers call; filterMembers does nothing while it is null.
     */
    ClassMemberAdapter adapter;

    /**
     * Without groups, the student mode has groups null, so bindFamilies skips family matching.
     */
    public static void launch(Context context, boolean isTeacher, ClassListEntity entity) {
        Intent intent = new Intent(context, ClassMemberListActivity.class);
        intent.putExtra("isTeacher", isTeacher);
        intent.putExtra("data", entity);
        context.startActivity(intent);
    }

    /**
     * The groups travel under "studentLists", which initData reads in student mode.
     */
    public static void launchWithStudents(Context context, boolean isTeacher, ClassListEntity entity ,ArrayList<ClassGroupEntity> groups) {
        Intent intent = new Intent(context, ClassMemberListActivity.class);
        intent.putExtra("isTeacher", isTeacher);
        intent.putExtra("data", entity);
        intent.putExtra("studentLists",groups);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classmember_layout);
        // Views must be bound before initView touches editText.
        unbinder = ButterKnife.bind(this);
        // Registered here so NotifyData can receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        classInfo = (ClassListEntity) getIntent().getSerializableExtra("data");

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.trackEventName("QuJiaoClassManageTeacherList");
    }

    @Override
    public void initData() {
        isTeacher = getIntent().getBooleanExtra("isTeacher", false);
        setTitleText(isTeacher ? "老师列表" : "学生列表");
        if (isTeacher) {
            editText.setHint("请输入老师名字搜索");
            // With an empty or null teacher list no request is sent and no adapter is created, so
            // the screen shows no list and no empty view.
            if (classInfo.teacher_list != null && classInfo.teacher_list.size() != 0)
                loadTeachers();
        } else {
            // Unchecked cast; this is null when the activity was opened through launch().
            groups = (List<ClassGroupEntity>) getIntent().getSerializableExtra("studentLists");
            editText.setHint("请输入学生名字搜索");
            loadStudents(isTeacher);
        }
    }

    @Override
    public void initView() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-filters on every keystroke, including deletions back to empty, which restores
                // the full list.
                filterMembers(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Copies name, avatar and vice subjects into a member and keeps the TeacherInfo as its data
     * for the click handler; the name index is filled later by updateNameIndex in showMembers.
     */
    private ArrayList<ClassMemberEntity> buildTeacherMembers(ArrayList<ClassListEntity.TeacherInfo> teachers) {
        ArrayList<ClassMemberEntity> members = new ArrayList<>();
        for (ClassListEntity.TeacherInfo teacherInfo : teachers) {
            ClassMemberEntity memberEntity = new ClassMemberEntity();
            memberEntity.setReal_name(teacherInfo.teacher_name);
            memberEntity.setAvatar_url(teacherInfo.avatar_url);
            memberEntity.setData(teacherInfo);
            memberEntity.setVice_subject_list(teacherInfo.vice_subject_list);
            members.add(memberEntity);
        }
        return members;
    }

    /**
     * Keeps each family entity as the member's data and fills the name index from its real name.
     */
    private ArrayList<ClassMemberEntity> buildStudentMembers(ArrayList<StudentFamilyEntity> students) {
        ArrayList<ClassMemberEntity> members = new ArrayList<>();
        for (StudentFamilyEntity familyEntity : students) {
            ClassMemberEntity memberEntity = new ClassMemberEntity();
            memberEntity.setData(familyEntity);
            fillNameIndex(familyEntity.real_name, memberEntity);
            members.add(memberEntity);
        }
        return members;
    }

    /**
     * Keeps a member when its real name contains the query, ignoring case, or its pinyin starts
     * with it; members with a null name or pinyin throw inside the try and are skipped.
     */
    private void filterMembers(String query) {
        if (adapter == null)
            return;
        if (members == null)
            return;
        List<ClassMemberEntity> result = new ArrayList<>();
        if (TextUtils.isEmpty(query)) {
            // For an empty query the result is the shared list itself, so the sort below reorders
            // members in place.
            result = members;
        } else {
            result.clear();
            for (ClassMemberEntity entity : members) {
                String name = entity.getReal_name();
                try {
                    if ((name.toUpperCase().indexOf(query.toString().toUpperCase()) != -1) || entity.getPinyin().toUpperCase().startsWith(query.toUpperCase())) {
                        result.add(entity);
                    }
                } catch (Exception e) {
                }
            }
        }
        Collections.sort(result, new Comparator<ClassMemberEntity>() {
            @Override
            public int compare(ClassMemberEntity lhs, ClassMemberEntity rhs) {
                return compareMembers(lhs, rhs);
            }
        });

        // Headers are recomputed because filtering changes which item starts a letter; for
        // filtered letters [B, B, D] the first B and the D become headers.
        ArrayList<ClassMemberEntity> result2 = (ArrayList<ClassMemberEntity>) result;
        markFirstTitles(result2);
        adapter.setNewData(result2);
    }

    /**
     * The reply arrives in this activity's onRequestSuccess or onRequestFailed.
     */
    private void loadStudents(boolean isTeacher) {
        showProgressDialog();
        int classId = classInfo.class_id;
        int subjectId = App.getCurrentUser().subject_id;
        Request2 request = RequestFactory.create(586,
                classId, 2,
                subjectId);
        sendRequest(request, this);
    }

    /**
     * Linear search over every group's families; the labelled break leaves both loops at the first
     * gid match, and null is returned when none matches.
     */
    private StudentFamilyEntity findFamilyById(long gid) {
        StudentFamilyEntity target = null;
        loop:
        for (ClassGroupEntity group : groups) {
            List<StudentFamilyEntity> familys = group.family_group_entities;
            if (familys != null) {
                for (StudentFamilyEntity stu : familys) {
                    if (stu.gid == gid) {
                        target = stu;
                        break loop;
                    }
                }
            }
        }
        return target;
    }

    /**
     * Whatever the request's outcome, teachers are built from classInfo.teacher_list; failure only
     * means subjectList stays unset.
     */
    private void loadTeachers() {
        showProgressDialog();
        Request2 request2 = RequestFactory.create(524);
        sendRequest(request2, new RequestCallback2() {

            @Override
            public void onRequestFailed(Request2 request2, String errorReason) {
                hideProgressDialog();
                // On failure only a local list is built, so the members field is not updated and
                // search stays inactive.
                ArrayList<ClassMemberEntity> members = buildTeacherMembers((ArrayList<ClassListEntity.TeacherInfo>) classInfo.teacher_list);
                showMembers(true, members);
            }

            @Override
            public void onRequestSuccess(Request2 request2, AbsResult result) {
                hideProgressDialog();
                if (result.getR()) {
                    subjectList = (ArrayList<SubjectEntity>) result.getT();
                }
                members = buildTeacherMembers((ArrayList<ClassListEntity.TeacherInfo>) classInfo.teacher_list);
                showMembers(true, (ArrayList<ClassMemberEntity>) members);
            }
        });
    }

    /**
     * An empty name gets "#" and returns early, leaving name, initials and pinyin unset. Otherwise
     * the first pinyin character, upper-cased, is used when it is A to Z; pinyin starting with "w"
     * gives "W", while one starting with a digit gives "#".
     */
    private void fillNameIndex(String nameorigin, ClassMemberEntity memberEntity) {
        String name;
        if (TextUtils.isEmpty(nameorigin)) {
            memberEntity.setFirstLetter("#");
            return;
        } else
            name = nameorigin;

        memberEntity.setName(nameorigin);
        memberEntity.setInitials(PinyinUtils.toFirstLetters(nameorigin));
        String nameToPinyin = PinyinUtils.toPinyin(name);
        memberEntity.setPinyin(nameToPinyin);
        if (TextUtils.isEmpty(nameToPinyin)) {
            memberEntity.setFirstLetter("#");
        } else {
            String firstLetter = nameToPinyin.substring(0, 1).toUpperCase();
            if (firstLetter.matches("[A-Z]")) {
                memberEntity.setFirstLetter(firstLetter);
            } else {
                memberEntity.setFirstLetter("#");
            }
        }
    }

    /**
     * Expects a list sorted by first letter; marks an item as a header when its letter differs
     * from the previous one, and the first item always. Letters [A, A, C, #] give true, false,
     * true, true.
     */
    private void markFirstTitles(ArrayList<ClassMemberEntity> members) {
        if (members == null)
            return;
        String lastFrist = null;
        for (int i = 0; i < members.size(); i++) {
            ClassMemberEntity member = members.get(i);
            String currentFrist = member.getFirstLetter();
            if (lastFrist == null) {
                member.setFirstTitle(true);
            } else {
                if (lastFrist.equals(currentFrist)) {
                    member.setFirstTitle(false);
                } else {
                    member.setFirstTitle(true);
                }
            }
            lastFrist = currentFrist;
        }
    }

    private void showMembers(boolean isTeacher, ArrayList<ClassMemberEntity> data) {
        if (data == null)
            data = new ArrayList<ClassMemberEntity>();
        ArrayList<ClassMemberEntity> members = data;
        // The index is recomputed from real names before sorting, since teacher members arrive
        // without one and student members from the request may lack it.
        updateNameIndex(members);
        // "#" entries go to the end first; compareMembers treats two non-letters as equal, and
        // Collections.sort is stable, so they keep this order.
        moveHashEntriesToEnd(members);
        Collections.sort(members, new Comparator<ClassMemberEntity>() {
            @Override
            public int compare(ClassMemberEntity lhs, ClassMemberEntity rhs) {
                return compareMembers(lhs, rhs);
            }
        });
        markFirstTitles(members);
        // Only the teacher adapter receives subjectList.
        if (isTeacher) {
            adapter = new ClassMemberAdapter(R.layout.item_class_member_layout, members, isTeacher, this,subjectList,classInfo);
        } else {
            adapter = new ClassMemberAdapter(R.layout.item_class_member_layout, members, isTeacher, this,classInfo);
        }

        // The empty view appears when the data is empty, for example after a failed student
        // request before any success.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.student_empty_view, null, false);
        TextView tv = emptyView.findViewById(R.id.tv_tip);
        tv.setText("暂无数据");
        adapter.setEmptyView(emptyView);

        final RecyclerView.LayoutManager recyclerLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(recyclerLayoutManager);
        mRecyclerView.setAdapter(adapter);
        // Index bar and preview styling for the fast-scroll view; the preview bubble is hidden.
        mRecyclerView.setIndexTextSize(10);
        mRecyclerView.setIndexBarColor("#33334c");
        mRecyclerView.setIndexbarMargin(DensityUtil.dpToPx(this, 10.0F));
        mRecyclerView.setIndexBarCornerRadius(0);
        mRecyclerView.setIndexBarTransparentValue(0.4f);
        mRecyclerView.setIndexbarMargin(10.0F);
        mRecyclerView.setIndexbarWidth(40.0F);
        mRecyclerView.setPreviewPadding(0);
        mRecyclerView.setIndexBarTextColor("#999999");
        mRecyclerView.setPreviewTextSize(24);
        mRecyclerView.setPreviewColor("#33334c");
        mRecyclerView.setPreviewTextColor("#FFFFFF");
        mRecyclerView.setPreviewTransparentValue(0.6f);
        mRecyclerView.setIndexBarVisibility(true);
        mRecyclerView.setPreviewVisibility(false);
        mRecyclerView.setIndexBarStrokeVisibility(true);
        mRecyclerView.setIndexBarStrokeWidth(1);
        mRecyclerView.setIndexBarStrokeColor("#000000");
        mRecyclerView.setIndexbarHighLightTextColor(R.color.white);
        mRecyclerView.setIndexBarHighLightTextVisibility(true);
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        Objects.requireNonNull(layoutManager);
        layoutManager.scrollToPosition(0);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassMemberEntity member = ClassMemberListActivity.this.adapter.getItem(position);
                // Uses the isTeacher parameter of showMembers, which decides the type of the
                // member's data cast below.
                if (isTeacher) {
                    ClassListEntity.TeacherInfo teacher = (ClassListEntity.TeacherInfo) member.getData();
                    // Tracking errors are swallowed so opening the teacher page still happens.
                    try {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("TeacherID", "" + teacher.teacher_id);
                        map.put("TeacherName", teacher.teacher_name);
                        EventTracker.trackEventWithParams("QuJiaoClassManageTeacherListChoose", map);
                    } catch (Exception e) {
                    }
                    TeacherInfoActivity.launch(ClassMemberListActivity.this, teacher, classInfo);
                } else {
                    // Data is whatever bindFamilies set, which is null for a member whose uid
                    // matched no family gid.
                    StudentFamilyEntity student = (StudentFamilyEntity) member.getData();
                    StudentManageActivity.startWithGroups(ClassMemberListActivity.this.context, student, classInfo, (ArrayList<ClassGroupEntity>) groups);
                }
            }
        });

    }

    private void updateNameIndex(ArrayList<ClassMemberEntity> members) {
        for (ClassMemberEntity member : members) {
            fillNameIndex(member.getReal_name(), member);
        }
    }

    /**
     * Replaces each member's data with the family whose gid equals the member's uid; skipped when
     * there are no members or no groups.
     */
    private void bindFamilies() {
        if (members == null || members.size() == 0)
            return;
        if (groups == null || groups.size() == 0)
            return;
        for (ClassMemberEntity member : members) {
            member.setData(findFamilyById(member.getUid()));
        }
    }

    /**
     * Letters compare as strings, a letter sorts before a non-letter, and two non-letters compare
     * equal. A null or empty first letter throws and returns 1. Examples: "A" vs "#" gives -1, "#"
     * vs "#" gives 0.
     */
    private int compareMembers(ClassMemberEntity lhs, ClassMemberEntity rhs) {
        try {
            char leftChar = lhs.getFirstLetter().toUpperCase().charAt(0);
            char rightChar = rhs.getFirstLetter().toUpperCase().charAt(0);
            if ((leftChar >= 'A' && leftChar <= 'Z')) {
                if ((rightChar >= 'A' && rightChar <= 'Z')) {
                    if(lhs.getFirstLetter().equals("#")){
                        return -1;
                    }
                    return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
                }
                return -1;
            } else {
                return (rightChar >= 'A' && rightChar <= 'Z') ? 1 : 0;
            }
        } catch (Exception e) {
            return 1;
        }
    }
    /**
     * Runs on the main thread; only the student list is reloaded, so the event has no effect in
     * teacher mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NotifyData(IntHolderEvent event){
        if (!isTeacher) {
            loadStudents(isTeacher);
        }

    }

    /**
     * Redisplays the previous members, or an empty list when none were ever loaded, since
     * showMembers swaps null for an empty list.
     */
    @Override
    public void onRequestFailed(Request2 request2, String errorReason) {
        hideProgressDialog();
        showMembers(isTeacher, (ArrayList<ClassMemberEntity>) members);
    }

    /**
     * When the result reports failure, only the dialog is hidden and the current list stays.
     */
    @Override
    public void onRequestSuccess(Request2 request2, AbsResult result) {
        hideProgressDialog();
        if (result.getR()) {
            members = (List<ClassMemberEntity>) result.getT();
            bindFamilies();
            showMembers(isTeacher, (ArrayList<ClassMemberEntity>) members);
        }
    }

    /**
     * Collects the "#" entries, removes each by equality, then appends them in their original
     * order; [#x, A, #y] becomes [A, #x, #y].
     */
    private void moveHashEntriesToEnd(ArrayList<ClassMemberEntity> members) {
        ArrayList<Integer> indexes = new ArrayList<Integer>();
        ArrayList<ClassMemberEntity> group = new ArrayList<ClassMemberEntity>();
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getFirstLetter().equals("#")) {
                indexes.add(i);
                group.add(members.get(i));
            }
        }
        for (int i = 0; i < group.size(); i++) {
            members.remove(group.get(i));
        }
        members.addAll(group);
    }
}
