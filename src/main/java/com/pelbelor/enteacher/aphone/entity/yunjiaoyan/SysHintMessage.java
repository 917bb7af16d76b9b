/*
 * Turns a group-tips IM message into one line of Chinese hint text for the chat list.
 * setV2TIMMessage first lets ChatMessage fill the common fields and the system-hint type, then
 * createHint reads the tips element. It names the operator by name card, or nickname when the card
 * is empty, and builds a sentence for the tip type. Group-info changes go through
 * getGroupChangeText. The ChatActivity given to the constructor is used only to resolve a member
 * name when group ownership is transferred.
 */
package com.pelbelor.enteacher.aphone.entity.yunjiaoyan;

import android.text.Html;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupTipsElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.pelbelor.enteacher.aphone.activity.yunjiaoyan.ChatActivity;

public class SysHintMessage  extends ChatMessage{
    private String hint;
    /**
     * Read only by the owner-transfer branch, so it must be non-null when such a tip arrives.
     */
    private ChatActivity mActivity;

    public SysHintMessage(ChatActivity activity) {
        mActivity = activity;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    public void setV2TIMMessage(V2TIMMessage v2TIMMessage) {
        super.setV2TIMMessage(v2TIMMessage);

        // Runs after super so the common fields are already set. The message must carry a
        // group-tips element with an operator member, since both are dereferenced.
        hint = createHint(v2TIMMessage);
    }

    private String createHint(V2TIMMessage v2TIMMessage) {
        V2TIMGroupTipsElem groupTipsElem = v2TIMMessage.getGroupTipsElem();
        // The name card wins unless it is null or empty; then the nickname is used.
        String memberNames = TextUtils.isEmpty(groupTipsElem.getOpMember().getNameCard())?groupTipsElem.getOpMember().getNickName():groupTipsElem.getOpMember().getNameCard();
        StringBuilder stringBuilder = new StringBuilder();
        int type = groupTipsElem.getType();
        switch (type) {
            case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_INVITE://邀请类型
                // Operator A inviting B and C yields A 邀请 "B", "C" 加入了群聊. With an empty member
                // list only the prefix remains.
                stringBuilder.append(memberNames+" 邀请 ");
                for (int i = 0; i < groupTipsElem.getMemberList().size(); i++) {
                    V2TIMGroupMemberInfo memberInfo = groupTipsElem.getMemberList().get(i);
                    stringBuilder.append("\""+(TextUtils.isEmpty(memberInfo.getNameCard())?memberInfo.getNickName():memberInfo.getNameCard())+"\"");
                    if (i == groupTipsElem.getMemberList().size() - 1){
                        stringBuilder.append(" 加入了群聊");
                    }else {
                        stringBuilder.append(", ");
                    }
                }
                break;
            case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_QUIT://主动退群类型
                // Only the operator appears, quoted, e.g. "A" 退出了群聊.
                stringBuilder.append("\""+memberNames+"\"");
                stringBuilder.append(" 退出了群聊");
                break;
            case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_KICKED://踢出群聊类型
                // Same joining pattern as invite, e.g. A 把 "B", "C" 踢出了群聊. The suffix follows the
                // last name only.
                stringBuilder.append(memberNames+" 把 ");
                for (int i = 0; i < groupTipsElem.getMemberList().size(); i++) {
                    V2TIMGroupMemberInfo memberInfo = groupTipsElem.getMemberList().get(i);
                    stringBuilder.append("\""+(TextUtils.isEmpty(memberInfo.getNameCard())?memberInfo.getNickName():memberInfo.getNameCard())+"\"");
                    if (i < groupTipsElem.getMemberList().size() - 1){
                        stringBuilder.append(", ");
                    }else {
                        stringBuilder.append(" 踢出了群聊");
                    }
                }
                break;
            case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_SET_ADMIN://设置管理员类型
                stringBuilder.append(memberNames+" 把 ");
                // Names are not quoted in this branch, e.g. A 把 B, C 设置为管理员.
                for (int i = 0; i < groupTipsElem.getMemberList().size(); i++) {
                    V2TIMGroupMemberInfo memberInfo = groupTipsElem.getMemberList().get(i);
                    stringBuilder.append(TextUtils.isEmpty(memberInfo.getNameCard())?memberInfo.getNickName():memberInfo.getNameCard());
                    if (i < groupTipsElem.getMemberList().size() - 1){
                        stringBuilder.append(", ");
                    }else {
                        stringBuilder.append(" 设置为管理员");
                    }
                }
                break;
            case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_CANCEL_ADMIN://取消管理员类型
                stringBuilder.append(memberNames+" 取消了 ");
                // A 取消了 B 的管理员身份 for a single member, with unquoted names as in the set-admin
                // branch.
                for (int i = 0; i < groupTipsElem.getMemberList().size(); i++) {
                    V2TIMGroupMemberInfo memberInfo = groupTipsElem.getMemberList().get(i);
                    stringBuilder.append(TextUtils.isEmpty(memberInfo.getNameCard())?memberInfo.getNickName():memberInfo.getNameCard());
                    if (i < groupTipsElem.getMemberList().size() - 1){
                        stringBuilder.append(", ");
                    }else {
                        stringBuilder.append(" 的管理员身份");
                    }
                }
                break;
            case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_GROUP_INFO_CHANGE://群资料修改类型
                // Only the first change entry is rendered, and the list must hold at least one
                // entry.
                V2TIMGroupChangeInfo groupChangeInfo = groupTipsElem.getGroupChangeInfoList().get(0);
                stringBuilder.append(getGroupChangeText(groupTipsElem.getOpMember(),groupChangeInfo));
                break;
            // Member-info changes, invalid tips and any type without a case produce an empty hint.
            case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_MEMBER_INFO_CHANGE:
                break;
            case V2TIMGroupTipsElem.GROUP_TIPS_TYPE_INVALID:
                break;
        }

        return stringBuilder.toString();
    }

    private String getGroupChangeText(V2TIMGroupMemberInfo optMember,V2TIMGroupChangeInfo changeInfo){
        String memberName = TextUtils.isEmpty(optMember.getNameCard())?optMember.getNickName():optMember.getNameCard();
        // Notification changes and change types without a case return this empty string.
        String groupChangeText = "";
        switch (changeInfo.getType()) {
            case V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NAME://变更群名称
                String html = "【" + changeInfo.getValue() + "】";
                // Concatenating the Spanned returned by Html.fromHtml keeps only its text, so a
                // new name X reads A 修改群名称为：【X】.
                groupChangeText = memberName + " 修改群名称为：" + Html.fromHtml((("<font color=#333333>" + html + "</font>")).trim());
                break;
            case V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_INTRODUCTION:
                groupChangeText = memberName + " 修改群简介为：\"" + changeInfo.getValue()+"\"";
                break;
            case V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NOTIFICATION:
                break;
            case V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_FACE_URL:
                groupChangeText = memberName + " 修改了群头像";
                break;
            case V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_OWNER://完成群主转让操作。
                // The change value is passed to the activity's getMemberName, and the result is
                // shown in quotes after the operator's name.
                groupChangeText = memberName + " 将群主身份转让给： \"" + mActivity.getMemberName(changeInfo.getValue())+"\"";
                break;
        }
        return groupChangeText;
    }
}
