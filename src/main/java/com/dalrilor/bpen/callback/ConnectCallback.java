/*
 * Reports a connection result with code, description and address, or an error with code and
 * description.
 */
package com.dalrilor.bpen.callback;

public interface ConnectCallback {
    void onResult(int code, String desc, String address);
    void onError(int code, String desc);
}
