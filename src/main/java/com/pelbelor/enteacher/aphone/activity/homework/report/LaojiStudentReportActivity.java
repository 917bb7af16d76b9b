/*
 * Shows one student's report for a homework: a header with the teacher's comments, star ratings,
 * class rank and time spent, above a list of per-item results. start() packs four serializable
 * entities into the Intent; onCreate unpacks them and wires the list and the evaluate button, then
 * initData inflates the header through initHeadView, attaches the item adapter and fills the
 * header through updateReportStatus. Tapping an item opens either a native report screen or a web
 * report whose URL buildLaojiWebUrl assembles. A HomeworkReportEvent posted on the EventBus swaps
 * in the refreshed report, picks this student again by id and reruns updateReportStatus, so the
 * header views, comment lists and rank all depend on the shared studentReport field.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.WriteCommentActivity;
import com.pelbelor.enteacher.aphone.adapter.homework.StudentReportCommentAdapter;
import com.pelbelor.enteacher.aphone.adapter.report.LaojiStudentReportAdapter;
import com.pelbelor.enteacher.aphone.dialog.CommonHomeworkReportDialog;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkDetailReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkTeacherCommentEntity;
import com.pelbelor.enteacher.aphone.entity.homework.StudentPreviewEntity;
import com.pelbelor.enteacher.aphone.entity.homework.StudentReportEntity;
import com.pelbelor.enteacher.aphone.entity.homework.report.TeacherStar;
import com.pelbelor.enteacher.aphone.eventbus.HomeworkReportEvent;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.dialog.ClassShareHelper;
import zhl.common.utils.DensityUtils;
import com.pelbelor.enteacher.aphone.utils.palyer.MediaPlayerController;
import com.pelbelor.enteacher.aphone.utils.palyer.ZHLMediaPlayer;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.HomeworkShareHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.utils.UrlConfig;

/**
 * Handles the header's evaluate-and-reward button through onClick; the other click listeners are
 * anonymous classes set up in the init and bind methods.
 */
public class LaojiStudentReportActivity extends BaseToolBarActivity implements View.OnClickListener{

    /**
     * Intent extra keys written by start() and read back by getIntentData; both sides must use the
     * same constant, or the read returns null.
     */
    private static final String EXTRA_REPORT_KEY = "KEY_REPORT";
    private static final String EXTRA_HOMEWORK_KEY = "KEY_HOMEWORK";
    private static final String EXTRA_CLASS_KEY = "KEY_CLASS";


    /**
     * Key for the single StudentReportEntity whose report is shown; onEventRefresh later replaces
     * that object by matching student_id.
     */
    private static final String EXTRA_STUDENT_REPORT_KEY = "KEY_STUDENT_REPORTENTITY";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private TextView rankTag, spendTimeTag;
    private HomeworkReportEntity reportEntity;// 作业报告实体
    private StudentReportEntity studentReport;// 报告实体
    private LaojiStudentReportAdapter reportAdapter;

    private View headerView;
    private TextView commentRewardButton;
    private LinearLayout headDetailLayout;
    private TextView spreadText,spreadArrowText;
    private LinearLayout spreadLayout,commentLayout;
    private TextView scoreContentText,classRankPrefixText,classRankSuffixText;
    private TextView averageScoreText;
    /**
     * The *Content views are only shown or hidden, while the *Label views receive the numbers in
     * updateReportStatus; for 3725 seconds the labels read 1, 2 and 5.
     */
    private TextView hourContent,minuteContent,secondContent;
    private TextView hourLabel,minuteLabel,secondLabel;
    private TextView rankStudentText;


