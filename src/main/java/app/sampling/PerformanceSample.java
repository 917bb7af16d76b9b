/*
 * Timestamped numeric sample, encoded as a two-slot JSON array of creation time in milliseconds
 * and the value. A JSON error is logged and reported as an agent error, and the array is returned
 * partly filled.
 */
package app.sampling;

import app.errors.ErrorReporter;
import app.harvest.types.ArrayHarvestable;
import app.logging.LoggerHolder;

import org.json.JSONArray;
import org.json.JSONException;

public class PerformanceSample extends ArrayHarvestable {

    public long timestamp;
    public SampleValue value;
    public static final com.baidu.uaq.agent.android.logging.Logger logger = LoggerHolder.logger;

    /**
     * The type is not stored; only creation time is recorded. Call setValue before asJsonArray(),
     * since value is null until then.
     */
    public PerformanceSample(SampleType type)
    {
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public JSONArray asJsonArray() {
        JSONArray result = new JSONArray();
        try {
            result.put(0, timestamp); // timestamp
            // setValue always sets isDouble, so slot 1 holds the double, and 12.5 stays 12.5
            // rather than becoming 12.
            if (value.isDouble) {
                result.put(1, value.number);
            } else {
                result.put(1, value.number.longValue());
            }
        } catch (JSONException e) {
            logger.error("Caught error while Sample asJSONArray: ", e);
            ErrorReporter.reportException(e);
        }

        return result;
    }

    public void setValue(double val) {
        // Each call replaces the value, while the timestamp stays at the construction time.
        value = new SampleValue(val);
    }

    public enum SampleType {
        MEMORY,
        CPU
    }
}
