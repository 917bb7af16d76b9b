/*
 * A list of messages in three item types, each with its own layout; convert sends each row to the
 * bind method for its view type. Normal messages show a time and a text. Class-management messages
 * show agree, refuse and revoke controls chosen by who sent the message, do_with_status and
 * if_expire. Micro-lesson video messages parse a JSON remark into a book name, a page label, a
 * jump type and a TaskRecordEntity, which drives a pass/fail icon and highlighted text. All three
 * types add a suffix to the time line when if_expire is 1.
 */
package com.pelbelor.enteacher.aphone.adapter.me;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.MessageEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskRecordEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zhl.common.utils.JsonHp;

public class MainMessageAdapter extends BaseMultiItemQuickAdapter<MessageEntity, BaseViewHolder> {


    /**
     * Each entity's item type picks one of the layouts registered below, so a new message type
     * needs its own addItemType call here and a case in convert.
     */
    public MainMessageAdapter(List<MessageEntity> data) {
        super(data);
        addItemType(MessageEntity.ITEMTYPE_NORMAL, R.layout.layout_message_normal);   //1普通
        addItemType(MessageEntity.ITEMTYPE_CLASSMANAGER, R.layout.layout_message_classmanager); //2 班级管理
        addItemType(MessageEntity.ITEMTYPE_MICROLESSON_VEDIO, R.layout.message_vedio_layout); //3 微课视频
    }

    /**
     * For job status 5 or 6, the last 8 characters of the message are replaced by a red
     * highlighted phrase and the result is parsed as HTML. For example, a 20-character message
     * keeps its first 12 characters. Shorter messages and other statuses are set as plain text. In
     * the 5/6 case a null message throws at length(). jumpType is not read here.
     */
    private void setMessageContent(int jobStatus, String message, TextView messageView, int jumpType) {
        if (jobStatus == 5 || jobStatus == 6) {
            if (message.length() >= 8) {
                message = message.subSequence(0, message.length() - 8).toString() + "<font color=\"#f56c6c\">不通过</font>你的视频！";
                messageView.setText(Html.fromHtml(message));
            } else messageView.setText(message);
        } else {
            messageView.setText(message);
        }
    }

