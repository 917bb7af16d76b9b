/*
 * Lists the user's group chats, binding only items of type 3 through the chat row layout. Each row
 * shows the chat avatar image, or a text badge derived from the chat's tag when there is no
 * avatar. It also shows the chat name, a colored type label chosen by the same tag, and the member
 * count.
 */
package com.pelbelor.enteacher.aphone.adapter.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.contact.Chat;

import image.fresco.FrescoHelper;

import java.util.List;

public class MyGroupsAdapter extends BaseMultiItemQuickAdapter<Chat, BaseViewHolder> {

    private Context context;

    public MyGroupsAdapter(Context context, @Nullable List<Chat> data) {
        super(data);
        // Only type 3 has a layout registered.
        addItemType(3, R.layout.rv_item_chat);
        this.context = context;
    }

    private void convertChat(BaseViewHolder helper, Chat item) {
        TextView tvGroupAvatar = helper.getView(R.id.tv_group_avatar);
        SimpleDraweeView sdvAvatar = helper.getView(R.id.sdv_avatar);
        TextView tvChatName = helper.getView(R.id.tv_chat_name);
        TextView tvChatType = helper.getView(R.id.tv_chat_type);
        TextView tvChatMemberCount = helper.getView(R.id.tv_chat_member_count);

        // With no avatar URL, the image view is set to GONE and the badge shows a word picked by
        // tag. Both views' visibility is set on every bind, so a recycled row never keeps the
        // previous chat's avatar.
        if (TextUtils.isEmpty(item.getAvatar())) {
            tvGroupAvatar.setVisibility(View.VISIBLE);
            sdvAvatar.setVisibility(View.GONE);
            int tag = item.getTag();
            switch (tag) {
                case Chat.TAG_JIAO_YAN:
                    tvGroupAvatar.setText("教研");
                    break;
                case Chat.TAG_LIVE:
                    tvGroupAvatar.setText("直播");
                    break;
                // Tags other than the two constants leave the badge text from the row's previous
                // bind.
                default:
                    break;
            }
        } else {
            tvGroupAvatar.setVisibility(View.GONE);
            sdvAvatar.setVisibility(View.VISIBLE);
            sdvAvatar.setImageURI(FrescoHelper.httpUri(item.getAvatar()));
        }

        tvChatName.setText(item.getName());

        // The tag drives both the text color and the background of the type label. A tag matching
        // neither constant leaves the label from the previous bind.
        int tag = item.getTag();
        switch (tag) {
            case Chat.TAG_JIAO_YAN:
                tvChatType.setTextColor(context.getResources().getColor(R.color.assist_tabtext));
                tvChatType.setBackgroundResource(R.drawable.tv_apply_status_drawable_wait_approval);
                tvChatType.setText("教研");
                break;
            case Chat.TAG_LIVE:
                tvChatType.setTextColor(context.getResources().getColor(R.color.assist_tab_remindtext));
                tvChatType.setBackgroundResource(R.drawable.tv_apply_status_drawable_approvaled);
                tvChatType.setText("直播");
                break;
            default:
                break;
        }
        // The count is followed by a fixed suffix, so a member count of 8 shows "8个人".
        tvChatMemberCount.setText(item.getMemberCount() + "个人");
    }

    private void convertProgress(BaseViewHolder helper, Chat item) {
        ProgressBar progressBar = helper.getView(R.id.progress);
        TextView tvProgress = helper.getView(R.id.tv_progress);
    }

    @Override
    protected void convert(BaseViewHolder helper, Chat item) {
        // Item types other than 3 are left unbound.
        switch (item.getItemType()) {
            case 3:
                convertChat(helper, item);
                break;
            default:
                break;
        }
    }
}
