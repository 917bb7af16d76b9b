/*
 * Carries a word id and a type such as TYPE_WORD; the id is public, while the type is read through
 * getType.
 */
package com.pelbelor.enteacher.aphone.eventbus;

public class WordEvent {
    public static final int TYPE_WORD = 1;
    public int wordId;
    private int type;

    public WordEvent(int type, int wordId) {
        this.type = type;
        this.wordId = wordId;
    }

    public int getType() {
        return type;
    }

}
