// Stand-in for the JMessage SDK's message content types (cn.jpush.im.android.api.enums.ContentType).
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text, image, custom
}
