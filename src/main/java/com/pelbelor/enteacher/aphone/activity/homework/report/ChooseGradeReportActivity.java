/*
 * Lets the user pick classes, all from a single grade, to receive a homework, then hands the
 * picked classes to ConfirmAssignActivity. Request type 204 loads the class list into the adapter,
 * and groupClassesByGrade builds gradeList from that same list; gradeList is what the next button
 * reads. Selecting a class fetches its groups and students with request 599 on first use and
 * preselects students by a stored per-user setting, while deselectOtherGrades clears picks in
 * other grades. A 214 result builds share links for the class chosen through the invite view, and
 * an EventBus event reloads the list.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.ChooseGroupActivity;
import com.pelbelor.enteacher.aphone.activity.homework.ConfirmAssignActivity;
import com.pelbelor.enteacher.aphone.activity.invite.InviteStudentActivity;
import com.pelbelor.enteacher.aphone.activity.register.InitialsListActivity;
import com.pelbelor.enteacher.aphone.adapter.base.RecyclerBaseAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.ChooseGradeHomeworkAdapter;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupFamilyEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import com.pelbelor.enteacher.aphone.entity.homework.GradeListEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.eventbus.ClassNameHolderEvent;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.ui.ShareListenerAdapter;
import com.pelbelor.enteacher.aphone.utils.GradeNameUtils;
import com.pelbelor.enteacher.aphone.utils.RecyclerViewCommonItemDecoration;
import com.pelbelor.enteacher.aphone.utils.ResourceConstants;
import com.pelbelor.enteacher.aphone.utils.ShareUrlParamAppender;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.PrefsUtils;

/**
 * Serves as the callback for the class list (204) and share content (214) requests; request 599
 * uses its own anonymous callback instead.
 */
