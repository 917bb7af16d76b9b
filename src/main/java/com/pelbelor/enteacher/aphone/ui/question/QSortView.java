/*
 * Shows a word-ordering question: each arrow in the question detail becomes a movable QSortButton
 * in the main flow layout, paired by list index with an invisible twin Button of the same text and
 * id. Tapping a word appends its twin to the mirror layout and slides the word onto that slot;
 * tapping it again removes the twin and slides every later word to its twin's new place. The order
 * of twins in the mirror is the user's answer, sent as a JSON id list and compared with the arrow
 * ids sorted ascending. bindQuestion must run first, because it binds the views and calls
 * initViews, which builds the buttons, the correct answer and, after layout settles, the guide
 * lines.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.event.QuestionEvent;
import com.pelbelor.enteacher.aphone.entity.homework.question.QArrowEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QDetailEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QSchema;
import com.pelbelor.enteacher.aphone.entity.homework.question.QStateEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QUserAnswerEntity;
import com.pelbelor.enteacher.aphone.ui.FlowLayout;
import com.pelbelor.enteacher.aphone.utils.AudioController;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zhl.common.request.Response;
import zhl.common.utils.DensityUtils;

/**
 * Description:句子连词成句题型
 */
@TargetApi(11)
public class QSortView extends BaseQuestionView
{

