/*
 * Lists the teacher's classes so one or more classes of a single grade can be picked before
 * choosing homework categories. On create, views are bound, the adapter is built and request 204
 * loads the class list. Its result fills the adapter and is regrouped by buildGradeList into
 * per-grade entries, which Next passes on with the grade id of the first selected class. Row
 * clicks toggle selection, preselect every group and student of that class, and clear other grades
 * through the shared selectedGradeId. Group edits come back through onActivityResult, which swaps
 * in the edited class and rebuilds the grade list, and a ClassNameHolderEvent reloads the list.
 */
package com.pelbelor.enteacher.aphone.math.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import com.pelbelor.enteacher.aphone.activity.invite.InviteStudentActivity;
import com.pelbelor.enteacher.aphone.activity.register.InitialsListActivity;
import com.pelbelor.enteacher.aphone.adapter.base.RecyclerBaseAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.ChooseGradeHomeworkAdapter;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import com.pelbelor.enteacher.aphone.entity.homework.GradeListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.eventbus.ClassNameHolderEvent;
import com.pelbelor.enteacher.aphone.homework.cache.HomeworkDataPresenter;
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
 * 作业管理#年级列表页面
 *
 */
public class ChooseGradeMathActivity extends BaseToolBarActivity implements RequestCallback2 {

    private static final String TAG = ChooseGradeMathActivity.class.getSimpleName();

