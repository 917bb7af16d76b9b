/*
 * Renders one mixed search result list in which each entry's item type picks a row layout: section
 * titles, contacts, group chats and live courses. convert casts each entry to its concrete class
 * by that type and hands it to the matching bind method. The contact, chat and live course binders
 * pass their name or title through highlightKeyWords, using the searchKeyWords field that every
 * row shares, so setSearchKeyWords must be given a non-null keyword before those rows bind.
 */
package com.pelbelor.enteacher.aphone.adapter.contact;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.contact.Chat;
import com.pelbelor.enteacher.aphone.entity.contact.Contact;
import com.pelbelor.enteacher.aphone.entity.contact.SearchResultEntity;
import com.pelbelor.enteacher.aphone.entity.contact.Title;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveCourseEntity;
import com.pelbelor.enteacher.aphone.utils.time.TimeFormatUtil;

import image.fresco.FrescoHelper;

import java.util.List;
import java.util.regex.Pattern;

public class SearchAdapter extends BaseMultiItemQuickAdapter<SearchResultEntity, BaseViewHolder> {

    private Context context;
    /**
     * Read by highlightKeyWords for every named row; it is passed to Pattern.quote, so a null
     * value throws as soon as a contact, chat or live row binds.
     */
    private String searchKeyWords;

    /**
     * Each addItemType call pairs an item type with the layout whose view ids the matching bind
     * method looks up, so a new type needs both a layout here and a case in convert.
     */
    public SearchAdapter(Context context,@Nullable List<SearchResultEntity> data) {
        super(data);
        addItemType(SearchResultEntity.TYPE_TITLE, R.layout.rv_item_title);
        addItemType(SearchResultEntity.TYPE_CONTACT, R.layout.rv_item_contact);
        addItemType(SearchResultEntity.TYPE_GROUP, R.layout.rv_item_group);
        addItemType(SearchResultEntity.TYPE_LIVE_HOUSE, R.layout.rv_item_live_house);
        this.context = context;
    }

    private void bindChat(BaseViewHolder helper, Chat item) {
        TextView tv_group_avatar = helper.getView(R.id.tv_group_avatar);
        SimpleDraweeView sdv_avatar = helper.getView(R.id.sdv_avatar);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_group_member_count = helper.getView(R.id.tv_group_member_count);

        // With no avatar URL, a text badge replaces the image and its label comes from the chat
        // tag; a tag other than the two listed sets no text, so the badge keeps whatever it showed
        // before.
        if (TextUtils.isEmpty(item.getAvatar())) {
            tv_group_avatar.setVisibility(View.VISIBLE);
            sdv_avatar.setVisibility(View.GONE);
            switch (item.getTag()) {
                case Chat.TAG_JIAO_YAN:
                    tv_group_avatar.setText("教研");
                    break;
                case Chat.TAG_LIVE:
                    tv_group_avatar.setText("直播");
                    break;
            }
        } else {
            tv_group_avatar.setVisibility(View.GONE);
            sdv_avatar.setVisibility(View.VISIBLE);
            sdv_avatar.setImageURI(FrescoHelper.httpUri(item.getAvatar()));
        }
        tv_name.setText(highlightKeyWords(searchKeyWords, item.getName()));
        // The member count is wrapped in parentheses, e.g. 12 is shown as "(12)".
        tv_group_member_count.setText("(" + item.getMemberCount() + ")");

    }

    private void bindContact(BaseViewHolder helper, Contact item) {
        SimpleDraweeView sdv_avatar = helper.getView(R.id.sdv_avatar);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_identity = helper.getView(R.id.tv_identity);

        // Unlike bindChat there is no text badge here; the logo URL is always handed to the image
        // view.
        sdv_avatar.setImageURI(FrescoHelper.httpUri(item.logoUrl));
        tv_name.setText(highlightKeyWords(searchKeyWords, item.name));
        // GONE removes the identity line's space, so contacts without an identity get a shorter
        // row.
        if (TextUtils.isEmpty(item.identity)) {
            tv_identity.setVisibility(View.GONE);
        } else {
            tv_identity.setVisibility(View.VISIBLE);
            tv_identity.setText(item.identity);
        }

    }

