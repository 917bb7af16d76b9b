/*
 * Shows a question whose trunk (image, plain or HTML text, optional audio) sits above rows of
 * blanks, with a bottom panel of choice buttons built from the question's arrows. bindQuestion
 * stores the state and info, then initQuestion builds the trunk, rows and buttons before
 * bindEvents wires the clicks. Tapping a blank makes its row current and slides the panel in.
 * Tapping a choice fills the current blank, records an oid/match pair in userAnswers and moves on
 * to another blank, enabling submit when no row accepts one. restoreUserAnswer parses saved JSON
 * into that same list and getUserAnswerString writes it back out.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.question.QArrowEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QDetailEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QSchema;
import com.pelbelor.enteacher.aphone.entity.homework.question.QStateEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QUserAnswerEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QUserAnswerEntity.TargetAnswer;
import com.pelbelor.enteacher.aphone.ui.FlowLayout;
import com.pelbelor.enteacher.aphone.utils.audio.AudioPlayer;
import com.pelbelor.enteacher.aphone.utils.audio.BaseAudioPlayer.AudioPlayListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import zhl.common.request.Response;
import zhl.common.utils.DensityUtils;

public class QTargetView extends BaseQuestionView
{

    @BindView(R.id.btn_next)
    Button mBtnNext;         ///完成按钮
    @BindView(R.id.sdv_trunk_image)
    SimpleDraweeView mSdvTrunkImage;    //题干图片
    @BindView(R.id.tv_trunk_content)
    TextView mTvTitle;             //题干文字
    @BindView(R.id.ll_targets)
    LinearLayout mTargetContainer;    //填空区域
    @BindView(R.id.sv_scrollBody)
    ScrollView mSvBody;            //滚动试图
    @BindView(R.id.iv_arrow_hide)
    ImageView mIvBottomHide;         //隐藏箭头按钮
    @BindView(R.id.fl_arrows)
    FlowLayout mBottomArrows;        //箭头区域
    @BindView(R.id.ll_container)
    LinearLayout mBottomContainer;    //箭头容器


    private Unbinder unbinder;
    private QStateEntity questionState;   //题目作答状态
    private QInfoEntity questionInfo;    //问题信息
    private QDetailEntity questionDetail;  //问题详情
    private Context viewContext;        // 当前视图层级上下文
    private ArrayList<QUserAnswerEntity.TargetAnswer> userAnswers;  //用户答案
    private View.OnClickListener arrowClickListener;           //选项被单击
    private View.OnClickListener blankClickListener;             // 空被单击
    /**
     * Holds one row per entry of questionDetail.targets, in the same order; getUserAnswerView
     * relies on row i matching child i+1 of its layout.
     */
    private ArrayList<TargetItemView> targetViews = new ArrayList(); //填空视图
    /**
     * Set by a blank tap or by moveToNextBlank, and cleared by the hide button; fillCurrentBlank
     * and the scroll code read it.
     */
    private TargetItemView currentTargetView;    //目前需要填空视图
    /**
     * Becomes true when moveToNextBlank finds no blank left to select, or is copied from a
     * restored answer's can_submit.
     */
    private boolean canSubmit = false;
    /**
     * Non-null only when the trunk has audio, so playTrunkAudio also uses it as the "has audio"
     * flag.
     */
    public AnimationDrawable audioAnimation;       //音频动画
    private AudioPlayer audioPlayer;     //音频播放
    private AudioPlayListener audioListener;      //音频播放回调

    /**
     * Built on the first getUserAnswerView call and reused afterwards; only its texts and
     * visibility are updated later.
     */
    private LinearLayout userAnswerLayout;  // 用户答案作答情况
    private LinearLayout.LayoutParams answerParams;

    public QTargetView(Context context)
    {
        super(context);
        initView(context);
    }

    public QTargetView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public QTargetView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public static QTargetView create(Context context)
    {
        return new QTargetView(context);
    }


    public void initView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.question_target_view, this, true);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

    }

    @Override
    public void bindQuestion(QInfoEntity questionInfo, QStateEntity state)
    {
        // Captured here because setupTargets and setupArrows build their child views with it;
        // state and info are stored before initQuestion since the rows receive questionState.
        viewContext = getContext();
        questionState = state;
        this.questionInfo = questionInfo;
        initQuestion();
        bindEvents();

    }

    @Override
    public QInfoEntity getQuestionInfo()
    {
        return questionInfo;
    }

    @Override
    public void initQuestion()
    {
        questionDetail = questionInfo.getQuestionDetail();
        userAnswers = new ArrayList<>();
        setupTrunk();
        setupTargets();
        setupArrows();
        mBtnNext.setEnabled(false);
    }

    @Override
    public void bindEvents()
    {
        mTvTitle.setOnClickListener(this);
        mIvBottomHide.setOnClickListener(this);
        super.setupNextButton(mBtnNext, questionState);
    }

    private void setupTrunk()
    {

        // img_url and audio_url must be non-null, since isEmpty is called on them directly.
        if (questionDetail.trunk.img_url.isEmpty())
        {
            mSdvTrunkImage.setVisibility(GONE);
        } else
        {
            ImageLoader.loadImage(mSdvTrunkImage, ImageLoader.buildUri(questionDetail.trunk.img_url));
        }
        if (questionDetail.trunk.isHtmlText())
        {
            // An HTML trunk takes the text view's place in the targets container. Its height is
            // capped at the screen height minus 200dp, so on a 1920 px screen at density 3 the cap
            // is 1920 - 600 = 1320 px.
            mTargetContainer.removeView(mTvTitle);
            HtmlTextView htmlTextView = new HtmlTextView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, DensityUtils.dip2px(getContext(), 40F));
            htmlTextView.setMaxHeight(DensityUtils.getScreenHeight(getContext()) - DensityUtils.dip2px(getContext(), 200F));
            htmlTextView.setLayoutParams(params);
            mTargetContainer.addView(htmlTextView);
            htmlTextView.loadDataWithBaseURL(null, questionDetail.trunk.content, "text/html", "UTF-8", null);
            htmlTextView.setBackgroundColor(getResources().getColor(R.color.question_gray_bg));
        } else
        {
            mTvTitle.setText(questionDetail.trunk.content);
        }
        if (questionDetail.trunk.audio_url.isEmpty())
        {
            audioAnimation = null;
            mTvTitle.setCompoundDrawables(null, null, null, null);
        } else
        {
            StateListDrawable drawable = (StateListDrawable) getResources().getDrawable(R.drawable.horn_medium_selector);
            // The selector's current child must be an AnimationDrawable; the audio listener starts
            // and stops this instance.
            audioAnimation = (AnimationDrawable) drawable.getCurrent();
            drawable.setBounds(0, 0, DensityUtils.dip2px(getContext(), 42F), DensityUtils.dip2px(getContext(), 42F));
            mTvTitle.setCompoundDrawables(drawable, null, null, null);
            mTvTitle.setOnClickListener(this);
            drawable.setState(new int[]{android.R.attr.state_selected});
            drawable.setState(new int[]{});
        }
    }

    private void initAudioPlayer()
    {
        // The player is a shared instance, so the listener is registered again before every play
        // to route its callbacks to this view's animation. Both stop and complete reset the horn
        // to frame 0.
        audioPlayer = AudioPlayer.getInstance();
        audioListener = new AudioPlayListener()
        {
            @Override
            public void onStop()
            {
                if (audioAnimation != null)
                {
                    audioAnimation.stop();
                    audioAnimation.selectDrawable(0);
                }
            }

            @Override
            public void onStart()
            {
                if (audioAnimation != null)
                {
                    audioAnimation.start();
                }
            }

            @Override
            public void onPause()
            {

            }

            @Override
            public void onComplete()
            {
                if (audioAnimation != null)
                {
                    audioAnimation.stop();
                    audioAnimation.selectDrawable(0);
                }
            }
        };
        audioPlayer.setPlayListener(audioListener);
    }

    ///动态创建选项按钮
    private void setupArrows()
    {
        // Created before the early return, so arrowClickListener exists even when there are no
        // arrows.
        createArrowClickListener();

        if (questionDetail.arrows == null || questionDetail.arrows.size() == 0)
        {
            return;
        } else
        {
            mBottomArrows.removeAllViews();
            for (int i = 0; i < questionDetail.arrows.size(); i++)
            {
                Button button = new Button(viewContext);
                MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                button.setGravity(Gravity.CENTER);
                params.leftMargin = DensityUtils.dip2px(viewContext, 7F);
                params.bottomMargin = DensityUtils.dip2px(viewContext, 7F);
                button.setLayoutParams(params);
                button.setText(questionDetail.arrows.get(i).text.trim());
                // Each button carries its QArrowEntity as its tag, and the click listener reads it
                // back from there.
                button.setTag(questionDetail.arrows.get(i));
                button.setBackgroundResource(R.drawable.question_target_fill);
                // Padding here is in raw pixels, while the margins above are converted from 7dp.
                button.setPadding(15, 0, 15, 0);
                button.setTextSize(18);
                button.setOnClickListener(arrowClickListener);
                button.setAllCaps(false);
                mBottomArrows.addView(button);
            }
        }
    }

    ////选择题选项单击事件
    private void createArrowClickListener()
    {
        arrowClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                QArrowEntity arrowEntity = (QArrowEntity) v.getTag();
                // The blank is filled first; moving to the next one is posted 10 ms later so the
                // filled row updates before the selection moves.
                fillCurrentBlank(arrowEntity);
                postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        moveToNextBlank();
                    }
                }, 10);
            }
        };
    }

    //初始化空
    private void setupTargets()
    {
        // Removes rows left from an earlier setup so a repeated initQuestion does not stack them.
        for (TargetItemView oldTarget : targetViews)
        {
            mTargetContainer.removeView(oldTarget);
        }
        targetViews.clear();
        if (questionDetail.targets == null || questionDetail.targets.size() == 0)
        {
            return;
        } else
        {
            createBlankClickListener();
            for (int i = 0; i < questionDetail.targets.size(); i++)
            {
                TargetItemView targetView = new TargetItemView(viewContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The bottom margin is in raw pixels, not dp.
                params.bottomMargin = 20;
                targetView.setLayoutParams(params);
                targetView.setQStateEntity(questionState);
                targetView.setQuestionText(questionDetail.targets.get(i).text.trim());
                targetViews.add(targetView);
                setRightAnswers(targetView);
                targetView.setBlankClickListener(blankClickListener);
                mTargetContainer.addView(targetView);
            }
        }
    }


    private void setRightAnswers(TargetItemView targetItemView)
    {
        // For each blank id, the right answer is the arrow whose id equals that blank id. For
        // example, blank 5 expects arrow 5, and it gets null when no arrow has that id.
        List<Integer> blankids = targetItemView.getBlankIds();


        for (int i = 0; i < blankids.size(); i++)
        {
            QArrowEntity arrowEntity = findArrowById(blankids.get(i));
            targetItemView.setRightAnswer(blankids.get(i),arrowEntity);
        }
    }

    private void setUserAnswers(TargetItemView targetItemView)
    {
        // Applies each saved pair whose oid belongs to this row. The oid is then removed from
        // blankids, so a later duplicate is skipped. Example: blanks [3,4] and answers
        // [{3,7},{3,8},{4,9}] give blank 3 arrow 7 and blank 4 arrow 9, and {3,8} is ignored. A
        // match with no arrow leaves the blank unset but still consumes the oid.
        List<Integer> blankids = targetItemView.getBlankIds();


        for (int i = 0; i < userAnswers.size(); i++)
        {
            if (blankids.size() > 0)
            {
                TargetAnswer targetAnswer = userAnswers.get(i);
                if (blankids.contains(targetAnswer.oid))
                {
                    QArrowEntity arrowEntity = findArrowById(targetAnswer.match);
                    if (arrowEntity != null)
                    {
                        targetItemView.setUserAnswer(targetAnswer.oid,arrowEntity);

                    }
                    blankids.remove(Integer.valueOf(targetAnswer.oid));
                }

            }
        }
    }

    private QArrowEntity findArrowById(int id)
    {
        // Linear scan in which the first arrow with the id wins; it returns null when none matches
        // and needs arrows to be non-null.
        for (int i = 0; i < questionDetail.arrows.size(); i++)
        {
            if (questionDetail.arrows.get(i).id == id)
            {
                return questionDetail.arrows.get(i);
            }
        }
        return null;
    }


    private void createBlankClickListener()
    {
        blankClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // In the show-result schema, blank taps do nothing. Otherwise the row that is the
                // tapped blank's parent becomes current, every other row loses its selection, and
                // the panel slides in.
                if(!questionState.questionSchema.equals(QSchema.Schema_Show_Result))
                {
                    for (TargetItemView target : targetViews)
                    {
                        if (!v.getParent().equals(target))
                        {
                            target.clearSelection();
                        } else
                        {
                            currentTargetView = target;
                        }
                    }
                    showBottomArrows();
                }

            }
        };
    }

    @Override
    public void restoreUserAnswer(QUserAnswerEntity userAnswerEntity)
    {
        // A null entity keeps the previous canSubmit.
        canSubmit = userAnswerEntity != null ? userAnswerEntity.can_submit : canSubmit;

        if(userAnswerEntity!=null&&userAnswerEntity.answer!=null&&!"".equals(userAnswerEntity.answer)){
            Type answerType = new TypeToken<ArrayList<TargetAnswer>>()
            {
            }.getType();

            try {
                // When parsing fails the exception is only printed, and userAnswers keeps whatever
                // it held before.
                userAnswers = Response.getGson().fromJson(userAnswerEntity.answer.toString(), answerType);
            }catch (Exception e){
                e.printStackTrace();
            }
        }


        // Pushes the answers into every row and refreshes each one, whether or not the answer was
        // parsed.
        for (int i = 0; i < targetViews.size(); i++)
        {
            setUserAnswers(targetViews.get(i));
            targetViews.get(i).refreshAnswers();
        }
        if (userAnswerEntity != null)
        {
            // The button mirrors can_submit only when an entity was given.
            mBtnNext.setEnabled(userAnswerEntity.can_submit);
        }
    }

    @Override
    public void resetTargets()
    {
        // Clears only what the rows display; userAnswers is left as it is.
        for (int i = 0; i < targetViews.size(); i++)
        {
            targetViews.get(i).clearAnswers();
        }
    }


    @Override
    public int getDegree()
    {
        return questionInfo.degree_value;
    }

    @Override
    public boolean isCanSubmit()
    {
        return canSubmit;
    }

    @Override
    public boolean isAllCorrect()
    {
        boolean isAllCorrect = false;

        // Returns true only when every row reports all blanks correct, so it also returns true
        // when there are no rows.
        for (int i = 0; i < targetViews.size(); i++)
        {
            if (!targetViews.get(i).isAllCorrect())
            {
                return isAllCorrect = false;
            }
        }
        isAllCorrect = true;
        return isAllCorrect;
    }

    @Override
    public String getUserAnswerString()
    {
        String answerStr = null;
        // Produces a JSON array of oid/match pairs, the same shape that restoreUserAnswer parses.
        answerStr = Response.getGson().toJson(userAnswers);
        return answerStr;
    }

    private void moveToNextBlank()
    {

        // Searches with wrap-around: first from the current row to the end, then from row 0 up to
        // and including the current row. With 3 rows and current row 1, it tries rows 1 and 2,
        // then rows 0 and 1.
        int startIndex = 0;
        int endIndex = targetViews.indexOf(currentTargetView);
        int currentIndex = endIndex;
        boolean setSuccess = false;
        for (int j = currentIndex; j < targetViews.size(); j++)
        {

            setSuccess = targetViews.get(j).selectNextBlank();
            if (setSuccess)
            {

                currentTargetView = targetViews.get(j);
                break;
            }
        }
        if (!setSuccess)
        {
            for (int j = startIndex; j < endIndex + 1; j++)
            {
                setSuccess = targetViews.get(j).selectNextBlank();
                if (setSuccess)
                {
                    currentTargetView = targetViews.get(j);
                    break;
                }
            }
        }
        // No row accepted a blank, so every blank has been visited; submit is enabled and the
        // panel is hidden.
        if (!setSuccess)
        {
            enableSubmit();
            hideBottomArrows();
        }
        // The scroll is posted 50 ms later so the rows have laid out their new selection first.
        postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                scrollToCurrentBlank();
            }
        }, 50);

    }

    private void scrollToCurrentBlank()
    {
        // Puts the current row's bottom plus 20 px at the bottom edge of the scroll view. For
        // example, a row bottom of 1500 and a view height of 1000 scroll to 520.
        mSvBody.smoothScrollTo(0, currentTargetView.getBottom() + 20 - mSvBody.getHeight());
    }

    ////填充当前答案
    private void fillCurrentBlank(QArrowEntity arrowEntity)
    {
        // Overwrites the match of an existing pair for the current blank id, or appends a new
        // pair. Example: [{2,5}], then choosing arrow 6 for blank 2, gives [{2,6}].
        currentTargetView.setCurrentTargetAnswer(arrowEntity);
        for (int i = 0; i < userAnswers.size(); i++)
        {
            if (userAnswers.get(i).oid == currentTargetView.getCurrentTargetId())
            {
                userAnswers.get(i).match = arrowEntity.id;
                return;
            }
        }
        TargetAnswer answer = new TargetAnswer();
        answer.oid = currentTargetView.getCurrentTargetId();
        answer.match = arrowEntity.id;
        userAnswers.add(answer);
    }

    public void showBottomArrows()
    {
        // Runs only while the panel is hidden. The panel becomes visible as the animation starts,
        // and the scroll view's margin is adjusted at the end.
        if (mBottomContainer.getVisibility() != VISIBLE)
        {
            Animation animation = AnimationUtils.loadAnimation(viewContext, R.anim.bottom_move_in);
            animation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation first)
                {
                    mBottomContainer.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSvBody.getLayoutParams();
                    RelativeLayout.LayoutParams btnLayoutParams = (RelativeLayout.LayoutParams) mBtnNext.getLayoutParams();
                    // Lifts the scroll body above the panel, less the part the next button already
                    // covers. For example, a 400 px panel with a 100 px button and 20+20 margins
                    // gives a bottom margin of 260.
                    layoutParams.bottomMargin = mBottomContainer.getHeight() - mBtnNext.getHeight() -
                            btnLayoutParams.bottomMargin - btnLayoutParams.topMargin;
                    mSvBody.setLayoutParams(layoutParams);
                    postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Scrolls only when the current row's bottom plus 20 px would fall
                            // below the visible part of the scroll view.
                            if (currentTargetView != null && currentTargetView.getBottom() + 20 - mSvBody.getScrollY() > mSvBody.getBottom())
                            {
                                scrollToCurrentBlank();
                            }
                        }
                    }, 20);
                }
            });
            animation.setDuration(300);
            mBottomContainer.startAnimation(animation);
        }
    }

    public void hideBottomArrows()
    {
        // Hides the panel and restores the scroll view's full height as the slide-out animation
        // begins, not when it ends.
        if (mBottomContainer.getVisibility() != INVISIBLE)
        {
            mBottomContainer.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(viewContext, R.anim.bottom_move_out);
            animation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                    mBottomContainer.setVisibility(INVISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSvBody.getLayoutParams();
                    layoutParams.bottomMargin = 0;
                    mSvBody.setLayoutParams(layoutParams);

                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {

                }
            });
            animation.setDuration(300);
            mBottomContainer.startAnimation(animation);
        }
    }

    private void enableSubmit()
    {
        canSubmit = true;
        mBtnNext.setEnabled(true);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_trunk_content:
                playTrunkAudio();
                break;
            case R.id.iv_arrow_hide:
                hideBottomArrows();
                // Dropping the current row means the panel must be reopened through a blank tap
                // before a choice can fill anything.
                currentTargetView = null;
                for (TargetItemView targetItemView : targetViews)
                {
                    targetItemView.clearSelection();
                }
                break;
        }
    }


    @Override
    public void playTrunkAudio()
    {
        // Does nothing when the trunk has no audio. The listener is re-attached before each play.
        if (audioAnimation != null)
        {
            initAudioPlayer();
            audioPlayer.play(questionDetail.trunk.audio_url, null, 1000);
        }
    }

    @Override
    public View getUserAnswerView()
    {
        // Children are laid out in a fixed order: index 0 is the header, indexes 1..n hold one
        // text per row, and the analysis label and text follow. The row count must not change
        // after this first build.
        if (userAnswerLayout == null)
        {
            userAnswerLayout = new LinearLayout(getContext());
            userAnswerLayout.setOrientation(LinearLayout.VERTICAL);
            answerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            answerParams.bottomMargin = DensityUtils.dip2px(viewContext, 8F);

            ///正确答案是:
            TextView tv = new TextView(getContext());
            tv.setLayoutParams(answerParams);
            tv.setTextSize(18);
            tv.setTextColor(getResources().getColor(R.color.common_txt_black));
            tv.setText("正确答案是 ：");
            userAnswerLayout.addView(tv);

            for (int i = 0; i < targetViews.size(); i++)
            {
                TextView itemText = new TextView(viewContext);
                itemText.setLayoutParams(answerParams);
                itemText.setTextSize(16);
                itemText.setTextColor(getResources().getColor(R.color.common_txt_black));
                userAnswerLayout.addView(itemText);
            }
            TextView analysisLabel = new TextView(viewContext);
            analysisLabel.setLayoutParams(answerParams);
            analysisLabel.setTextColor(getResources().getColor(R.color.common_txt_black));
            analysisLabel.setText("解析:");
            analysisLabel.setTextSize(18);
            analysisLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            userAnswerLayout.addView(analysisLabel);

            ///解析
            TextView analysis = new TextView(viewContext);
            analysis.setLayoutParams(answerParams);
            analysis.setTextColor(getResources().getColor(R.color.common_txt_black));
            analysis.setText(questionInfo.analysis);
            analysis.setTextSize(16);
            userAnswerLayout.addView(analysis);

            // The analysis label and text are hidden when questionInfo.analysis is empty.
            if (TextUtils.isEmpty(questionInfo.analysis))
            {
                analysis.setVisibility(GONE);
                analysisLabel.setVisibility(GONE);
            }

        }

        // Recomputed on every call. When all blanks are correct, the header and every row text are
        // hidden; otherwise each row text shows that row's result HTML.
        boolean isCorrect = isAllCorrect();

        for (int i = 0; i < targetViews.size(); i++)
        {
            TextView textView = (TextView) userAnswerLayout.getChildAt(i + 1);
            if (!isCorrect)
            {
                textView.setText(Html.fromHtml(targetViews.get(i).getResultString()));
                textView.setVisibility(VISIBLE);
            } else
            {
                textView.setVisibility(GONE);
            }
        }
        // 正确答案是
        userAnswerLayout.getChildAt(0).setVisibility(isCorrect ? GONE : VISIBLE);

        return userAnswerLayout;
    }

    @Override
    public void setQuestionState(QStateEntity qStateEntity)
    {
        // Passes the new state on to every existing row so that they show it too.
        this.questionState = qStateEntity;
        for(int i=0;i<targetViews.size();i++){
            targetViews.get(i).setQStateEntity(questionState);
        }
    }

}
