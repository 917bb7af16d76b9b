/*
 * Listener for enum-typed events that carry a string-keyed data map, plus a quit call.
 */
package com.altemex.edu.oraleval.sdk.sep15.api;

import java.util.HashMap;

public interface OralEvalListener<T extends Enum> {
    void onEvent(T event, HashMap<String, Object> data);

    void quit();
}