    /**
     * Holds the hidden twins in the order the user picked them. Its child count alone decides
     * whether Next is enabled.
     */
    @BindView(R.id.fl_mirror)
    FlowLayout mFlMirror;
    @BindView(R.id.iv_trunk)
    SimpleDraweeView mIvTrunk;
    @BindView(R.id.tv_trunk)
    TextView mTvTrunk;
    @BindView(R.id.ll_trunk)
    LinearLayout mLlTrunk;
    /**
     * Holds each word button with its background view, plus the guide lines, which setupLineView
     * inserts at child index 1.
     */
    @BindView(R.id.fl_main)
    FlowLayout mFlMain;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.btn_next)
    Button mBtnNext;

    /**
     * Taken from the trunk horn drawable only when the trunk has an audio url, and set to null
     * otherwise. playTrunkAudio uses that null to skip playback.
     */
    public AnimationDrawable audioAnimation;    // 播放音频动画
    private AudioController.AudioPlayer audioPlayer;
    private AudioController.AudioPlayerContracts.AudioPlayListener audioListener;


    private QInfoEntity questionInfo = null;
    private QDetailEntity questionDetail = null;
    private QStateEntity questionState = null;

    /**
     * Pixel value of 7dp, set in initViews. It is used as each word's margin and in the line-count
     * arithmetic.
     */
    private int spacing = 0;    // FlowLayout子元素间隙大小
    /**
     * Parallel lists: index i in both belongs to arrow i in the detail's original order. The click
     * handler maps between them with indexOf.
     */
    private List<QSortButton> arrowButtons = null;
    private List<Button> hiddenButtons = null;

    /**
     * Its indexes match the positions in correctAnswer and the text views of the answer view.
     */
    private ArrayList<QArrowEntity> sortedArrows; // 按id排序
    /**
     * Comma-joined ascending ids, e.g. arrows with ids 3,1,2 give "1,2,3".
     */
    private String correctAnswer; // 正确答案
    /**
     * Built once by getUserAnswerView and recoloured on later calls.
     */
    private View answerView;
    private Unbinder unbinder;


    public static QSortView newInstance(Context context)
    {
        return new QSortView(context);
    }

    /**
     * Each constructor inflates the same layout into this view. The bound fields stay null until
     * bindQuestion runs.
     */
    public QSortView(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.question_sort_view, this, true);
    }

    public QSortView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.question_sort_view, this, true);
    }

    public QSortView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.question_sort_view, this, true);
    }

    @Override
    public void bindQuestion(QInfoEntity info, QStateEntity state)
    {
        // Binding has to come before refreshButtons and initViews, since both use the bound views.
        unbinder = ButterKnife.bind(this);
        questionInfo = info;
        this.questionDetail = info.getQuestionDetail();
        this.questionState = state;
        refreshButtons();
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public QInfoEntity getQuestionInfo()
    {
        return questionInfo;
    }

    @Override
    public void initViews()
    {
        final Context context = getContext();
            // Next stays off until at least one word sits in the mirror.
            mBtnNext.setEnabled(false);

        spacing = DensityUtils.dip2px(context, 7);
        // Both lists are recreated here, so the index pairing starts fresh with the buttons built
        // below.
        arrowButtons = new ArrayList<QSortButton>();
        hiddenButtons = new ArrayList<Button>();

        setupTrunk();
        setupButtonView(context);
        // questionDetail.arrows must be non-null here, because it is copied into a new list.
        buildCorrectAnswer();
        // 通过检测布局完成时调用的次数来判断布局是否已完成
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            // Counts global layout passes. Only on the third pass are the measured heights and
            // button positions used to draw lines, and the listener removes itself so this happens
            // once.
            int layoutCount = 0;

            @Override
            public void onGlobalLayout()
            {
                layoutCount++;
                if (layoutCount > 2)
                {
                    // 布局完成的时候解除监听器，以免被多次回调
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    setupLineView(context);
                }
            }
        });

    }

    @Override
    public void refreshButtons()
    {
        super.setupNextButton(mBtnNext, questionState);
    }

    private void setupTrunk()
    {
        // trunk 图片
        if (questionDetail.trunk.img_url.isEmpty())
            mIvTrunk.setVisibility(View.GONE);
        else
        {
            ImageLoader.displayImage(mIvTrunk, ImageLoader.parseUrl(questionDetail.trunk.img_url));
        }

        if (questionDetail.trunk.isHtmlText())
        {
            // For HTML trunks the text view becomes a tappable audio label with an 8dp bottom
            // margin, or is hidden when there is no audio.
            if (!questionDetail.trunk.audio_url.isEmpty())
            {
                mTvTrunk.setText("播放音频");
                ((LinearLayout.LayoutParams) mTvTrunk.getLayoutParams()).setMargins(0, 0, 0, DensityUtils.dip2px(this.getContext(), 8));
            }
            else
                mTvTrunk.setVisibility(View.GONE);

            HtmlTextView htmlView = new HtmlTextView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtils.dip2px(getContext(), 15), 0 , DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 40));
            htmlView.setLayoutParams(params);
            // The HTML view is capped at the screen height minus 200dp and inserted right after
            // the text view, so it appears below the audio label.
            htmlView.setMaxHeight(DensityUtils.getScreenHeight(getContext()) - DensityUtils.dip2px(getContext(), 200));
            htmlView.loadDataWithBaseURL(null, questionDetail.trunk.content, "text/html", "UTF-8", null);
            htmlView.setBackgroundColor(getResources().getColor(R.color.question_gray_bg));
            mLlTrunk.addView(htmlView, mLlTrunk.indexOfChild(mTvTrunk) + 1);
        }
        else
            mTvTrunk.setText(questionDetail.trunk.content);

        // trunk audio
        if (questionDetail.trunk.audio_url.isEmpty() == false)
        {
            // The horn is bounded to 42dp square and set as the left drawable. Clicks go to this
            // view's onClick, which routes tv_trunk to playTrunkAudio.
            StateListDrawable audioIcon = (StateListDrawable) getResources().getDrawable(R.drawable.horn_medium_selector);
            audioAnimation = (AnimationDrawable) audioIcon.getCurrent();
            audioIcon.setBounds(0, 0, DensityUtils.dip2px(getContext(), 42), DensityUtils.dip2px(getContext(), 42));
            mTvTrunk.setCompoundDrawables(audioIcon, null, null, null);
            mTvTrunk.setOnClickListener(QSortView.this);
            audioIcon.setState(new int[]{android.R.attr.state_selected});
            audioIcon.setState(new int[0]);
        }
        else
        {
            audioAnimation = null;
            mTvTrunk.setCompoundDrawables(null, null, null, null);
        }

    }

    private void setupButtonView(final Context context)
    {
        // A null or empty arrow list creates no buttons, so the lists stay empty.
        if (questionDetail.arrows != null && questionDetail.arrows.size() != 0)
        {
            for (int i = 0; i < questionDetail.arrows.size(); i++)
            {
                final QArrowEntity arrow = questionDetail.arrows.get(i);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                lp.setMargins(spacing, spacing, spacing, spacing);

                final QSortButton btn = new QSortButton(context);
                btn.setPadding(DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10), 0);
                btn.setBackgroundResource(R.drawable.question_sort_item_bg);
                btn.setText(arrow.text);
                btn.setOnClickListener(itemClickListener);
                // Id and tag both hold the arrow id. getUserAnswerString counts only buttons whose
                // tag equals their id.
                btn.setId(arrow.id);
                btn.setTag(arrow.id);
                btn.setAllCaps(false);
                // The button's background view is added just before the button itself.
                mFlMain.addView(btn.getBtnBackgroundView());
                mFlMain.addView(btn, lp);
                arrowButtons.add(btn);


                // The twin gets the same text and padding so it measures close to the word's size.
                // It stays invisible and parentless until the word is tapped.
                final Button hiddenBtn = new Button(context);
                hiddenBtn.setPadding(DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10), 0);
                hiddenBtn.setText(arrow.text);
                hiddenBtn.setVisibility(View.INVISIBLE);
                hiddenBtn.setId(arrow.id);
                hiddenBtn.setTag(arrow.id);
                hiddenBtn.setAllCaps(false);
                hiddenButtons.add(hiddenBtn);

                // In result-showing mode the words cannot be dragged.
                if (questionState.questionSchema == QSchema.Schema_Show_Result)
                    btn.setMovableByTouch(false);

            }
        }
    }

    private void setupLineView(final Context context)
    {
        // 设置mFlMirror的marginTop为mLlTrunk的高度
        FlowLayout.MarginLayoutParams mirrorLp = (FlowLayout.MarginLayoutParams) mFlMirror.getLayoutParams();
        // Pushes the mirror down by the trunk height, so its slots start where the word area
        // begins.
        mirrorLp.topMargin = mLlTrunk.getMeasuredHeight();

        // 计算出按钮的行数，确定需要画几行横线
        if (arrowButtons.isEmpty())
        {
            return;
        }
        int itemHeight = arrowButtons.get(0).getMeasuredHeight();
        // Line count example: item height 100, spacing 20, so blank is 140. A last bottom of 700
        // and a trunk height of 100 give a line area of 620. That is 4 lines, since the remainder
        // 60 is not over 70, and 6 lines are drawn.
        int lineArea = arrowButtons.get(arrowButtons.size() - 1).getBottom() + spacing - mLlTrunk.getMeasuredHeight();
        int blank = itemHeight + spacing * 2;
        int lines = lineArea / blank;
        if (lineArea % blank > blank / 2)
        {
            lines++;
        }

        // 开始画横线
        FlowLayout.MarginLayoutParams lineParams = new FlowLayout.MarginLayoutParams(FlowLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 0.5f));
        // Every line shares one params object whose top margin is one row height, so each line
        // sits a row below the previous one.
        lineParams.setMargins(0, blank, 0, 0);
        for (int i = 0; i < lines + 2; i++)
        {
            View line = new View(context);
            line.setBackgroundColor(getResources().getColor(R.color.question_gray_line));
            // Inserting at index 1 keeps the lines ahead of the word buttons in drawing order.
            mFlMain.addView(line, 1, lineParams);
        }

        // 每个按钮布局完成后记录其初始位置
        for (final QSortButton button : arrowButtons)
        {
            // Each button records its resting position after its next layout. moveBack returns to
            // that position.
            button.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    button.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    button.saveOriginalPosition();
                }
            });
        }
    }

    private void initAudio()
    {
        // Runs on every playback and replaces the shared player's listener with one that drives
        // this view's horn animation. Complete and stop both rewind it to frame 0.
        audioPlayer = AudioController.AudioPlayer.getInstance();
        audioListener = new AudioController.AudioPlayerContracts.AudioPlayListener() {
            @Override
            public void onComplete() {
                if (audioAnimation != null)
                {
                    audioAnimation.stop();
                    audioAnimation.selectDrawable(0);
                }
            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onStart() {
                if (audioAnimation != null)
                {
                    audioAnimation.start();
                }
            }

            @Override
            public void onStop() {
                if (audioAnimation != null)
                {
                    audioAnimation.stop();
                    audioAnimation.selectDrawable(0);
                }
            }
        };
        audioPlayer.setPlayListener(audioListener);

    }


    private void buildCorrectAnswer()
    {
        // The correct order is ascending arrow id.
        Comparator comp = new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                return compareArrows((QArrowEntity) o1, (QArrowEntity) o2);
            }

            public int compareArrows(QArrowEntity av1, QArrowEntity av2)
            {
                return av1.id > av2.id ? 1 : -1;
            }
        };

        sortedArrows = new ArrayList<QArrowEntity>(questionDetail.arrows);
        Collections.sort(sortedArrows, comp);

        Integer[] arrowIds = new Integer[sortedArrows.size()];
        for (int i = 0; i < sortedArrows.size(); ++i)
        {
            arrowIds[i] = sortedArrows.get(i).id;
        }
        // For example, sorted ids 1,2,3 give "1,2,3".
        correctAnswer = joinIds(arrowIds);
    }

    /**
     * Joins each element's toString with commas and no spaces. Null or empty input yields "".
     */
    private String joinIds(Object[] ids)
    {
        StringBuffer ret = new StringBuffer("");
        if (ids != null && ids.length > 0)
        {
            for (int i = 0; i < ids.length; ++i)
            {
                ret.append(ids[i].toString());
                if (i != ids.length - 1)
                {
                    ret.append(",");
                }
            }
        }
        return ret.toString();
    }

    /**
     * Same format as the array overload, so a parsed Integer list can be compared directly with
     * correctAnswer.
     */
    private String joinIds(List ids)
    {
        StringBuffer ret = new StringBuffer("");
        if (ids != null && ids.size() > 0)
        {
            for (int i = 0; i < ids.size(); ++i)
            {
                ret.append(String.valueOf(ids.get(i)));
                if (i != ids.size() - 1)
                {
                    ret.append(",");
                }
            }
        }
        return ret.toString();
    }

    /**
     * A null or empty value gives an empty list. Otherwise it is parsed as a JSON integer array
     * with Gson, and any parse exception also gives an empty list.
     */
    private List parseIds(String jsonValue)
    {
        List<Integer> ret = null;
        if (DensityUtils.isEmpty((Object) jsonValue))
        {
            ret = new ArrayList<Integer>();
        }
        else
        {
            try
            {
                TypeToken<List<Integer>> tt = new TypeToken<List<Integer>>()
                {
                };
                ret = Response.getGson().fromJson(jsonValue, tt.getType());
            }
            catch (Exception e)
            {
                e.printStackTrace();
                if (ret == null)
                {
                    ret = new ArrayList<Integer>();
                }
            }
        }
        return ret;
    }

    View.OnClickListener itemClickListener = new View.OnClickListener()
    {


        @Override
        public void onClick(View v)
        {
            // 按钮不可点击时不作处理
            if (!v.isClickable())
            {
                return;
            }
            else
            {
                v.setClickable(false);
            }

            // The twin is found through the shared list index of the tapped button.
            final Button hiddenView = hiddenButtons.get(arrowButtons.indexOf(v));
            {
                if (mFlMirror.indexOfChild(hiddenView) == -1)
                {// 向Mirror中加入一个相应的隐藏View，并将按钮移动到该位置
                    // The twin takes the word's layout params and goes to the end of the mirror.
                    // The 100 ms delay lets the mirror lay it out before the word moves onto it.
                    mFlMirror.addView(hiddenView, v.getLayoutParams());
                    mFlMirror.invalidate();

                    postDelayed(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            ((QSortButton) v).moveToView(hiddenView);
                        }
                    }, 100);
                }
                else
                {// 将Mirror中相应的View移除，后面的按钮依次移到新位置
                    // Removing the twin shifts every later twin left. After the delay the tapped
                    // word returns home and each word whose twin sits at or after the old index
                    // moves to that twin's new spot.
                    final int index = mFlMirror.indexOfChild(hiddenView);
                    mFlMirror.removeView(hiddenView);
                    mFlMirror.invalidate();

                    postDelayed(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            ((QSortButton) v).moveBack();
                            for (int i = index; i < mFlMirror.getChildCount(); i++)
                            {
                                View view = mFlMirror.getChildAt(i);
                                if (view instanceof Button)
                                {
                                    QSortButton wordBtn = arrowButtons.get(hiddenButtons.indexOf(view));
                                    wordBtn.moveToView(view);
                                }
                            }
                        }
                    }, 100);
                }

                // 检查Next按钮的状态
                updateNextButton();
            }
        }

    };

    @Override
    public void onClick(View v) {
        // Next posts a QUESTION_NEXT event; tapping the trunk label plays its audio.
        switch (v.getId()){
            case R.id.btn_next:
                EventBus.getDefault().post(new QuestionEvent(QuestionEvent.QuestionEventType.QUESTION_NEXT));
                break;
            case R.id.tv_trunk:
               playTrunkAudio();
                break;
        }
    }

    @Override
    public void applyUserAnswer(QUserAnswerEntity userAnswer)
    {
        // The stored answer may be a JSON string or a list. Each id is replayed as a click without
        // animation, so the mirror ends up in the stored order.
        if(userAnswer!=null&&userAnswer.answer!=null){
            List answerlist = new ArrayList();
            if(userAnswer.answer instanceof String){
                answerlist = parseIds(String.valueOf(userAnswer.answer));
            }else if(userAnswer.answer instanceof List){
                answerlist = (List)userAnswer.answer;
            }
            for (int i = 0; i <answerlist.size() ; i++) {
                QSortButton qSortButton = findButtonById(Integer.parseInt(answerlist.get(i).toString()));
                qSortButton.setNeedMoveAnima(false);
                qSortButton.performClick();
            }

        }
        if(userAnswer!=null){
            // The saved can_submit flag then sets Next, overriding what the replayed clicks set.
            mBtnNext.setEnabled(userAnswer.can_submit);
        }
    }

    /**
     * Linear search by view id over the word buttons. Returns null when no button has the id.
     */
    private QSortButton findButtonById(int id)
    {
        QSortButton qSortButton = null;
        for (QSortButton qb : arrowButtons)
        {
            if (qb.getId() == id)
            {
                qSortButton = qb;
                break;
            }
        }
        return qSortButton;
    }

    @Override
    public void resetState()
    {
    }

    @Override
    public int getDegree()
    {
        return questionInfo.degree_value;
    }

    @Override
    public void updateNextButton()
    {
        // Any twin in the mirror enables Next; an empty mirror disables it.
        if (mFlMirror.getChildCount() > 0)
        {
            mBtnNext.setEnabled(true);
        }
        else
        {
            mBtnNext.setEnabled(false);
        }
    }

    @Override
    public boolean isAnswerCorrect()
    {
        // The mirror ids go to JSON and back, then are comma-joined. For example, twins 2,1,3 give
        // "2,1,3", which does not equal "1,2,3". An empty answer is always wrong.
        String userAnswerString = getUserAnswerString();
        TypeToken<List<Integer>> tt = new TypeToken<List<Integer>>()
        {
        };
        List<Integer> userAnswer = Response.getGson().fromJson(userAnswerString, tt.getType());
        return userAnswer.size() > 0 && joinIds(userAnswer).equals(correctAnswer);
    }

    @Override
    public void playTrunkAudio()
    {
        // A non-null animation means the trunk had an audio url, so it doubles as the audio check.
        if (audioAnimation != null)
        {
            initAudio();
            audioPlayer.play(questionDetail.trunk.audio_url, null, 1000);
        }
    }

    @Override
    public String getUserAnswerString()
    {
        // Walks the mirror in child order, keeping buttons with a non-zero id whose tag equals
        // that id (the twins). Picks 2 then 1 give "[2,1]"; an empty mirror gives "[]".
        ArrayList<Integer> userAnswer = new ArrayList<Integer>();
        for (int i = 0; i < mFlMirror.getChildCount(); i++)
        {
            View view = mFlMirror.getChildAt(i);
            if (view instanceof Button && view.getId() != 0 && view.getTag() != null && view.getTag().equals(view.getId()))
            {
                userAnswer.add(view.getId());
            }
        }

        return Response.getGson().toJson(userAnswer);
    }

    @Override
    public View getUserAnswerView()
    {
        if (answerView == null)
        {
            // If any arrow text has more than one space-separated word, answers are stacked in a
            // vertical list. Otherwise single words flow on one line with a trailing space.
            boolean lines = false;
            for (int i = 0; i < sortedArrows.size(); i++)
            {
                if (sortedArrows.get(i).text.trim().split(" ").length > 1)
                {
                    lines = true;
                    break;
                }
            }

            ArrayList<TextView> textViews = new ArrayList<TextView>();

            ViewGroup textParent = null;
            if (lines)
            {
                textParent = new LinearLayout(getContext());
                ((LinearLayout) textParent).setOrientation(LinearLayout.VERTICAL);
            }
            else
            {
                textParent = new FlowLayout(getContext());
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = DensityUtils.dip2px(getContext(), 8);
            TextView title = new TextView(getContext());
            title.setLayoutParams(params);
            title.setTextSize(15.5f);
            title.setTextColor(getResources().getColor(R.color.common_txt_black));
            title.setText("正确答案是：");
            textParent.addView(title);
            for (int i = 0; i < sortedArrows.size(); i++)
            {
                TextView textView = new TextView(getContext());
                textView.setLayoutParams(params);
                textView.setTextSize(15);
                textView.setTextColor(getResources().getColor(R.color.common_txt_black));
                textView.setText(sortedArrows.get(i).text + (lines?"":" "));
                textViews.add(textView);
                textParent.addView(textView);

            }

            // 解析标题
            TextView tv1 = new TextView(getContext());
            tv1.setLayoutParams(params);
            tv1.setTextColor(getResources().getColor(R.color.common_txt_black));
            tv1.setText("解析:");
            tv1.setTextSize(18);
            tv1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textParent.addView(tv1);
            // 解析内容
            TextView tv2 = new TextView(getContext());
            tv2.setText(questionInfo.analysis);
            tv2.setLayoutParams(params);
            tv2.setTextColor(getResources().getColor(R.color.common_txt_black));
            tv2.setTextSize(15);
            textParent.addView(tv2);
            if(TextUtils.isEmpty(questionInfo.analysis)){
                tv2.setVisibility(GONE);
                tv1.setVisibility(GONE);
            }


            // The answer text views are stored as the tag, so later calls recolour the same views
            // in sorted-id order.
            textParent.setTag(textViews);

            answerView = textParent;
        }

        ArrayList<TextView> textViews = (ArrayList<TextView>)answerView.getTag();

        // Compared position by position: correct "1,2,3" against a user answer of [1,3] gives
        // black, red, red. Positions past the user's answer are red.
        String[] rightAnswers = correctAnswer.split(",");
        List userAnswers = parseIds(getUserAnswerString());
        for (int i = 0; i < rightAnswers.length; i++)
        {
            if (userAnswers.size() > 0 && i <= userAnswers.size() - 1 && String.valueOf(userAnswers.get(i)).equals(rightAnswers[i]))
            {
                // 如果与用户的回答一致，答案显示为黑色
                textViews.get(i).setTextColor(getResources().getColor(R.color.common_txt_black));
            }
            else
            {
                // 否则为红色
                textViews.get(i).setTextColor(getResources().getColor(R.color.red_xx));
            }
        }

        return answerView;
    }


    @Override
    public void setState(QStateEntity state) {
        // Before initViews the button list is null, so only the state is stored. After that every
        // word's dragging follows the schema.
        this.questionState = state;
        if(arrowButtons!=null){
            for (int i = 0; i <arrowButtons.size() ; i++) {
                if (questionState.questionSchema == QSchema.Schema_Show_Result)
                {
                    arrowButtons.get(i).setMovableByTouch(false);
                }
                else
                {
                    arrowButtons.get(i).setMovableByTouch(true);
                }
            }
        }
    }
}
