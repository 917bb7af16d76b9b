/*
 * Untyped result hook; PenDataParser passes it page-info byte arrays.
 */
package com.dalrilor.bpen.callback;

public interface ResultCallback {
    void onResult(Object result);
}
