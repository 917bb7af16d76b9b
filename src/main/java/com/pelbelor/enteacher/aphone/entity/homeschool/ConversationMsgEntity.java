/*
 * Wraps a JMessage chat Message as a list item. The constructor sorts the content into a text,
 * image or custom-link field and records a type code. getItemType then turns that code into a list
 * view type that also separates the current user's messages from received ones. Instances are made
 * only through getEntity, because the constructor is private.
 */
package com.pelbelor.enteacher.aphone.entity.homeschool;

import androidx.annotation.NonNull;

import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Message;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelbelor.enteacher.aphone.jmessage.JMessageUtil;
import com.pelbelor.enteacher.aphone.jmessage.ShareContent2;

import java.io.Serializable;

public class ConversationMsgEntity implements Serializable,MultiItemEntity {


    public static final int TYPE_TEXT = 1;
    public static final int TYPE_LINK = 2;
    public static final int TYPE_IMAGE = 3;
    
    public TextContent textMessage;
    public ImageContent imageMessage;
    /**
     * Built from the message's CustomContent by ShareContent2, and stays null unless the content
     * type is custom.
     */
    public ShareContent2 linkMessage;
    public int messageType;
    public Message message;

    /**
     * Reads message.getContent() before anything else, so a null message fails here with a
     * NullPointerException. Content types other than text, image and custom leave messageType at 0
     * and all three content fields null.
     */
    private ConversationMsgEntity(Message message) {
        MessageContent content = message.getContent();
        this.message = message;
        if (message.getContentType() == ContentType.text) {
            messageType = TYPE_TEXT;
            textMessage = (TextContent) content;

        } else if (message.getContentType() == ContentType.image) {
            messageType = TYPE_IMAGE;
            imageMessage = (ImageContent) content;

        } else if (message.getContentType() == ContentType.custom) {
            messageType = TYPE_LINK;
            linkMessage = new ShareContent2((CustomContent) content);
        }
    }

    public static ConversationMsgEntity getEntity(@NonNull Message message){
        return  new ConversationMsgEntity(message);
    }

    /**
     * Received messages give 1 to 3 and own messages give 4 to 6. For example, an image sent by
     * the current user gives 3 + 3 = 6. Other content types give 0 on either side.
     */
    @Override
    public int getItemType() {
        if(message!=null){
            if(messageType != 0 && JMessageUtil.isSelf(message.getFromUser())){
                return messageType+3;
            }else{
                return messageType;
            }
        }
        return TYPE_TEXT;
    }
}
