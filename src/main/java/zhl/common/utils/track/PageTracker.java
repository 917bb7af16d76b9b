package zhl.common.utils.track;

import java.util.HashMap;
import java.util.Map;

import zhl.common.utils.Logger;

/**
 * Page properties and page-view times for tracking. onResume starts timing the current page,
 * onPause logs how long the fragment (inside its activity) was shown with the stored properties.
 */
public class PageTracker {

    private static final PageTracker instance = new PageTracker();
    private final Map<String, String> properties = new HashMap<>();
    private long resumeTime;

    private PageTracker() {
    }

    public static PageTracker getInstance() {
        return instance;
    }

    public synchronized void put(String key, String value) {
        properties.put(key, value);
    }

    public synchronized String get(String key) {
        return properties.get(key);
    }

    public synchronized void onResume() {
        resumeTime = System.currentTimeMillis();
    }

    public synchronized void onPause(String fragmentName, String activityName) {
        long duration = resumeTime == 0 ? 0 : System.currentTimeMillis() - resumeTime;
        resumeTime = 0;
        Logger.d("PageTracker", activityName + "/" + fragmentName + " shown " + duration + " ms " + properties);
    }
}
