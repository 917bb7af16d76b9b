/*
 * Callback contract that receives each Android Message for processing.
 */
package com.altemex.edu.oraleval.sdk.sep15.api;

import android.os.Message;

public interface MessageHandler {
    void handleMessage(Message msg);
}
