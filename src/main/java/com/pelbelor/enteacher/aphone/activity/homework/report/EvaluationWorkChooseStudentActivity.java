/*
 * Lets the teacher pick students from one score group before evaluating homework, in one of two
 * modes that initData chooses from the homework's subject_id and homework_kind. In comment mode a
 * status filter (all, finished, unfinished) narrows the list, students who already have teacher
 * comments cannot be picked, and submit opens WriteCommentActivity with the selected students. In
 * the other mode, submit and the system back key write the selection back into the matching entry
 * of chooseScoreList and post the whole list on EventBus. Each StudentReportEntity carries its own
 * isSelect flag, and updateSelectAllState recomputes the select-all icon and canSubmit after each
 * change. In comment mode a HomeworkReportEvent rebinds the list from a refreshed report.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.WriteCommentActivity;
import com.pelbelor.enteacher.aphone.adapter.report.EvaluationChooseStudentAdapter;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.StudentReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.report.ChooseScoreEntity;
import com.pelbelor.enteacher.aphone.eventbus.HomeworkReportEvent;
import com.pelbelor.enteacher.aphone.eventbus.ChooseScoreListEvent;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.homework.StudentReportUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.CommonDialog;
import zhl.common.base.dialog.ViewConvertListener;
import zhl.common.base.dialog.ViewHolder;

/**
 * @desc 评价作业-选择学生
 */
public class EvaluationWorkChooseStudentActivity extends BaseToolBarActivity {


