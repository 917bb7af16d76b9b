/*
 * Captures an exception's class name, message and stack, plus the current thread's name, when the
 * event is built, and encodes them as a fixed six-slot JSON array. The count starts at 1, and the
 * collector raises it when a matching event is added again.
 */
package app.errors;

import app.harvest.types.ArrayHarvestable;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorEvent extends ArrayHarvestable {

    public String exceptionName;
    public String message;
    public String threadName;
    public StackTraceElement[] stackTrace;
    public Map<String, String> attributes;
    public final AtomicLong count = new AtomicLong(1L);

    public ErrorEvent(Exception e) {
        super();
        // The name comes from the thread that constructs the event, which need not be the thread
        // that threw the exception.
        String threadName = Thread.currentThread().getName();
        String exceptionName = e.getClass().getName();
        String message = e.getMessage();
        StackTraceElement[] stackTrace = e.getStackTrace();

        this.exceptionName = exceptionName;
        this.message = message;
        this.threadName = threadName;
        this.stackTrace = stackTrace;
        this.attributes = null;
    }

    @Override
    public JSONArray asJsonArray() {
        JSONArray result = new JSONArray();
        try {
            result.put(0, exceptionName);
            // A null message is sent as an empty string, so slot 1 always holds a string.
            String value = message == null ? "" : message;
            result.put(1, value);
            result.put(2, threadName);

            JSONArray traceArray = new JSONArray();
            for (StackTraceElement element: stackTrace) {
                traceArray.put(element.toString());
            }
            result.put(3, traceArray);
            result.put(4, count.get()); //count of events.  set from ErrorCollector

            // Slot 5 is an empty object when attributes is null, which is how the constructor
            // leaves it.
            JSONObject attrObj = new JSONObject();
            try {
                if (attributes != null) {
                    for (Map.Entry<String, String> entry : attributes.entrySet()) {
                        attrObj.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result.put(5, attrObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
