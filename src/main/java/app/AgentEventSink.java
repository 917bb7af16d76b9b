package app;

import app.errors.ErrorEvent;
import app.errors.ErrorReporter;

public class AgentEventSink {
    /**
     * The harvestable that collects the agent's own errors; its asJsonArray() yields the
     * "AgentErrors" object once something was queued.
     */
    public static final ErrorReporter reporter = new ErrorReporter();

    // This class is never instantiated.
    private AgentEventSink() {
    }

    /**
     * Hands the event to the reporter's collector, which keeps one entry per exception and top
     * frame and counts the repeats.
     */
    public static void enqueue(ErrorEvent event) {
        reporter.errors.add(event);
    }
}
