/*
 * Displays one book page's picture and text and colours the text word by word in step with timed
 * word cues. The page's orientation value chooses a side-by-side or a stacked layout, and
 * activeEditText checks the same values so highlighting lands in the visible text field.
 * PageStatusEvents from the EventBus that carry this page's number either start highlighting
 * (status 1) or reset it (status 0). Once started, highlightNextWord schedules its own next call
 * through the handler, using the gap between consecutive cue start times. wordIndex, charOffset
 * and highlightSpan hold progress between calls, and resetHighlight clears them together with any
 * pending messages.
 */
package com.pelbelor.enteacher.aphone.fragment.abctime;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookPageEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.LrcWordEntity;
import com.pelbelor.enteacher.aphone.eventbus.PageStatusEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseFragment;

public class ABCTimeReadPageFragment extends BaseFragment {
    private static final String ARG_PAGE = "PAGE";

    private static final int MSG_RESET = 0;
    private static final int MSG_ADVANCE = 1;

    @ViewInject(R.id.ll_horizontal)
    LinearLayout horizontalLayout;
    @ViewInject(R.id.sdv_left)
    SimpleDraweeView leftImage;
    @ViewInject(R.id.et_right)
    EditText rightText;

    @ViewInject(R.id.ll_vertical)
    LinearLayout verticalLayout;
    @ViewInject(R.id.sdv_top)
    SimpleDraweeView topImage;
    @ViewInject(R.id.et_bottom)
    EditText bottomText;

    /**
     * The span currently applied, kept so resetHighlight can remove it from the field's text.
     */
    private ForegroundColorSpan highlightSpan;
    /**
     * wordIndex points into the words of the first lyric section; charOffset is where the next
     * search in page_content starts, so a repeated word matches its next occurrence rather than
     * the first one.
     */
    private int wordIndex = 0;
    private int charOffset = 0;

    private ABCTimeBookPageEntity page;

    /**
     * MSG_ADVANCE moves to the next word; any other message code, including MSG_RESET, resets the
     * highlight.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ADVANCE) {
                highlightNextWord();
            } else {
                resetHighlight();
            }
        }
    };


    private void resetHighlight() {
        wordIndex = 0;
        charOffset = 0;
        // Dropping pending messages stops an already scheduled advance from re-highlighting after
        // the reset.
        handler.removeCallbacksAndMessages(null);

        Spannable spannable = activeEditText().getText();

        if (highlightSpan != null) {
            spannable.removeSpan(highlightSpan);
            highlightSpan = null;
        }

        activeEditText().setText(spannable);
    }

    private EditText activeEditText() {
        // These six values must match the ones in applyOrientation, or highlighting would go to
        // the hidden text field.
        if (page.orientation == 1 || page.orientation == 2 || page.orientation == 8 || page.orientation == 9 || page.orientation == 11 || page.orientation == 12) {
            return rightText;
        }

        return bottomText;
    }

    private void showHorizontalLayout() {
        verticalLayout.setVisibility(View.GONE);

        horizontalLayout.setVisibility(View.VISIBLE);

        leftImage.setImageURI(page.picUri);

        // U+FFFC is swapped one-for-one for a space, so the text keeps the same length and match
        // offsets found in page_content still line up with the displayed text.
        rightText.setText(page.page_content.replace("\uFFFC", " "));
    }

    private void showVerticalLayout() {
        horizontalLayout.setVisibility(View.GONE);

        verticalLayout.setVisibility(View.VISIBLE);

        topImage.setImageURI(page.picUri);

        bottomText.setText(page.page_content.replace("\uFFFC", " "));
    }

    public static ABCTimeReadPageFragment newInstance(ABCTimeBookPageEntity page) {
        ABCTimeReadPageFragment fragment = new ABCTimeReadPageFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    private void applyOrientation() {
        if (page.orientation == 1 || page.orientation == 2 || page.orientation == 8 || page.orientation == 9 || page.orientation == 11 || page.orientation == 12) {
            showHorizontalLayout();
        } else {
            showVerticalLayout();
        }
    }

    private void highlightNextWord() {
        if (page.lrc_page == null) {
            return;
        }

        // At the end of the words or the text, resetHighlight sets both counters back to 0, so the
        // lookup below starts again from the first word.
        if (wordIndex >= page.lrc_page.sections.get(0).words.size() || charOffset >= page.page_content.length()) {
            resetHighlight();
        }

        LrcWordEntity word = page.lrc_page.sections.get(0).words.get(wordIndex);

        // word_text is matched as plain text, not as a regular expression.
        Pattern pattern = Pattern.compile(Pattern.quote(word.word_text));
        Matcher matcher = pattern.matcher(page.page_content);
        SpannableString spannableString = new SpannableString(page.page_content.replace("\uFFFC", " "));

        // The search starts at charOffset; if the word is not found, charOffset stays put and the
        // word is skipped, but wordIndex still advances.
        if (matcher.find(charOffset)) {
            // A fresh SpannableString is built on each call, so only the current word carries the
            // colour.
            highlightSpan = new ForegroundColorSpan(Color.parseColor("#F82B44"));
            spannableString.setSpan(highlightSpan, matcher.start(0), matcher.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            charOffset = matcher.end(0);
        }

        wordIndex++;
        // The delay is the gap between cue starts; e.g. with cues at 1200 ms and 1650 ms the next
        // word is highlighted 450 ms later. Scheduling stops at the last word or the end of the
        // text.
        if (charOffset < page.page_content.length() && wordIndex < page.lrc_page.sections.get(0).words.size()) {
            LrcWordEntity nextWord = page.lrc_page.sections.get(0).words.get(wordIndex);
            handler.sendEmptyMessageDelayed(MSG_ADVANCE, nextWord.cue_start_ms - word.cue_start_ms);
        }

        activeEditText().setText(spannableString);
        // Moves the cursor to just after the highlighted word.
        activeEditText().setSelection(charOffset);
    }

    public void updateLayout() {
        applyOrientation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            page = (ABCTimeBookPageEntity) getArguments().getSerializable(ARG_PAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_abctime_read_page, container, false);
        ViewUtils.inject(this, view);

        // Registered here and unregistered in onDestroyView, so events are received only while the
        // view exists.
        EventBus.getDefault().register(this);

        initViews();

        updateLayout();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(PageStatusEvent event) {
        if (event == null) {
            return;
        }
        int pageIndex = event.pageNo;

        // 当前页状态控制
        if (pageIndex != page.page_no) {
            return;
        }

        // Any status other than 0 or 1 is ignored.
        int status = event.status;
        if (status == 0) {
            resetHighlight();
        } else if (status == 1) {
            highlightNextWord();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Resetting on pause also cancels any pending advance message.
        resetHighlight();
    }

    public void initViews() {

    }
}
