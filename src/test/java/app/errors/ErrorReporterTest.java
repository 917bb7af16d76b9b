/*
 * Reports the same kind of exception several times through ErrorReporter, and once more while
 * agent-health collection is off. It then reads the shared reporter's harvest as JSON and checks
 * that the errors are grouped, each with a count.
 */
package app.errors;

import app.AgentEventSink;

import com.baidu.uaq.agent.android.UAQ;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.assertEquals;

/** The agent's own errors are collected once per exception and place, with a count. */
@RunWith(RobolectricTestRunner.class)
public class ErrorReporterTest {

    /**
     * Each call builds a new exception from this one spot, so the same class, message and origin
     * put every upload into one group.
     */
    private static Exception uploadFailed() {
        return new IOException("upload failed");
    }

    @Test
    public void aRepeatedExceptionComesBackOnceWithItsCount() throws Exception {
        // The reporter is shared, so it is emptied first to keep other tests' errors out of the
        // counts.
        AgentEventSink.reporter.errors.clear();
        ErrorReporter.reportException(uploadFailed());
        ErrorReporter.reportException(uploadFailed());
        ErrorReporter.reportException(new IllegalStateException("no session"));
        // with the agent's health collection off, an error is not kept
        UAQ.getInstance().getConfig().setCollectAgentHealth(false);
        try {
            ErrorReporter.reportException(uploadFailed());
        } finally {
            UAQ.getInstance().getConfig().setCollectAgentHealth(true);
        }

        JSONArray harvest = AgentEventSink.reporter.asJsonArray();
        assertEquals(1, harvest.length());
        JSONObject errors = harvest.getJSONObject(0);
        assertEquals("AgentErrors", errors.getString("Type"));
        JSONArray data = errors.getJSONArray("Data");
        assertEquals(2, data.length());
        for (int i = 0; i < data.length(); i++) {
            JSONArray event = data.getJSONArray(i);
            boolean upload = event.getString(0).equals(IOException.class.getName());
            assertEquals(upload ? "upload failed" : "no session", event.getString(1));
            // In each event, index 0 holds the class name, 1 the message and 4 the count. Uploads
            // count 2 because the one reported while collection was off is not kept.
            assertEquals(upload ? 2 : 1, event.getLong(4));
        }
    }
}
