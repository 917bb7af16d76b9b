/*
 * Holds a conversation with a parent about a child, with its latest message and an unread
 * indicator, and turns guardian type codes into display labels.
 */
package com.pelbelor.enteacher.aphone.entity.homeschool;

import java.io.Serializable;

public class ConversationEntity implements Serializable {

    public int conversation_id;

    public long parent_uid;
    public String child_name; //孩子姓名
    public long   child_uid;
    public int id_type; //监护人id种类
    public String parent_name; //监护人姓名
    public ConversationMsgEntity recent_msg; //最近一条聊天记录
    public int has_un_read_msg; //未读消息
    public String parent_avatar; //家长头像

    /**
     * Codes 1 to 6 each map to a fixed relation label. Any other code, including the unset default
     * 0, falls through to the generic guardian label.
     */
    public static String getRelationByType(int type) {
        switch (type) {
            case 1:
                return "妈妈";
            case 2:
                return "爸爸";
            case 3:
                return "爷爷";
            case 4:
                return "奶奶";
            case 5:
                return "姥爷";
            case 6:
                return "姥姥";
        }
        return "其他监护人";
    }
}
