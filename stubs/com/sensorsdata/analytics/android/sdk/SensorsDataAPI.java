// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk.SensorsDataAPI):
// nothing is sent; events are only recorded in memory (name + properties), together with the login
// id and profile, so a run or a test can read them.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

public class SensorsDataAPI {
    public enum AutoTrackEventType {
        APP_START, APP_END, APP_CLICK, APP_VIEW_SCREEN
    }

    /** One recorded event. */
    public static final class Event {
        public final String name;
        public final JSONObject properties;

        Event(String name, JSONObject properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    private static SensorsDataAPI instance;

    private final SAConfigOptions options;
    private final EnumSet<AutoTrackEventType> autoTrack = EnumSet.noneOf(AutoTrackEventType.class);
    private final List<Event> events = new ArrayList<>();
    private final JSONObject profile = new JSONObject();
    private String loginId;

    private SensorsDataAPI(SAConfigOptions options) {
        this.options = options;
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context, SAConfigOptions options) {
        if (instance == null) {
            instance = new SensorsDataAPI(options);
        }
        return instance;
    }

    /** The instance made by sharedInstance(Context, SAConfigOptions); before that one that records nothing. */
    public static synchronized SensorsDataAPI sharedInstance() {
        return instance != null ? instance : new SensorsDataAPI(null);
    }

    static synchronized SensorsDataAPI current() {
        return instance;
    }

    /**
     * APP_START and APP_END are kept here, but no code records them, while SensorsData tracks app
     * start and end itself.
     */
    public void enableAutoTrack(List<AutoTrackEventType> types) {
        synchronized (autoTrack) {
            autoTrack.addAll(types);
        }
    }

    boolean isAutoTrackEnabled(AutoTrackEventType type) {
        synchronized (autoTrack) {
            return autoTrack.contains(type);
        }
    }

    public void track(String eventName, JSONObject properties) {
        if (options == null) {
            return;
        }
        synchronized (events) {
            // The given object is stored as it is, without the preset properties such as $os and
            // $lib that SensorsData adds.
            events.add(new Event(eventName, properties == null ? new JSONObject() : properties));
        }
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public void login(String id) {
        loginId = id;
    }

    public void logout() {
        loginId = null;
    }

    public String getLoginId() {
        return loginId;
    }

    /**
     * Keys are merged into memory only; SensorsData would send them as a profile_set record.
     */
    public void profileSet(JSONObject properties) {
        if (properties == null) {
            return;
        }
        synchronized (profile) {
            for (java.util.Iterator<String> it = properties.keys(); it.hasNext(); ) {
                String key = it.next();
                try {
                    profile.put(key, properties.opt(key));
                } catch (org.json.JSONException ignored) {
                    // keys from a JSONObject are never null
                }
            }
        }
    }

    public List<Event> getEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }
}
