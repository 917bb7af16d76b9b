/*
 * Three-card picture quiz view that inflates three card images with selection frames, backgrounds
 * and right/wrong marks, and injects them into the public fields. A click on a card image, or
 * setPerformClick, reports the card index 0 to 2 through CardListener.onCardSelected. showResult
 * then marks the chosen card right or wrong and reports the outcome through onAnswered. hideMarks
 * clears the marks for the next round, and the other setters apply the same image, background,
 * enabled or visibility state to all three cards.
 */
package com.pelbelor.enteacher.aphone.ui.abctime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeQuizEntity;

import java.util.List;

public class ABCPkWordCard extends LinearLayout implements View.OnClickListener {

    @ViewInject(R.id.iv_card1)
    public SimpleDraweeView card1Image;

    @ViewInject(R.id.iv_card2)
    public SimpleDraweeView card2Image;

    @ViewInject(R.id.iv_card3)
    public SimpleDraweeView card3Image;

    @ViewInject(R.id.iv_card1_sel)
    public ImageView card1Sel;

    @ViewInject(R.id.iv_card2_sel)
    public ImageView card2Sel;

    @ViewInject(R.id.iv_card3_sel)
    public ImageView card3Sel;

    @ViewInject(R.id.iv_card1_bg)
    public ImageView card1Bg;

    @ViewInject(R.id.iv_card2_bg)
    public ImageView card2Bg;

    @ViewInject(R.id.iv_card3_bg)
    public ImageView card3Bg;

    @ViewInject(R.id.iv_card1_right)
    public ImageView card1Right;

    @ViewInject(R.id.iv_card2_right)
    public ImageView card2Right;

    @ViewInject(R.id.iv_card3_right)
    public ImageView card3Right;

    /**
     * Listener for card selection and answer outcome; onClick calls it without a null check, so it
     * must be set before any card can be clicked.
     */
    private CardListener callBack;

    /**
     * Neither inflates the layout nor injects views, so every card field stays null with this
     * constructor.
     */
    public ABCPkWordCard(Context context) {
        super(context);
    }

    public ABCPkWordCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ABCPkWordCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // ViewUtils.inject looks up the annotated ids among the inflated children, so it must come
        // after inflation.
        LayoutInflater.from(getContext()).inflate(R.layout.item_abc_word_card, this, true);
        ViewUtils.inject(this);

        card1Image.setOnClickListener(this);
        card2Image.setOnClickListener(this);
        card3Image.setOnClickListener(this);
    }

    /**
     * Position 0 to 2 picks the card to frame and mark. An is_answer value of 1 on that card shows
     * the right image and sets meWin true; any other value shows the wrong image and sets it
     * false. Example: position 1 with is_answer 0 marks card 2 wrong and reports false. Any other
     * position changes nothing and passes the given meWin on unchanged.
     */
    public void showResult(int rightPosition, List<ABCTimeQuizEntity.ArrowEntity> cards, boolean meWin)
    {
        //展示UI
        switch (rightPosition)
        {
            case 0:
                card1Sel.setVisibility(VISIBLE);
                card1Right.setVisibility(VISIBLE);
                if(cards.get(rightPosition).is_answer==1)
                {
                    card1Right.setImageResource(R.drawable.abc_pk_word_right);
                    meWin=true;
                }
                else{
                    card1Right.setImageResource(R.drawable.abc_pk_word_wrong);
                    meWin=false;
                }
                break;
            case 1:
                card2Sel.setVisibility(VISIBLE);
                card2Right.setVisibility(VISIBLE);
                if(cards.get(rightPosition).is_answer==1)
                {
                    card2Right.setImageResource(R.drawable.abc_pk_word_right);
                    meWin=true;
                }
                else{
                    card2Right.setImageResource(R.drawable.abc_pk_word_wrong);
                    meWin=false;
                }
                break;
            case 2: card3Sel.setVisibility(VISIBLE);
                card3Right.setVisibility(VISIBLE);
                if(cards.get(rightPosition).is_answer==1)
                {
                    card3Right.setImageResource(R.drawable.abc_pk_word_right);
                    meWin=true;
                }
                else{
                    card3Right.setImageResource(R.drawable.abc_pk_word_wrong);
                    meWin=false;
                }
                break;
        }
        if(callBack != null)
            callBack.onAnswered(meWin);
    }

    /**
     * Hides every selection frame and right/wrong mark and leaves the card images as they are.
     */
    public void hideMarks() {
        card1Sel.setVisibility(GONE);
        card2Sel.setVisibility(GONE);
        card3Sel.setVisibility(GONE);
        card1Right.setVisibility(GONE);
        card2Right.setVisibility(GONE);
        card3Right.setVisibility(GONE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Maps each card image id to its zero-based index.
        switch (v.getId()) {
            case R.id.iv_card1:
                callBack.onCardSelected(0);
                break;
            case R.id.iv_card2:
                callBack.onCardSelected(1);
                break;
            case R.id.iv_card3:
                callBack.onCardSelected(2);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setCallBack(CardListener callBack) {
        this.callBack = callBack;
    }

    public void setCardBg(int img) {
        card1Bg.setImageResource(img);
        card2Bg.setImageResource(img);
        card3Bg.setImageResource(img);
    }

    /**
     * A null argument fails when it is unboxed.
     */
    public void setImgEnabled(Boolean yes) {
        card1Image.setEnabled(yes);
        card2Image.setEnabled(yes);
        card3Image.setEnabled(yes);
    }

    /**
     * Needs at least three entries: entries 0, 1 and 2 fill cards 1, 2 and 3, and any further
     * entries are ignored.
     */
    public void setImgURI(List<ABCTimeQuizEntity.ArrowEntity> imgs) {
        card1Image.setImageURI(imgs.get(0).pic_path);
        card2Image.setImageURI(imgs.get(1).pic_path);
        card3Image.setImageURI(imgs.get(2).pic_path);
    }

    public void setImgVisiable(int visiable) {
        card1Image.setVisibility(visiable);
        card2Image.setVisibility(visiable);
        card3Image.setVisibility(visiable);
    }

    /**
     * Enables the chosen card and clicks it, so the selection goes through onClick and
     * onCardSelected just as a user tap would; other positions do nothing.
     */
    public void setPerformClick(int answerPosition)
    {
        switch (answerPosition) {
            case 0:
                card1Image.setEnabled(true);
                card1Image.performClick();
                break;
            case 1:
                card2Image.setEnabled(true);
                card2Image.performClick();
                break;
            case 2:
                card3Image.setEnabled(true);
                card3Image.performClick();
                break;
        }

    }

    /**
     * Shows only the right mark on one card, without the selection frame and without calling the
     * listener.
     */
    public void setRightposition(int rightPosition) {
        switch (rightPosition) {
            case 0:
                card1Right.setVisibility(VISIBLE);
                card1Right.setImageResource(R.drawable.abc_pk_word_right);
                break;
            case 1:
                card2Right.setVisibility(VISIBLE);
                card2Right.setImageResource(R.drawable.abc_pk_word_right);
                break;
            case 2:
                card3Right.setVisibility(VISIBLE);
                card3Right.setImageResource(R.drawable.abc_pk_word_right);
                break;
        }


    }

    /**
     * onCardSelected gets the tapped card's index, 0 to 2; onAnswered gets whether the card marked
     * by showResult was the answer.
     */
    public interface CardListener
    {
        void onCardSelected(int index);

        void onAnswered(boolean isRight);
    }

}
