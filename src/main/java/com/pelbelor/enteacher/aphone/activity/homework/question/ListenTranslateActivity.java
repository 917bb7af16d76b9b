/*
 * Shows a listen-and-translate question: an English passage whose tagged phrases become tap
 * targets, and a Chinese translation the user can show or hide. The question arrives as a
 * Serializable extra. initData reads it, strips the tag markup from the trunk content, and then
 * lays spans over the stripped text at positions recomputed from the tagged original. Each span
 * carries the arrow text whose id matches its tag. A selectable-text helper is attached to the
 * same English view and released in onDestroy, and a toggle flips the translation panel.
 */
package com.pelbelor.enteacher.aphone.activity.homework.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.question.QArrowEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QDetailEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.ui.sectorbutton.SelectableTextHelper;
import com.pelbelor.enteacher.aphone.utils.cache.PopupSpan;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zhl.common.base.BaseToolBarActivity;

/**
 * 听后译 英文段落 中译文本
 */

public class ListenTranslateActivity extends BaseToolBarActivity {

    @BindView(R.id.tv_english_txt)
    TextView mTvEnglishText;

    @BindView(R.id.tv_chinese_txt)
    TextView mTvChineseText;

    @BindView(R.id.rl_listen_translate)
    RelativeLayout rlTranslate;

    private QInfoEntity questionInfo;
    private QDetailEntity questionDetail;

    /**
     * Trunk content with every tag marker removed; applyTagSpans indexes its spans into this
     * string, so it must be filled first.
     */
    private String parsedContent;

    /**
     * Starts false, so the first tap on the toggle always makes the panel VISIBLE whatever the
     * layout set.
     */
    private boolean translateVisible;

    private static final String EXTRA_QUESTION = "QUESTION";
    private SelectableTextHelper selectableTextHelper;

    /**
     * Removes each opening tag with a numeric id and each closing tag on its own, keeping the
     * enclosed text, so Hi <tag id="3">cat</tag> ok becomes Hi cat ok.
     */
    private void stripTagMarkup() {
        Pattern p = Pattern.compile("<tag\\sid=\"(\\d*?)\">|</tag>");
        Matcher matcher = p.matcher(questionDetail.trunk.content);
        parsedContent = matcher.replaceAll("");
    }

    /**
     * Linear search for the first arrow with the given id; a null, empty or non-matching list
     * yields an empty string, which applyTagSpans treats as no span.
     */
    private String getArrowText(int arrowId) {
        List<QArrowEntity> arrows = questionDetail.arrows;
        if (arrows != null && arrows.size() > 0) {
            for (int i=0; i<questionDetail.arrows.size(); i++) {
                if (questionDetail.arrows.get(i).id == arrowId) {
                    return questionDetail.arrows.get(i).text;
                }
            }
        }
        return "";
    }

    /**
     * Must run before every other init step, since they all read questionInfo or questionDetail.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        questionInfo = (QInfoEntity) intent.getSerializableExtra(EXTRA_QUESTION);
        if (questionInfo == null) {
            finish();
        }
        questionDetail = questionInfo.getQuestionDetail();
    }

    /**
     * Matches whole tag pairs in the original content and maps each inner range onto parsedContent
     * by subtracting the markup length seen so far. The offsets line up only when every tag in the
     * content forms a pair this pattern matches, because stripTagMarkup removes markers one by
     * one.
     */
    private void applyTagSpans() {
        Pattern p = Pattern.compile("<tag\\sid=\"(\\d*)\">(.*?)</tag>");
        Matcher matcher = p.matcher(questionDetail.trunk.content);

        SpannableString ss = new SpannableString(parsedContent);
        // total length of tag markup removed before the current match
        int offset = 0;
        while (matcher.find()) {
            if (matcher.group() != null) {
                // The id group allows an empty match, and parseInt throws NumberFormatException on
                // an empty string.
                String arrowText = getArrowText(Integer.parseInt(matcher.group(1)));
                int start = matcher.start(0);
                int end = matcher.end(0);
                int childStart = matcher.start(2);
                int childEnd = matcher.end(2);
                // The opening marker is counted before shifting. In Hi <tag id="3">cat</tag> ok,
                // start 3 and childStart 15 give offset 12, so cat maps to 3..6 in Hi cat ok. The
                // 6-character closing marker then raises offset to 18 for the next tag.
                offset += (childStart - start);
                int spanStart = childStart - offset;
                int spanEnd = childEnd - offset;
                offset += (end - childEnd);
                // The skip comes after both offset updates, so tags without arrow text still shift
                // later spans correctly.
                if (arrowText.length() == 0) {
                    continue;
                }

                PopupSpan span = new PopupSpan(spanStart, spanEnd, arrowText, this, 
                        mTvEnglishText);
                // SPAN_INCLUSIVE_INCLUSIVE lets the span grow with text inserted at either edge.
                ss.setSpan(span, span.getStartOffset(), span.getEndOffset(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        mTvEnglishText.setText(ss);
    }


    private void initEnglishText() {
        stripTagMarkup();
        applyTagSpans();
        // A transparent highlight hides the colour LinkMovementMethod draws over a tapped
        // clickable span, and the movement method is what routes taps to such spans.
        mTvEnglishText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        mTvEnglishText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The English view gets orange 20dp cursor handles and a translucent orange selection; the
     * helper is kept so onDestroy can release it.
     */
    private void initSelectableText() {
        SelectableTextHelper.Builder builder = new SelectableTextHelper.Builder(mTvEnglishText);
        builder.setCursorHandleColor(getResources().getColor(R.color.orange))
                .setCursorHandleSizeInDp(20f).setSelectedColor(getResources().getColor(R.color.orange_transparent));
        selectableTextHelper = builder.build();
    }

    private void bindChineseText() {
        // The translation comes from the info entity's remark, not from the question detail.
        mTvChineseText.setText(questionInfo.remark);
    }

    /**
     * The entity travels under EXTRA_QUESTION, which getIntentData reads back.
     */
    public static void launch(Context context, QInfoEntity questionInfo) {
        Intent intent = new Intent(context, ListenTranslateActivity.class);
        intent.putExtra(EXTRA_QUESTION, questionInfo);
        context.startActivity(intent);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        getIntentData();
        initEnglishText();
        initSelectableText();
        bindChineseText();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_translate);
        // Binding must come before initData, because the init steps write into the bound
        // TextViews.
        ButterKnife.bind(this);

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Releases the selection helper before the superclass tears the activity down.
        selectableTextHelper.destroy();
        super.onDestroy();
    }

    @OnClick(R.id.tv_show_translate)
    public void onViewClicked() {
        if(!translateVisible){
            rlTranslate.setVisibility(View.VISIBLE);
            translateVisible = true;
        }else{
            rlTranslate.setVisibility(View.GONE);
            translateVisible = false;
        }
    }
}
