// Stand-in for the JMessage SDK's text content (cn.jpush.im.android.api.content.TextContent).
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public class TextContent extends MessageContent {
    private final String text;

    public TextContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.text;
    }
}
