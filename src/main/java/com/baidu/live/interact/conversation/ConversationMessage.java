/*
 * Models one signalling message as seven string fields and converts them to and from a flat JSON
 * object keyed by the *_KEY constants. ConversationChannel builds messages with the constructor
 * and setters and sends toJson(), while parse fills an instance from received text. Each new
 * instance carries a random 12-character transaction id, and fields left unset serialise as empty
 * strings.
 */
package com.baidu.live.interact.conversation;

import android.text.TextUtils;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationMessage {

    private JSONObject message;

    /**
     * Each field defaults to "", so toJson writes every key even when it is unset.
     */
    private String mTransaction = "";
    private String mMessageType = "";
    private String mConversationType = "";
    private String mFromUser = "";
    private String mToUser = "";
    private String mRoomName= "";
    private String mOnLineNum="";


    public static final String CONVERSATION_TYPE_KEY = "conversationType";
    public static final String MSG_TYPE_KEY = "msgType";
    public static final String FROM_USER_KEY = "fromUser";
    public static final String TO_USER_KEY = "toUser";
    public static final String TRANSACTION_KEY = "transaction";
    public static final String ONLINENUM_KEY="onlineNum";
    public static final String ROOM_NAME_KEY="roomName";

    /**
     * Each constant carries its wire string. OFFLINE is sent as "RTC_OFFLINE", so received text
     * must be compared with getType(), not name().
     */
    public enum MessageType {
        ON_LIVE("ON_LIVE"),
        OFFLINE("RTC_OFFLINE"),
        DENIED("DENIED"),
        RTC_ROOM_FAILED("RTC_ROOM_FAILED"),
        CALLING("CALLING"),
        STOPPING("STOPPING"),
        ROOM_FULL("ROOM_FULL"),
        TIMEOUT("TIMEOUT"),
        OK("OK"),
        HANG_UP("HANG_UP"),
        ACK("ACK"),
        PING("PING");

        private String name = "";

        MessageType(String name) {
            this.name = name;
        }

        public String getType() {
            return name;
        }
    }

    /**
     * ConversationChannel sends CL_KEEPALIVE, AUDIENCE_SS and ANCHOR_SS, and matches received
     * messages against SS_AUDIENCE and SS_ANCHOR.
     */
    public enum ConversationType {
        CL_KEEPALIVE("CL_KEEPALIVE"),
        AUDIENCE_SS("AUDIENCE_SS"),
        ANCHOR_SS("ANCHOR_SS"),
        SS_AUDIENCE("SS_AUDIENCE"),
        SS_ANCHOR("SS_ANCHOR");

        private String name = "";

        ConversationType(String name) {
            this.name = name;
        }

        public String getType() {
            return name;
        }
    }

    /**
     * The transaction id is generated here; fromUser, toUser, roomName and onlineNum stay "" until
     * set.
     */
    public ConversationMessage(ConversationMessage.ConversationType conversationType,
                     ConversationMessage.MessageType messageType) {

        mTransaction = randomString(12);
        mConversationType = conversationType.getType();
        mMessageType = messageType.getType();
        message = new JSONObject();
    }


    /**
     * Overwrites all seven fields, including the transaction id, and keys missing from the input
     * become "" through optString. Returns false, with fields unchanged, for null or empty text or
     * text that is not a JSON object.
     */
    public boolean parse(String message) {
        if (TextUtils.isEmpty(message)) {
            return false;
        }

        try {
            JSONObject secger = new JSONObject(message);
            this.mTransaction = secger.optString(TRANSACTION_KEY);
            this.mConversationType = secger.optString(CONVERSATION_TYPE_KEY);
            this.mMessageType = secger.optString(MSG_TYPE_KEY);
            this.mFromUser = secger.optString(FROM_USER_KEY);
            this.mToUser = secger.optString(TO_USER_KEY);
            this.mOnLineNum= secger.optString(ONLINENUM_KEY);
            this.mRoomName= secger.optString(ROOM_NAME_KEY);
            return true;
        } catch (JSONException err) {
            return false;
        }
    }

    /**
     * Draws each of the length characters uniformly from 62 letters and digits, giving 62^12
     * possible ids for the length of 12 the constructor uses.
     */
    private String randomString(Integer length) {
        Random random = new Random();
        final String chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * Takes a raw wire string; the enum overload below stores the constant's getType() value
     * instead.
     */
    public void setConversationType(String mConversationType) {
        this.mConversationType = mConversationType;
    }

    public void setFromUser(String mFromUser) {
        this.mFromUser = mFromUser;
    }

    public void setMessageType(String mMessageType) {
        this.mMessageType = mMessageType;
    }

    public void setOnLineNum(String mOnLineNum) {
        this.mOnLineNum = mOnLineNum;
    }

    public void setRoomName(String mRoomName) {
        this.mRoomName = mRoomName;
    }

    public void setToUser(String mToUser) {
        this.mToUser = mToUser;
    }

    /**
     * Builds a fresh object on each call with all seven keys; if put throws, the trace is printed
     * and the partly filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject secger = new JSONObject();
        try {
            secger.put(TRANSACTION_KEY, this.mTransaction);
            secger.put(CONVERSATION_TYPE_KEY, this.mConversationType);
            secger.put(MSG_TYPE_KEY, this.mMessageType);
            secger.put(FROM_USER_KEY, this.mFromUser);
            secger.put(TO_USER_KEY, this.mToUser);
            secger.put(ONLINENUM_KEY, this.mOnLineNum);
            secger.put(ROOM_NAME_KEY, this.mRoomName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return secger;
    }

    public void setConversationType(ConversationMessage.ConversationType mConversationType) {
        this.mConversationType = mConversationType.getType();
    }

    public void setMessageType(ConversationMessage.MessageType mMessageType) {
        this.mMessageType = mMessageType.getType();
    }

}
