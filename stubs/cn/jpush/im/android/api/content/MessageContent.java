// Stand-in for the JMessage SDK's message content base (cn.jpush.im.android.api.content).
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public abstract class MessageContent {
    public abstract ContentType getContentType();
}
