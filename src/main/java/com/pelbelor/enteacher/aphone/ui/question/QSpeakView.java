/*
 * Shows one speaking question: an image, the word or phrase that plays its audio when tapped, a
 * recorder widget and a row of result faces for up to three scored attempts. The host calls bind
 * first. bind stores the question and state, wires the listeners and the next button, then fills
 * the content. restoreAnswer can then replay saved scores. Each score goes through updateScore,
 * which sets the face, the answerRight and canSubmit flags and the next button, and posts an
 * EventBus event. Audio goes through the shared AudioPlayer singleton.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.config.AppPaths;
import com.pelbelor.enteacher.aphone.event.QuestionEvent;
import com.pelbelor.enteacher.aphone.entity.homework.question.QDetailEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QSchema;
import com.pelbelor.enteacher.aphone.entity.homework.question.QStateEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QUserAnswerEntity;
import com.pelbelor.enteacher.aphone.ui.RecorderVisulizerView;
import com.pelbelor.enteacher.aphone.utils.audio.AudioPlayback.AudioPlayListener;
import com.pelbelor.enteacher.aphone.utils.audio.AudioPlayer;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import zhl.common.utils.JsonHp;
import zhl.common.utils.StringUtil;

public class QSpeakView extends BaseQuestionView
{

    @BindView(R.id.sdv_word_image)
    SimpleDraweeView mSdvWordImage;
    @BindView(R.id.tv_word_eng)
    TextView mTvWordEng;
    @BindView(R.id.rv_recorder)
    RecorderVisulizerView mRvRecorder;

    @BindView(R.id.ll_result)
    LinearLayout mLlResult;
    @BindView(R.id.btn_next)
    Button mBtnNext;

    private QInfoEntity questionInfo;
    private QDetailEntity questionDetail;
    private QStateEntity stateEntity;
    private boolean answerRight;
    private Unbinder unbinder;

    private int currentIndex = -1;

    /**
     * One slot per attempt, where -1 marks an attempt with no score yet; restoreAnswer skips slots
     * holding this marker, and getUserAnswerString writes it out as is.
     */
    private int[] scores = new int[]{-1, -1, -1};

    /**
     * Cleared in updateScore once a score reaches the pass mark.
     */
    private boolean retryAllowed = true;
    public QSpeakView(Context context)
    {
        super(context);
        initView(context);
    }

    public QSpeakView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public QSpeakView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Factory that returns the view typed as the base class, built with the single-argument
     * constructor.
     */
    public static BaseQuestionView create(Context context)
    {
        return new QSpeakView(context);
    }

    /**
     * The layout is inflated into this view itself (attachToRoot true) before ButterKnife binds,
     * because the bound fields are looked up among the inflated children.
     */
    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.question_speak_view, this, true);
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Must run before any click or playback: onClick and updateScore use stateEntity, and
     * startPlayback uses questionDetail and the listener that initListeners builds.
     */
    @Override
    public void bind(QInfoEntity questionInfo, QStateEntity stateEntity)
    {
        this.questionInfo = questionInfo;
        this.questionDetail = questionInfo.getQuestionDetail();
        this.stateEntity = stateEntity;

        initListeners();
        refreshContent();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    @Override
    public void initListeners()
    {
        mTvWordEng.setOnClickListener(this);
        // canSubmit is still false here unless restoreAnswer or a score has already set it, so a
        // fresh question starts with the button disabled.
        mBtnNext.setEnabled(canSubmit);
        updateButton(mBtnNext, stateEntity);
        // Used by every playback started from this view; on stop and on finish it resets the word
        // animation to its first frame and drops the reference, so a later callback does nothing.
        audioListener = new AudioPlayListener()
        {

            @Override
            public void onStopped()
            {
                if(animation != null)
                {
                    animation.stop();
                    animation.selectDrawable(0);
                    animation = null;
                }
            }

            @Override
            public void onStarted()
            {
                if(animation != null)
                {
                    animation.start();
                }

            }

            @Override
            public void onPrepared()
            {

            }

            @Override
            public void onPlayFinished()
            {
                if(animation != null)
                {
                    animation.stop();
                    animation.selectDrawable(0);
                    animation = null;
                }

            }
        };
    }

    /**
     * The tag set here is the event type that onClick posts, and this call also installs the click
     * listener, so it must run before the button can be used.
     */
    @Override
    public void updateButton(Button btn, QStateEntity entity)
    {
        // Hidden in exam and preview modes, shown in all others.
        if (entity.questionSchema == QSchema.Schema_Exam || entity.questionSchema == QSchema.SCHEMA_PREVIEW)
        {
            btn.setVisibility(GONE);
        }
        else
            btn.setVisibility(VISIBLE);
        // For the last question, result mode gets an end tag and every other mode a submit tag;
        // earlier questions always get the next tag, with only the text differing by mode.
        if (entity.isLast)
        {
            if (entity.questionSchema == QSchema.Schema_Show_Result)
            {
                btn.setText("结束");
                btn.setTag(QuestionEvent.QuestionEventType.QUESTION_BROWSE_FINISH);
            }
            else
            {
                btn.setText("提交");
                btn.setTag(QuestionEvent.QuestionEventType.QUESTION_SUBMIT);
                // So the last question in exam mode, hidden above, is shown again as the submit
                // button.
                if (entity.questionSchema != QSchema.SCHEMA_PREVIEW)
                    btn.setVisibility(VISIBLE);
            }
        }
        else
        {
            if (entity.questionSchema == QSchema.Schema_Show_Result)
                btn.setText("下一题");
            else
                btn.setText("继续");
            btn.setTag(QuestionEvent.QuestionEventType.QUESTION_NEXT);
        }
        btn.setOnClickListener(this);
    }

    @Override
    public void refreshContent()
    {
        // questionDetail must hold a trunk with non-null content, which is both shown and measured
        // below.
        ImageLoader.display(mSdvWordImage, ImageLoader.formatUrl(questionDetail.trunk.img_url));
        mTvWordEng.setText(questionDetail.trunk.content);
        // Text of three or more space-separated pieces switches to 30sp; for example "see you
        // later" splits into 3 pieces, while "hello" keeps the layout size.
        if (questionDetail.trunk.content.split(" ").length >= 3)
            mTvWordEng.setTextSize(30);
        if (questionInfo != null && questionInfo.getUserAnswer() != null)
        {
            // if_right is read as a flag: any nonzero value counts as right.
            answerRight = questionInfo.getUserAnswer().if_right != 0;
        }

        initRecorder();
    }

    private void initRecorder()
    {
        mRvRecorder.setBackgroudnResource(R.drawable.green_record_selector);
        mRvRecorder.setmProgressLineWidthSP(2);
        mRvRecorder.setIntervalDP(2);
        mRvRecorder.setProgressClockwise(true);
        mRvRecorder.setmProgressColor(getResources().getColor(R.color.common_title_bg_color));
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_word_eng:
                startPlayback();
                break;
            case R.id.rv_recorder:
                if (canSubmit == false)
                {
                }
                break;
            case R.id.btn_next:
                // The event type comes from the tag that updateButton chose for the current schema
                // and position.
                EventBus.getDefault().post(new QuestionEvent((QuestionEvent.QuestionEventType) mBtnNext.getTag(), stateEntity));
                break;
        }
    }

    @Override
    public QInfoEntity getQuestionInfo()
    {
        return questionInfo;
    }

    private boolean canSubmit = false;

    @Override
    public void restoreAnswer(QUserAnswerEntity answerEntity)
    {
        // A saved answer is the text written by getUserAnswerString, for example "[4500, 7200,
        // -1]", parsed back into scores; a parse error is printed and the earlier scores are kept.
        if (answerEntity != null && !StringUtil.isEmpty(answerEntity.answer))
        {
            canSubmit = answerEntity.can_submit;
            TypeToken<int[]> type = new TypeToken<int[]>(){};
            try
            {
                scores = JsonHp.getGson().fromJson(answerEntity.answer.toString(), type.getType());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            // Replays each recorded attempt through updateScore so the faces and flags are
            // rebuilt, and the parsed array must hold at least three entries. With [4500, 7200,
            // -1], slot 0 shows a sad face and slot 1 passes, which sets canSubmit and
            // answerRight.
            for(int i = 0; i < 3; i++)
            {
                int score = scores[i];
                if (score != -1)
                    updateScore(i, score);
            }
        }
        // Applies the stored can_submit flag even when there is no score text; runnables posted by
        // updateScore run later and set the button again from canSubmit.
        if (answerEntity != null)
            mBtnNext.setEnabled(answerEntity.can_submit);
    }

    @Override
    public void reset()
    {

    }

    @Override
    public int getDegree()
    {
        // questionInfo is set only by bind, so this must not be called before it.
        return questionInfo.degree_value;
    }

    @Override
    public boolean isSubmittable()
    {
        return canSubmit;
    }

    @Override
    public boolean isAnswerRight()
    {
        return answerRight;
    }

    @Override
    public String getUserAnswerString()
    {
        // Produces text such as "[7200, -1, -1]", which is the format restoreAnswer reads back
        // with Gson.
        return Arrays.toString(scores);
    }

    @Override
    public View getUserAnswerView()
    {
        TextView resultAnswerTView = new TextView(getContext());
        // Shows the expected answer after a translation label; questionInfo.answer must be
        // non-null.
        resultAnswerTView.setText("翻译："+questionInfo.answer.trim());
        resultAnswerTView.setTextSize(18);
        return resultAnswerTView;
    }


    private FileOutputStream recordStream;
    /**
     * Nulling the field after closing makes repeated calls no-ops; close errors are only printed.
     */
    private void closeRecordStream()
    {
        if (recordStream != null)
        {
            try
            {
                recordStream.close();
            }
            catch(IOException e1)
            {
                e1.printStackTrace();
            }
            recordStream = null;
        }
    }

    // A score of 6000 or more counts as correct; after the third try the answer can be submitted anyway.
    private void updateScore(int index, int score)
    {
        // The array is written at once, but the UI work is posted to the view's queue, so faces,
        // flags and the button change on the UI thread after this returns.
        scores[index] = score;
        post(new Runnable()
        {
            @Override
            public void run()
            {
                // The face goes into the child of mLlResult at the same index, which must be an
                // ImageView, so slot 1 updates the second child.
                if (scores[index] >= 6000)
                {
                    ((ImageView)mLlResult.getChildAt(index)).setImageResource(R.mipmap.green_smile_face);
                    answerRight = true;
                    canSubmit = true;
                    retryAllowed = false;
                    // Sent for each passing score; a failing score sends it only for the third
                    // slot.
                    EventBus.getDefault().post(new QuestionEvent(QuestionEvent.QuestionEventType.QUESTION_CHECK_ANSWER, stateEntity));
                }
                else
                {
                    ((ImageView)mLlResult.getChildAt(index)).setImageResource(R.mipmap.gray_said_face);
                    // A failing first or second slot leaves the flags as they were, so an earlier
                    // pass still stands.
                    if (index >= 2)
                    {
                        canSubmit = true;
                        answerRight = false;
                        EventBus.getDefault().post(new QuestionEvent(QuestionEvent.QuestionEventType.QUESTION_CHECK_ANSWER, stateEntity));
                    }
                }
                if (canSubmit)
                {
                }
                mBtnNext.setEnabled(canSubmit);
            }
        });
    }

    @Override
    public void setState(QStateEntity questionState)
    {
        stateEntity = questionState;
    }

    @Override
    public void replay(){
        startPlayback();
    }

    private AudioPlayer audioPlayer = AudioPlayer.getInstance();
    private AudioPlayListener audioListener;
    public AnimationDrawable animation;
    public void startPlayback()
    {
        // Does nothing while the shared player is playing, so repeated taps do not restart the
        // clip, and it also does nothing when the trunk has no audio URL.
        if(questionDetail.trunk.audio_url != null && !audioPlayer.isPlaying())
        {
            audioPlayer.stop();
            // Index 2 of getCompoundDrawables is the right-hand drawable, and the word view must
            // have an AnimationDrawable there or the cast fails.
            animation = (AnimationDrawable)mTvWordEng.getCompoundDrawables()[2];
            // The player is a singleton, so the listener is set again on each play to send the
            // callbacks to this view's animation.
            audioPlayer.setPlayListener(audioListener);

            audioPlayer.play(questionDetail.trunk.audio_url, null, 1000);
        }
    }
    public void stopPlayback()
    {
        audioPlayer.stop();
    }

    private long recordStartTime;
    private int recordStep;

    /**
     * Creates the record directory and an empty file named after the question guid if either is
     * missing; a creation failure is printed and the File is still returned.
     */
    private File getRecordFile()
    {
        File fileFolder = new File(AppPaths.getRecordDir());
        if (!fileFolder.exists())
            fileFolder.mkdirs();
        File file = new File(AppPaths.getRecordDir(), String.valueOf(questionInfo.question_guid));
        if (!file.exists())
        {
            try
            {
                file.createNewFile();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
        return file;
    }
}
