/*
 * A state with exactly two values, STOPPED and STARTED.
 */
package app.stats;

public enum EngineState {
    STOPPED,
    STARTED
}