    /**
     * Five rating rows from the header; for homework_kind 101 the fifth row is hidden and only the
     * first four receive ratings.
     */
    public RatingBar attitudeRatingBar,knowledgeRatingBar,skillRatingBar,processRatingBar,safetyRatingBar;
    public TextView attitudeLabel,knowledgeLabel,qualityLabel,processLabel,safetyLabel;
    public LinearLayout attitudeLayout,knowledgeLayout,skillLayout,processLayout,safetyLayout,starLayout;
    private ClassListEntity classEntity;
    private SimpleDraweeView teacherAvatarView;
    private TextView commentContentText;
    private FrameLayout voiceReceiverView, voiceAnimView;
    private TextView voiceDurationText;
    private AnimationDrawable voiceAnimation;
    /**
     * Place computed by computeRank, starting at 1; updateReportStatus reads it right after
     * calling computeRank.
     */
    private int rank;// 排名
    private LinearLayout reportHeadLayout,commentHeadLayout,scoreLayout,timeLayout;
    private RelativeLayout commentContentLayout;
    private StudentReportCommentAdapter commentAdapter;
    /**
     * True while every teacher comment is listed; it starts false so only the first comment shows,
     * and onEventRefresh resets it to false.
     */
    private boolean isExpanded;
    private HomeworkEntity homeworkEntity;
    private HomeworkShareHelper shareHelper;
    private ClassShareHelper classDialog;
    /**
     * Hex color placed inside the font tags of the HTML strings built in updateReportStatus.
     */
    private final String highlightColor = "#05b9d3";
    /**
     * Full copy of studentReport.teacher_comment_list, filled in initHeadView and rebuilt in
     * onEventRefresh.
     */
    private List<HomeworkTeacherCommentEntity> allTeacherComments = new ArrayList<>();
    /**
     * The list handed to StudentReportCommentAdapter; it holds either just the first comment or
     * all of them, and is changed in place so the adapter keeps the same reference.
     */
    private List<HomeworkTeacherCommentEntity> visibleTeacherComments = new ArrayList<>();
    /**
     * Chooses what the evaluate-and-reward button does in onClick: true opens the comment editor
     * or shows a toast, false opens the class share dialog; updateReportStatus sets it to true on
     * every call.
     */
    private boolean commentable = true;
    /**
     * Entries checked by hasOnlyObjectiveTypes; an empty list counts as passing.
     */
    private ArrayList<StudentPreviewEntity> previewList = new ArrayList<>();

