/*
 * reportException drops the exception when agent-health collection is off or the exception is
 * null, and otherwise queues a new ErrorEvent on the event sink. asJsonArray wraps the collector's
 * object in a one-element array, or returns an empty array when the collector holds no errors.
 */
package app.errors;

import app.AgentEventSink;
import app.harvest.types.ArrayHarvestable;
import app.logging.LoggerHolder;
import app.logging.SwitchableLogger;

import com.baidu.uaq.agent.android.UAQ;

import org.json.JSONArray;

public class ErrorReporter extends ArrayHarvestable {

    public final ErrorCollector errors = new ErrorCollector();
    public static final UAQ agent = UAQ.getInstance();
    private static final SwitchableLogger logger = LoggerHolder.logger;

    public static void reportException(Exception e) {
        if (!agent.getConfig().isCollectAgentHealth()) {
            return;
        }
        if (e == null) {
            return;
        }
        AgentEventSink.enqueue(new ErrorEvent(e));
    }

    @Override
    public JSONArray asJsonArray() {
        JSONArray result = new JSONArray();
        if (!errors.events.isEmpty()) {
            result.put(errors.asJsonObject());
        }
        return result;
    }
}
