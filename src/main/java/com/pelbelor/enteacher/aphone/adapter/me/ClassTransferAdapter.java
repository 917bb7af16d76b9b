/*
 * Shows class-transfer messages with accept, refuse and cancel controls. convert styles the
 * controls first, then sets the text, then registers all three buttons as child clicks so the host
 * can tell them apart by view id. isMySelfMsg splits rows into a cancel-only layout for transfers
 * the user started and an accept/refuse layout for transfers from others. do_with_status and
 * if_expire then choose between the active style and the gray style with a corner tag.
 */
package com.pelbelor.enteacher.aphone.adapter.me;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.MessageEntity;

import java.util.List;

public class ClassTransferAdapter extends BaseQuickAdapter<MessageEntity, BaseViewHolder> {

    public ClassTransferAdapter(@LayoutRes int layoutResId, @Nullable List<MessageEntity> data) {
        super(layoutResId, data);
    }

    /**
     * 底部控制按钮、标签
     *
     * @param helper
     * @param item
     */
    private void updateActionButtons(BaseViewHolder helper, MessageEntity item) {
        //只有他人转班给自己时才显示 接受 和 拒绝， 自己操作转班时， 只有撤销
        helper.setGone(R.id.btn_accept, !item.isMySelfMsg());
        // setGone(id, true) makes the view visible. A message from someone else therefore shows
        // accept and refuse, and the user's own message shows only cancel.
        helper.setGone(R.id.btn_refuse, !item.isMySelfMsg());
        helper.setGone(R.id.btn_cancel, item.isMySelfMsg());
        if (item.isMySelfMsg()) {  //自己操作转班
            // For an own transfer, the cancel button keeps the active style when status is 3, or
            // when status is 0 and the message has not expired. For example, status 0 with
            // if_expire 1 falls to the gray branch and shows the overdue tag.
            if (item.do_with_status == 3
                    || (item.do_with_status == 0 && item.if_expire == 0)) {// 状态为3， 或待操作且未过期， 撤销按钮可用样式
                helper.setVisible(R.id.iv_tag, false);
                helper.setBackgroundRes(R.id.btn_cancel, R.drawable.shape_red_gradient_round);
                helper.setVisible(R.id.iv_left_circle, true);
                helper.setVisible(R.id.iv_right_circle, true);
            } else { //按钮灰色， 右上角显示 已操作 或 过期
                helper.setBackgroundRes(R.id.btn_cancel, R.drawable.bg_gray_round);
                helper.setVisible(R.id.iv_left_circle, false);
                helper.setVisible(R.id.iv_right_circle, false);
                helper.setVisible(R.id.iv_tag, true);
                // Expiry is checked first, so an expired message shows the overdue tag even if it
                // was also handled.
                if (item.if_expire == 1) {  //过期
                    helper.setBackgroundRes(R.id.iv_tag, R.mipmap.msg_overdue);
                } else { //已操作
                    helper.setBackgroundRes(R.id.iv_tag, R.mipmap.msg_handled);
                }
            }
        } else { //别人操作我， 只有 待操作时 才显示 按钮
            // Here only do_with_status decides the style; if_expire only picks the tag. A status-0
            // message from someone else keeps active buttons whatever its expiry.
            if (item.do_with_status != 0) {
                helper.setBackgroundRes(R.id.btn_accept, R.drawable.bg_gray_round);
                helper.setBackgroundRes(R.id.btn_refuse, R.drawable.bg_gray_round);
                helper.setVisible(R.id.iv_tag, true);
                if (item.if_expire == 1) {  // if_expire 1  过期
                    helper.setBackgroundRes(R.id.iv_tag, R.mipmap.msg_overdue);
                } else {  //已操作
                    helper.setBackgroundRes(R.id.iv_tag, R.mipmap.msg_handled);
                }
                helper.setVisible(R.id.iv_left_circle, false);
                helper.setVisible(R.id.iv_right_circle, false);
            } else {
                helper.setBackgroundRes(R.id.btn_accept, R.drawable.shape_red_gradient_round);
                helper.setBackgroundRes(R.id.btn_refuse, R.drawable.selector_theme_round_btn);
                helper.setVisible(R.id.iv_tag, false);
                helper.setVisible(R.id.iv_left_circle, true);
                helper.setVisible(R.id.iv_right_circle, true);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageEntity item) {
        updateActionButtons(helper, item);
        helper.setText(R.id.tv_content, item.message_content);
        // The gray style does not disable the buttons, so clicks on them still reach the listener.
        helper.addOnClickListener(R.id.btn_refuse);
        helper.addOnClickListener(R.id.btn_accept);
        helper.addOnClickListener(R.id.btn_cancel);
    }

}
