/*
 * Lets a teacher pick the classes and students to receive homework, and optionally switch subject
 * and textbook edition, before going on to the next assignment screen. The class list comes either
 * from the launching intent or from a list request. It is shown in the adapter and also grouped
 * into per-grade GradeListEntity lists that hold the same ClassListEntity objects, so selection
 * flags set on adapter rows are visible through the grouped list handed to later screens. Toggling
 * a class fetches its groups when they are missing, preselects students according to a saved
 * per-user setting, and deselects selected classes of other grades. The Next button keeps only
 * classes with at least one selected student and routes on the homework id, jump type and the
 * user's homework subject.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.pelbelor.enteacher.aphone.activity.invite.InviteStudentActivity;
import com.pelbelor.enteacher.aphone.activity.register.InitialsListActivity;
import com.pelbelor.enteacher.aphone.adapter.base.RecyclerBaseAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.ChooseGradeHomeworkAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.TextBookEditionAdapter;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupFamilyEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import com.pelbelor.enteacher.aphone.entity.homework.GradeListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.SubjectTextBookEditionsEntity;
import com.pelbelor.enteacher.aphone.entity.homework.TextBookEditionEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.eventbus.ClassNameHolderEvent;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventC;
import com.pelbelor.enteacher.aphone.math.activity.HomeworkCategoryMathActivity;
import com.pelbelor.enteacher.aphone.cache2.HomeworkPreviewPresenter;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.ui.ShareListenerAdapter;
import com.pelbelor.enteacher.aphone.utils.GradeNameUtils;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.RecyclerViewCommonItemDecoration;
import com.pelbelor.enteacher.aphone.utils.ResourceConstants;
import com.pelbelor.enteacher.aphone.utils.ShareUrlParamAppender;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.CommonDialog;
import zhl.common.base.dialog.ViewConvertListener;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.JsonHp;
import zhl.common.utils.PrefsUtils;

/**
 * Acts as the callback for the class list, edition and share requests, which are told apart by
 * request type in onRequestSuccess; the per-class group fetch in selectClass uses its own
 * anonymous callback instead.
 */
