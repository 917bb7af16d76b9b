/*
 * Receives the firmware check's parsed JSON reply, or a JSON error object.
 */
package com.dalrilor.bpen.network;

import com.google.gson.JsonObject;

public interface FirmwareCallback {
    void onSuccess(JsonObject responseJson);
    void onFailure(JsonObject errorJson);
}