    private void bindClassManagerItem(BaseViewHolder helper, MessageEntity item) {
        // An expired message gets two spaces and an expired label after its time.
        helper.setText(R.id.tv_message_time, item.add_time_str + (item.if_expire == 1 ? "  已过期" : ""));
        helper.setText(R.id.tv_message_classmanager_title, item.message_content);

        // addOnClickListener returns the helper, so the three calls chain. A view set disabled
        // below does not deliver clicks, even though its listener is registered.
        helper.addOnClickListener(R.id.tv_message_refause).addOnClickListener(R.id.tv_message_agree).addOnClickListener(R.id.tv_message_revoke);

        LinearLayout llController = helper.getView(R.id.ll_message_classmanager_controll);
        // For the user's own message only revoke shows, and its state is chosen in order: status
        // 4, expiry, status 2, status 1, otherwise active. Order matters: status 4 wins over
        // expiry, but expiry wins over 2 and 1. For example, an expired message with status 1
        // shows a gray revoke label, not the agreed label.
        if (item.isMySelfMsg()) {   //显示撤回按钮
            helper.getView(R.id.tv_message_agree).setVisibility(View.GONE);
            helper.getView(R.id.tv_message_refause).setVisibility(View.GONE);
            helper.getView(R.id.tv_message_revoke).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_message_dowith).setVisibility(View.GONE);
            if (item.do_with_status == 4) {   //已撤销
                helper.getView(R.id.tv_message_revoke).setBackground(mContext.getResources().getDrawable(R.drawable.shape_radius_cccccc_24dp));
                helper.getView(R.id.tv_message_revoke).setEnabled(false);
                helper.setText(R.id.tv_message_revoke, "已撤销");
            } else if (item.if_expire == 1) {
                helper.getView(R.id.tv_message_revoke).setBackground(mContext.getResources().getDrawable(R.drawable.shape_radius_cccccc_24dp));
                helper.getView(R.id.tv_message_revoke).setEnabled(false);
                helper.setText(R.id.tv_message_revoke, "撤销");
            } else if (item.do_with_status == 2) {   //已拒绝
                helper.getView(R.id.tv_message_revoke).setBackground(mContext.getResources().getDrawable(R.drawable.shape_radius_cccccc_24dp));
                helper.getView(R.id.tv_message_revoke).setEnabled(false);
                helper.setText(R.id.tv_message_revoke, "已拒绝");
                helper.addOnClickListener(R.id.tv_message_revoke);
            } else if (item.do_with_status == 1) {  //已同意
                helper.getView(R.id.tv_message_revoke).setBackground(mContext.getResources().getDrawable(R.drawable.shape_radius_cccccc_24dp));
                helper.getView(R.id.tv_message_revoke).setEnabled(false);
                helper.setText(R.id.tv_message_revoke, "已同意");
                helper.addOnClickListener(R.id.tv_message_revoke);
            } else {
                // Only this branch enables revoke again, which undoes a disabled state left by a
                // recycled row.
                helper.getView(R.id.tv_message_revoke).setBackground(mContext.getResources().getDrawable(R.drawable.shape_radius_2ed6cc_24dp));
                helper.getView(R.id.tv_message_revoke).setEnabled(true);
                helper.setText(R.id.tv_message_revoke, "撤销");
                helper.addOnClickListener(R.id.tv_message_revoke);
            }
        } else {
            // For a message from someone else, statuses 1, 2 and 4 hide all buttons and show a
            // status text. Any other status shows agree and refuse, styled by expiry.
            if (item.do_with_status == 1) {
                helper.getView(R.id.tv_message_agree).setVisibility(View.GONE);
                helper.getView(R.id.tv_message_refause).setVisibility(View.GONE);
                helper.getView(R.id.tv_message_revoke).setVisibility(View.GONE);
                helper.getView(R.id.tv_message_dowith).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_message_dowith, "已同意");
            } else if (item.do_with_status == 2) {
                helper.getView(R.id.tv_message_agree).setVisibility(View.GONE);
                helper.getView(R.id.tv_message_refause).setVisibility(View.GONE);
                helper.getView(R.id.tv_message_revoke).setVisibility(View.GONE);
                helper.getView(R.id.tv_message_dowith).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_message_dowith, "已拒绝");
            } else if (item.do_with_status == 4) {
                helper.getView(R.id.tv_message_agree).setVisibility(View.GONE);
                helper.getView(R.id.tv_message_refause).setVisibility(View.GONE);
                helper.getView(R.id.tv_message_revoke).setVisibility(View.GONE);
                helper.getView(R.id.tv_message_dowith).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_message_dowith, "已撤销");
            } else {
                helper.getView(R.id.tv_message_agree).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_message_refause).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_message_revoke).setVisibility(View.GONE);
                helper.getView(R.id.tv_message_dowith).setVisibility(View.GONE);

                // Both branches set the background, text color and enabled state of both buttons,
                // so nothing from a recycled row survives. When expired, both buttons are gray and
                // disabled.
                if (item.if_expire == 1) {
                    helper.getView(R.id.tv_message_agree).setBackground(mContext.getResources().getDrawable(R.drawable.shape_radius_cccccc_24dp));
                    helper.getView(R.id.tv_message_refause).setBackground(mContext.getResources().getDrawable(R.drawable.shape_radius_stoke_cccccc_24dp));
                    helper.setTextColor(R.id.tv_message_refause, mContext.getResources().getColor(R.color.color_999999));
                    helper.getView(R.id.tv_message_agree).setEnabled(false);
                    helper.getView(R.id.tv_message_refause).setEnabled(false);
                } else {
                    helper.getView(R.id.tv_message_agree).setBackground(mContext.getResources().getDrawable(R.drawable.shape_radius_2ed6cc_24dp));
                    helper.getView(R.id.tv_message_agree).setEnabled(true);
                    helper.getView(R.id.tv_message_refause).setBackground(mContext.getResources().getDrawable(R.drawable.shape_radius_stoke_2ed6cc_24dp));
                    helper.setTextColor(R.id.tv_message_refause, mContext.getResources().getColor(R.color.color_13BFB4));
                    helper.getView(R.id.tv_message_refause).setEnabled(true);
                }
            }
        }
    }

    /**
     * 绑定视频消息
     * 1、一般消息
     * 2、带微课视频的消息:显示已通过、不通过样式
     *
     * @param helper
     * @param item
     */
    private void bindVideoItem(BaseViewHolder helper, MessageEntity item) {
        // A null item returns at once and leaves the row as it was last bound.
        if(item == null) return;
        try {
            // remark must be a JSON object with book_type, microlesson_data, page_num and
            // jump_type. A missing key throws JSONException before any view is set, so the row
            // keeps its previous content and the catch only prints the trace.
            JSONObject jsonObject = new JSONObject(item.remark);
            String key = "book_type";
            String book_microlesson_name = jsonObject.getString(key);
            key = "microlesson_data";
            //微课信息
            String microlesson_data = jsonObject.getString(key);
            key = "page_num";
            String page_num = jsonObject.getString(key);   //视频条目
            key = "jump_type";
            int jumpType = jsonObject.getInt(key);


            // The nested microlesson_data string is parsed a second time with Gson. When that
            // yields null, the branch below treats the row as a plain message.
            TaskRecordEntity taskRecordEntity = JsonHp.getGson().fromJson(microlesson_data, TaskRecordEntity.class);

            helper.setText(R.id.tv_message_time, item.add_time_str + (item.if_expire == 1 ? "  已过期" : ""));
            helper.setText(R.id.tv_message_vedio_classname, book_microlesson_name);
            helper.setText(R.id.tv_message_vedio_topic, page_num);
            ImageView status = helper.getView(R.id.iv_mesage_vedio_status);
            // The tag is set even when the record is null, so code that reads this tag gets either
            // the record or null. The click itself is registered only when a record exists.
            helper.getView(R.id.ll_message_layout).setTag(taskRecordEntity);

            if (taskRecordEntity == null) {
                status.setVisibility(View.INVISIBLE);  //一般消息
                helper.setText(R.id.tv_message_microlesson_des, item.message_content);
            } else {
                // The jump type from the remark is copied into the record so that it travels with
                // the tag to the click handler.
                taskRecordEntity.setJump_type(jumpType);
                helper.addOnClickListener(R.id.ll_message_layout);
                setMessageContent(taskRecordEntity.getJob_status(), item.message_content, (TextView) helper.getView(R.id.tv_message_microlesson_des), jumpType);

                // Job status 5 or 6 shows the fail icon, which matches the condition that
                // highlights the text, and 7 shows the pass icon. Any other status hides the icon.
                if (taskRecordEntity.getJob_status() == 5 || taskRecordEntity.getJob_status() == 6) {   //不通过
                    status.setVisibility(View.VISIBLE);  //带视频消息
                    status.setImageResource(R.mipmap.icon_message_vedio_refause);
                } else if (taskRecordEntity.getJob_status() == 7) {
                    status.setVisibility(View.VISIBLE);  //带视频消息
                    status.setImageResource(R.mipmap.icon_message_vedio_pass);
                } else {
                    status.setVisibility(View.INVISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindNormalItem(BaseViewHolder helper, MessageEntity item) {
        helper.setText(R.id.tv_message_time, item.add_time_str + (item.if_expire == 1 ? "  已过期" : ""));
        helper.setText(R.id.tv_message_normal_title, item.message_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageEntity item) {
        // The holder's view type is the entity's item type registered in the constructor. A type
        // with no case here binds nothing.
        switch (helper.getItemViewType()) {
            case MessageEntity.ITEMTYPE_NORMAL: //一般
                bindNormalItem(helper, item);
                break;
            case MessageEntity.ITEMTYPE_CLASSMANAGER: //班级管理
                bindClassManagerItem(helper, item);
                break;
            case MessageEntity.ITEMTYPE_MICROLESSON_VEDIO: //微课视频
                bindVideoItem(helper, item);
                break;
        }
    }
}
