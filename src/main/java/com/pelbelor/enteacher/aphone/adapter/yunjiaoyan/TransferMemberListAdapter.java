/*
 * Binds a list of group members for choosing a new group owner; each row shows avatar, name and a
 * selected or unselected icon taken from the item's isChoose flag. The adapter keeps no selection
 * of its own: a row tap is only passed to the item click listener with the tap-time position. The
 * icon therefore changes only if the handler updates isChoose and the row is rebound.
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
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.yunjiaoyan.ChatMember;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import image.fresco.FrescoHelper;

import java.util.List;

/**
 * @description 【教研】转让群主
 */
public class TransferMemberListAdapter extends BaseQuickAdapter<ChatMember, BaseViewHolder> {
    /**
     * Lets the anonymous listener pass the outer adapter to onItemClick.
     */
    private TransferMemberListAdapter adapter;

    public TransferMemberListAdapter(Context context, @Nullable List<ChatMember> data) {
        super(R.layout.rv_item_transfer_owner, data);
        adapter = this;
    }

    @Override
    protected void convert(final BaseViewHolder helper, ChatMember item) {
        View rootView = helper.getView(R.id.ll_root);
        SimpleDraweeView avatarText = helper.getView(R.id.sdv_member_head_avatar);
        TextView nameText = helper.getView(R.id.tv_member_name);
        ImageView choose = helper.getView(R.id.iv_choose);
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
        // Both branches set a background because a recycled row would otherwise keep the previous
        // member's icon.
        if (item.isChoose()) {
            choose.setBackgroundResource(R.drawable.icon_selected);
        } else {
            choose.setBackgroundResource(R.drawable.icon_unselect);
        }
    }
}
