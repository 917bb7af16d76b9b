/*
 * Shows a reading-comprehension question: a shared passage, rendered as HTML in a QHtmlTextView or
 * as plain text, above a pager that holds one sub-question view per entry of info.subQuestionList.
 * setData stores info and state and then calls populate, which builds the sub-views through
 * QuestionViewFactory, sets up the pager and its counter, and applies the schema's swipe rule.
 * Degree, rightness, answer view and startCurrent are delegated to the sub-view at currentIndex,
 * while canSubmit checks every sub-view. While attached to a window it listens on the EventBus for
 * QUESTION_NEXT and QUESTION_SUBMIT events from its own children, then either advances to the next
 * sub-question or passes QUESTION_NEXT upward with its own state.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.question.QDetailEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QSchema;
import com.pelbelor.enteacher.aphone.entity.homework.question.QStateEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QUserAnswerEntity;
import com.pelbelor.enteacher.aphone.event.QuestionEvent;
import com.pelbelor.enteacher.aphone.utils.audio.AudioPlayer;
import com.pelbelor.enteacher.aphone.utils.question.QuestionViewFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import zhl.common.utils.DensityUtils;
import zhl.common.utils.LogUtils;

public class QReadingComprehensionView extends BaseQuestionView {

    private Unbinder unbinder;
    private Context context;

    // info
    private QStateEntity state;
    private QInfoEntity info;
    private QDetailEntity detail;

    private String questionGuid;
    private List<QInfoEntity> subQuestions = new ArrayList<>();
    /**
     * Indexed in step with subQuestions; populate fills every slot eagerly, and
     * PageAdapter.createPage fills any slot that is still null.
     */
    private BaseQuestionView subViews[] = null;


    private QUserAnswerEntity userAnswer;
    /**
     * Once set by setUserAnswer3, every page the adapter instantiates afterwards has its
     * sub-question's stored answer replayed into it.
     */
    private boolean answered;

    private PageAdapter adapter;

    /**
     * Starts at 0 and changes only through selectQuestion, which pulls indexes past the end back
     * to the last sub-question.
     */
    private int currentIndex;


    @BindView(R.id.tv_body)
    TextView mTvBody;

    @BindView(R.id.rl_body)
    RelativeLayout mRlBody;

    @BindView(R.id.tv_question_count)
    TextView mTvQuestionCount;

    @BindView(R.id.vp_questions)
    QViewPager mVpQuestions;

    @BindView(R.id.qbv_bottom)
    QBottomView mQbvBottom;


    public static QReadingComprehensionView newInstance(Context context) {
        return new QReadingComprehensionView(context);
    }

    public QReadingComprehensionView(Context context) {
        super(context);
        init(context);
    }

    public QReadingComprehensionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QReadingComprehensionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        // EventBus throws if this subscriber is already registered, for example after a repeated
        // attach, so failures here are deliberately ignored.
        try{
            EventBus.getDefault().register(this);
        }catch (Exception e){

        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        try{
            EventBus.getDefault().unregister(this);
        }catch (Exception e){

        }
        super.onDetachedFromWindow();
    }

    /**
     * Runs from every constructor so the bound fields exist before populate touches them.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.question_reading_comprehension_view, this, true);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setData(QInfoEntity info, QStateEntity state) {
        // populate runs immediately, so info needs a question detail and a non-null sub-question
        // list, and state must be non-null.
        this.state = state;
        this.info = info;
        onBindComplete();
        populate();
    }

    @Override
    public void onBindComplete() {

    }

    @Override
    public void populate() {

        detail = info.getQuestionDetail();
        // For HTML the plain TextView is swapped for a QHtmlTextView whose height is capped at the
        // screen height minus 200dp; for example, a 1920px screen at density 3 gives 1920 - 600 =
        // 1320px.
        if(detail.trunk.isHtmlText()) {
            mRlBody.removeView(mTvBody);
            QHtmlTextView qHtmlTextView = new QHtmlTextView(getContext());
            qHtmlTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            int maxHeightPhone = DensityUtils.getScreenHeight(getContext()) - DensityUtils.dp2px(getContext(), 200f);
            qHtmlTextView.setMaxHeight(maxHeightPhone);
            mRlBody.addView(qHtmlTextView);
            qHtmlTextView.loadDataWithBaseURL(null, detail.trunk.content, "text/html", "UTF-8", null);
            qHtmlTextView.setBackgroundColor(getResources().getColor(R.color.question_gray_bg));
        } else {
            mTvBody.setText(detail.trunk.content);
        }

        questionGuid = info.question_guid;
        subQuestions = info.subQuestionList;

        // Each child gets a fresh state with this question's schema and parentId set to this guid,
        // so its events can be routed back here. isLast is true only for the final child of a last
        // question: with 3 sub-questions and state.isLast true, only index 2 gets it.
        subViews = new BaseQuestionView[subQuestions.size()];
        for (int i = 0; i < subQuestions.size(); i++) {
            QStateEntity subState = new QStateEntity();
            subState.questionSchema = state.questionSchema;
            subState.isLast = state.isLast && i == subQuestions.size() - 1;
            subState.parentId = questionGuid;
            BaseQuestionView subView = QuestionViewFactory
                    .createView(context, subQuestions.get(i), subState);
            subViews[i] = subView;
        }

        setupPager();
        updateScrollable();
    }


    private void setupPager() {
        // The counter shows the one-based current index, enlarged and in orange, followed by the
        // total, for example 1/4 before any page change.
        mTvQuestionCount.setText(Html.fromHtml("<font color='#FF6C00'><big>"+1+"</big></font>/" + subQuestions.size()));
        adapter = new PageAdapter();
        mVpQuestions.setAdapter(adapter);

        mVpQuestions.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTvQuestionCount.setText(Html.fromHtml("<font color='#FF6C00'><big>"+(position + 1)+"</big></font>/" + subQuestions.size()));
                AudioPlayer.getInstance().stop();
                // The pager has already moved to this page, so onlyButton=true skips a second
                // setCurrentItem while still starting the newly selected sub-view.
                selectQuestion(position, true, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The division happens before the multiplication, so a 1920px screen gives 1920 / 5 * 3 =
        // 1152px.
        mQbvBottom.setHeightPx(DensityUtils.getScreenHeight(context)/5*3);
    }

    private void updateScrollable() {
        // Swiping is enabled only in the result, exam and preview schemas; in every other schema
        // pages change only through selectQuestion.
        if (state.questionSchema == QSchema.Schema_Show_Result
                || state.questionSchema == QSchema.Schema_Exam
                || state.questionSchema == QSchema.SCHEMA_PREVIEW) {
            mVpQuestions.setCanScroll(true);
        } else {
            mVpQuestions.setCanScroll(false);
        }
    }


    @Override
    public void scrollToQuestion(String subId) {
        // The first sub-question whose guid equals subId is selected without animation; if none
        // matches, the selection stays as it is.
        if (info.subQuestionList != null && info.subQuestionList.size() > 0) {
            for (int i = 0; i < info.subQuestionList.size(); i++) {
                if (info.subQuestionList.get(i).question_guid.equals(subId)) {
                    selectQuestion(i, false, false);
                    break;
                }
            }
        }
    }

    @Override
    public QInfoEntity getQuestionInfo() {
        return info;
    }

    @Override
    public void setUserAnswer3(QUserAnswerEntity userAnswer) {
        this.userAnswer = userAnswer;
        this.answered = true;
        for (int i = 0; i < subViews.length; i++) {
            if(subViews[i] != null) {
                // Each child receives the answer stored on its own sub-question, not the combined
                // answer passed in here.
                subViews[i].setUserAnswer3(subQuestions.get(i).getUserAnswer());
            }
        }

    }

    @Override
    public void onReset() {

    }

    @Override
    public int getDegree() {
        // Like the other single-answer queries below, this reads only the sub-question currently
        // shown.
        return subViews[currentIndex].getDegree();
    }

    @Override
    public boolean canSubmit() {
        // Any empty slot or any child that cannot submit blocks submission; an empty sub-question
        // list yields true.
        for (int i = 0; i < subViews.length; i++) {
            if (subViews[i] == null || !subViews[i].canSubmit()) return false;
        }
        return true;
    }

    @Override
    public boolean isRight() {
        return subViews[currentIndex].isRight();
    }

    @Override
    public void startCurrent() {
        subViews[currentIndex].startCurrent();
    }

    @Override
    public String getUserAnswerString() {

        // For every child, its answer text, submittable flag, degree and correctness (1 or 0) are
        // written back into its sub-question's user-answer entity. Every slot must be filled and
        // every sub-question must hold an answer entity.
        for(int i = 0; i < subViews.length; i++) {

            QUserAnswerEntity tempUserAnswer = subQuestions.get(i).getUserAnswer();
            tempUserAnswer.answer = subViews[i].getUserAnswerString();
            tempUserAnswer.can_submit = subViews[i].canSubmit();
            tempUserAnswer.degree = subViews[i].getDegree();
            tempUserAnswer.if_right = subViews[i].isRight()?1:0;

            subQuestions.get(i).setUserAnswer(tempUserAnswer);
        }



        // Only the answer string of the current sub-question is returned, even though all of them
        // were saved above.
        return subViews[currentIndex].getUserAnswerString();
    }

    @Override
    public View getUserAnswerView() {
        return subViews[currentIndex].getUserAnswerView();
    }

    @Override
    public void setState(QStateEntity state) {
        this.state = state;
        // Each child's state is rebuilt with the same isLast and parentId rules that populate
        // uses.
        for (int i = 0; i < subViews.length; i++) {
            if (subViews[i] != null) {
                QStateEntity subState = new QStateEntity();
                subState.questionSchema = this.state.questionSchema;
                subState.isLast = this.state.isLast && i == subViews.length - 1;
                subState.parentId = questionGuid;
                subViews[i].setState(subState);
            }
        }
        updateScrollable();
    }

    @Override
    public BaseQuestionView getCurrentSubQuestionView() {
        return subViews[currentIndex];
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuestionEvent qEvent) {

        LogUtils.debug("onEventMainThread", "onEventMainThread");
        // Only events carrying a QStateEntity whose parentId equals this guid are handled, which
        // means events from this question's own children.
        if (qEvent.data instanceof QStateEntity &&
                ((QStateEntity) qEvent.data).parentId.equals(questionGuid)) {
            switch (qEvent.type) {
                case QUESTION_NEXT:
                    // With 4 sub-questions, NEXT at indexes 0 to 2 scrolls smoothly to the
                    // following page; at index 3 this question posts NEXT with its own state so
                    // its parent moves on.
                    if (currentIndex < adapter.getCount() - 1) {
                        selectQuestion(currentIndex + 1, false, true);
                    } else {
                        EventBus.getDefault().post(new QuestionEvent(QuestionEvent.QuestionEventType.QUESTION_NEXT, state));
                    }
                    break;
                case QUESTION_SUBMIT:

                    // Submitting a child never advances within this question; the event is passed
                    // upward as NEXT.
                    EventBus.getDefault().post(new QuestionEvent(QuestionEvent.QuestionEventType.QUESTION_NEXT, state));

                    break;
                default:
                    break;
            }
        }
    }


    /**
     * The pages are the sub-views themselves, so isViewFromObject compares identity. destroyItem
     * only detaches a view, and subViews keeps it for reuse when the page is instantiated again.
     */
    class PageAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        @Override
        public int getCount() {
            return subQuestions.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public View createPage(ViewGroup container, int position) {

            QStateEntity subState = new QStateEntity();
            subState.questionSchema = state.questionSchema;
            subState.isLast = state.isLast && position == getCount() - 1;
            subState.parentId = questionGuid;
            // A lazily built view is started only when it is the current page, because
            // selectQuestion can skip starting it while its slot is still empty.
            if (subViews[position] == null) {
                BaseQuestionView subView = QuestionViewFactory
                        .createView(context, subQuestions.get(position), subState);
                subViews[position] = subView;
                if (currentIndex == position) {
                    subView.startCurrent();
                }
            }
            if (answered) {
                subViews[position].setUserAnswer3(subQuestions.get(position).getUserAnswer());
            }
            container.addView(subViews[position]);
            return subViews[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }




    private void selectQuestion(int position, boolean onlyButton, boolean needSmoothScroll) {

        // The change is measured before clamping, so an out-of-range request made while already on
        // the last page counts as a change.
        boolean questionChanged = (position != currentIndex);

        // 如果越级了,就跳到最后一题
        if (position >= subQuestions.size()) {
            position = subQuestions.size() - 1;
        }

        currentIndex = position;


        // onlyButton callers are reacting to a pager move that has already happened, so the pager
        // is not moved again.
        if (!onlyButton) {
            if (needSmoothScroll) {
                mVpQuestions.setCurrentItem(position, true);
            } else {
                mVpQuestions.setCurrentItem(position, false);
            }

        }

        // This is posted on every call, including when the index does not change.
        EventBus.getDefault().post(new QuestionEvent(QuestionEvent.QuestionEventType.QUESTION_SUB_NEXT_DONE));

        // 子题变化,启动当前子题
        if (questionChanged && subViews != null && subViews[currentIndex] != null) {
            subViews[currentIndex].startCurrent();
        }
    }
}
