/*
 * Lets a teacher write a comment of up to 38 characters and send an award either to a group entry
 * or to a list of students that were picked one by one. The award type from the launch intent
 * decides what initView shows and what onViewClicked sends. A successful request shows a success
 * dialog. When the dialog closes, the activity sets RESULT_OK with the award entity, or with the
 * students marked as awarded, and finishes.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.dialog.SuccessDialog;
import com.pelbelor.enteacher.aphone.entity.homework.report.ReportStatisticsInfoEntity;
import com.pelbelor.enteacher.aphone.entity.homework.report.ReportStatisticsListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.report.StudentStatisticsEntity;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class ReportStatisticsAwardActivity extends BaseToolBarActivity implements TextWatcher, RequestCallback2 {
    @BindView(R.id.iv_award)
    ImageView mIvAward;
    @BindView(R.id.fl_award_icon)
    FrameLayout mFlAwardIcon;
    @BindView(R.id.iv_award_title)
    TextView mIvAwardTitle;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.et_comment_content)
    EditText mEtCommentContent;
    @BindView(R.id.et_comment_num)
    TextView mEtCommentNum;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;

    public static final String EXTRA_AWARD_TYPE = "TYPE_AWARD"; // 颁奖的类型 按小组或者个人
    public static final String EXTRA_STATISTICS_ENTITY = "TYPE_STATISTICS_ENTITY";
    public static final String EXTRA_AWARD_STUDENTS = "TYPE_AWARD_STU";
    public static final String EXTRA_AWARD_ENTITY = "KEY_AWARD_ENTITY";

    /**
     * The group path launches with request code 1 and the students path with request code 2;
     * callers tell the results apart by request code.
     */
    public static final int AWARD_TYPE_GROUP = 1;

    public static final int AWARD_TYPE_STUDENTS = 2;

    private int awardType;

    private ReportStatisticsInfoEntity statisticsInfo;

    /**
     * Set only on the students path and read on that path alone; awardEntity is set only on the
     * group path.
     */
    private List<StudentStatisticsEntity> awardStudents;
    private ReportStatisticsListEntity awardEntity;
    private SuccessDialog successDialog;

    public static void launchForGroup(Activity activity,ReportStatisticsInfoEntity statisticsInfo, ReportStatisticsListEntity statisticsListEntity) {
        Intent intent = new Intent(activity, ReportStatisticsAwardActivity.class);
        intent.putExtra(EXTRA_AWARD_TYPE, AWARD_TYPE_GROUP);
        intent.putExtra(EXTRA_AWARD_ENTITY, statisticsListEntity);
        intent.putExtra(EXTRA_STATISTICS_ENTITY, statisticsInfo);
        activity.startActivityForResult(intent,1);
    }

    /**
     * The list is put in as Serializable, so the list and its elements must be serializable.
     * Request code 2 is the one ReportFilterAwardActivity checks in onActivityResult.
     */
    public static void launchForStudents(Activity activity,ReportStatisticsInfoEntity statisticsInfo, List<StudentStatisticsEntity> statisticsEntity) {
        Intent intent = new Intent(activity, ReportStatisticsAwardActivity.class);
        intent.putExtra(EXTRA_AWARD_TYPE, AWARD_TYPE_STUDENTS);
        intent.putExtra(EXTRA_AWARD_STUDENTS, (Serializable) statisticsEntity);
        intent.putExtra(EXTRA_STATISTICS_ENTITY, statisticsInfo);
        activity.startActivityForResult(intent,2);
    }

    /**
     * The dialog is created here but shown only from onRequestFinished after a successful request.
     */
    @Override
    public void initData() {
        successDialog = new SuccessDialog();
        successDialog.setMessage("奖励已发送");
        successDialog.setCancelable(false);
        successDialog.setDismissListener(new SuccessDialog.DismissListener() {
            @Override
            public void onDismiss() {
                if(awardType != AWARD_TYPE_STUDENTS){
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_AWARD_ENTITY, awardEntity);
                    setResult(RESULT_OK,intent);
                    ReportStatisticsAwardActivity.this.finish();
                }else {
                    // Marks the returned students as awarded, so the caller can match them by
                    // student_id and update its rows.
                    for (StudentStatisticsEntity studentEntity : awardStudents) {
                        studentEntity.honor_certificate_status = 1;
                    }
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_AWARD_STUDENTS, (Serializable) awardStudents);
                    setResult(RESULT_OK,intent);
                    ReportStatisticsAwardActivity.this.finish();
                }
            }
        });
    }

    /**
     * awardType decides which extras are read, so it must be read before the branch. Any value
     * other than AWARD_TYPE_STUDENTS, including the missing default -1, takes the group path.
     */
    @Override
    public void initView() {
        setTitleText("写评语及发奖励");
        mEtCommentContent.addTextChangedListener(this);
        awardType = getIntent().getIntExtra(EXTRA_AWARD_TYPE, -1);
        statisticsInfo  = (ReportStatisticsInfoEntity) getIntent().getSerializableExtra(EXTRA_STATISTICS_ENTITY);
        if(awardType == AWARD_TYPE_STUDENTS){
            awardStudents = (List<StudentStatisticsEntity>) getIntent().getSerializableExtra(EXTRA_AWARD_STUDENTS);
            mIvAward.setImageResource(R.mipmap.bg_report_award_title);
            String studentsName = "";
            for (StudentStatisticsEntity studentEntity: awardStudents) {
                studentsName = studentsName + studentEntity.student_name + "，";
            }
            // Drops the trailing full-width comma that the loop adds after each name. For names A
            // and B this gives "A，B" followed by the greeting.
            mTvName.setText(studentsName.substring(0,studentsName.length() - 1) + "同学:");
            mIvAwardTitle.setText("      你在" + statisticsInfo.name +"英语学习中表现非常棒，老师奖励你");
        }else {
            awardEntity = (ReportStatisticsListEntity) getIntent().getSerializableExtra(EXTRA_AWARD_ENTITY);
            int awardIcon = 0;
            String awardName = "";
            String name = "";
            // Types 1 to 4 and any other value join the student names. Type 5 uses the first
            // entry's group_name instead, so enListBeen must have at least one entry.
            switch (awardEntity.type) {
                case 1:
                    awardIcon = R.mipmap.bg_report_excellent_star;
                    awardName = "优秀之星";
                    for (StudentStatisticsEntity studentEntity: awardEntity.enListBeen) {
                        name = name + studentEntity.student_name + "，";
                    }
                    break;
                case 2:
                    awardIcon = R.mipmap.bg_report_positive_star;
                    awardName = "积极之星";
                    for (StudentStatisticsEntity studentEntity: awardEntity.enListBeen) {
                        name = name + studentEntity.student_name + "，";
                    }
                    break;
                case 3:
                    awardIcon = R.mipmap.bg_report_insist_star;
                    awardName = "坚持之星";
                    for (StudentStatisticsEntity studentEntity: awardEntity.enListBeen) {
                        name = name + studentEntity.student_name + "，";
                    }
                    break;
                case 4:
                    awardIcon = R.mipmap.bg_report_work_full_star;
                    awardName = "满勤之星";
                    for (StudentStatisticsEntity studentEntity: awardEntity.enListBeen) {
                        name = name + studentEntity.student_name + "，";
                    }
                    break;
                case 5:
                    awardIcon = R.mipmap.bg_report_group_excellent_star;
                    awardName = "优秀团队之星";
                    name = awardEntity.enListBeen.get(0).group_name + "：";
                    break;
                default:
                    awardIcon = R.mipmap.bg_report_award_title;
                    awardName = "优秀之星";
                    for (StudentStatisticsEntity studentEntity: awardEntity.enListBeen) {
                        name = name + studentEntity.student_name + "，";
                    }
                    break;
            }
            mIvAward.setImageResource(awardIcon);
            // Type 5 ends its text with a full-width colon already added and so is not trimmed;
            // the other types drop the trailing comma.
            if(awardEntity.type == 5){
                mTvName.setText(name);
                mIvAwardTitle.setText("      在" + statisticsInfo.name +"英语学习中表现非常棒，荣获“" + awardName + "”" );
            }else {
                mTvName.setText(name.substring(0,name.length() - 1) + "同学:");
                mIvAwardTitle.setText("      你在" + statisticsInfo.name +"英语学习中表现非常棒，荣获“" + awardName + "”" );
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_statistics_award);
        ButterKnife.bind(this);
        initView();
        initData();
    }


    /**
     * Builds request 234 from the trimmed comment, which may be empty, the statistics id, the
     * award type, the student ids, and the group id and name. The group path takes type, group id
     * and group name from awardEntity and its first entry.
     */
    @OnClick({R.id.btn_confirm})
    public void onViewClicked() {
        String content = mEtCommentContent.getText().toString().trim();
        List<Integer> studentIds = new ArrayList<>();
        int type = 0;
        int groupId = -1;
        String groupName = "";
        if (awardType == AWARD_TYPE_GROUP) {
            type = awardEntity.type;
            List<StudentStatisticsEntity> enListBeen = awardEntity.enListBeen;
            groupId = enListBeen.get(0).group_id;
            groupName = enListBeen.get(0).group_name;
            for (StudentStatisticsEntity studentEntity: enListBeen) {
                studentIds.add(studentEntity.student_id);
            }
        } else {
            // On this path groupId stays -1 and groupName stays empty.
            type = 6; // 单独选择的学生发奖励
            for (StudentStatisticsEntity studentEntity: awardStudents) {
                studentIds.add(studentEntity.student_id);
            }
        }
        sendRequestWithProgress(RequestFactory.create(234, content, statisticsInfo.id, type, studentIds, groupId, groupName), this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Caps the comment at 38 characters. For example, pasting 40 characters shows a toast, keeps
     * the first 38 and moves the cursor to the end. setText runs this method again with length 38,
     * which takes the else branch and shows (38/38).
     */
    @Override
    public void afterTextChanged(Editable s) {
        int length = s.toString().length();
        if (length > 38) {
            ToastUtils.showTextToast("超过字数限制了哦!");
            mEtCommentContent.setText(s.toString().substring(0, 38));
            mEtCommentContent.setSelection(38);
            mEtCommentNum.setText("(38/38)");
        } else {
            mEtCommentNum.setText("(" + length + "/38)");
        }
    }

    /**
     * Hides the progress dialog and shows the error text as a toast; the activity stays open so
     * the teacher can try again.
     */
    @Override
    public void onRequestError(Request2 request2, String p1) {
        hideProgressDialog();
        ToastUtils.showTextToast(p1);

    }

    /**
     * Only a successful result shows the success dialog, whose close sets the result and finishes;
     * a failure shows the server message and stays on the screen.
     */
    @Override
    public void onRequestFinished(Request2 request2, AbsResult absResult) {
        hideProgressDialog();
        if(absResult.getR()){
            successDialog.show(getSupportFragmentManager());
        }else {
            ToastUtils.showTextToast(absResult.getMsg());
        }
    }
}
