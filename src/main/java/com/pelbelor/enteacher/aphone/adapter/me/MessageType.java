/*
 * Gives a name to each integer message code. typeValue returns the code, and valueOf(int) finds
 * the constant for a code by a linear search.
 */
package com.pelbelor.enteacher.aphone.adapter.me;

public enum MessageType {
    MESSAGE_OTHER(-1),
    MESSAGE_STUDENT_JOINCLASS(1), MESSAGE_TRANSFER_CLASS(2), MESSAGE_REMOVE_CLASS(3),
    MESSAGE_APPLATION_CLASSTEACHER(4), MESSAGE_TRANSFER_CLASSTOME(5), MESSAGE_STUDENTNAME_FALSECOLLAR(6),
    MESSAGE_TRANSFER(7); //转班

    private int msgType;

    private MessageType(int msgType) {
        this.msgType = msgType;
    }


    public int typeValue() {
        return this.msgType;
    }

    /**
     * This int overload sits beside the built-in valueOf(String). An unknown code, e.g. 99,
     * returns MESSAGE_OTHER instead of null, as does -1.
     */
    public static MessageType valueOf(int value) {
        for (MessageType t :
                values()) {
            if (t.typeValue() == value) return t;
        }
        return MESSAGE_OTHER;
    }
}