    /**
     * Intent extra key for a class id to preselect; initData reads it and uses -1 when it is
     * absent.
     */
    private static final String KEY_CLASS_ID = "key_class_id";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.bt_next)
    Button mBtNext;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;
    @BindView(R.id.tv_goto_join_class)
    TextView tvGotoJoinClass;
    @BindView(R.id.fl_class_empty)
    FrameLayout flClassEmpty;

    /**
     * Class whose invite row was last tapped; case 214 of onRequestResult builds share URLs from
     * its number, school, name and counts, and returns early while it is null.
     */
    private ClassListEntity classListEntity;
    private ShareListenerAdapter shareListener;


    private ChooseGradeHomeworkAdapter adapter;

    /**
     * Class id from the launching intent; buildGradeList marks the class with this id as selected,
     * and onActivityResult resets it to -1 so later rebuilds don't reselect it.
     */
    private int classId = -1;
    /**
     * 科目名称
     **/
    private String subjectName = ResourceConstants.getSubjectName(App.getCurrentUser().subject_id);
    /**
     * Optional item type from the intent; when set, Next uses startWithItemType instead of
     * startWithGradeList, and onDestroy saves it, null included, under "KEY_HOT_COURSE".
     */
    private HomeworkItemTypeEntity homeworkItemType;
    /**
     * Classes grouped by grade, rebuilt after each successful load and each group change, and
     * handed to the next screen as an ArrayList.
     */
    private List<GradeListEntity> gradeList;
    /**
     * 标记当前选中的年级ID
     * 用于布置作业时只能选择同一年级的班级
     */
    private int selectedGradeId = -1;

    /**
     * Needs the adapter created in initView, so onCreate calls it last.
     */
    private void initListener() {
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The view tag must hold the row position as an Integer, since it is cast and used
                // to fetch the class.
                switch (v.getId()) {
                    case R.id.rl_chooseGrade_range:
                    case R.id.tv_gradeStudentCount:
                        // Both the range row and the student count open the group chooser, whose
                        // answer returns through onActivityResult.
                        ClassListEntity entity = adapter.getItem((Integer) v.getTag());
                        //跳转至分组界面
                        ChooseGroupActivity.startForResult(ChooseGradeMathActivity.this, entity);
                        break;

                    case R.id.tv_inviteStudent:
                        // Kept in the field so the share response (case 214) can build its URLs
                        // from this class.
                        classListEntity = adapter.getItem((Integer) v.getTag());
                        InviteStudentActivity.start(ChooseGradeMathActivity.this, classListEntity);
                        break;
                }
                // The tracking call runs for every click, including ids that match no case.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //人数不为0的情况下才可以选中班级
        adapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Classes with no students are ignored: no toggle, and selectedGradeId keeps its
                // old value.
                if (adapter.getItem(pos).student_count == 0) {
                    return;
                }
                // The grade id is taken even when the tap deselects. Example: class A of grade 3
                // is selected and class B of grade 4 is tapped, so selectedGradeId becomes 4, B is
                // selected and A is cleared; tapping B again deselects it, and A stays cleared.
                selectedGradeId = adapter.getItem(pos).grade_id;
                boolean isSelect = adapter.getItem(pos).isSelect;
                adapter.getItem(pos).isSelect = !isSelect;
                // Only a newly selected class gets its groups preselected; deselecting leaves the
                // group and student flags as they were.
                if (adapter.getItem(pos).isSelect) {
                    //当人数不为0 且点击时，默认所有组的学生都选中
                    selectClassGroups(adapter.getItem(pos));
                }
                //取消其他不同年级的班级选中状态
                deselectOtherGrades();
            }
        });
        // Shows a success toast when sharing reports a result; the start callback does nothing.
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
     * 取消之前选中的不同年级的班级
     */
    private void deselectOtherGrades() {
        // Only clears flags and never selects; the whole list is refreshed because any row may
        // have changed, which also shows the toggle made by the caller.
        for (ClassListEntity classEntity : adapter.getData()) {
            if (classEntity.isSelect && classEntity.grade_id != selectedGradeId) {
                classEntity.isSelect = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies the current subject, edition, book type and edition name into the homework_* fields
     * of the current user and persists that user.
     */
    private void saveHomeworkSubjectInfo() {
        UserEntity currentUser = App.getCurrentUser();
        currentUser.homework_subject_id = currentUser.subject_id;
        currentUser.homework_edition_id = currentUser.edition_id;
        currentUser.homework_book_type = currentUser.book_type;
        currentUser.homework_edition_name = currentUser.edition_name;
        App.saveUserInfo(currentUser);
    }


    /**
     * 根据班级列表组装成以年级列表为单位的列表
     */
    private List<GradeListEntity> buildGradeList(List<ClassListEntity> list) {
        // Groups only runs of consecutive classes with the same grade, so a grade that reappears
        // starts a new entry: grades [3,3,4,3] give three entries, grade 3 with two classes, then
        // 4, then 3. Empty input gives an empty list. The display name and preselection are
        // written onto the input entities, which are the same objects the adapter holds.
        List<GradeListEntity> gradeList = new ArrayList<>();
        // -1 as the starting value makes the first class open a new entry, provided no real grade
        // id is -1.
        int gradeId = -1;

        for (int i = 0; i < list.size(); i++) {
            ClassListEntity entity = list.get(i);
            if (gradeId == entity.grade_id) {
                // The last entry is the current run's grade, because entries are appended in list
                // order.
                GradeListEntity gradeEntity = gradeList.get(gradeList.size() - 1);
                String class_name = entity.class_name;
                // 处理类名
                //如果class_alias如果不为空，那么直接在列表上显示，否则仍显示名称
                if (TextUtils.isEmpty(entity.class_alias)) {
                    // With no alias the name is built from the entry's grade name and class_name;
                    // a non-empty alias is shown as it is.
                    entity.className = GradeNameUtils.buildClassName(gradeEntity.gradeName, class_name);
                } else {
                    entity.className = entity.class_alias;
                }
                // Preselection only sets the flag; it neither sets selectedGradeId nor selects the
                // class's groups.
                if (classId != -1 && classId == entity.class_id) {
                    entity.isSelect = true;
                }
                gradeEntity.classEntities.add(entity);
            } else {
                GradeListEntity gradeEntity = new GradeListEntity();
                String class_name = entity.class_name;
                gradeEntity.gradeName = GradeNameUtils.getGradeName(entity.grade_id);
                List<ClassListEntity> entities = new ArrayList<>();
                // 处理类名
                //如果class_alias如果不为空，那么直接在列表上显示，否则仍显示名称
                if (TextUtils.isEmpty(entity.class_alias)) {
                    entity.className = GradeNameUtils.buildClassName(gradeEntity.gradeName, class_name);
                } else {
                    entity.className = entity.class_alias;
                }
                if (classId != -1 && classId == entity.class_id) {
                    entity.isSelect = true;
                }
                entities.add(entity);
                gradeEntity.classEntities = entities;
                gradeList.add(gradeEntity);
                gradeId = entity.grade_id;
            }
        }
        return gradeList;
    }

    /**
     * 默认所有学生的分组都选中
     */
    private void selectClassGroups(ClassListEntity classListEntity) {
        // Marks every group and every student family as selected (families use the int flag 1);
        // null lists are skipped, and refreshing the list is left to the caller.
        List<ClassGroupEntity> class_group_list = classListEntity.getClass_group_list();
        if (class_group_list != null) {
            for (ClassGroupEntity classGroupEntity : class_group_list) {
                classGroupEntity.isSelect = true;
                List<StudentFamilyEntity> family_group_entities = classGroupEntity.family_group_entities;
                if (family_group_entities != null) {
                    for (StudentFamilyEntity familyEntity : family_group_entities) {
                        familyEntity.isSelect = 1;
                    }
                }
            }
        }
    }


    /**
     * Passes a class id that buildGradeList will preselect; the other two starters leave classId
     * at -1.
     */
    public static void startWithClassId(Context context, int classId) {
        Intent intent = new Intent(context, ChooseGradeMathActivity.class);
        intent.putExtra(KEY_CLASS_ID, classId);
        context.startActivity(intent);
    }

    public static void startWithHomeworkItemType(Context context, HomeworkItemTypeEntity homeworkItemTypeEntity) {
        Intent intent = new Intent(context, ChooseGradeMathActivity.class);
        intent.putExtra("homeworkItemTypeEntity", homeworkItemTypeEntity);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ChooseGradeMathActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        mRlLoading.showLoading();
        // Read before the request is sent, so buildGradeList sees it when the result arrives.
        classId = getIntent().getIntExtra(KEY_CLASS_ID, -1);
        sendRequest(RequestFactory.create(204), this);

        // Clears the homework cache through HomeworkDataPresenter each time this screen loads its
        // data.
        new HomeworkDataPresenter(this).clearCache();
    }


    @Override
    public void onRequestFailed(Request2 request, String failedResult) {
        // Any failed request, share requests included, puts the loading view into its error state.
        mRlLoading.showError(failedResult);
    }

    @Override
    public void onRequestResult(Request2 request, AbsResult resultEntity) {
        switch (request.getRequestType()) {
            // The class list is handed to the adapter first. When it is empty or null, the
            // empty view is shown, gradeList is emptied and the Next button is hidden.
            case 204:
                if (resultEntity.getR()) {
                    List<ClassListEntity> list = (List<ClassListEntity>) resultEntity.getT();
                    adapter.setData(list);

                    if (list!=null && list.size()>0){
                        flClassEmpty.setVisibility(View.GONE);

                        // Next is shown only when at least one grade entry was built.
                        gradeList = buildGradeList(list);
                        if (gradeList.size() > 0) {
                            mBtNext.setVisibility(View.VISIBLE);
                        } else {
                            mBtNext.setVisibility(View.GONE);
                        }
                    }else{
                        flClassEmpty.setVisibility(View.VISIBLE);
                        gradeList = new ArrayList<>();
                        mBtNext.setVisibility(View.GONE);
                    }
                    // The loading view receives the raw list, which may be null or empty, to
                    // choose the state it shows.
                    mRlLoading.showResult(list);

                } else {
                    // When the server flag is false, its message is shown as the error.
                    mRlLoading.showError(resultEntity.getMsg());
                }
                break;
            case 214:
                // Share URLs need the tapped class, so the response is dropped while none is
                // stored.
                if (classListEntity == null) {
                    return;
                }
                if (resultEntity.getR()) {
                    hideProgressDialog();
                    List<SocializeShareEntity> listData = (List<SocializeShareEntity>) resultEntity.getT();
                    if (listData != null && listData.size() > 0) {
                        for (int i = 0; i < listData.size(); i++) {
                            // Entries with an empty share_url are left unchanged.
                            if (!TextUtils.isEmpty(listData.get(i).share_url)) {
                                // Type 4 entries get business id, class number, encoded teacher
                                // name and subject id appended; the others get the subject name
                                // before their title and a longer query. "?" is appended directly,
                                // so share_url is taken to carry no query yet.
                                if (listData.get(i).type == 4) {
                                    //Invite
                                    SocializeShareEntity entity = listData.get(i);
                                    listData.get(i).share_url = entity.share_url
                                            + "?business_id=" + App.getCurrentUser().business_id
                                            + "&class_no=" + classListEntity.class_no
                                            + "&teacher_name=" + URLEncoder.encode(App.getCurrentUser().real_name)
                                            + "&subject_id=" + App.getCurrentUser().subject_id;
                                } else {
                                    listData.get(i).title = subjectName + listData.get(i).title;

                                    UserEntity currentUser = App.getCurrentUser();
                                    StringBuilder builder = new StringBuilder(listData.get(i).share_url);
                                    builder.append("?subject_id=")
                                            .append(currentUser.subject_id)
                                            .append("&business_id=")
                                            .append(currentUser.business_id);
                                    // String.valueOf turns a null field into the text "null"
                                    // before it is encoded.
                                    builder.append("&school_name=")
                                            .append(URLEncoder.encode(String.valueOf(classListEntity.school_name)))
                                            .append("&class_name=")
                                            .append(URLEncoder.encode(String.valueOf(classListEntity.class_name)))
                                            .append("&teacher_name=")
                                            .append(URLEncoder.encode(String.valueOf(currentUser.real_name)))
                                            .append("&student_count=")
                                            .append(classListEntity.student_count)
                                            .append("&parent_count=")
                                            .append(classListEntity.parent_count);
                                    listData.get(i).share_url = builder.toString();
                                }
                            }
                        }
                        // Common share parameters are added to every entry after the loop; a
                        // single entry opens its own board, several open a board to choose from.
                        ShareUrlParamAppender.appendShareParamsToList(listData);
                        if (listData.size() == 1) {
                            ShareHelper.openEntityBoardWithListener(listData.get(0), mActivity, shareListener);
                        } else {
                            ShareHelper.openBoardWithListener(listData, mActivity, shareListener);
                        }

                    } else {
                        ToastUtils.showTextToast("分享内容获取失败，请重试！");
                    }
                } else {
                    ToastUtils.showTextToast(resultEntity.getMsg());
                    hideProgressDialog();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void initView() {
        // Read here, before initData, so the Next button can branch on it.
        homeworkItemType = (HomeworkItemTypeEntity) getIntent().getSerializableExtra("homeworkItemTypeEntity");
        mRlLoading.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                mRlLoading.showLoading();
                // Retry resends the same class-list request with this activity as callback.
                sendRequest(RequestFactory.create(204), ChooseGradeMathActivity.this);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The key joins a constant with the user id, so each user keeps a separate setting,
        // defaulting to 1.
        int homeworkSetting = PrefsUtils.getInt(this, "KEY_HOMEWORK_SETTING" + OauthApplicationLike.getUserId(), 1);
        adapter = new ChooseGradeHomeworkAdapter(this,homeworkSetting);

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new RecyclerViewCommonItemDecoration(this));
        setTitleText("布置作业");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only group-change results from ChooseGroupActivity are handled; the edited class arrives
        // under "data".
        if (requestCode == ChooseGroupActivity.REQUEST_CODE_CHOOSE_GROUP && resultCode == ChooseGroupActivity.RESULT_CODE_GROUP_CHANGED) {
            List<ClassListEntity> list = adapter.getData();
            if (data != null) {
                ClassListEntity classListEntity = (ClassListEntity) data.getSerializableExtra("data");
                int position = -1;
                // Matched by class_id; when no class matches, nothing changes.
                for (int i = 0; i < list.size(); i++) {
                    ClassListEntity listEntity = list.get(i);
                    if (classListEntity.class_id == listEntity.class_id) {
                        position = i;
                        break;
                    }
                }
                if (position != -1) {
                    // The returned entity replaces the adapter's entry at the same position, so
                    // the list and later rebuilds use the edited groups and selection.
                    list.remove(position);
                    list.add(position, classListEntity);
                    // A selected returned class makes its grade current; deselectOtherGrades then
                    // clears other grades and refreshes the list.
                    if (classListEntity.isSelect) {
                        selectedGradeId = classListEntity.grade_id;
                    }
                    //取消之前选中的班级
                    deselectOtherGrades();
                    if (gradeList != null) {
                        gradeList.clear();
                    }
                    // The class passed in through classId is selected only on the first build.
                    classId = -1;
                    // Rebuilt from the adapter's data so grade entries carry the edited class.
                    gradeList = buildGradeList(list);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are bound before initView uses them, and initView creates the
        // adapter before initData's response and initListener need it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_grade_math);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The item type is saved to preferences each time the screen is destroyed.
        PrefsUtils.saveObject(this, "KEY_HOT_COURSE", homeworkItemType);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestartRequest(ClassNameHolderEvent event) {
        // Hides the empty view and reloads the class list on the main thread when a
        // ClassNameHolderEvent arrives.
        flClassEmpty.setVisibility(View.GONE);
        mRlLoading.showLoading();
        sendRequest(RequestFactory.create(204), this);
    }

    @OnClick({R.id.bt_next, R.id.tv_goto_join_class})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                List<ClassListEntity> data;
                if (adapter != null) {
                    data = adapter.getData();
                    List<ClassListEntity> selectList = new ArrayList<>();
                    // Collects selected classes in list order; the first one's grade id is passed
                    // on together with the whole grade list.
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).isSelect) {
                            selectList.add(data.get(i));
                        }
                    }
                    if (selectList.size() > 0) {
                        if (homeworkItemType != null) {
                            HomeworkCategoryMathActivity.startWithItemType(this, selectList.get(0).grade_id, (ArrayList) gradeList, homeworkItemType,1);
                        } else {
                            HomeworkCategoryMathActivity.startWithGradeList(this, selectList.get(0).grade_id, (ArrayList) gradeList,1);
                        }
                    } else {
                        ToastUtils.showTextToast("请您至少选择一个班级");
                    }
                } else {
                    // A null adapter gets the same prompt as an empty selection.
                    ToastUtils.showTextToast("请您至少选择一个班级");
                }

                break;
            case R.id.tv_goto_join_class:
                // Opens the join-class flow, passing "class" and the current user.
                InitialsListActivity.start(ChooseGradeMathActivity.this,"class", App.getCurrentUser());
                break;
        }
    }
}