    /**
     * 初始化HeadView
     */
    private void initHeadView() {
        // Inflated without a parent; the view becomes the item adapter's header in initData. This
        // method reads studentReport and homeworkEntity, so getIntentData must have run first.
        headerView = LayoutInflater.from(this).inflate(R.layout.head_student_report,null);
        averageScoreText = headerView.findViewById(R.id.tv_averagescore);
        //班级
        ((TextView)headerView.findViewById(R.id.tv_class_name)).setText("平均分");

        hourLabel = headerView.findViewById(R.id.tv_studentreport_hour);
        commentHeadLayout = headerView.findViewById(R.id.ll_head_comment);
        reportHeadLayout = headerView.findViewById(R.id.ll_head_report);
        hourContent = headerView.findViewById(R.id.tv_hour_content);

        minuteLabel = headerView.findViewById(R.id.tv_studentreport_minute);
        minuteContent = headerView.findViewById(R.id.tv_minute_content);

        secondLabel = headerView.findViewById(R.id.tv_studentreport_second);
        secondContent = headerView.findViewById(R.id.tv_second_content);

        rankStudentText = headerView.findViewById(R.id.tv_rank_student);
        rankTag = headerView.findViewById(R.id.tv_rank_tag);
        spendTimeTag = headerView.findViewById(R.id.tv_spend_time_tag);

        headDetailLayout = headerView.findViewById(R.id.ll_head_detail);
        commentRewardButton = headerView.findViewById(R.id.tv_comment_and_reward);

        spreadText = headerView.findViewById(R.id.tv_spread);
        spreadArrowText = headerView.findViewById(R.id.tv_spread_drawable);
        spreadLayout = headerView.findViewById(R.id.ll_spread);
        commentLayout = headerView.findViewById(R.id.ll_comment);

        scoreContentText = headerView.findViewById(R.id.tv_score_content);
        classRankPrefixText = headerView.findViewById(R.id.tv_class_di);
        classRankSuffixText = headerView.findViewById(R.id.tv_class_ming);

        attitudeRatingBar = headerView.findViewById(R.id.rat_first);
        knowledgeRatingBar = headerView.findViewById(R.id.rat_two);
        skillRatingBar = headerView.findViewById(R.id.rat_three);
        processRatingBar = headerView.findViewById(R.id.rat_four);
        safetyRatingBar = headerView.findViewById(R.id.rat_five);

        attitudeLabel = headerView.findViewById(R.id.tv_rat_first);
        knowledgeLabel = headerView.findViewById(R.id.tv_rat_two);
        qualityLabel = headerView.findViewById(R.id.tv_rat_three);
        processLabel = headerView.findViewById(R.id.tv_rat_four);
        safetyLabel = headerView.findViewById(R.id.tv_rat_five);

        attitudeLayout = headerView.findViewById(R.id.ll_rat_first);
        knowledgeLayout = headerView.findViewById(R.id.ll_rat_two);
        skillLayout = headerView.findViewById(R.id.ll_rat_three);
        processLayout = headerView.findViewById(R.id.ll_rat_four);
        safetyLayout = headerView.findViewById(R.id.ll_rat_five);

        commentContentText = headerView.findViewById(R.id.tv_comment_content);
        commentContentLayout = headerView.findViewById(R.id.ll_comment_content);
        teacherAvatarView = headerView.findViewById(R.id.img_laoji_userteacher);
        voiceReceiverView = headerView.findViewById(R.id.voice_receiver_image);
        voiceAnimView = headerView.findViewById(R.id.tv_vedio_anim);
        voiceDurationText = headerView.findViewById(R.id.time);

        starLayout = headerView.findViewById(R.id.ll_star_laoji);
        scoreLayout = headerView.findViewById(R.id.ll_report_score);
        timeLayout = headerView.findViewById(R.id.ll_report_time);
        //评价按钮点击事件
        commentRewardButton.setOnClickListener(this);
        // The comment head is always shown and the inner comment block always hidden here, whether
        // or not comments exist.
        commentHeadLayout.setVisibility(View.VISIBLE);
        commentLayout.setVisibility(View.GONE);
        //有评语
        if (null != studentReport.teacher_comment_list && studentReport.teacher_comment_list.size() != 0){
            starLayout.setVisibility(View.VISIBLE);
            allTeacherComments.addAll(studentReport.teacher_comment_list);
            // Only the first comment is visible at first; the spread toggle in bindSpreadClick
            // adds the rest.
            visibleTeacherComments.add(allTeacherComments.get(0));
            commentAdapter = new StudentReportCommentAdapter(this, visibleTeacherComments);
            bindSpreadClick();
            // With a single comment there is nothing to expand, so the toggle is hidden.
            if (allTeacherComments.size() == 1) {
                spreadLayout.setVisibility(View.GONE);
            }
        } else {//没有评语
            spreadLayout.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
            starLayout.setVisibility(View.GONE);
        }

        // Kind 101 relabels the first four rating rows and hides the fifth, matching
        // updateReportStatus, which fills only four bars for that kind.
        if(homeworkEntity.homework_kind == 101){
            attitudeLabel.setText("完成态度");
            knowledgeLabel.setText("知识了解");
            qualityLabel.setText("作业质量");
            processLabel.setText("过程参与");
            safetyLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 计算排名
     */
    private void computeRank() {
        // Rank starts at 1 and rises each time a score above the student's differs from the
        // previous higher score seen. For score 80 and list scores 95, 95, 90, 80, 70 the steps
        // are 95 (rank 2), 95 again (no change), 90 (rank 3), giving 3. Equal higher scores share
        // one step only when they sit next to each other in the list, so 95, 90, 95 gives 4.
        int rank = 1;
        int score = studentReport.score;
        int last = score;
        for (StudentReportEntity entity : reportEntity.student_report_list) {
            int nowVal = entity.score;
            if (nowVal > score) {
                if (last != nowVal) {
                    rank++;
                    last = nowVal;
                }
            }
        }
        // The local rank shadows the field, so the result must be copied back here for
        // updateReportStatus to read.
        this.rank = rank;
    }

    /**
     * 绑定展开事件监听
     */
    private void bindSpreadClick() {
        spreadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches rebuild visibleTeacherComments from scratch and keep the first
                // comment at position 0, which is why the notify calls start at position 1.
                visibleTeacherComments.clear();
                if (isExpanded) {
                    isExpanded = false;
                    spreadText.setText(getResources().getString(R.string.spread));
                    Drawable drawable = getResources().getDrawable(R.mipmap.gray_arrow_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    spreadArrowText.setCompoundDrawables(drawable, null, null, null);
                    // Collapsing leaves only the first comment, and the adapter is told that the
                    // items from position 1 on were removed.
                    visibleTeacherComments.add(allTeacherComments.get(0));
                    commentAdapter.notifyItemRangeRemoved(1, allTeacherComments.size());
                } else {
                    isExpanded = true;
                    spreadText.setText(getResources().getString(R.string.retract));
                    Drawable drawable = getResources().getDrawable(R.mipmap.gray_arrow_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    spreadArrowText.setCompoundDrawables(drawable, null, null, null);
                    // Expanding puts back all comments in order, including the first, so index 0
                    // still holds the first comment.
                    visibleTeacherComments.addAll(allTeacherComments);
                    commentAdapter.notifyItemRangeInserted(1, allTeacherComments.size());
                }
            }
        });
    }

    /**
     * 判断预览列表中的类型是否都为1或10
     */
    private boolean hasOnlyObjectiveTypes() {
        // Returns true for an empty list, and otherwise only when every entry's type is 1 or 10;
        // the first other type ends the loop with false.
        int size = previewList.size();
        if (size == 0) return true;
        for (int i = 0; i < previewList.size(); i++) {
            if (previewList.get(i).type != 1 && previewList.get(i).type != 10) {
                return false;
            }
        }
        return true;
    }


    /**
     * 绑定老师评语
     */
    private void bindTeacherComment(final HomeworkTeacherCommentEntity comment) {

        // A non-empty audio_url shows the voice row with its duration, a double-prime mark and the
        // teacher avatar, and wires playback; otherwise the row is hidden. The text block below is
        // decided separately, so a comment can show voice, text, both or neither.
        if (comment.audio_url.length() > 0) {
            headerView.findViewById(R.id.rl_voice_receiver).setVisibility(View.VISIBLE);
            voiceDurationText.setText(comment.audio_duration + "″");
            teacherAvatarView.setImageURI(comment.avatar_url);

            voiceReceiverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap resets the background to the playing animation and stops any
                    // animation still running from an earlier tap before starting a fresh one.
                    voiceAnimView.setBackgroundResource(R.drawable.voice_play_receiver);
                    if (voiceAnimView != null) {
                        voiceAnimView.setBackgroundResource(R.drawable.voice_play_receiver);
                    }
                    if (voiceAnimation != null && voiceAnimation.isRunning()) {
                        voiceAnimation.stop();
                    }
                    // The cast needs voice_play_receiver to be an animation-list drawable; any
                    // other drawable type throws ClassCastException here.
                    voiceAnimation = (AnimationDrawable) voiceAnimView.getBackground();
                    voiceAnimation.start();
                    if (comment.audio_url.equals("")) {
                        ToastUtils.showTextToast("没有录音");
                        return;
                    }
                    // Playback goes through the shared MediaPlayerController; on completion the
                    // static start drawable is restored and the animation stopped.
                    MediaPlayerController.getInstance().playUrl(comment.audio_url, new ZHLMediaPlayer.CompletionListener() {

                        @Override
                        public void onCompletion() {
                            voiceAnimView.setBackgroundResource(R.drawable.voice_play_start);
                            voiceAnimation.stop();
                        }
                    }, 0);
                }
            });
        } else {
            headerView.findViewById(R.id.rl_voice_receiver).setVisibility(View.GONE);
        }
        // A text comment also sets the avatar, so the avatar appears even when there is no audio.
        if (comment.teacher_comment.length()>0) {
            teacherAvatarView.setImageURI(comment.avatar_url);
            headerView.findViewById(R.id.tv_comment_content).setVisibility(View.VISIBLE);
            ((TextView) headerView.findViewById(R.id.tv_comment_content)).setText(comment.teacher_comment);
        } else {
            headerView.findViewById(R.id.tv_comment_content).setVisibility(View.GONE);

        }


    }


    /**
     * Fills the header from studentReport in two passes: first by whether teacher comments exist
     * (button style, ratings, voice and text comment, rank), then by whether the homework was
     * finished (average score and time). It writes to header views, so it runs after initHeadView,
     * and again after every refresh event.
     */
    private void updateReportStatus(){
        // Reset on every call, so after any refresh the button in onClick takes the comment path.
        commentable = true;
        // No comments: rank shows a dash and the button invites an evaluation; scoreLayout and
        // timeLayout are hidden in both branches.
        if(null == studentReport.teacher_comment_list || studentReport.teacher_comment_list.size() == 0){//没有评语
            //隐藏分数和时间布局
            scoreLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
            starLayout.setVisibility(View.GONE);
            reportHeadLayout.setVisibility(View.GONE);
            rankStudentText.setText("-");
            classRankPrefixText.setVisibility(View.GONE);
            classRankSuffixText.setVisibility(View.GONE);
            commentRewardButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radius_2ed6cc_20dp));
            commentRewardButton.setTextColor(getResources().getColor(R.color.white));
            commentRewardButton.setText("评价作业");
        }else{//有评语
            scoreLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
            reportHeadLayout.setVisibility(View.VISIBLE);
            //已评价
            commentRewardButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radius_gray_20dp));
            commentRewardButton.setTextColor(getResources().getColor(R.color.color_999999));
            commentRewardButton.setText("已评价");
            starLayout.setVisibility(View.VISIBLE);
            // Subject 13 fills ratings for either kind and hides the star row when no rating
            // object exists; other subjects fill ratings only for kind 101 with a rating present
            // and otherwise leave the bars as they were.
            if(homeworkEntity.subject_id == 13){
                TeacherStar teacherStar = studentReport.teacher_rating;
                if(null == teacherStar){
                    starLayout.setVisibility(View.GONE);
                }else{
                    // Kind 101 uses the quality value for the third bar and leaves the fifth bar
                    // unset, matching the labels set in initHeadView.
                    if(homeworkEntity.homework_kind == 101){
                        attitudeRatingBar.setRating(teacherStar.getAttitude());
                        knowledgeRatingBar.setRating(studentReport.teacher_rating.getKnowledge());
                        skillRatingBar.setRating(studentReport.teacher_rating.getQuality());
                        processRatingBar.setRating(studentReport.teacher_rating.getProcess());
                    }else{
                        attitudeRatingBar.setRating(teacherStar.getAttitude());
                        knowledgeRatingBar.setRating(studentReport.teacher_rating.getKnowledge());
                        skillRatingBar.setRating(studentReport.teacher_rating.getSkills());
                        processRatingBar.setRating(studentReport.teacher_rating.getProcess());
                        safetyRatingBar.setRating(studentReport.teacher_rating.getSafety());
                    }
                }

            }else{
                if(homeworkEntity.homework_kind == 101 && null != studentReport.teacher_rating){
                    attitudeRatingBar.setRating(studentReport.teacher_rating.getAttitude());
                    knowledgeRatingBar.setRating(studentReport.teacher_rating.getKnowledge());
                    skillRatingBar.setRating(studentReport.teacher_rating.getQuality());
                    processRatingBar.setRating(studentReport.teacher_rating.getProcess());
                }
            }

            if (null != studentReport.teacher_comment_list && studentReport.teacher_comment_list.size() != 0) {
               // Only the first comment feeds the voice and text block; the rest live only in the
               // comment lists.
               bindTeacherComment(studentReport.teacher_comment_list.get(0));
            }

            // Ranks the student against reportEntity.student_report_list; rankStudentText gets the
            // bare number while the prefix and suffix views around it are made visible.
            computeRank();
            classRankPrefixText.setVisibility(View.VISIBLE);
            classRankSuffixText.setVisibility(View.VISIBLE);
            String rankStr = "第" + "<font color='" + highlightColor + "'>" + rank + "</font>" + "名";
            rankStudentText.setText(rank + "");

        }
        // finish_time 0 marks unfinished work: the average and the hour label become dashes, and
        // the minute and second labels and all three Content views are hidden.
        if (studentReport.finish_time == 0) {// 未完成作业
            scoreContentText.setVisibility(View.GONE);
            averageScoreText.setText("-");
            hourLabel.setText("-");
            minuteLabel.setVisibility(View.GONE);
            secondLabel.setVisibility(View.GONE);
            hourContent.setVisibility(View.GONE);
            minuteContent.setVisibility(View.GONE);
            secondContent.setVisibility(View.GONE);
        } else {
            // Finished work repeats the comment split from above; in both branches the average
            // score stays a dash and the score text hidden.
            if (null == studentReport.teacher_comment_list || studentReport.teacher_comment_list.size() == 0) {
                rankStudentText.setText("-");
                scoreContentText.setVisibility(View.GONE);
                classRankPrefixText.setVisibility(View.GONE);
                classRankSuffixText.setVisibility(View.GONE);
                averageScoreText.setText("-");
            }else{
                averageScoreText.setText("-");
                scoreContentText.setVisibility(View.GONE);
                classRankPrefixText.setVisibility(View.VISIBLE);
                classRankSuffixText.setVisibility(View.VISIBLE);
                String rankStr = "第" + "<font color='" + highlightColor + "'>" + rank + "</font>" + "名";
                rankStudentText.setText(rank + "");
            }

            // A non-positive total_time sets all three labels to dashes and hides the minute and
            // second labels and the three Content views.
            if (studentReport.total_time <= 0) {
                hourLabel.setText("-");
                minuteLabel.setText("-");
                secondLabel.setText("-");
                minuteLabel.setVisibility(View.GONE);
                secondLabel.setVisibility(View.GONE);
                hourContent.setVisibility(View.GONE);
                minuteContent.setVisibility(View.GONE);
                secondContent.setVisibility(View.GONE);
            } else {
                hourContent.setVisibility(View.VISIBLE);
                minuteContent.setVisibility(View.VISIBLE);
                secondContent.setVisibility(View.VISIBLE);
                minuteLabel.setVisibility(View.VISIBLE);
                secondLabel.setVisibility(View.VISIBLE);
                String timeContentStr = "<font color='" + highlightColor + "'>" + studentReport.total_time / 60 + "</font>" + "<font color='" + Color.BLACK + "'>" + "分" + "</font>"
                        + "<font color='" + highlightColor + "'>" + studentReport.total_time % 60 + "</font>" + "<font color='" + Color.BLACK + "'>" + "秒" + "</font>";
                // Durations are whole seconds. From one hour up the hour is shown: 3725 gives hour
                // 1, remainder 125, minute 2, second 5; exactly 3600 leaves remainder 0, so minute
                // and second show 0.
                if (studentReport.total_time >= 3600) {
                    hourContent.setVisibility(View.VISIBLE);
                    hourLabel.setVisibility(View.VISIBLE);
                    int hour = studentReport.total_time / 3600;
                    hourLabel.setText(hour + "");
                    int minus = studentReport.total_time - (hour * 3600);
                    if (minus > 0) {
                        minuteLabel.setText(minus / 60 + "");
                        secondLabel.setText(minus % 60 + "");
                    } else {
                        minuteLabel.setText("0");
                        secondLabel.setText("0");
                    }
                } else {
                    // Under an hour the hour views are hidden; 45 seconds gives minute 0, whose
                    // views are then hidden too, and second 45, while 130 gives 2 and 10.
                    hourContent.setVisibility(View.GONE);
                    hourLabel.setVisibility(View.GONE);
                    minuteLabel.setText(studentReport.total_time / 60 + "");
                    if (studentReport.total_time / 60 == 0) {
                        minuteContent.setVisibility(View.GONE);
                        minuteLabel.setVisibility(View.GONE);
                    }
                    secondLabel.setText(studentReport.total_time % 60 + "");
                }
            }
        }
    }


    /**
     * 显示学生作业未完成
     */
    private void showUnfinishedDialog() {
        // Shown when a tapped item carries score -1.
        new CommonHomeworkReportDialog("该学生此项作业未完成，\n暂时无法查看作业报告。").show(getSupportFragmentManager());
    }

    /**
     * Entry point for other screens; the four entities must be Serializable for putExtra, and
     * classEntity is needed later by the comment editor and the class share dialog.
     */
    public static void start(Context context, HomeworkReportEntity reportEntity, HomeworkEntity homeworkEntity, ClassListEntity classEntity,StudentReportEntity studentReport) {
        Intent intent = new Intent(context, LaojiStudentReportActivity.class);
        intent.putExtra(EXTRA_REPORT_KEY, reportEntity);
        intent.putExtra(EXTRA_HOMEWORK_KEY, homeworkEntity);
        intent.putExtra(EXTRA_CLASS_KEY, classEntity);
        intent.putExtra(EXTRA_STUDENT_REPORT_KEY,studentReport);
        context.startActivity(intent);
    }


    /**
     * Must run before initView and initData, whose setup and listeners read these fields; any
     * missing extra comes back null.
     */
    private void getIntentData(){
        reportEntity = (HomeworkReportEntity) getIntent().getSerializableExtra(EXTRA_REPORT_KEY);
        homeworkEntity = (HomeworkEntity) getIntent().getSerializableExtra(EXTRA_HOMEWORK_KEY);
        classEntity = (ClassListEntity) getIntent().getSerializableExtra(EXTRA_CLASS_KEY);
        studentReport = (StudentReportEntity) getIntent().getSerializableExtra(EXTRA_STUDENT_REPORT_KEY);
    }

    /**
     * 拼接web端Url
     */
    private String buildLaojiWebUrl(boolean isComplete,HomeworkDetailReportEntity homeworkDetailReportEntity,int homeworkId,HomeworkItemReportEntity itemReportEntity,int subjectId) {
        // Builds the query in fixed order; for a completed item with catalog 5, homework 9, item
        // type 3, module 7, student 11 and subject 13 it reads
        // work_type=2&catalog_id=5&homework_id=9&homework_item_type=3&module_id=7&student_id=11&subject_id=13&if_share=0.
        StringBuilder param = new StringBuilder();
        if (isComplete) {
            param.append("work_type=2");
        } else {
            param.append("work_type=1");
        }
        param.append("&").append("catalog_id=" + homeworkDetailReportEntity.catalog_id);
        param.append("&").append("homework_id="+ homeworkId);
        param.append("&").append("homework_item_type="+itemReportEntity.item_type_id);
        param.append("&").append("module_id="+ homeworkDetailReportEntity.module_id);
        param.append("&").append("student_id="+ studentReport.student_id);
        param.append("&").append("subject_id="+subjectId);
        param.append("&").append("if_share="+0);

        // The page path is appended to the teacher-teaching base from UrlConfig, so the host
        // follows that configuration.
        String url = UrlConfig.getTeacherTeachingBase()+"/views/laborOperation/laborOperation.html?" +param.toString();
        return url;
    }

    @Override
    public void initData() {
        // The title, header and item adapter are set up only when the report extra is present;
        // without it none of them is created.
        if (null != reportEntity) {
            setTitleText(studentReport.getStudentName() + "的作业报告");
            setRightClickableText("");
            setRightIcon(R.mipmap.icon_share);
            TextView rightView = getRightTextView();
            // The share icon sits in the toolbar's right text view, which is resized to wrap its
            // content and given 12dp side padding.
            ViewGroup.LayoutParams layoutParams = rightView.getLayoutParams();
            if (null != layoutParams) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            rightView.setLayoutParams(layoutParams);
            rightView.setPadding(DensityUtils.dp2px(this, 12f), 0, DensityUtils.dp2px(this, 12f), 0);
            getBackImageView().setVisibility(View.VISIBLE);
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracks the tap, then shares through a helper created on first use and reused
                    // for later taps.
                    EventTracker.trackHomeworkClasswork(homeworkEntity.homework_id+"",studentReport.student_id+"","分享",studentReport.student_name);
                    if (null == shareHelper) {
                        shareHelper = new HomeworkShareHelper(LaojiStudentReportActivity.this,homeworkEntity.homework_id , 0, 59, homeworkEntity.subject_id);
                    }
                    shareHelper.share();
                }
            });

            // Must precede the adapter, which takes headerView as its header.
            initHeadView();


            //实例化适配器
            reportAdapter = new LaojiStudentReportAdapter(R.layout.item_laoji_studentreport_layout, studentReport.homework_item_report,homeworkEntity.homework_kind == 101);
            reportAdapter.setHeaderView(headerView);
            recyclerView.setAdapter(reportAdapter);
            reportAdapter.setDetailClickListener(new LaojiStudentReportAdapter.OnDetailClickListener() {
                @Override
                public void onDetailClick(HomeworkDetailReportEntity detailReportEntity, HomeworkItemReportEntity itemReportEntity) {

                    EventTracker.trackHomeworkClasswork(homeworkEntity.homework_id+"",studentReport.student_id+"","查看某项作业",studentReport.student_name);

                    // A detail score of -1 marks an unfinished item, which gets a dialog instead
                    // of a report.
                    if(detailReportEntity.score == -1){//这里说明该作业未完成
                        showUnfinishedDialog();
                    }else{
                        // Kind 101 opens the native report screen by homework, student and module;
                        // every other kind opens the web report built by buildLaojiWebUrl.
                        if(homeworkEntity.homework_kind == 101){
                            CustormHomeworkReportActivity.start(LaojiStudentReportActivity.this,homeworkEntity.homework_id,studentReport.student_id,detailReportEntity.module_id,studentReport.student_name);
                        }else{
                            String url = buildLaojiWebUrl(true,detailReportEntity,homeworkEntity.homework_id,itemReportEntity,homeworkEntity.subject_id);
                            if (!TextUtils.isEmpty(url)) {
                                LaojiReportStudentWebActivity.start(LaojiStudentReportActivity.this, itemReportEntity,detailReportEntity,reportEntity, homeworkEntity,classEntity, studentReport, url);
                            }
                        }
                    }
                }
            });


            // Runs last so the header views exist and the adapter is attached before the header is
            // filled.
            updateReportStatus();

        }

    }

    @Override
    public void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // A second evaluate button in the activity layout; it opens the comment editor only when
        // the student has no teacher comments and does nothing otherwise.
        findViewById(R.id.tv_evaluation_homework).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 该学生点评
                if (null == studentReport.teacher_comment_list || studentReport.teacher_comment_list.size() == 0) {
                    EventTracker.trackHomeworkClasswork(homeworkEntity.homework_id+"",studentReport.student_id+"","评价作业",studentReport.student_name);
                    // 未评价

                    ArrayList<StudentReportEntity> studentReportEntities = new ArrayList<>();
                    // The editor takes a list, so this single student is wrapped in one.
                    studentReportEntities.add(studentReport);
                    WriteCommentActivity.startWithStudents(context, studentReportEntities, reportEntity, homeworkEntity, classEntity);
                }
            }
        });
    }

    private void clearState() {
    }



    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; only the header's evaluate-and-reward
        // button is handled here.
        super.onClick(v);
        if(v.getId() == R.id.tv_comment_and_reward){

            // When comments already exist a toast says the work was evaluated instead of opening
            // the editor again.
            if (commentable) {
                if (null == studentReport.teacher_comment_list || studentReport.teacher_comment_list.size() == 0) {
                    ArrayList<StudentReportEntity> studentReportEntities = new ArrayList<>();
                    studentReportEntities.add(studentReport);
                    WriteCommentActivity.startWithStudents(context, studentReportEntities, reportEntity, homeworkEntity, classEntity);
                } else {
                    ToastUtils.showTextToast("已评价");
                }
            } else {
                // The class share helper is created once from the class number and reused for
                // later taps.
                if (null == classDialog) {
                    classDialog = new ClassShareHelper(this, classEntity.class_no);
                }
                classDialog.requestShare();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: ButterKnife binds recyclerView before initView sets its layout manager,
        // getIntentData fills the fields that initView's listener and initData read, and EventBus
        // registration pairs with the unregister in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laojireport_student_layout);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        getIntentData();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so refresh events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefresh(HomeworkReportEvent event) {
        if(null != event.getReport()) {
            this.reportEntity = event.getReport();
            if (null != reportEntity.student_report_list) {
                for (StudentReportEntity entity : reportEntity.student_report_list) {
                    // If no entry matches this student's id, the previous studentReport stays in
                    // use even though reportEntity has been replaced.
                    if (entity.student_id == studentReport.student_id) {
                        this.studentReport = entity;
                        break;
                    }
                }
                // The item list and header are refreshed before the comment lists below, so
                // updateReportStatus binds the first comment from the new report.
                reportAdapter.setNewData(studentReport.homework_item_report);
                updateReportStatus();
                // The comment lists are rebuilt only when the refreshed report has comments;
                // otherwise the earlier lists stay as they were. isExpanded is reset here, so the
                // spread toggle starts collapsed again.
                if(null != studentReport.teacher_comment_list && studentReport.teacher_comment_list.size() != 0) {
                    allTeacherComments.clear();
                    visibleTeacherComments.clear();
                    allTeacherComments.addAll(studentReport.teacher_comment_list);
                    visibleTeacherComments.add(allTeacherComments.get(0));
                    isExpanded = false;
                    spreadText.setText(getResources().getString(R.string.spread));
                    Drawable drawable = getResources().getDrawable(R.mipmap.gray_arrow_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    spreadArrowText.setCompoundDrawables(drawable, null, null, null);
                    // The existing comment adapter shares visibleTeacherComments, so it is
                    // notified of the new contents; one is created only if none exists yet.
                    if (null == commentAdapter) {
                        commentAdapter = new StudentReportCommentAdapter(LaojiStudentReportActivity.this, visibleTeacherComments);
                    } else {
                        commentAdapter.notifyDataSetChanged();
                    }
                    // The header lives inside reportAdapter, so a full notify redraws it along
                    // with the items.
                    reportAdapter.notifyDataSetChanged();
                }
            }
        }
    }


}
