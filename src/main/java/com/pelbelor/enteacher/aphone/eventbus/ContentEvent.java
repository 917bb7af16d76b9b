/*
 * Carries one content string in a public field.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * 传递内容的类
 */

public class ContentEvent {

    public String content;

    public ContentEvent(String content) {
        this.content = content;
    }

}