    private void bindLiveCourse(BaseViewHolder helper, LiveCourseEntity item) {
        TextView tv_group_avatar = helper.getView(R.id.tv_group_avatar);
        SimpleDraweeView sdv_avatar = helper.getView(R.id.sdv_avatar);
        TextView tv_live_name = helper.getView(R.id.tv_live_name);
        TextView tv_live_anchor = helper.getView(R.id.tv_live_anchor);
        TextView tv_live_tag = helper.getView(R.id.tv_live_tag);
        TextView tv_live_time = helper.getView(R.id.tv_live_time);

        // This layout shares the group badge view, which live rows always hide because they always
        // show the teacher avatar.
        tv_group_avatar.setVisibility(View.GONE);
        sdv_avatar.setVisibility(View.VISIBLE);
        sdv_avatar.setImageURI(FrescoHelper.httpUri(item.teacher_avatar));

        tv_live_anchor.setText(item.teacher_name + "发起的直播");

        // Statuses 1 to 4 each choose a fixed tag label; any other value sets no text, so the view
        // keeps its earlier label.
        switch (item.live_status) {
            case 1:
                tv_live_tag.setText("直播中");
                break;
            case 2:
                tv_live_tag.setText("即将开始");
                break;
            case 3:
                tv_live_tag.setText("已结束");
                break;
            case 4:
                tv_live_tag.setText("已取消");
                break;
        }
        tv_live_time.setText(TimeFormatUtil.formatTime(item.start_time));
        tv_live_name.setText(highlightKeyWords(searchKeyWords, item.title));

    }

    /**
     * Wraps every literal occurrence of keyWords in target in a colored font tag. For example,
     * target "abcab" with keyword "ab" splits into ["", "c", ""]. Joining with tags gives
     * tag+"c"+tag.
     */
    private Spanned highlightKeyWords(String keyWords, String target) {
        // A negative limit keeps a trailing match from being dropped by split
        String[] splits = target.split(Pattern.quote(keyWords), -1);
        StringBuilder builder = new StringBuilder();
        if (splits != null && splits.length > 0) {
            for (int i = 0; i < splits.length; i++) {
                builder.append(TextUtils.htmlEncode(splits[i]));
                // A tag follows every piece except the last, so n pieces get n - 1 highlighted
                // copies, one per match; a target without the keyword yields a single piece and no
                // tag.
                if (i < splits.length - 1) {
                    builder.append("<font color=#11BEB2>");
                    builder.append(TextUtils.htmlEncode(keyWords));
                    builder.append("</font>");
                }
            }
        }
        // The keyword is quoted for the regex and text is escaped for HTML, so fromHtml renders
        // only the tags as color.
        return Html.fromHtml(builder.toString().trim());
    }

    private void bindTitle(BaseViewHolder helper, Title item) {
        View view_divider = helper.getView(R.id.view_divider);
        TextView tv_module_name = helper.getView(R.id.tv_module_name);

        // Only the row at layout position 0 hides its divider, so the first section header has no
        // line above it while later headers are set off from the section before.
        if (helper.getLayoutPosition() == 0) {
            view_divider.setVisibility(View.GONE);
        } else {
            view_divider.setVisibility(View.VISIBLE);
        }
        tv_module_name.setText(item.getTitleString());
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultEntity item) {
        // A null entry binds nothing and leaves the recycled views as they were.
        if (item == null) {
            return;
        }

        // Each case casts to the class that must back that item type; an entity whose reported
        // type does not match its class throws ClassCastException here, and an unlisted type binds
        // nothing.
        switch (item.getItemType()) {
            case SearchResultEntity.TYPE_CONTACT:
                bindContact(helper, (Contact) item);
                break;
            case SearchResultEntity.TYPE_GROUP:
                bindChat(helper, (Chat) item);
                break;
            case SearchResultEntity.TYPE_LIVE_HOUSE:
                bindLiveCourse(helper, (LiveCourseEntity) item);
                break;
            case SearchResultEntity.TYPE_TITLE:
                bindTitle(helper, (Title) item);
                break;
        }
    }

    /**
     * Only stores the keyword; rows already drawn change their highlight only when they are bound
     * again.
     */
    public void setSearchKeyWords(String searchKeyWords) {
        this.searchKeyWords = searchKeyWords;
    }
}
