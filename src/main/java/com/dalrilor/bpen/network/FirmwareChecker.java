/*
 * Sends a firmware-check request as JSON over OkHttp and hands back the reply as a Gson
 * JsonObject. Transport failures and unparsable replies both reach onFailure as a small JSON
 * object with returncode -2. The two cases can be told apart only by returnmessage.
 */
package com.dalrilor.bpen.network;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FirmwareChecker {
    public static String baseUrl = "https://api.pen-vendor.example";
    /**
     * Appended to whichever base is used, so it keeps its leading slash and the base must not end
     * with one.
     */
    public static String checkPath = "/DigitalPen/API/v1/firmwareCheck";

    public final static MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    /**
     * Posts the JSON body asynchronously, to baseUrl or, when the system property backend.url is set,
     * to the stand-in server it names on this machine. Both callbacks run on OkHttp's worker thread, not on the
     * caller's thread.
     */
    public static void checkFirmware(JsonObject jsonToSend, final FirmwareCallback callback) {
        RequestBody body = RequestBody.create(jsonMediaType, jsonToSend.toString());
        Request request = new Request.Builder()
                .url(System.getProperty("backend.url", baseUrl) + checkPath)
                .post(body)
                .build();
        // A new client is built on every call, so checks share no connection pool or settings.
        OkHttpClient clientFirmwareCheck = new OkHttpClient();
        Call call = clientFirmwareCheck.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String errorMsgStr = "{\"returncode\": -2, \"returnmessage\": \"网络请求失败\"}";
                JsonObject errorJsonObj = new JsonParser().parse(errorMsgStr).getAsJsonObject();
                callback.onFailure(errorJsonObj);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String retJSONStr = response.body().string();
                    JsonObject retJsonObj = new JsonParser().parse(retJSONStr).getAsJsonObject();
                    callback.onSuccess(retJsonObj);
                } catch (Exception e) {
                    String errorMsgStr = "{\"returncode\": -2, \"returnmessage\": \"返回数据解析失败\"}";
                    JsonObject errorJsonObj = new JsonParser().parse(errorMsgStr).getAsJsonObject();
                    callback.onFailure(errorJsonObj);
                }
            }
        });

    }
}
