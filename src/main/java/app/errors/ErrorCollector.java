/*
 * Groups reported errors so repeats of one exception class at the same top stack frame share a
 * single entry with a running count, and renders every entry as one JSON object. add and clear
 * lock the map so that the lookup and insert in add happen as one step.
 */
package app.errors;

import app.harvest.types.ObjectHarvestable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorCollector extends ObjectHarvestable {
    public final Map<String, ErrorEvent> events = new ConcurrentHashMap<>();

    public void add(final ErrorEvent event) {
        // The key is the class name plus the top frame, so two NullPointerExceptions thrown at the
        // same line give one entry with count 2. The event needs at least one frame.
        final String key = event.exceptionName + event.stackTrace[0].toString();

        synchronized (events) {
            ErrorEvent existing = events.get(key);
            if (existing == null) events.put(key, event);
            else existing.count.getAndIncrement();
        }
    }

    @Override
    public JSONObject asJsonObject() {
        JSONObject result = new JSONObject();
        JSONArray array = new JSONArray();

        try {
            for (ErrorEvent event : events.values()) {
                array.put(event.asJsonArray());
            }
            result.put("Type", "AgentErrors");
            result.put("Data", array);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void clear() {
        synchronized(events) {
            events.clear();
        }
    }
}
