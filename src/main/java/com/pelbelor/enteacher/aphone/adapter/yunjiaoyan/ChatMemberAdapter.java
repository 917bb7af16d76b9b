/*
 * Binds a group member grid in which each ChatMember picks its row layout by item type. Member
 * rows show an avatar plus a tag that appears only for the group owner, and the add row shows a
 * plus button. Both clickable views pass taps to the item click listener registered on the base
 * adapter, along with this adapter and the row's position at tap time. With no listener set, a
 * toast is shown instead.
 */
package com.pelbelor.enteacher.aphone.adapter.yunjiaoyan;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.yunjiaoyan.ChatMember;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import image.fresco.FrescoHelper;

import java.util.List;

/**
 * @description 【教研】群成员适配器
 */
public class ChatMemberAdapter extends BaseMultiItemQuickAdapter<ChatMember, BaseViewHolder> {
    /**
     * Holds this adapter so the anonymous click listeners can pass it to onItemClick, since inside
     * those listeners this would mean the listener itself.
     */
    private ChatMemberAdapter adapter;
    private Context context;

    public ChatMemberAdapter(Context context, List<ChatMember> data) {
        super(data);
        // Maps each item type to its row layout; the value of an item's getItemType selects which
        // one is inflated.
        addItemType(ChatMember.LAYOUT_TYPE_ADD, R.layout.rv_item_add);
        addItemType(ChatMember.LAYOUT_TYPE_MEMBER, R.layout.rv_item_member);
        this.adapter = this;
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, ChatMember item) {
        // Dispatches on the item's type; a type with no matching case leaves the row unbound.
        switch (item.getItemType()) {
            case ChatMember.LAYOUT_TYPE_CUT:
                bindNothing(helper, item);
                break;
            case ChatMember.LAYOUT_TYPE_MEMBER:
                bindMemberView(helper, item);
                break;
            case ChatMember.LAYOUT_TYPE_ADD:
                bindAddButton(helper, item);
                break;
        }
    }

    /**
     * 占位
     */
    private void bindNothing(BaseViewHolder helper, ChatMember item) {
    }

    /**
     * 群成员
     */
    private void bindMemberView(final BaseViewHolder helper, final ChatMember item) {
        SimpleDraweeView avatar = helper.getView(R.id.sdv_member_avatar);
        ImageView ivTag = helper.getView(R.id.iv_tag);
        avatar.setImageURI(FrescoHelper.httpUri(item.getAvatarUrl()));
        // Visibility is set in both branches because a recycled row otherwise keeps the tag state
        // of the member it last showed.
        if (item.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
            ivTag.setVisibility(View.VISIBLE);
        } else {
            ivTag.setVisibility(View.GONE);
        }
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemClickListener listener = getOnItemClickListener();
                if (listener != null) {
                    // getLayoutPosition is read when the tap happens, not at bind time, so the
                    // reported position reflects the row's place after any later inserts or
                    // removals.
                    listener.onItemClick(adapter, v, helper.getLayoutPosition());
                } else {
                    ToastUtils.showTextToast("未注册监听器");
                }
            }
        });
    }

    /**
     * 加号按钮
     */
    private void bindAddButton(final BaseViewHolder helper, ChatMember item) {
        ImageView button = helper.getView(R.id.iv_add);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemClickListener listener = getOnItemClickListener();
                if (listener != null) {
                    listener.onItemClick(adapter, v, helper.getLayoutPosition());
                } else {
                    ToastUtils.showTextToast("未注册监听器");
                }
            }
        });
    }
}
