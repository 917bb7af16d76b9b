/*
 * Renders a comment thread as a flat list of top-level comments, replies and show-more rows,
 * dispatched on each message's item type. Comment and reply text goes through EmotionManager at
 * the content view's text size so that emotion codes are turned into images. A reply addressed to
 * a user gets a reply prefix and a grey "@name" span before emotions are replaced. The span is
 * applied first so the replacement runs on the already styled text. Show-more rows only register a
 * click.
 */
package com.pelbelor.enteacher.aphone.qiaokao.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.DynamicMessage;
import com.pelbelor.enteacher.aphone.qiaokao.utils.EmotionManager;

import java.util.List;
import java.util.Locale;

public class DynamicMessageAdapter extends BaseMultiItemQuickAdapter<DynamicMessage, BaseViewHolder> {
    /**
     * These values tie each message's getItemType result to a layout in the constructor and to a
     * branch in convert.
     */
    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_REPLY = 1;
    public static final int TYPE_SHOW_MORE = 2;

    public DynamicMessageAdapter(List<DynamicMessage> data) {
        super(data);
        addItemType(TYPE_COMMENT, R.layout.qk_item_dynamic_comment);
        addItemType(TYPE_REPLY, R.layout.qk_item_dynamic_reply_comment);
        addItemType(TYPE_SHOW_MORE, R.layout.qk_item_dynamic_show_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicMessage item) {
        switch (item.getItemType()) {
            case TYPE_REPLY:
                bindReply(helper, item);
                break;

            case TYPE_COMMENT:
                bindComment(helper, item);
                break;

            case TYPE_SHOW_MORE:
                bindShowMore(helper, item);
                break;

            // A type outside the three constants binds nothing.
            default: break;
        }


    }

    private void bindComment(BaseViewHolder helper, DynamicMessage item) {
        SimpleDraweeView avatarDraweeView = helper.getView(R.id.sdv_head);
        avatarDraweeView.setImageURI(item.avatar_url);
        helper.setText(R.id.tv_author, "@" + item.user_name);
        // setGone(true) shows the mark, so the author badge appears only when is_author is 1 and
        // the pin badge only when show_first is 1.
        helper.setGone(R.id.tv_mark_author, item.is_author == 1);
        helper.setGone(R.id.tv_mark_top, item.show_first == 1);

        TextView contentTextView = helper.getView(R.id.tv_content);
        // The content view's text size in pixels, truncated to int, is passed to the emotion
        // conversion.
        helper.setText(R.id.tv_content,
                EmotionManager.getInstance().toSpannable(item.content, (int) contentTextView.getTextSize()));

        helper.setText(R.id.tv_date, item.add_time_str);
    }

    private void bindShowMore(BaseViewHolder helper, DynamicMessage item) {
        helper.addOnClickListener(R.id.tv_more_reply);
    }

    private void bindReply(BaseViewHolder helper, DynamicMessage item) {
        SimpleDraweeView avatarDraweeView = helper.getView(R.id.sdv_head);
        avatarDraweeView.setImageURI(item.avatar_url);
        helper.setText(R.id.tv_author, "@" + item.user_name);
        helper.setGone(R.id.tv_mark_author, item.is_author == 1);

        TextView contentTextView = helper.getView(R.id.tv_content);
        // A null or empty target name means a plain reply, shown without the prefix.
        if (TextUtils.isEmpty(item.to_user_name)) {
            helper.setText(R.id.tv_content,
                    EmotionManager.getInstance().toSpannable(item.content, (int) contentTextView.getTextSize()));
        } else {
            String template = "回复@%s：%s";
            SpannableString spannable = new SpannableString(String.format(Locale.CHINA, template, item.to_user_name, item.content));
            // In "回复@name：…" the "@" sits at index 2, so the span runs from 2 to name length + 3.
            // For a 3-character name that is 2 to 6, covering "@" and the name but not the colon.
            // EXCLUSIVE_INCLUSIVE makes text later inserted at the span's end take the grey too.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
                    2, item.to_user_name.length() + 2 + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Emotions are replaced inside the existing SpannableString, so the grey span is kept
            // in the displayed text.
            helper.setText(R.id.tv_content,
                    EmotionManager.getInstance().replaceEmotionsWithImages(spannable, (int) contentTextView.getTextSize()));
        }

        helper.setText(R.id.tv_date_time, item.add_time_str);
    }
}
