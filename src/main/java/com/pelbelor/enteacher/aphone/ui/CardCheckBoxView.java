/*
 * Builds a vertical stack of cards, one per string array in the options list, each holding a
 * column of CheckView items that act as one single-choice group across all cards. setOptions only
 * stores the list, while refresh clears the views and rebuilds them. Item tags, the order of
 * checkViews and checkedPosition all use one running index over every card. Clicks and both
 * setChecked overloads update the checked state and report it to the listener.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;

import java.util.ArrayList;
import java.util.List;

public class CardCheckBoxView extends LinearLayout {

    private List<String[]> options;
    /**
     * Every built item in display order; an item's index here equals its tag and is what
     * checkedPosition refers to.
     */
    private List<CheckView> checkViews = new ArrayList<>();
    private OnOptionsCheckedListener optionsListener;
    private int marginLeft;
    private int marginRight;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    /**
     * Running index used for tags while building; only reset() sets it back, so it continues from
     * card to card.
     */
    private int itemCounter = 0;
    /**
     * Index into checkViews; 0 after every rebuild.
     */
    private int checkedPosition;
    private boolean showCheckIcon = true;
    private int dividerRes;//等分线图片
    private int dividerPadding;//等分线边距

/**
 * 按选项文字选中
 * @param position
 */


    public void setChecked(String position) {

        boolean isPosition = false;

        // Every item whose text equals the argument is checked and reported; with duplicate texts
        // each match fires the listener and the last one becomes checkedPosition.
        for (int i = 0; i < checkViews.size(); i++) {

            if (checkViews.get(i).getText().toString().equals(position)) {

                checkViews.get(i).setChecked(true);

                checkedPosition = i;

                isPosition = true;

                if (optionsListener != null) {
                    optionsListener.onOptionChecked(checkViews.get(i), checkedPosition, position);
                }

            } else checkViews.get(i).setChecked(false);
        }

        //如果没找到该选项，则重新选中当前位置的选项
        if (!isPosition) {

            // With no matching text, reapplies the current index, which also notifies the listener
            // again; with no items built this does nothing.
            setChecked(checkedPosition);
        }
    }

    public interface OnOptionsCheckedListener {
        public void onOptionChecked(CheckView checkView, int position, String option);
    }

    public CardCheckBoxView(Context context) {
        this(context, null);
    }

    public CardCheckBoxView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardCheckBoxView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index within the CardCheckBoxView styleable, and the array is
        // recycled right after.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CardCheckBoxView);
        applyAttributes(typedArray);
        typedArray.recycle();
    }

    private void applyAttributes(TypedArray typedArray) {
        if (typedArray != null) {
            dividerRes = typedArray.getResourceId(8, 0);//改值控制分割线颜色
            dividerPadding = typedArray.getDimensionPixelSize(9, 0);//边距

            // Side margins fall back to the card_margin15 dimension when the attribute is absent;
            // every padding falls back to 0.
            marginLeft = typedArray.getDimensionPixelSize(1, getResources().getDimensionPixelSize(R.dimen.card_margin15));
            marginRight = typedArray.getDimensionPixelSize(2, getResources().getDimensionPixelSize(R.dimen.card_margin15));

            paddingLeft = typedArray.getDimensionPixelSize(5, 0);
            paddingRight = typedArray.getDimensionPixelSize(6, 0);
            paddingTop = typedArray.getDimensionPixelSize(7, 0);
            paddingBottom = typedArray.getDimensionPixelSize(4, 0);
        } else {
            dividerRes = 0;
            dividerPadding = 0;
            paddingLeft = 0;
            paddingRight = 0;
            paddingTop = 0;
            paddingBottom = 0;
            marginLeft = getResources().getDimensionPixelSize(R.dimen.dimen_10dp);
            marginRight = getResources().getDimensionPixelSize(R.dimen.dimen_10dp);
        }
    }

    private BaseCardView createCardView() {
        BaseCardView cardView = new com.pelbelor.enteacher.aphone.ui.BaseCardView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Only left and right margins are set, so the cards sit directly one below another.
        params.setMargins(marginLeft, 0, marginRight, 0);
        cardView.setLayoutParams(params);
        // Padding is applied only if a padding attribute is positive, and then each side also gets
        // a fixed extra offset; e.g. a paddingTop of 4px becomes 4 plus dimen_2dp.
        if (paddingTop > 0 || paddingBottom > 0 || paddingRight > 0 || paddingLeft > 0)
            cardView.setPadding(paddingLeft + getResources().getDimensionPixelOffset(R.dimen.dimen_6dp),
                    paddingTop + getResources().getDimensionPixelOffset(R.dimen.dimen_2dp),
                    paddingRight + getResources().getDimensionPixelOffset(R.dimen.dimen_6dp),
                    paddingBottom + getResources().getDimensionPixelOffset(R.dimen.dimen_10dp));
        return cardView;
    }

    private LinearLayout createOptionLayout(String[] option) {
        LinearLayout optionLayout = new LinearLayout(getContext());
        optionLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        optionLayout.setOrientation(VERTICAL);
        // dividerRes defaults to 0 when the attribute is absent, and getDrawable throws for id 0.
        // No divider drawable is set in that case.
        if (dividerRes != 0) optionLayout.setDividerDrawable(getResources().getDrawable(dividerRes));
        if (dividerPadding > 0) optionLayout.setDividerPadding(dividerPadding);
        optionLayout.setShowDividers(SHOW_DIVIDER_MIDDLE);
        // Reset for each card built, so after a rebuild the checked index points at the first
        // item.
        checkedPosition = 0;
        for (String str : option) {
            CheckView checkView = new CheckView(getContext());
            checkView.setChecked(itemCounter == 0);
            checkView.setText(TextUtils.isEmpty(str) ? "" : str);
            // The tag is the running index, not the position within this card: with cards of 2 and
            // 3 items, the second card's items get tags 2, 3 and 4.
            checkView.setTag(itemCounter);
            checkView.setOnClickListener(new ItemClickListener());
            checkView.setCheckedIconVisible(showCheckIcon);
            checkViews.add(checkView);
            optionLayout.addView(checkView);
            itemCounter++;
        }
        return optionLayout;
    }

    private void reset() {
        // Old views and the item list are cleared together so indices and tags stay in step after
        // rebuilding.
        removeAllViews();
        checkViews.clear();
        setOrientation(LinearLayout.VERTICAL);
        itemCounter = 0;
        checkedPosition = 0;
        buildViews();
    }

    private void buildViews() {
        if (options != null && !options.isEmpty()) {
            for (int i = 0; i < options.size(); i++) {
                BaseCardView cardView = createCardView();
                // A null or empty array still adds an empty card, but no items.
                if (options.get(i) != null && options.get(i).length > 0)
                    cardView.addView(createOptionLayout(options.get(i)));
                addView(cardView);
            }
        }
    }

    public void setCheckIconShown(boolean isShown) {
        // Updates the existing items; items built later read showCheckIcon in createOptionLayout.
        if (showCheckIcon != isShown) {
            showCheckIcon = isShown;
            for (CheckView checkView : checkViews) {
                checkView.setCheckedIconVisible(showCheckIcon);
            }
        }
    }

    public CheckView getCheckedItem() {
        // Throws if no items have been built, since index 0 then does not exist.
        return checkViews.get(checkedPosition);
    }

    public CharSequence getCheckedOption() {
        return getCheckedItem().getText();
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public List<String[]> getOptions() {
        return options;
    }

    public void refresh() {
        reset();
    }

    public void setChecked(int i) {
        // Indices at or beyond the item count are ignored; the listener fires even when the index
        // is already checked.
        if (i < checkViews.size()) {
            for (int idx = 0; idx < checkViews.size(); idx++)
                checkViews.get(idx).setChecked(idx == i);
            checkedPosition = i;
            if (optionsListener != null) {
                optionsListener.onOptionChecked(checkViews.get(i), checkedPosition, checkViews.get(checkedPosition).getText().toString());
            }
        }
    }

    public void setOnOptionsCheckedListener(OnOptionsCheckedListener listener) {
        optionsListener = listener;
    }

    public void setOptions(List<String[]> options) {
        // The views are not rebuilt here; call refresh afterwards.
        this.options = options;
    }

    private class ItemClickListener implements OnClickListener {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The tag was set from itemCounter, so it is the item's index into checkViews.
            int position = (int) v.getTag();
            setChecked(position);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
