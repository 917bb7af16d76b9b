/*
 * Shows one student's per-word answer results for a homework. start passes the homework id,
 * student id and homework type. onCreate makes the window landscape and fullscreen, binds views
 * and sends a request built from those extras. onRequestSuccess turns the returned answers into a
 * report with right and wrong counts and a percentage score. It then calls initView, which fills
 * the summary, starts the score count-up and attaches the word list. The report field is read by
 * the handler, the adapter and initView, and stays null until a successful response arrives.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.WriteWordReportEntity;
import com.pelbelor.enteacher.aphone.entity.WriteWordResultEntity;
import com.pelbelor.enteacher.aphone.entity.homework.WriteWordAnswerEntity;
import com.pelbelor.enteacher.aphone.ui.RoundProgressBar;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request2;

public class WriteWordReportActivity extends BaseActivity implements RequestCallback2 {

    /**
     * When an extra is missing, loadData falls back to 0 for the ids and for the homework type.
     */
    public static final String KEY_HOMEWORK_ID = "homework_id";
    public static final String KEY_STUDENT_ID = "student_id";

    public static final String KEY_HOMEWORK_TYPE = "KEY_HOMEWORK_TYPE";

    @BindView(R.id.rpb_score)
    RoundProgressBar mRpbScore;
    @BindView(R.id.tv_score_num)
    TextView mTvScoreNum;
    @BindView(R.id.tv_result)
    TextView mTvResult;
    @BindView(R.id.lv_words)
    ListView mLvWords;

    /**
     * Built only in onRequestSuccess. Any code that reads it must run after a non-empty successful
     * response.
     */
    private WriteWordReportEntity report;

    private int homeworkId;


    private void setupWordList() {
        mLvWords.setAdapter(new MyAdapter());
    }


    /**
     * The number shown during the count-up animation. It starts at 0 and only scoreHandler changes
     * it.
     */
    private int animatedScore;


    // Counts the displayed score up by one every 10 ms until it reaches the final score
    Handler scoreHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Increments before checking, so the first value shown is 1. Once the value passes
            // report.score, nothing is rescheduled and the animation stops. Example: a score of 80
            // takes 80 steps of about 10 ms, after the 400 ms first delay.
            animatedScore++;
            if (animatedScore <= report.score) {
                mTvScoreNum.setText(animatedScore+"");
                mRpbScore.setProgress(animatedScore);
                sendEmptyMessageDelayed(0, 10);
            }
        }
    };

    private void startScoreAnimation() {
        // A score of zero or less is shown at once as 0, because the handler would stop on its
        // first step without drawing anything.
        if (report.score<=0){
            mTvScoreNum.setText("0");
            mRpbScore.setProgress(0);
        }else{
            // Scores are percentages, so the ring's maximum is 100 and a full ring means every
            // word was right.
            mRpbScore.setMax(100);
            scoreHandler.sendEmptyMessageDelayed(0, 400);
        }
    }

    public static void start(Context context, int homeworkId, long studentId,int homeworkType){
        Intent intent = new Intent(context, WriteWordReportActivity.class);
        intent.putExtra(KEY_HOMEWORK_ID,homeworkId);
        intent.putExtra(KEY_STUDENT_ID,studentId);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK. Contexts that are not a BaseActivity get the flag added.
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_HOMEWORK_TYPE, homeworkType);
        context.startActivity(intent);
    }


    public void loadData() {

        homeworkId = getIntent().getIntExtra(KEY_HOMEWORK_ID,0);
        long studentId = getIntent().getLongExtra(KEY_STUDENT_ID,0);
        int homeworkType = getIntent().getIntExtra(KEY_HOMEWORK_TYPE, 0);

        // The result comes back to this activity's onRequestSuccess or onRequestFailed, which
        // check for the same request type.
        sendRequestWithProgress(RequestFactory.create(37,homeworkId,studentId,homeworkType), this);
    }

    @Override
    public void onRequestFailed(Request2 request, String error) {
        hideProgressDialog();
        ToastUtils.showTextToast(error);
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {

        // A failed result of this request type hides the progress dialog and shows an error.
        if (!result.getR() && request.getRequestType() == 37) {
            hideProgressDialog();
            ToastUtils.showTextToast("听写成绩数据错误，请重试");
            return;
        }
        if (result.getR() && request.getRequestType() == 37) {
            List<WriteWordAnswerEntity> entitys = (List) result.getT();
            // An empty list is treated as an error. This also keeps the score division below from
            // dividing by zero.
            if (entitys ==null || entitys.isEmpty()){
                hideProgressDialog();
                ToastUtils.showTextToast("听写成绩数据错误，请重试");
                return;
            }

            report = new WriteWordReportEntity();
            report.homework_id = homeworkId;
            report.resultList = new ArrayList<>();

            int rightCnt = 0;
            for (WriteWordAnswerEntity answerEntity:entitys){
                WriteWordResultEntity resulteEntity = new WriteWordResultEntity();

                // Only if_right equal to 1 counts as correct; any other value counts as wrong.
                resulteEntity.isCorrect = answerEntity.if_right==1;
                if (answerEntity.if_right==1){
                    rightCnt++;
                }
                resulteEntity.result = answerEntity.user_answer;
                resulteEntity.answer = answerEntity.word_content;
                resulteEntity.id = answerEntity.word_id;
                report.resultList.add(resulteEntity);
            }

            report.right_count = rightCnt;
            report.wrong_count = entitys.size() - rightCnt;
            // Integer division rounds down. Example: 7 right out of 9 gives 700 / 9 = 77.
            report.score = rightCnt*100/entitys.size();
            // initView runs only after report is fully filled in, since it and the adapter read
            // report directly.
            initView();

            hideProgressDialog();
        }
    }

    /**
     * Needs report to be non-null. The right and wrong counts appear in a red accent color between
     * black label text.
     */
    public void initView() {

        mTvResult.setText(Html.fromHtml("<font color=\"#000000\">正确 </font><font color=\"#F35C3D\">"+ String.valueOf(report.right_count) + "</font>"
                + "<font color=\"#000000\"> 个，错误 </font><font color=\"#F35C3D\">" + String.valueOf(report.wrong_count) +"</font>"
                + "<font color=\"#000000\"> 个</font>"));
        startScoreAnimation();
        setupWordList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation and fullscreen are set before setContentView, so the layout is first laid
        // out in its final window form.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_write_word_report);
        ButterKnife.bind(this);

        // The views stay empty until the request returns and initView fills them.
        loadData();

     }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }


    /**
     * Reads report.resultList directly. It is attached only from initView, after report exists.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return report.resultList.size();
        }

        @Override
        public WriteWordResultEntity getItem(int position) {
            return report.resultList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The word id is used as the row id.
            return report.resultList.get(position).id;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            WriteWordResultEntity entity = getItem(position);
            ViewHolder holder = null;
            // Standard row reuse: a new row is inflated and its holder is stored as the tag. A
            // reused row gets its holder back from the tag.
            if (null==convertView){
                convertView = LayoutInflater.from(WriteWordReportActivity.this).inflate(R.layout.word_handwriting_result_lv_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (entity!=null){
                holder.tvWord.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/ENGLISHLING-REGULAR.ttf"));
                holder.tvWord.setText(TextUtils.isEmpty(entity.result)?"":entity.result);
                // Rows are reused, so the correct branch must hide the answer again. Without this,
                // a row that first showed a wrong word would keep its answer visible. INVISIBLE
                // keeps the row height unchanged.
                if (entity.isCorrect){
                    holder.ivMark.setImageResource(R.mipmap.handwriting_mark_correct);
                    holder.tvAnswer.setVisibility(View.INVISIBLE);
                }else{
                    holder.ivMark.setImageResource(R.mipmap.handwriting_mark_wrong);
                    setAnswerText(holder.tvAnswer, entity.answer);
                }
            }

            return convertView;
        }

        /**
         * Shows the answer_is string followed by the answer. For an empty answer, the view's text
         * is cleared and its visibility stays as it was.
         */
        private void setAnswerText(TextView tv, String answer) {
            if (!TextUtils.isEmpty(answer)) {
                tv.setText(getResources().getText(R.string.answer_is)+answer);
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setText("");
            }
        }


        /**
         * The word, mark and answer views for one row, filled in by its generated binding when the
         * holder is created.
         */
        public class ViewHolder {
            @BindView(R.id.tv_word)
            TextView tvWord;
            @BindView(R.id.iv_mark)
            ImageView ivMark;
            @BindView(R.id.tv_answer)
            TextView tvAnswer;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
