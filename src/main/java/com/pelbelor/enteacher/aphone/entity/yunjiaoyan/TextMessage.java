package com.pelbelor.enteacher.aphone.entity.yunjiaoyan;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * A plain text chat message; the text comes from the message's text element.
 */
public class TextMessage extends ChatMessage {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void setV2TIMMessage(V2TIMMessage v2TIMMessage) {
        super.setV2TIMMessage(v2TIMMessage);

        // Expects a text message, like PictureMessage expects an image one.
        text = v2TIMMessage.getTextElem() == null ? null : v2TIMMessage.getTextElem().getText();
    }
}
