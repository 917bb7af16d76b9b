/*
 * Builds and reads the map messages exchanged with a sticker's Lua script. getLuaMessageByType
 * builds an outgoing message that holds only the event name. readLuaMessage looks at the event
 * name and the "value" entry of an incoming map and calls the one matching method of an
 * ILuaMessageReadCallback.
 */
package com.baidu.ugc.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

/**
 * Messages between the app and a sticker's Lua script. A message is a map whose "event_name"
 * says what happened; the other entries carry its value.
 */
public class LuaMessageHelper {

    /**
     * Every message uses this key for its event name; readLuaMessage reads the payload from the
     * "value" key.
     */
    public static final String KEY_EVENT_NAME = "event_name";

    public static final String EVENT_RECORD_END = "record_end";
    public static final String EVENT_CHILD_STATUS = "child_status";
    public static final String EVENT_SHOW_TEXT = "show_text";
    public static final String EVENT_SHAKE = "shake";
    public static final String EVENT_SCORE = "score";
    public static final String EVENT_CASE_RESET = "case_reset";
    public static final String EVENT_NEED_FACE = "need_face";

    /** Event names the app sends to the script. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface KEY_SEND_LUA_MESSAGE {
    }

    /**
     * There is one method per known event name; readLuaMessage calls at most one of them per
     * message.
     */
    public interface ILuaMessageReadCallback {
        void onRecordEnd();

        void onChildStatus(boolean isChild);

        void onShowTextInvoke(String text);

        void onShakeInvoke();

        void onScoreInvoke(String score);

        void onCaseReset();

        void onNeedFace();
    }

    /**
     * The annotation is source-only and lists no values, so any string is accepted here.
     */
    public static HashMap<String, Object> getLuaMessageByType(@KEY_SEND_LUA_MESSAGE String type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_EVENT_NAME, type);
        return map;
    }

    /**
     * A null message or callback, or an event name not listed above, is ignored.
     */
    public static void readLuaMessage(HashMap<String, Object> msg, ILuaMessageReadCallback callback) {
        if (msg == null || callback == null) {
            return;
        }
        Object event = msg.get(KEY_EVENT_NAME);
        Object value = msg.get("value");
        if (EVENT_RECORD_END.equals(event)) {
            callback.onRecordEnd();
        } else if (EVENT_CHILD_STATUS.equals(event)) {
            // True for Boolean.TRUE or for a value whose text is "1", such as the Integer 1 or the
            // String "1". The String "true" gives false.
            callback.onChildStatus(Boolean.TRUE.equals(value) || "1".equals(String.valueOf(value)));
        } else if (EVENT_SHOW_TEXT.equals(event)) {
            // A missing value stays null; any other value is passed on as its text, so the Integer
            // 95 arrives as "95".
            callback.onShowTextInvoke(value == null ? null : String.valueOf(value));
        } else if (EVENT_SHAKE.equals(event)) {
            callback.onShakeInvoke();
        } else if (EVENT_SCORE.equals(event)) {
            callback.onScoreInvoke(value == null ? null : String.valueOf(value));
        } else if (EVENT_CASE_RESET.equals(event)) {
            callback.onCaseReset();
        } else if (EVENT_NEED_FACE.equals(event)) {
            callback.onNeedFace();
        }
    }
}
