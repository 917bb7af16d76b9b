/*
 * Binds a single-layout list of group members showing avatar and name, plus a remove icon whose
 * visibility depends on both the viewer's role and the row member's role. The viewer's role is set
 * from outside through setLocalUserRole and read on every bind. The row, the avatar and the remove
 * icon all send taps to the same item click listener with the adapter and the tap-time position,
 * so the listener must tell them apart by the clicked view. With no listener, a toast is shown.
 */
package com.pelbelor.enteacher.aphone.adapter.yunjiaoyan;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
 * @description 【教研】群成员列表
 */
public class ChatMemberListAdapter extends BaseQuickAdapter<ChatMember, BaseViewHolder> {
    private ChatMemberListAdapter adapter;
    /**
     * Role of the user viewing the list, compared against the SDK's owner and admin constants; it
     * holds 0 until setLocalUserRole is called.
     */
    private int localUserRole;

    public ChatMemberListAdapter(Context context, @Nullable List<ChatMember> data) {
        super(R.layout.rv_item_chat_member_list, data);
        adapter = this;
    }

    @Override
    protected void convert(final BaseViewHolder helper, ChatMember item) {
        View rootView = helper.getView(R.id.ll_root);
        SimpleDraweeView avatarText = helper.getView(R.id.sdv_member_head_avatar);
        TextView nameText = helper.getView(R.id.tv_member_name);
        TextView tvIdentity = helper.getView(R.id.tv_member_identity);
        ImageView remove = helper.getView(R.id.iv_delete);
        avatarText.setImageURI(FrescoHelper.httpUri(item.getAvatarUrl()));
        nameText.setText(item.getShowName());
        rootView.setOnClickListener(new View.OnClickListener() {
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
        avatarText.setOnClickListener(new View.OnClickListener() {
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

        // Remove shows only when the viewer is owner or admin and the row's member is not the
        // owner. An admin viewer sees it on a plain member's row but not on the owner's row, and a
        // viewer with any other role sees it on no row.
        if (localUserRole == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER
                || localUserRole == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
            if (item.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {//群主
                remove.setVisibility(View.GONE);
            } else {
                remove.setVisibility(View.VISIBLE);
            }
        } else {
            remove.setVisibility(View.GONE);
        }
        remove.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Only rows bound after this call use the new role, because the setter does not rebind rows
     * already on screen.
     */
    public void setLocalUserRole(int localUserRole) {
        this.localUserRole = localUserRole;
    }
}