public class ChooseGradeActivity extends BaseToolBarActivity implements RequestCallback2 {
    private static final String TAG = ChooseGradeActivity.class.getSimpleName();
    @BindView(R.id.rl_choose_subject)
    RelativeLayout mRlChooseSubject;
    @BindView(R.id.tv_subject_name)
    TextView mTvSubjectName;
    @BindView(R.id.btn_change_subject)
    TextView mTvChangeSubject;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.bt_next)
    Button mBtNext;
    @BindView(R.id.tv_goto_join_class)
    TextView tvGotoJoinClass;
    @BindView(R.id.fl_class_empty)
    FrameLayout flClassEmpty;
    /**
     * Built once in initView through showSubjectDialog and reused each time the change-subject
     * button is pressed.
     */
    private CommonDialog subjectDialog;
    /**
     * Null until the edition request succeeds; the dialog shows empty book lists until then, and
     * the retry listener refetches only while it is still null.
     */
    private List<SubjectTextBookEditionsEntity> subjectTextBookEditions;
    private ChooseGradeHomeworkAdapter gradeAdapter;
    /**
     * Classes grouped by grade. It is rebuilt by showClassList and onActivityResult, and passed to
     * the next screen as the full grouped list, not only the selected classes.
     */
    private List<GradeListEntity> gradeList;
    /**
     * Class to preselect while buildGradeList runs. It is -1 when not given, and is reset to -1
     * before later rebuilds so the class is not toggled again.
     */
    private int preselectClassId = -1;
    /**
     * Class whose invite button was last pressed; the share branch of onRequestSuccess returns
     * early while it is null.
     */
    private ClassListEntity selectedClass;
    /**
     * Read from the current user when the activity instance is constructed, before onCreate;
     * afterwards only the dialog's confirm button changes it.
     */
    private int subjectId = App.getCurrentUser().subject_id;
    /**
     * Starts as an empty entity and is replaced only by a confirmed choice in the subject dialog.
     */
    private TextBookEditionEntity textBookEdition = new TextBookEditionEntity();
    /**
     * Defaults to 1 from the JUMP_TYPE extra and is forced to 3 for custom homework; it picks the
     * next screen and is passed on to it.
     */
    private int jumpType;
    private static final String KEY_CLASS_ID = "key_class_id";
    private static final String KEY_HOMEWORK_ID = "homework_id";
    private String subjectName = ResourceConstants.getSubjectName(App.getCurrentUser().subject_id);
    private HomeworkItemTypeEntity homeworkItemType;
    /**
     * Grade of the class last toggled, or -1 before any toggle; clearUnselectedClasses keeps only
     * selected classes of this grade.
     */
    private int selectedGradeId = -1;
    private ShareListenerAdapter shareListener;
    /**
     * -1 means a new assignment flow; any other value makes Next go straight to
     * ConfirmAssignActivity.
     */
    private int homeworkId;
    private UserEntity user;

    /**
     * The class id is read into preselectClassId, so that class is selected when the list is
     * grouped.
     */
    public static void startWithClassId(Context context, int classId) {
        Intent intent = new Intent(context, ChooseGradeActivity.class);
        intent.putExtra(KEY_CLASS_ID, classId);
        context.startActivity(intent);
    }

    /**
     * Only the homework id is put in the intent; initData reads it into homeworkId, which switches
     * Next to the confirm screen.
     */
    public static void startWithHomeworkId(Context context, int homeworkId, int gradeId) {
        Intent intent = new Intent(context, ChooseGradeActivity.class);
        intent.putExtra(KEY_HOMEWORK_ID, homeworkId);
        context.startActivity(intent);
    }

    /**
     * The item type is read in initView and later decides between the startWithItemType and plain
     * start variants of the category screens.
     */
    public static void startWithHomeworkItemType(Context context, HomeworkItemTypeEntity homeworkItemTypeEntity) {
        Intent intent = new Intent(context, ChooseGradeActivity.class);
        intent.putExtra("homeworkItemTypeEntity", homeworkItemTypeEntity);
        context.startActivity(intent);
    }

    /**
     * Supplying the list skips the class list request in initData, and the first class in it is
     * toggled at once.
     */
    public static void startWithClassList(Context context, ArrayList<ClassListEntity> classListEntities) {
        Intent intent = new Intent(context, ChooseGradeActivity.class);
        intent.putExtra("classManagerData", classListEntities);
        context.startActivity(intent);
    }

    /**
     * Makes initData set jumpType to 3, which sends Next to the custom homework screen.
     */
    public static void startWithCustomHomework(Context context, boolean isCustormHomework) {
        Intent intent = new Intent(context, ChooseGradeActivity.class);
        intent.putExtra("isCustormHomework", isCustormHomework);
        context.startActivity(intent);
    }

    /**
     * Must run after initView has created gradeAdapter, because every listener is attached to it.
     */
    private void initListener() {
        gradeAdapter.setItemClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_gradeStudentCount:
                    case R.id.rl_chooseGrade_range:
                        // Child views carry their adapter position as an Integer tag, which the
                        // cast here relies on.
                        int position = (int) v.getTag();
                        ClassListEntity classListEntity = gradeAdapter.getItem(position);
                        // The result comes back through onActivityResult with
                        // REQUEST_CODE_CHOOSE_GROUP, where the returned class replaces this row.
                        ChooseGroupActivity.startForResult(ChooseGradeActivity.this, classListEntity);
                        break;
                    case R.id.tv_inviteStudent:
                        int tag = (int) v.getTag();
                        // Stored in the field so that a later share result can build URLs from
                        // this class's number, school, name and counts.
                        selectedClass = gradeAdapter.getItem(tag);
                        EventTracker.trackInviteStudent();
                        InviteStudentActivity.start(ChooseGradeActivity.this, selectedClass);
                        break;
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        gradeAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                EventTracker.trackCheckClass();
                // A row tap only toggles the class; zero-student classes are ignored inside
                // selectClass.
                selectClass(position);
            }
        });

        // Handed to ShareHelper when a share board is opened; it tracks the chosen platform name
        // and then shows a success toast.
        shareListener = new ShareListenerAdapter() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA arg0) {
                // Tracking errors are swallowed so the success toast still shows.
                try {
                    HashMap<String, Object> parms = new HashMap<>();
                    parms.put("InvitationAdreessID", arg0.name());
                    EventTracker.trackEventWithParams("QuJiaoTASHomeworkStudentsJoin", parms);
                } catch (Exception e) {
                }
                ToastUtils.showTextToast("恭喜您分享成功");
            }
        };
    }

    /**
     * Enforces a single grade among selected classes. For example, with a grade 4 class selected,
     * toggling a grade 5 class sets selectedGradeId to 5 and clears the grade 4 class, then
     * refreshes every row.
     */
    private void clearUnselectedClasses() {
        for (ClassListEntity entity : gradeAdapter.getData()) {
            if (entity.isSelect && entity.grade_id != selectedGradeId) {
                entity.isSelect = false;
            }
        }
        gradeAdapter.notifyDataSetChanged();
    }

    /**
     * Only builds the dialog; nothing is shown until btn_change_subject is clicked. Choices made
     * in it are written back to subjectId and textBookEdition only on confirm.
     */
    private void showSubjectDialog() {
        subjectDialog = (CommonDialog) CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_choose_subject)
                .setConvertListener(new ViewConvertListener() {
                    TextView englishTab;
                    TextView chineseTab;
                    TextView mathTab;
                    ViewHolder holder;
                    private TextBookEditionAdapter bookAdapter;
                    // Subject id of the highlighted tab, local to the open dialog until confirm
                    // copies it to subjectId.
                    private int selectedSubject;
                    private TextBookEditionEntity selectedTextBook;

                    @Override
                    protected void convert(ViewHolder holder, BaseFragmentDialog dialog) {
                        // Copies the committed subject and edition each time the view is
                        // converted, so closing without confirming discards tab changes made last
                        // time.
                        this.holder = holder;
                        selectedSubject = subjectId;
                        selectedTextBook = textBookEdition;

                        holder.findView(R.id.iv_close).setOnClickListener(v -> onCloseClick(v));
                        holder.findView(R.id.tv_confirm).setOnClickListener(v -> onConfirmClick(v));

                        bindSubjectTabs(holder);
                        RecyclerView mRvBooks = (RecyclerView) holder.findView(R.id.rv_book_detail);
                        mRvBooks.setLayoutManager(new GridLayoutManager(ChooseGradeActivity.this, 2));
                        mRvBooks.setAdapter(bookAdapter = new TextBookEditionAdapter(ChooseGradeActivity.this));
                        bookAdapter.setSelectedEdition(textBookEdition);
                        // Fills the grid with the committed subject's editions and marks the
                        // committed edition, if it is among them, as selected.
                        bookAdapter.setData(loadBooksForSubject(selectedSubject));

                    }

                    // Returns the edition list of the first entry whose subject_id matches. It
                    // returns a new empty list when editions have not loaded or no subject
                    // matches, so the adapter never receives null from here.
                    private List<TextBookEditionEntity> loadBooksForSubject(int selectSubject) {
                        if (subjectTextBookEditions == null) {
                            return new ArrayList<>();
                        }
                        for (SubjectTextBookEditionsEntity editionsEntity : subjectTextBookEditions) {
                            if (editionsEntity.subject_id == selectSubject) {
                                return editionsEntity.textbook_editions;
                            }
                        }
                        return new ArrayList<>();
                    }

                    private void bindSubjectTabs(ViewHolder holder) {
                        englishTab = (TextView) holder.findView(R.id.tv_subject_english);
                        chineseTab = (TextView) holder.findView(R.id.tv_subject_chinese);
                        mathTab = (TextView) holder.findView(R.id.tv_subject_math);
                        mathTab.setSelected(false);
                        chineseTab.setSelected(false);
                        mathTab.setSelected(false);
                        // Subject ids are tied to tabs here and in onSubjectTabClick: 2 to
                        // English, 3 to Chinese, 1 to math. Any other id leaves no English or math
                        // tab highlighted.
                        if (selectedSubject == 2) {
                            englishTab.setSelected(true);
                        }
                        if (selectedSubject == 3) {
                            chineseTab.setSelected(true);
                        }
                        if (selectedSubject == 1) {
                            mathTab.setSelected(true);
                        }

                        View.OnClickListener onClickListener = view -> onSubjectTabClick(view);
                        englishTab.setOnClickListener(onClickListener);
                        chineseTab.setOnClickListener(onClickListener);
                        mathTab.setOnClickListener(onClickListener);
                    }

                    @SensorsDataInstrumented
                    private void onCloseClick(View view) {
                        // Closing discards the dialog's local subject and edition without touching
                        // the activity's fields.
                        subjectDialog.dismiss();

                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @SensorsDataInstrumented
                    private void onConfirmClick(View view) {
                        // subjectId and textBookEdition change only when an edition is chosen.
                        TextBookEditionEntity chosenEdition = bookAdapter.getSelectedEdition();
                        // Confirm is blocked with a toast until an edition is picked, so subjectId
                        // never changes without a matching edition.
                        if (chosenEdition == null) {
                            toast("请选择教材版本");
                        } else {
                            subjectId = selectedSubject;
                            textBookEdition = chosenEdition;
                            subjectDialog.dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @SensorsDataInstrumented
                    private void onSubjectTabClick(View view) {
                        englishTab.setSelected(false);
                        chineseTab.setSelected(false);
                        mathTab.setSelected(false);
                        // Only the tapped tab stays highlighted.
                        view.setSelected(true);
                        switch (view.getId()) {
                            case R.id.tv_subject_chinese:
                                selectedSubject = 3;
                                break;
                            case R.id.tv_subject_english:
                                selectedSubject = 2;
                                break;
                            case R.id.tv_subject_math:
                                selectedSubject = 1;
                                break;
                        }

                        // The committed edition stays marked only if it belongs to the newly
                        // chosen subject. For example, with a committed edition of subject 2,
                        // tapping the math tab (1) clears the mark, so confirm then needs a fresh
                        // pick.
                        if (textBookEdition != null && textBookEdition.subject_id == selectedSubject) {
                            bookAdapter.setSelectedEdition(textBookEdition);
                        } else {
                            bookAdapter.setSelectedEdition(null);
                        }
                        // Reloads the grid for the new subject; it is empty if editions have not
                        // arrived yet.
                        bookAdapter.setData(loadBooksForSubject(selectedSubject));

                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                })
                .setOutCancel(true)
                .setShowCenter(true)
                .setWidth(472)
                .setDimAmount(0.5f);

    }

    /**
     * With no extras, initData falls back to jumpType 1, homeworkId -1, no preselected class, and
     * a class list request.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ChooseGradeActivity.class));
    }

    /**
     * 移除没有选中学生的班级，返回是否还有可布置的班级
     */
    private boolean removeClassesWithoutStudents(ArrayList<ClassListEntity> listEntities) {
        // Keeps a class if any student in any of its groups has isSelect == 1. For example, a
        // class whose groups were never fetched (null list) is removed. It edits the given list,
        // not the adapter data, and returns false once the list is empty.
        boolean canAssign = false;
        ArrayList<ClassListEntity> removedClasses = new ArrayList<>();
        for (ClassListEntity entity : listEntities) {
            List<ClassGroupEntity> class_group_list = entity.class_group_list;
            boolean isSelectedStudent = false;
            if (class_group_list != null && class_group_list.size() != 0) {
                for (ClassGroupEntity entity1 : entity.class_group_list) {
                    List<StudentFamilyEntity> family_group_entities = entity1.family_group_entities;
                    if (family_group_entities != null && family_group_entities.size() != 0) {
                        for (StudentFamilyEntity entity2 : entity1.family_group_entities) {
                            if (entity2.isSelect == 1) {
                                isSelectedStudent = true;
                                // Leaves only the student loop; the remaining groups are still
                                // scanned, which does not change the result.
                                break;
                            }
                        }
                    }
                }
            }
            if (!isSelectedStudent) {
                removedClasses.add(entity);
            }
        }

        // Removal happens after the scan because removing inside the for-each over the same list
        // would throw ConcurrentModificationException.
        for (ClassListEntity listEntity : removedClasses) {
            listEntities.remove(listEntity);
        }

        if (listEntities.size() != 0) {
            canAssign = true;
        }

        return canAssign;
    }

    /**
     * Toggles one class and, on selection, preselects its students, fetching its groups first when
     * they are missing. It then deselects classes of other grades. When a fetch is needed that
     * last step runs in the request callback instead of here.
     */
    private void selectClass(int position) {
        if (gradeAdapter.getItem(position).student_count == 0) {//班级学生为0
            return;
        }
        // Set even when the tap deselects. Deselecting a grade 4 class while grade 5 classes are
        // selected therefore clears those grade 5 selections in clearUnselectedClasses.
        selectedGradeId = gradeAdapter.getItem(position).grade_id;
        boolean isSelect = gradeAdapter.getItem(position).isSelect;
        gradeAdapter.getItem(position).isSelect = !isSelect;
        if (gradeAdapter.getItem(position).isSelect) {
            // A null group list means the groups were never fetched; an empty but non-null list
            // skips the fetch and selects no students.
            if (gradeAdapter.getItem(position).class_group_list == null) {
                showLoadingDialog();
                // The callback looks the class up again by the captured position, so it relies on
                // the adapter list not changing while the request runs.
                executeRequest(RequestFactory.create(599, gradeAdapter.getItem(position).class_id, true), new RequestCallback2() {
                    @Override
                    public void onRequestFailed(Request2 request, String tip) {
                        hideLoadingDialog();
                        toast(tip);
                    }

                    @Override
                    public void onRequestSuccess(Request2 request, AbsResult result) {
                        hideLoadingDialog();
                        if (result.getR()) {
                            ClassGroupFamilyEntity entity = (ClassGroupFamilyEntity) result.getT();
                            if (entity != null) {
                                gradeAdapter.getItem(position).class_group_list = entity.class_group_list;
                                applyHomeworkSettingToClass(gradeAdapter.getItem(position));
                            }
                            // Runs whether or not the response carried an entity, so other grades
                            // are cleared as soon as the fetch returns.
                            clearUnselectedClasses();
                        } else {
                            toast(result.getMsg());
                        }
                    }
                });
                // Returning here keeps the grade clearing below from running before the fetch
                // completes.
                return;
            } else {
                // Groups are already present, so students are preselected right away, which also
                // re-marks any students a previous selection left marked.
                applyHomeworkSettingToClass(gradeAdapter.getItem(position));
            }
        }
        clearUnselectedClasses();
    }

    /**
     * 加载班级列表
     */
    private void loadClassList() {
        // Used by the retry listener; the result arrives in onRequestSuccess through this
        // activity's callback.
        mRlLoading.showLoading();
        executeRequest(RequestFactory.create(204), this);
    }

    /**
     * Groups only consecutive classes that share a grade_id. For example, grades [3, 3, 4, 3] give
     * three groups, 3, 4 and 3, with two, one and one classes. Each class also gets its display
     * name here.
     */
    private List<GradeListEntity> buildGradeList(List<ClassListEntity> classListEntities) {
        List<GradeListEntity> gradeList = new ArrayList<>();
        int gradeId = -1;
        for (int i = 0; i < classListEntities.size(); i++) {
            ClassListEntity classListEntity = classListEntities.get(i);

            // gradeId starts at -1, so the first class always opens a new group unless its own
            // grade_id is -1.
            if (gradeId == classListEntity.grade_id) {//年级编号相同(同一年级)

                // The current group is the last one added, because equal grades are only merged
                // while they are adjacent.
                GradeListEntity gradeListEntity = gradeList.get(gradeList.size() - 1);

                gradeListEntity.grade_id = classListEntity.grade_id;
                String gradeName = gradeListEntity.gradeName;

                String class_name = classListEntity.class_name;
                if (!TextUtils.isEmpty(classListEntity.class_alias)) {
                    classListEntity.className = classListEntity.class_alias;
                } else {
                    // The alias wins when it is non-empty; otherwise the name is built from the
                    // group's grade name and the raw class name.
                    classListEntity.className = GradeNameUtils.getClassName(gradeName, class_name);
                }

                if (preselectClassId != -1) {
                    if (preselectClassId == classListEntity.class_id) {
                        // i is also the adapter position, because callers pass the same list the
                        // adapter holds. The flag is forced to true afterwards, so the class ends
                        // up selected even when selectClass ignored it for having zero students.
                        selectClass(i);
                        classListEntity.isSelect = true;//选中适用班级
                    }
                }
                // The same ClassListEntity object is shared with the adapter, so later row toggles
                // show through gradeList.
                gradeListEntity.classEntities.add(classListEntity);
            } else {
                GradeListEntity gradeListEntity = new GradeListEntity();
                String class_name = classListEntity.class_name;
                String gradeName = GradeNameUtils.getGradeName(classListEntity.grade_id);
                gradeListEntity.gradeName = gradeName;
                gradeListEntity.grade_id = classListEntity.grade_id;
                List<ClassListEntity> classList = new ArrayList<>();
                if (!TextUtils.isEmpty(classListEntity.class_alias)) {
                    classListEntity.className = classListEntity.class_alias;
                } else {
                    classListEntity.className = GradeNameUtils.getClassName(gradeName, class_name);
                }
                if (preselectClassId != -1) {
                    if (preselectClassId == classListEntity.class_id) {
                        selectClass(i);
                        classListEntity.isSelect = true;//选中适用班级
                    }
                }
                classList.add(classListEntity);
                gradeListEntity.classEntities = classList;
                // Remembers the grade just opened so the next class with the same grade joins this
                // group.
                gradeId = classListEntity.grade_id;
                gradeList.add(gradeListEntity);

            }
        }
        return gradeList;
    }

    /**
     * Marks students, and their group, as selected according to the saved setting: 2 selects
     * students with a non-empty student_no, 3 those with an empty one, and anything else selects
     * all. For example, with setting 2 and students with numbers "A1" and "", only the first is
     * marked. It never unmarks anyone.
     */
    private void applyHomeworkSettingToClass(ClassListEntity classListEntity) {
        List<ClassGroupEntity> class_group_list = classListEntity.getClass_group_list();
        // The setting is stored per user by appending the user id to the key, and defaults to 1
        // (select every student).
        int homeworkSetting = PrefsUtils.getInt(this, "KEY_HOMEWORK_SETTING" + OauthApplicationLike.getUserId(), 1);
        if (class_group_list == null || class_group_list.size() == 0) {
            return;
        }
        for (ClassGroupEntity classGroupEntity : class_group_list) {
            List<StudentFamilyEntity> family_group_entities = classGroupEntity.family_group_entities;
            if (family_group_entities == null) {
                continue;
            }
            for (StudentFamilyEntity mStudentFamilyEntity : family_group_entities) {
                if (homeworkSetting == 2) {
                    if (!TextUtils.isEmpty(mStudentFamilyEntity.student_no)) {
                        mStudentFamilyEntity.isSelect = 1;
                        classGroupEntity.isSelect = true;
                    }
                } else if (homeworkSetting == 3) {
                    if (TextUtils.isEmpty(mStudentFamilyEntity.student_no)) {
                        mStudentFamilyEntity.isSelect = 1;
                        classGroupEntity.isSelect = true;
                    }
                } else {
                    mStudentFamilyEntity.isSelect = 1;//设1，表示选中
                    classGroupEntity.isSelect = true;
                }
            }
        }

    }

    /**
     * The adapter always gets the list, even when it is null or empty. Grouping and the Next
     * button are updated only for a non-empty list; otherwise the empty view shows and the filter
     * text is hidden.
     */
    private void showClassList(List<ClassListEntity> listData) {
        gradeAdapter.setData(listData);

        if (listData != null && listData.size() > 0) {
            flClassEmpty.setVisibility(View.GONE);
            getRightTextView().setVisibility(View.VISIBLE);
            // A non-empty list sets gradeList again here, replacing any earlier grouping.
            gradeList = buildGradeList(listData);
            if (gradeList.size() > 0) {
                mBtNext.setVisibility(View.VISIBLE);
            } else {
                mBtNext.setVisibility(View.GONE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the filter text's space in the toolbar.
            flClassEmpty.setVisibility(View.VISIBLE);
            getRightTextView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs after initView, because the adapter must already exist for showClassList and
     * selectClass.
     */
    @Override
    public void initData() {
        jumpType = getIntent().getIntExtra("JUMP_TYPE", 1);
        if (getIntent().getBooleanExtra("isCustormHomework", false)) {
            jumpType = 3;
        }
        // Read before any list is shown, because buildGradeList in showClassList uses it for
        // preselection.
        preselectClassId = getIntent().getIntExtra(KEY_CLASS_ID, -1);
        user = App.getCurrentUser();
        homeworkId = getIntent().getIntExtra(KEY_HOMEWORK_ID, -1);
        // A non-empty list passed in the intent skips the network request for classes.
        ArrayList<ClassListEntity> classEntityList = (ArrayList<ClassListEntity>) getIntent().getSerializableExtra("classManagerData");
        if (classEntityList != null && classEntityList.size() != 0) {
            showClassList(classEntityList);
            // Toggles the first class, which also fetches its groups if needed and preselects its
            // students.
            selectClass(0);
        } else {
            mRlLoading.showLoading();
            executeRequest(RequestFactory.create(204), this);//班级列表
        }
        // Requested on every launch, regardless of where the classes came from.
        executeRequest(RequestFactory.create(133), this);//教材版本
        new HomeworkPreviewPresenter(this).clearHomeworkCache();
    }

    /**
     * Any request that reports to this activity and fails, including the edition request, replaces
     * the screen with the error view; its retry reloads classes and, while still missing,
     * editions.
     */
    @Override
    public void onRequestFailed(Request2 request, String s) {
        mRlLoading.showError(s);
    }

    /**
     * A result with a false flag shows the error view whatever its request type; a true flag is
     * dispatched by request type.
     */
    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        if (result.getR()) {
            int msgId = request.getType();
            switch (msgId) {
                case 204:
                    // hide() runs before showClassList so an empty list ends with only the
                    // empty-class view visible.
                    List<ClassListEntity> listData = (List<ClassListEntity>) result.getT();
                    mRlLoading.hide();
                    showClassList(listData);
                    break;
                case 133:
                    // Once set, the subject dialog can list editions, and retries stop refetching
                    // them.
                    subjectTextBookEditions = (List<SubjectTextBookEditionsEntity>) result.getT();
                    JsonHp.getGson().toJson(subjectTextBookEditions);
                    mRlLoading.hide();
                    break;

                case 214://分享接口
                    // Share results are dropped when no invite button has set selectedClass.
                    if (selectedClass == null) {
                        return;
                    }
                    if (result.getR()) {
                        hideLoadingDialog();
                        List<SocializeShareEntity> mListShare = (List<SocializeShareEntity>) result.getT();
                        if (mListShare != null && mListShare.size() > 0) {
                            for (int i = 0; i < mListShare.size(); i++) {
                                if (!TextUtils.isEmpty(mListShare.get(i).share_url)) {
                                    // Entries of type 4 get business id, class number, teacher
                                    // name and subject appended; every other entry gets its title
                                    // prefixed with the subject name and a longer query with
                                    // school, class, teacher and the student and parent counts.
                                    if (mListShare.get(i).type == 4) {
                                        SocializeShareEntity shareEntity = mListShare.get(i);
                                        // The base URL is assumed to have no query yet, since
                                        // parameters start with "?".
                                        shareEntity.share_url = shareEntity.share_url + "?business_id=" + App.getCurrentUser().business_id
                                                + "&class_no=" + selectedClass.class_no
                                                + "&teacher_name=" + URLEncoder.encode(App.getCurrentUser().real_name)
                                                + "&subject_id=" + App.getCurrentUser().subject_id;
                                    } else {
                                        mListShare.get(i).title = subjectName + mListShare.get(i).title;
                                        UserEntity userEntity = App.getCurrentUser();
                                        SocializeShareEntity shareEntity = mListShare.get(i);
                                        shareEntity.share_url = shareEntity.share_url + "?subject_id=" + userEntity.subject_id + "&business_id=" + userEntity.business_id + "&school_name=" + URLEncoder.encode(String.valueOf(selectedClass.school_name)) + "&class_name=" + URLEncoder.encode(String.valueOf(selectedClass.class_name)) + "&teacher_name=" + URLEncoder.encode(String.valueOf(userEntity.real_name)) + "&student_count=" + selectedClass.student_count + "&parent_count=" + selectedClass.parent_count;
                                    }
                                }
                            }
                            // Runs after the per-entry query strings so any added parameters
                            // follow them.
                            ShareUrlParamAppender.appendShareParamsToList(mListShare);
                            // A single entry opens a board for that entity alone; several open the
                            // full platform board, both reporting to shareListener.
                            if (mListShare.size() == 1) {
                                ShareHelper.openEntityBoardWithListener(mListShare.get(0), mActivity, shareListener);
                            } else {
                                ShareHelper.openBoardWithListener(mListShare, mActivity, shareListener);
                            }
                        } else {
                            ToastUtils.showTextToast("分享内容获取失败，请重试！");
                        }
                    } else {
                        ToastUtils.showTextToast(result.getMsg());
                        hideLoadingDialog();
                    }
                    break;
            }
        } else {
            // A false result flag from any request type shows the error view.
            mRlLoading.showError(result.getMsg());
        }

    }

    /**
     * Builds the dialog, adapter and listeners before initData, which depends on the adapter.
     */
    @Override
    public void initView() {
        showSubjectDialog();
        // May be null; Next then uses the plain start variants of the category screens.
        homeworkItemType = (HomeworkItemTypeEntity) getIntent().getSerializableExtra("homeworkItemTypeEntity");
        // Reloads the class list on retry, and editions only if they never arrived.
        mRlLoading.setOnRetryListener(() -> {
            loadClassList();
            if (subjectTextBookEditions == null) {
                executeRequest(RequestFactory.create(133), this);//教材版本
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same per-user setting that applyHomeworkSettingToClass reads;
        // onHomeworkSettingRefresh pushes later changes through setMode.
        int homeworkSetting = PrefsUtils.getInt(this, "KEY_HOMEWORK_SETTING" + OauthApplicationLike.getUserId(), 1);
        gradeAdapter = new ChooseGradeHomeworkAdapter(this, homeworkSetting);
        mRecyclerView.setAdapter(gradeAdapter);
        mRecyclerView.addItemDecoration(new RecyclerViewCommonItemDecoration(this));

        setTitleText("布置作业");
        // This text opens the settings screen; a changed setting comes back as a MarkerEventC
        // event.
        setRightClickableText("筛选");

        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {

                // The tracking event below is wrapped so its failure cannot break the click.
                ChooseHomeworkSettingActivity.start(ChooseGradeActivity.this);
                try {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("BytnType", "筛选");
                    EventTracker.trackEventWithParams("QuJiaoTASChooseClassPage", param);
                } catch (Exception e) {
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        initListener();

    }


    /**
     * Swaps the class returned by the group screen into the adapter list in place, then regroups.
     * A null intent, or a class id that is not in the list, leaves everything unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ChooseGroupActivity.REQUEST_CODE_CHOOSE_GROUP) {
            if (resultCode == ChooseGroupActivity.RESULT_CODE_GROUP_CHANGED) {
                List<ClassListEntity> allData = gradeAdapter.getData();
                if (data != null) {
                    // Returned as a serialized copy, so it must replace the adapter's old object
                    // rather than be merged into it.
                    ClassListEntity classListEntity = (ClassListEntity) data.getSerializableExtra("data");
                    //获取要替换的类索引
                    int replacePosition = -1;
                    for (int i = 0; i < allData.size(); i++) {
                        if (classListEntity.class_id == allData.get(i).class_id) {
                            replacePosition = i;
                            break;
                        }
                    }
                    if (replacePosition != -1) {
                        // Removing and inserting at the same index keeps every other row's
                        // position, which the position tags rely on.
                        allData.remove(replacePosition);
                        allData.add(replacePosition, classListEntity);
                        // Only a selected returned class moves selectedGradeId; otherwise the
                        // previous grade is kept for the clearing step.
                        if (classListEntity.isSelect) {
                            selectedGradeId = classListEntity.grade_id;
                        }
                        clearUnselectedClasses();
                        if (gradeList != null) {
                            gradeList.clear();
                        }
                        // Cleared so this rebuild does not toggle the preselected class a second
                        // time through selectClass.
                        preselectClassId = -1;
                        // Regrouping makes gradeList point to the replacement object instead of
                        // the stale one.
                        gradeList = buildGradeList(allData);
                    }
                }
            }
        }
    }

    /**
     * Views must be bound before initView uses them, and initView must run before initData, which
     * uses the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_grade);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; the two subscriber methods run on the main thread.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Saves the item type for this activity, possibly null, under KEY_HOT_COURSE when the
        // screen is destroyed.
        PrefsUtils.put(this, "KEY_HOT_COURSE", homeworkItemType);
    }


    /**
     * Fired after the homework setting changes. It clears class, group and student selections so
     * no marks from the old setting survive, then gives the adapter the new mode; the next toggle
     * marks students under the new setting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeworkSettingRefresh(MarkerEventC eventC) {
        if (gradeAdapter != null) {
            List<ClassListEntity> data = gradeAdapter.getData();
            //清除选中状态
            if (data != null && data.size() != 0) {
                for (ClassListEntity entity : data) {
                    entity.isSelect = false;
                    List<ClassGroupEntity> class_group_list = entity.class_group_list;
                    if (class_group_list != null && class_group_list.size() != 0) {
                        for (ClassGroupEntity groupEntity : entity.class_group_list) {
                            groupEntity.isSelect = false;
                            List<StudentFamilyEntity> family_group_entities = groupEntity.family_group_entities;
                            if (family_group_entities != null && family_group_entities.size() != 0) {
                                for (StudentFamilyEntity studentFamilyEntity : groupEntity.family_group_entities) {
                                    studentFamilyEntity.isSelect = 0;
                                }
                            }
                        }
                    }
                }
            }
            // Read again from preferences, so the value saved by the settings screen is used.
            int homeworkSetting = PrefsUtils.getInt(this, "KEY_HOMEWORK_SETTING" + OauthApplicationLike.getUserId(), 1);
            gradeAdapter.setMode(homeworkSetting);
        }
    }


    /**
     * Reloads the class list, for example after a class is joined; the result replaces the adapter
     * data and the grouping in showClassList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestartRequest(ClassNameHolderEvent holderEvent) {
        flClassEmpty.setVisibility(View.GONE);
        mRlLoading.showLoading();
        executeRequest(RequestFactory.create(204), this);//班级列表
    }

    @OnClick({R.id.btn_change_subject, R.id.bt_next, R.id.tv_goto_join_class})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_change_subject:
                // Shows the dialog built in initView; each showing starts from the committed
                // subject and edition.
                subjectDialog.showDialog(getSupportFragmentManager());
                break;
            case R.id.bt_next:
                if (gradeAdapter != null) {
                    // Collects checked classes in adapter order, so the first of them supplies the
                    // grade id passed on below.
                    List<ClassListEntity> datas = gradeAdapter.getData();
                    ArrayList<ClassListEntity> selectClassEntities = new ArrayList<>();
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).isSelect) {
                            selectClassEntities.add(datas.get(i));
                        }
                    }
                    if (selectClassEntities.size() > 0) {
                        //筛选没有选择学生的班级
                        boolean isCanAssign = removeClassesWithoutStudents(selectClassEntities);
                        if (!isCanAssign) {
                            ToastUtils.showTextToast("布置学生人数不能为0");
                            return;
                        }
                        EventTracker.trackCheckClassNext();
                        // New assignments pick the next screen by jump type and subject; an
                        // existing homework id goes to confirmation instead.
                        if (homeworkId == -1) {
                            if (jumpType == 3) {//自定义作业
                                // Custom homework receives only the grouped list and reads
                                // selections from the shared entities.
                                CustormHomeWorkActivity.start4(this, (ArrayList<GradeListEntity>) gradeList);
                            } else {
                                // A homework subject of 1 routes to the math category screens; any
                                // other value uses the general ones.
                                if (user.homework_subject_id != 1) {
                                    if (homeworkItemType != null) {
                                        // The grade comes from the first class with selected
                                        // students; clearUnselectedClasses normally leaves all
                                        // selected classes in that one grade.
                                        HomeworkCategoryActivity.startWithItemType(this, selectClassEntities.get(0).grade_id, (ArrayList<GradeListEntity>) gradeList, homeworkItemType, jumpType);
                                    } else {
                                        HomeworkCategoryActivity.start(this, selectClassEntities.get(0).grade_id, (ArrayList<GradeListEntity>) gradeList, jumpType);
                                    }
                                } else {
                                    if (homeworkItemType != null) {
                                        HomeworkCategoryMathActivity.startWithItemType(this, selectClassEntities.get(0).grade_id, (ArrayList<GradeListEntity>) gradeList, homeworkItemType, jumpType);
                                    } else {
                                        HomeworkCategoryMathActivity.startWithGradeList(this, selectClassEntities.get(0).grade_id, (ArrayList<GradeListEntity>) gradeList, jumpType);
                                    }
                                }
                            }
                        } else {
                            // Only the pruned classes are sent, and this screen finishes so going
                            // back skips it.
                            ConfirmAssignActivity.start(this, selectClassEntities, homeworkId);
                            finish();
                        }

                    } else {
                        ToastUtils.showTextToast("请您至少选择一个班级");
                    }
                } else {
                    ToastUtils.showTextToast("请您至少选择一个班级");
                }
                break;
            case R.id.tv_goto_join_class:
                // Opens the class joining flow for the current user; ClassNameHolderEvent triggers
                // a reload of the list here.
                InitialsListActivity.start(this, "class", App.getCurrentUser());
                break;
        }

    }
}
