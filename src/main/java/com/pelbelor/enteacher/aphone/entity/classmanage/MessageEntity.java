package com.pelbelor.enteacher.aphone.entity.classmanage;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import zhl.common.oauth.OauthApplicationLike;

public class MessageEntity implements Serializable, MultiItemEntity {
    public static final int ITEMTYPE_NORMAL             = 1;
    public static final int ITEMTYPE_CLASSMANAGER       = 2;
    public static final int ITEMTYPE_MICROLESSON_VEDIO  = 3; //微课视频下载完成
    public int type;

    //新的消息信息：1进入班级 2解除绑定 3留言板成绩登记 4绑定设备 5 短信发送额度增加 6，家长申请老师申请 7家长入班 8老师入班 9 微课视频下载完成
    public int    id;
    public int    class_id;
    public String message_content ;  //留言板分享内容
    public int    is_read         ;
    public String request_info      ;
    public String request_user_name ;
    /**
     * -1 means no requester is set, and isMySelfMsg relies on it.
     */
    public int    request_uid     = -1;
    public String response_user_name ;
    public String add_time_str      ;
    public int    response_uid    = -1;

    public String remark;        //备注原因
    public UnBindMsgRemarkEntity remarkEntity;
    public String avatar_url     ;
    //   兼容后台回复式消息
    public int    do_with_status;// 消息处理状态 0未处理 1已处理 2已过期
    public int    if_expire;// 回复式消息 是否过期 1已过期 2 未过期
    @Override
    public int getItemType() {
        // Types 2, 6, 7 and 8 share the class-manager layout and 9 uses the video layout. Any
        // other value, including the default 0, falls back to the normal layout.
        switch (type) {
            case 2:
            case 6:
            case 7:
            case 8:
                return ITEMTYPE_CLASSMANAGER;
            case 9:
                return ITEMTYPE_MICROLESSON_VEDIO;
            default:
                return ITEMTYPE_NORMAL;
        }

    }

        /**
         * 当前消息是否由当前老师发起请求自己收到的消息
         */
    public boolean isMySelfMsg() {
        // The -1 check comes first so that an unset request_uid can never match the value from
        // OauthApplicationLike.getUserId().
        return request_uid != -1 && request_uid == OauthApplicationLike.getUserId();
    }
}
