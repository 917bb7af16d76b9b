/*
 * Keeps the current user's event list as JSON through PrefsUtils, under a key built from the user
 * id, plus a static in-memory copy. loadEvents reads and parses the stored JSON only while that
 * copy is null. Once loaded, the same list is returned whatever the current user id, until
 * clearCache drops both the stored entry and the copy. saveEvents replaces the copy and rewrites
 * the stored JSON; load and save only delegate.
 */
package com.pelbelor.enteacher.aphone.cache;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.EventEntity;

import java.lang.reflect.Type;
import java.util.List;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.utils.JsonHp;
import zhl.common.utils.PrefsUtils;

public class EventCache {
    private static List<EventEntity> events;
    private static String eventsKey;

    public static void clearCache() {
        if (eventsKey != null)
            PrefsUtils.remove(App.getAppContext(), eventsKey);
        events = null;
        eventsKey = null;
    }

    /**
     * Linear scan by id; returns null when nothing is stored or no event matches.
     */
    public static EventEntity findById(long id) {
        if (events == null)
            if (loadEvents() == null)
                return null;
        for (EventEntity e : events) {
            if (e.getId() == id)
                return e;
        }
        return null;
    }

    public static List<EventEntity> loadEvents() {
        if (events == null) {
            eventsKey = OauthApplicationLike.getUserId() + "_KEY_EVENT_LIST";
            String json = PrefsUtils.getString(App.getAppContext(), eventsKey);
            if (!TextUtils.isEmpty(json))
                events = JsonHp.getGson().fromJson(json, new TypeToken<List<EventEntity>>() {
                }.getType());
        }
        return events;
    }

    public static void saveEvents(List<EventEntity> e) {
        events = e;
        Type topType = new TypeToken<List<EventEntity>>() {
        }.getType();
        String json = JsonHp.getGson().toJson(events, topType);
        eventsKey = OauthApplicationLike.getUserId() + "_KEY_EVENT_LIST";
        PrefsUtils.putString(App.getAppContext(), eventsKey, json);
    }

    public static List<EventEntity> load() {
        return loadEvents();
    }

    public static void save(List<EventEntity> e) {
        saveEvents(e);
    }
}