public class ChooseGradeReportActivity extends BaseToolBarActivity implements RequestCallback2 {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.bt_next)
    Button mBtNext;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;
    private ChooseGradeHomeworkAdapter adapter;
    @BindView(R.id.fl_class_empty)
    FrameLayout flClassEmpty;
    /**
     * Class to mark selected while grouping; -1 means none, and groupClassesByGrade only compares
     * it when it is not -1.
     */
    private int selectedClassId = -1;
    /**
     * Evaluated once, at construction, from the current user's subject; prefixed to share titles
     * in the 214 handler.
     */
    private String subjectName = ResourceConstants.getSubjectName(App.getCurrentUser().subject_id);
    private int homeworkId;
    private int gradeId;
    private ClassListEntity selectedClass;
    private ShareListenerAdapter shareListener;
    /**
     * Grade of the last clicked class, or of a selected class returned from ChooseGroupActivity;
     * deselectOtherGrades clears every selected class of any other grade. It is -1 until a class
     * is clicked.
     */
    private int selectedGradeId = -1;
    /**
     * Classes grouped by grade, built from the list given to the adapter; getSelectedClasses reads
     * it, and it is null when the loaded list is empty.
     */
    private List<GradeListEntity> gradeList;

    /**
     * initView reads both extras back, falling back to 0 when either is absent.
     */
    public static void launch(Context context, int homeworkId,
                              int gradeId) {
        Intent intent = new Intent(context, ChooseGradeReportActivity.class);
        intent.putExtra("homework_id", homeworkId);
        intent.putExtra("grade_id", gradeId);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // The response arrives in onRequestSuccess as type 204; a failure or false result shows an
        // error on the loading view, whose retry listener set in initView repeats this request.
        mRlLoading.showLoading();
        sendRequest(RequestFactory.create(204), this);
    }

    @Override
    public void initView() {
        homeworkId = getIntent().getIntExtra("homework_id", 0);
        gradeId = getIntent().getIntExtra("grade_id", 0);
        mRlLoading.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                mRlLoading.showLoading();
                sendRequest(RequestFactory.create(204), ChooseGradeReportActivity.this);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Student preselection mode saved per user id, default 1; selectDefaultStudents reads the
        // same key, and the adapter receives it here as well.
        int type = PrefsUtils.getInt(this, "KEY_HOMEWORK_SETTING" + OauthApplicationLike.getUserId(), 1);
        adapter = new ChooseGradeHomeworkAdapter(this, type);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new RecyclerViewCommonItemDecoration(this));
        setTitleText("布置作业");
        initListener();
    }

    private void initListener() {
        // Each child view's tag holds its adapter position, cast back to int. The range and count
        // views open ChooseGroupActivity for a result that onActivityResult merges back; the
        // invite view also stores selectedClass, which the 214 share handler needs.
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_chooseGrade_range:
                    case R.id.tv_gradeStudentCount:
                        ClassListEntity classListEntity = adapter.getItem((int) v.getTag());
                        ChooseGroupActivity.startForResult(ChooseGradeReportActivity.this, classListEntity);
                        break;
                    case R.id.tv_inviteStudent:
                        selectedClass = adapter.getItem((int) v.getTag());
                        InviteStudentActivity.start(ChooseGradeReportActivity.this, selectedClass);

                        break;
                }
                // Placed after the switch so the tracking call runs for every click, whatever the
                // view id.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A click on the row itself toggles that class's selection.
        adapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onClassItemClicked(position);
            }
        });
        // Shows a success toast once sharing reports a result; onStart is overridden to do
        // nothing.
        shareListener = new ShareListenerAdapter() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastUtils.showTextToast("恭喜您分享成功");
            }

            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }
        };
    }


    /**
     * Enforces one selected grade: with selectedGradeId 3, selected classes of grades 3 and 5 end
     * with only the grade 3 classes selected. It then redraws the whole list, which also shows any
     * selection change made just before the call.
     */
    private void deselectOtherGrades() {
        for (ClassListEntity item : adapter.getData()) {
            if (item.isSelect && item.grade_id != selectedGradeId) {
                item.isSelect = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Flattens the selected classes of gradeList in grade order, returning an empty list when
     * gradeList is null. The final cast holds because classList is created as an ArrayList.
     */
    private ArrayList<ClassListEntity> getSelectedClasses() {
        List<ClassListEntity> classList = new ArrayList<>();
        if (gradeList != null) {
            for (GradeListEntity entity : gradeList) {
                List<ClassListEntity> classListEntities = new ArrayList<>();
                List<ClassListEntity> entities = entity.classEntities;
                if (entities != null) {
                    for (ClassListEntity listEntity : entities) {
                        boolean select = listEntity.isSelect;
                        if (select) {
                            classListEntities.add(listEntity);
                        }
                    }
                }
                classList.addAll(classListEntities);
            }
        }
        return (ArrayList<ClassListEntity>) classList;
    }

    /**
     * Removes from the given list, in place, each class where no student in any group has isSelect
     * equal to 1; classes with null or empty groups are removed too. Example: classes A with one
     * picked student and B with none leave only A and return true. Returns false when nothing
     * remains.
     */
    private boolean removeClassesWithoutSelection(ArrayList<ClassListEntity> list) {
        boolean selected = false;
        List<ClassListEntity> need2Delete = new ArrayList<>();
        for (ClassListEntity classListEntity : list) {
            selected = false;
            List<ClassGroupEntity> class_group_list = classListEntity.class_group_list;
            if (class_group_list != null && class_group_list.size() != 0) {
                for (ClassGroupEntity group : classListEntity.class_group_list) {
                    List<StudentFamilyEntity> entities = group.family_group_entities;
                    if (entities != null && entities.size() != 0) {
                        for (StudentFamilyEntity entity : group.family_group_entities) {
                            int isSelect = entity.isSelect;
                            if (isSelect == 1) {
                                selected = true;
                                // Leaves only the student loop; later groups are still visited but
                                // cannot reset selected.
                                break;
                            }
                        }
                    }

                }
            }
            if (!selected) {
                need2Delete.add(classListEntity);
            }
        }

        // Removal runs after the loop over list, since removing inside that for-each would throw
        // ConcurrentModificationException.
        for (ClassListEntity entity : need2Delete) {
            list.remove(entity);
        }

        if (list.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Toggles a class's selection; rows whose class has zero students ignore the click. Selecting
     * a class whose groups were never loaded requests them with type 599 and defers the grade
     * cleanup to that callback; selecting an already loaded class reapplies the default student
     * picks.
     */
    private void onClassItemClicked(int position) {
        ClassListEntity classListEntity = adapter.getItem(position);
        int student_count = classListEntity.student_count;
        if (student_count == 0) {
            return;
        }
        // Set before the toggle, so even a deselect makes this class's grade the one
        // deselectOtherGrades keeps.
        selectedGradeId = adapter.getItem(position).grade_id;
        boolean isOldSelect = adapter.getItem(position).isSelect;
        adapter.getItem(position).isSelect = !isOldSelect;
        if (adapter.getItem(position).isSelect) {

            if (adapter.getItem(position).class_group_list == null) {
                showProgressDialog();
                sendRequest(RequestFactory.create(599, (adapter.getItem(position)).class_id, false), new RequestCallback2() {
                    @Override
                    public void onRequestFailed(Request2 request, String errorMsg) {
                        hideProgressDialog();
                        // A failed load reverts the toggle so the class is not left selected
                        // without students.
                        adapter.getItem(position).isSelect = false;
                        showToast(errorMsg);
                    }

                    @Override
                    public void onRequestSuccess(Request2 request, AbsResult result) {
                        hideProgressDialog();
                        if (result.getR()) {
                            ClassGroupFamilyEntity groupFamilyEntity = (ClassGroupFamilyEntity) result.getT();
                            // With no payload the groups stay null and the class stays selected,
                            // so selecting it again later repeats the request.
                            if (groupFamilyEntity != null) {
                                adapter.getItem(position).class_group_list = groupFamilyEntity.class_group_list;
                                selectDefaultStudents(adapter.getItem(position));
                            }
                            deselectOtherGrades();
                        } else {
                            adapter.getItem(position).isSelect = false;
                            showToast(result.getMsg());
                        }
                    }
                });
                // Returns so that deselectOtherGrades runs only after the asynchronous load,
                // inside the callback above.
                return;
            } else {
                selectDefaultStudents(adapter.getItem(position));
            }
        }
        deselectOtherGrades();
    }

    /**
     * 将班级按年级分组
     */
    private List<GradeListEntity> groupClassesByGrade(List<ClassListEntity> entities) {
        // Only consecutive entries with equal grade_id share a group, so the input must arrive
        // ordered by grade: grades 3, 3, 4, 3 yield three groups, 3, 4 and 3. Each entity's
        // display className becomes its alias, or, when the alias is empty, a name built from the
        // group's grade name and class_name. Entities are changed in place.
        List<GradeListEntity> list = new ArrayList<>();
        int lastGradeId = -1;
        for (int i = 0; i < entities.size(); i++) {
            ClassListEntity classListEntity = entities.get(i);
            // Same grade as the previous entry: append to the last group, reusing the grade name
            // stored when that group was created.
            if (lastGradeId == classListEntity.grade_id) {
                GradeListEntity gradeListEntity = list.get(list.size() - 1);
                String finalClassName = classListEntity.class_name;
                if (TextUtils.isEmpty(classListEntity.class_alias)) {
                    finalClassName = GradeNameUtils.getClassName(gradeListEntity.gradeName, finalClassName);
                    classListEntity.className = finalClassName;
                } else {
                    classListEntity.className = classListEntity.class_alias;
                }

                // Marks the class chosen through selectedClassId; this never clears an existing
                // selection.
                int holderClassId = selectedClassId;
                if (holderClassId != -1 && holderClassId == classListEntity.class_id) {
                    classListEntity.isSelect = true;
                }

                gradeListEntity.classEntities.add(classListEntity);
            } else {
                // New grade run: start a group named by GradeNameUtils and remember its grade_id
                // for comparison with the next entry.
                GradeListEntity gradeListEntity = new GradeListEntity();
                String className = classListEntity.class_name;
                String gradeName = GradeNameUtils.getGradeName(classListEntity.grade_id);
                gradeListEntity.gradeName = gradeName;
                List<ClassListEntity> listEntities = new ArrayList<>();
                String finalClassName = className;
                if (TextUtils.isEmpty(classListEntity.class_alias)) {
                    finalClassName = GradeNameUtils.getClassName(gradeName, className);
                    classListEntity.className = finalClassName;
                } else {
                    classListEntity.className = classListEntity.class_alias;
                }

                int holderClassId = selectedClassId;
                if (holderClassId != -1 && holderClassId == classListEntity.class_id) {
                    classListEntity.isSelect = true;
                }

                listEntities.add(classListEntity);
                gradeListEntity.classEntities = listEntities;
                list.add(gradeListEntity);
                lastGradeId = classListEntity.grade_id;
            }
        }
        return list;
    }

    /**
     * Marks default students by the stored mode: 2 picks only students with a non-empty
     * student_no, 3 only those with an empty one, and any other value picks everyone. A group is
     * flagged whenever it gains a picked student. Existing picks are never cleared, and classes
     * without groups are left unchanged.
     */
    private void selectDefaultStudents(ClassListEntity listEntity) {
        List<ClassGroupEntity> class_group_list = listEntity.getClass_group_list();
        int type = PrefsUtils.getInt(ChooseGradeReportActivity.this, "KEY_HOMEWORK_SETTING" + OauthApplicationLike.getUserId(), 1);
        if (class_group_list == null || class_group_list.size() == 0) {
            return;
        }
        for (ClassGroupEntity groupEntity : class_group_list) {
            List<StudentFamilyEntity> entities = groupEntity.family_group_entities;
            if (entities == null || entities.size() == 0) {
                continue;
            }
            for (StudentFamilyEntity familyEntity : groupEntity.family_group_entities) {
                if (type == 2) {
                    if (!TextUtils.isEmpty(familyEntity.student_no)) {
                        familyEntity.isSelect = 1;
                        groupEntity.isSelect = true;
                    }
                } else if (type == 3) {
                    if (TextUtils.isEmpty(familyEntity.student_no)) {
                        familyEntity.isSelect = 1;
                        groupEntity.isSelect = true;
                    }
                } else {
                    familyEntity.isSelect = 1;
                    groupEntity.isSelect = true;
                }

            }
        }
    }

    /**
     * Also receives failures of any other request that names this activity as callback; the
     * loading view shows the message next to its retry action.
     */
    @Override
    public void onRequestFailed(Request2 request, String errorMsg) {
        mRlLoading.showError(errorMsg);
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        // A false result of either type, 204 or 214, lands in the outer else and shows its message
        // on the loading view.
        if (result.getR()) {
            switch (request.getRequestType()) {
                case 204:
                    mRlLoading.dismiss();
                    List<ClassListEntity> list = (List<ClassListEntity>) result.getT();
                    // The adapter gets the list even when it is null or empty. In that case the
                    // empty view is shown, gradeList is cleared and the next button is hidden.
                    adapter.setData(list);
                    if (list != null && list.size() > 0) {
                        flClassEmpty.setVisibility(View.GONE);

                        // Built from the same list the adapter received; the next button appears
                        // only when at least one group exists.
                        this.gradeList = groupClassesByGrade(list);
                        if (gradeList.size() > 0) {
                            mBtNext.setVisibility(View.VISIBLE);
                        } else {
                            mBtNext.setVisibility(View.GONE);
                        }
                    } else {
                        flClassEmpty.setVisibility(View.VISIBLE);
                        this.gradeList = null;
                        mBtNext.setVisibility(View.GONE);
                    }
                    break;

                case 214:

                    // Share content is only used for a class chosen through the invite view;
                    // without one the result is dropped.
                    if (selectedClass == null) {
                        return;
                    }
                    if (result.getR()) {
                        hideProgressDialog();
                        List<SocializeShareEntity> entities = (List<SocializeShareEntity>) result.getT();
                        if (entities != null && entities.size() > 0) {
                            for (int i = 0; i < entities.size(); i++) {
                                if (TextUtils.isEmpty(entities.get(i).share_url)) {
                                    continue;
                                }
                                // Entries with an empty URL are skipped. Type 4 links get
                                // business_id, class_no, teacher_name and subject_id query
                                // parameters; every other type gets its title prefixed with
                                // subjectName and a query of subject, business, school and class
                                // names, teacher, and student and parent counts. Text values pass
                                // through URLEncoder.
                                if (entities.get(i).type == 4) {
                                    entities.get(i).share_url = entities.get(i).share_url + "?" + "business_id=" + App.getCurrentUser().business_id + "&class_no="
                                            + selectedClass.class_no + "&teacher_name=" + URLEncoder.encode(App.getCurrentUser().real_name) + "&subject_id=" + App.getCurrentUser().subject_id;
                                } else {
                                    entities.get(i).title = subjectName + entities.get(i).title;
                                    UserEntity userEntity = App.getCurrentUser();
                                    entities.get(i).share_url = entities.get(i).share_url + "?" +
                                            "subject_id=" + userEntity.subject_id +
                                            "&business_id=" + userEntity.business_id +
                                            "&school_name=" + URLEncoder.encode(selectedClass.school_name) + "&class_name=" + URLEncoder.encode(selectedClass.class_name) + "&teacher_name=" + URLEncoder.encode(userEntity.real_name) + "&student_count=" + selectedClass.student_count + "&parent_count=" + selectedClass.parent_count;

                                }
                            }
                            // Runs after the per-type query strings, over every entry, including
                            // those skipped above.
                            ShareUrlParamAppender.appendParams(entities);
                            // A single entry opens its own share board; several entries open a
                            // combined board.
                            if (entities.size() == 1) {
                                ShareHelper.openEntityBoardWithListener(entities.get(0), mActivity, shareListener);
                            } else {
                                ShareHelper.openBoardWithListener(entities, mActivity, shareListener);

                            }
                        } else {
                            ToastUtils.showTextToast("分享内容获取失败，请重试！");
                        }
                    } else {
                        ToastUtils.showTextToast(result.getMsg());
                        hideProgressDialog();
                    }

                    break;
            }
        } else {
            mRlLoading.showError(result.getMsg());
        }
    }

    /**
     * The next button proceeds with the selected classes that keep at least one selected student,
     * starting ConfirmAssignActivity with them and the homework id and then finishing; it shows a
     * toast instead when no class is selected or none has a selected student. The join link opens
     * InitialsListActivity with the class argument.
     */
    @OnClick({R.id.bt_next, R.id.tv_goto_join_class})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                ArrayList<ClassListEntity> entities = getSelectedClasses();
                if (entities.size() > 0) {
                    boolean canNext = removeClassesWithoutSelection(entities);
                    if (!canNext) {
                        ToastUtils.showTextToast("布置学生人数不能为0");
                        return;
                    }
                    ConfirmAssignActivity.start(this, entities, homeworkId);
                    finish();
                } else {
                    ToastUtils.showTextToast("请您至少选择一个班级");
                }
                break;

            case R.id.tv_goto_join_class:
                InitialsListActivity.start(this, "class", App.getCurrentUser());
                break;
        }
    }

    /**
     * Merges an edited class back from ChooseGroupActivity: the returned entity replaces the
     * adapter entry with the same class_id, and if it is selected its grade becomes
     * selectedGradeId. gradeList is then rebuilt from the adapter data so the next button reads
     * the returned entity; an unmatched class_id changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ChooseGroupActivity.REQUEST_CODE_CHOOSE_GROUP:
                switch (resultCode) {
                    case ChooseGroupActivity.RESULT_CODE_GROUP_CHANGED:
                        List<ClassListEntity> classList = adapter.getData();
                        if (data != null) {
                            ClassListEntity dataListClass = (ClassListEntity) data.getSerializableExtra("data");
                            int position = -1;
                            for (int i = 0; i < classList.size(); i++) {
                                if (dataListClass.class_id == classList.get(i).class_id) {
                                    position = i;
                                    break;
                                }
                            }
                            if (position != -1) {
                                classList.remove(position);
                                classList.add(position, dataListClass);
                                if (dataListClass.isSelect) {
                                    selectedGradeId = dataListClass.grade_id;
                                }
                                // Also refreshes the list, since the replacement above calls no
                                // notify method.
                                deselectOtherGrades();
                                if (gradeList != null) {
                                    gradeList.clear();
                                }
                                gradeList = groupClassesByGrade(classList);
                            }

                        }
                        break;
                }
                break;
        }
    }

    /**
     * Views must be bound before initView, which creates the adapter and listeners, and initView
     * must precede initData because the first load result is handed to that adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_grade_math);
        ButterKnife.bind(this);
        // Registration lets onRestartRequest reload the list; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any ClassNameHolderEvent reloads the class list on the main thread, hiding the empty view
     * while the request runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestartRequest(ClassNameHolderEvent event) {
        flClassEmpty.setVisibility(View.GONE);
        mRlLoading.showLoading();
        sendRequest(RequestFactory.create(204), this);
    }
}