    /**
     * Intent extra keys shared by start() and initData(). initData reads every value back with
     * getSerializableExtra and casts it, so each entity passed in must arrive as a Serializable of
     * the expected type.
     */
    private static final String KEY_CHOOSE_SCORE = "KEY_CHOOSESCORE";
    private static final String KEY_CHOOSE_SCORE_LISTS = "KEY_CHOOSESCORE_LISTS";
    private static final String KEY_HOMEWORK = "KEY_HOMEWORK";
    private static final String KEY_CLASS = "KEY_CLASS";
    private static final String KEY_HOMEWORK_REPORT = "KEY_HOMEREPROEENTITY";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.img_allcheck)
    ImageView img_allcheck;
    @BindView(R.id.tv_evaluationhomework_choosestudent_count)
    TextView tv_score;
    @BindView(R.id.tv_evaluation_homework)
    TextView tv_commit;
    @BindView(R.id.rl_loading)
    RequestLoadingView rlLoadingView;

    /**
     * The score group being edited. Its student list is the full set that filterStudents narrows,
     * and the set that the non-comment branch of updateSelectAllState counts.
     */
    private ChooseScoreEntity chooseScore;
    /**
     * All score groups passed in. saveChooseScore swaps the edited group back in at its original
     * index before posting this list.
     */
    private ArrayList<ChooseScoreEntity> chooseScoreList;
    private HomeworkEntity homework;
    private ClassListEntity classList;
    private HomeworkReportEntity homeworkReport;
    /**
     * Set once in initData when subject_id is 13 or homework_kind is 101. It switches the
     * selection rules, enables the status filter and changes what submit does.
     */
    private boolean isCommentMode = false;
    /**
     * Mirrors the select-all icon. It is recomputed by updateSelectAllState and flipped by the
     * select-all click.
     */
    private boolean isAllChecked = false;
    /**
     * Goes false when there is no selectable student. It then blocks both the submit click and the
     * select-all click.
     */
    private boolean canSubmit = true;
    private EvaluationChooseStudentAdapter adapter;
    /**
     * Starts at 2, so comment mode opens showing finished students only, which matches the "已完成"
     * label that initStatusFilter sets.
     */
    private int currentFilter = 2; //过滤状态: 1 全部 2 已完成 3未完成

    private TextView statusFilterView;
    private CommonDialog filterDialog;

    /**
     * Puts the filter label and a down arrow in the toolbar's right text view. The bottom dialog
     * is built on the first tap and reused on later taps.
     */
    private void initStatusFilter() {
        setRightPlainText("已完成");
        setRightIcon(R.mipmap.icon_down_arrow);
        statusFilterView = getRightTextView();
        statusFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterDialog == null) {
                    createFilterDialog();
                }
                filterDialog.show(getSupportFragmentManager());
            }
        });
    }

    //保存选择的分数
    private void saveChooseScore() {
        // Only the non-comment path writes back. It finds the group in chooseScoreList with the
        // same score name, removes it, and re-inserts chooseScore at that index with the adapter's
        // current students, then posts the list. Example: names [A, B, C] with chooseScore named B
        // give position 1, so B is replaced in place and the order stays A, B, C. If no name
        // matches, nothing is saved and nothing is posted.
        if (!isCommentMode) {
            int position = -1;
            for (int i = 0; i < chooseScoreList.size(); i++) {
                if (chooseScoreList.get(i).getScoreName().equals(chooseScore.getScoreName())) {
                    position = i;
                    chooseScoreList.remove(i);
                    break;
                }
            }
            if (position != -1) {
                chooseScore.setStudentLists((ArrayList<StudentReportEntity>) adapter.getData());
                chooseScoreList.add(position, chooseScore);
                EventBus.getDefault().post(new ChooseScoreListEvent(chooseScoreList));
            }
        }
    }

    /**
     * Rebuilds chooseScore from a refreshed report. The name is a fixed label when subject_id is
     * 13 and homework_kind is not 101, and empty otherwise. The forced filterStudents call right
     * after replaces the full list just given to the adapter with the subset for the current
     * filter, even though currentFilter has not changed.
     */
    private void bindReport(HomeworkReportEntity homeworkReport) {
        chooseScore = new ChooseScoreEntity();
        chooseScore.setScoreName(homework.subject_id == 13 && homework.homework_kind != 101 ? "劳技" : "");
        chooseScore.setStudentLists((ArrayList<StudentReportEntity>) homeworkReport.student_report_list);
        this.homeworkReport = homeworkReport;
        adapter.setNewData(chooseScore.getStudentLists());
        filterStudents(currentFilter, true);
        updateSelectAllState();
    }

    /**
     * In comment mode it counts only students without teacher comments among the rows the adapter
     * shows. Otherwise it counts every student in chooseScore and ignores the filter. Select-all
     * is checked only when at least one such student exists and all of them are selected. Example:
     * 5 rows shown, 2 with comments and the other 3 selected, gives allSize 3 and selectSize 3, so
     * the icon is checked.
     */
    private void updateSelectAllState() {
        if (isCommentMode) {
            int allSize = 0;
            int selectSize = 0;
            for (StudentReportEntity entity : adapter.getData()) {
                if (entity.teacher_comment_list == null || entity.teacher_comment_list.size() == 0) {
                    allSize++;
                    if (entity.isSelect == 1)
                        selectSize++;
                }
            }
            if (allSize != 0 && selectSize == allSize) {
                img_allcheck.setImageResource(R.mipmap.icon_authsetting_check);
                isAllChecked = true;
            } else {
                img_allcheck.setImageResource(R.mipmap.icon_authsetting_uncheck);
                isAllChecked = false;
            }
            // With no selectable student, submit is disabled and the icon and button switch to
            // their gray, unselectable look, overriding the icon set just above.
            canSubmit = allSize == 0 ? false : true;
            if (!canSubmit) {
                img_allcheck.setImageResource(R.mipmap.icon_auth_uncanselect_cb);
                tv_commit.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radius_gray_24dp));
                tv_commit.setText("评价作业");
            }
        } else {
            int allSize = 0;
            int selectSize = 0;
            for (StudentReportEntity entity : chooseScore.getStudentLists()) {
                allSize++;
                if (entity.isSelect == 1)
                    selectSize++;
            }
            if (allSize != 0 && selectSize == allSize) {
                img_allcheck.setImageResource(R.mipmap.icon_authsetting_check);
                isAllChecked = true;
            } else {
                img_allcheck.setImageResource(R.mipmap.icon_authsetting_uncheck);
                isAllChecked = false;
            }
            canSubmit = allSize == 0 ? false : true;
            if (!canSubmit) {
                img_allcheck.setImageResource(R.mipmap.icon_auth_uncanselect_cb);
                tv_commit.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radius_gray_24dp));
            }
        }
        // In comment mode this sets the button background again from the selected count, after the
        // branches above.
        updateCommitButton();
    }

    /**
     * Packs all five entities into the intent under the keys above. initData dereferences
     * chooseScore and homework without null checks, so callers must pass both.
     */
    public static void start(Context context, HomeworkReportEntity homeworkReport, ChooseScoreEntity chooseScore, ArrayList<ChooseScoreEntity> chooseScoreList, HomeworkEntity homework, ClassListEntity classList) {
        Intent intent = new Intent(context, EvaluationWorkChooseStudentActivity.class);
        intent.putExtra(KEY_CHOOSE_SCORE, chooseScore);
        intent.putExtra(KEY_CHOOSE_SCORE_LISTS, chooseScoreList);
        intent.putExtra(KEY_HOMEWORK, homework);
        intent.putExtra(KEY_CLASS, classList);
        intent.putExtra(KEY_HOMEWORK_REPORT, homeworkReport);
        context.startActivity(intent);
    }

    /**
     * Rebuilds the shown list from chooseScore's full list by finish_time, where a non-zero value
     * counts as finished. It returns early when the type is unchanged unless forced, and any type
     * other than 1 to 3 yields an empty list. Example: 10 students, 4 of them with finish_time 0,
     * show 6 rows for type 2 and 4 rows for type 3.
     */
    private void filterStudents(int filterType, boolean isForceFilter) {
        //检查是否需要重新筛选
        if (currentFilter == filterType && !isForceFilter) {
            return;
        }
        currentFilter = filterType;
        List<StudentReportEntity> studentList = new ArrayList<>();
        switch (filterType) {
            case 1: //所有
                studentList.addAll(chooseScore.getStudentLists());
                break;
            case 2: //已完成
                for (StudentReportEntity student : chooseScore.getStudentLists()) {
                    if (student.finish_time != 0) {
                        studentList.add(student);
                    }
                }
                break;
            case 3: //未完成
                for (StudentReportEntity student : chooseScore.getStudentLists()) {
                    if (student.finish_time == 0) {
                        studentList.add(student);
                    }
                }
                break;
        }
        // The adapter gets a new list, but its entities are the same objects as in chooseScore. So
        // isSelect changes made on filtered rows persist when the filter switches.
        adapter.setNewData(studentList);

        //更新标题和空页面
        if (studentList.size() == 0) {
            rlLoadingView.showEmpty(null, "暂无可评价的学生");
        } else {
            rlLoadingView.hide();
            // As in initData, the score name appears before the count only when subject_id is not
            // 13.
            if (homework.subject_id != 13) {
                tv_score.setText(chooseScore.getScoreName() + "(" + studentList.size() + "人)");
            } else {
                tv_score.setText("(" + studentList.size() + "人)");
            }
        }

        updateSelectAllState();
    }

    /**
     * Comment mode only. The background is teal when StudentReportUtils finds any selected student
     * in chooseScore, and gray otherwise; the other mode leaves the button untouched.
     */
    private void updateCommitButton() {
        if (isCommentMode) {
            tv_commit.setText("评价作业");
            ArrayList<ChooseScoreEntity> scoreEntities = new ArrayList<>();
            scoreEntities.add(chooseScore);
            int selectCount = StudentReportUtils.getSelectedStudents(scoreEntities).size();
            if (selectCount != 0) {
                tv_commit.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radius_2ed6cc_24dp));
            } else {
                tv_commit.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radius_gray_24dp));
            }
        }
    }

    /**
     * Builds a dimmed bottom sheet that can be cancelled by touching outside. Each option sets the
     * toolbar label, refilters without forcing, then dismisses the dialog.
     */
    private void createFilterDialog() {
        filterDialog = (CommonDialog) CommonDialog.newInstance().setLayoutId(R.layout.dialog_homework_select_score)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convert(ViewHolder holder, BaseFragmentDialog dialog) {
                        TextView tvAll = (TextView) holder.findView(R.id.tv_all);
                        TextView tvFinish = (TextView) holder.findView(R.id.tv_finish);
                        TextView tvUnfinish = (TextView) holder.findView(R.id.tv_unfinish);
                        TextView tvCancel = (TextView) holder.findView(R.id.tv_cancel);
                        tvAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                statusFilterView.setText("全部");
                                filterStudents(1, false);
                                filterDialog.dismiss();
                            }
                        });
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                statusFilterView.setText("已完成");
                                filterStudents(2, false);
                                filterDialog.dismiss();
                            }
                        });
                        tvUnfinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                statusFilterView.setText("未完成");
                                filterStudents(3, false);
                                filterDialog.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                filterDialog.dismiss();
                            }
                        });
                    }
                }).setDimAmount(.5f)
                .setShowBottom(true)
                .setOutCancel(true);
    }


    /**
     * Reads the intent extras and sets the count title and empty state from the unfiltered list,
     * then sets up the adapter and row clicks. Comment mode is decided only after the adapter
     * exists, because its forced filterStudents call needs the adapter.
     */
    @Override
    public void initData() {
        chooseScore = (ChooseScoreEntity) getIntent().getSerializableExtra(KEY_CHOOSE_SCORE);
        chooseScoreList = (ArrayList<ChooseScoreEntity>) getIntent().getSerializableExtra(KEY_CHOOSE_SCORE_LISTS);
        homework = (HomeworkEntity) getIntent().getSerializableExtra(KEY_HOMEWORK);
        classList = (ClassListEntity) getIntent().getSerializableExtra(KEY_CLASS);
        homeworkReport = (HomeworkReportEntity) getIntent().getSerializableExtra(KEY_HOMEWORK_REPORT);

        List<StudentReportEntity> list = chooseScore.getStudentLists();

        // The score name appears in the title only when subject_id is not 13. When the list is
        // empty in that case, the title stays as laid out.
        if (homework.subject_id != 13) {
            if (list.size() != 0) {
                tv_score.setText(chooseScore.getScoreName() + "(" + list.size() + "人)");
                rlLoadingView.hide();
            } else {
                tv_score.setText(chooseScore.getScoreName());
                rlLoadingView.showEmpty(null, "暂无可评价的学生");
            }
        } else {
            if (list.size() != 0) {
                tv_score.setText("(" + list.size() + "人)");
                rlLoadingView.hide();
            } else {
                rlLoadingView.showEmpty(null, "暂无可评价的学生");
            }
        }

        // The third argument is the same condition that turns on comment mode below.
        adapter = new EvaluationChooseStudentAdapter(R.layout.item_evaluationwork_choosestudent_layout, (ArrayList<StudentReportEntity>) list, homework.subject_id == 13 || homework.homework_kind == 101);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the adapter's current, possibly filtered list. In comment mode,
                // rows with teacher comments ignore taps; every other tap toggles isSelect between
                // 0 and 1.
                StudentReportEntity entity = EvaluationWorkChooseStudentActivity.this.adapter.getData().get(position);
                if (isCommentMode) {
                    if (entity.teacher_comment_list != null && entity.teacher_comment_list.size() > 0) {
                        return;
                    }
                    if (entity.isSelect == 1) {
                        entity.isSelect = 0;
                    } else {
                        entity.isSelect = 1;
                    }
                } else {
                    if (entity.isSelect == 1) {
                        entity.isSelect = 0;
                    } else {
                        entity.isSelect = 1;
                    }
                }
                // Refreshes every row, then recomputes the select-all icon and the button state.
                EvaluationWorkChooseStudentActivity.this.adapter.notifyDataSetChanged();
                updateSelectAllState();
            }
        });
        if (homework.subject_id == 13 || homework.homework_kind == 101) {
            isCommentMode = true;
            initStatusFilter();
            tv_commit.setText("评价作业");
            filterStudents(currentFilter, true);
        }

        updateSelectAllState();
    }

    /**
     * onCreate runs this before initData, so the listeners set here read state only when tapped,
     * not while they are being set.
     */
    @Override
    public void initView() {
        setTitleText("评价作业");
        rlLoadingView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        rlLoadingView.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                // Retry only shows the loading text; nothing is requested here.
                rlLoadingView.showLoading("正在加载，请稍候...");
            }
        });
        findViewById(R.id.tv_evaluation_homework).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocked when no student was selectable.
                if (!canSubmit) {
                    return;
                }
                // Comment mode opens the comment screen with the selected students, or shows a
                // "select students first" toast when none are selected. The other mode writes the
                // selection back and closes the screen.
                if (isCommentMode) {
                    ArrayList<ChooseScoreEntity> scoreEntities = new ArrayList<>();
                    scoreEntities.add(chooseScore);
                    ArrayList<StudentReportEntity> select_list = StudentReportUtils.getSelectedStudents(scoreEntities);
                    if (select_list.size() != 0) {
                        WriteCommentActivity.startWithStudents(context, select_list, homeworkReport, homework, classList);
                    } else {
                        ToastUtils.showTextToast("请先选择学生");
                    }
                } else {
                    saveChooseScore();
                    finish();
                }

            }
        });
        // The toolbar back only finishes the activity; unlike the system back key, it does not
        // call saveChooseScore.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EvaluationWorkChooseStudentActivity.this.finish();
            }
        });
        // Toggles isAllChecked and applies it to every row the adapter shows, skipping rows with
        // comments in comment mode. Only the displayed rows change, so students hidden by the
        // filter keep their selection.
        img_allcheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canSubmit) {
                    return;
                }
                isAllChecked = !isAllChecked;
                if (isAllChecked) {
                    img_allcheck.setImageResource(R.mipmap.icon_authsetting_check);
                } else {
                    img_allcheck.setImageResource(R.mipmap.icon_authsetting_uncheck);
                }
                for (StudentReportEntity entity : adapter.getData()) {
                    if (isCommentMode && entity.teacher_comment_list != null && entity.teacher_comment_list.size() > 0) {
                        continue;
                    }
                    entity.isSelect = isAllChecked ? 1 : 0;
                }
                adapter.notifyDataSetChanged();
                // Only the button is refreshed here, since the select-all icon was already set
                // directly above.
                updateCommitButton();
            }
        });
    }

    /**
     * super finishes the activity first, and saveChooseScore still runs afterwards. So leaving by
     * the system back key also writes the selection back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveChooseScore();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluationwork_choosestudent_layout);
        // Registering here, before initData, lets HomeworkReportEvent reach the activity for its
        // whole life until onDestroy.
        EventBus.getDefault().register(this);
        // Must run before initView and initData, because both use the bound views.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so that no events reach the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because the handler updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefresh(HomeworkReportEvent event) {
        // In comment mode, replaces chooseScore and the adapter data with the students from the
        // refreshed report. A score group keeps its own students and name, which submit saves back.
        if (isCommentMode) {
            bindReport(event.getReport());
        }
    }

}
