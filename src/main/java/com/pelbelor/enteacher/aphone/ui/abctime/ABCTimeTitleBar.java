/*
 * Title bar that inflates its layout, injects the title, info, back and progress views, and makes
 * the back button finish the hosting activity. setBook stores a book and writes its name as the
 * title and its level and word count as colored info text. setProgress shows a current-of-total
 * counter with the current number enlarged.
 */
package com.pelbelor.enteacher.aphone.ui.abctime;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookEntity;

public class ABCTimeTitleBar extends FrameLayout {

    @ViewInject(R.id.tv_title)
    TextView titleView;

    @ViewInject(R.id.tv_info)
    TextView infoView;

    @ViewInject(R.id.iv_back)
    ImageView backButton;

    @ViewInject(R.id.tv_progress)
    TextView progressView;

    private ABCTimeBookEntity book;

    public ABCTimeTitleBar(@NonNull Context context) {
        this(context, null);
    }

    public ABCTimeTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ABCTimeTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.abctime_title_bar, this, true);
        ViewUtils.inject(this,root);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // When the context is not an Activity, the tap is only tracked and nothing closes.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void bindBook() {
        // A null book leaves the current title and info unchanged.
        if (book == null) {
            return;
        }

        titleView.setText(book.book_name);
        // Loads the font from assets on every bind instead of caching it.
        this.infoView.setTypeface(Typeface.createFromAsset(getContext().getAssets(),  "fonts/FZRuiSYJW.TTF"));
        // Only the level name and the word count are colored; a level of A with 20 words reads
        // LEVEL A | WORD 20.
        infoView.setText(Html.fromHtml("LEVEL <font color='#FFFDCA'>" + book.cat_name + "</font> | WORD <font color='#FFFDCA'>" + book.words_num + "</font>"));
    }

    public void hideProgress() {
        // INVISIBLE keeps the view's space, so the bar's layout does not shift.
        progressView.setVisibility(View.INVISIBLE);
    }

    public void setProgress(int current, int count) {
        progressView.setVisibility(View.VISIBLE);
        // Clamps current to count; setProgress(12, 10) shows 10 / 10.
        String progressString = Math.min(current, count) + " / " + count;
        SpannableString spannableString = new SpannableString(progressString);
        // Enlarges the text before the slash to 18dp, including the space just before it; for 10 /
        // 10 that is the first 10 and the space.
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, progressString.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        progressView.setText(spannableString);
    }

    public void setBook(ABCTimeBookEntity book) {
        this.book = book;
        bindBook();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
