/*
 * Builds an STSInfo from one of two server response shapes. A token response carries a data object
 * with a nested JSON string, and a subtitle response is read through JsonUtil by slash-separated
 * paths. Both methods return a fresh object whose fields stay null when the response does not
 * report success.
 */
package com.baidu.processor.publish.model;

import com.baidu.processor.util.JsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class STSInfo {
    public String ak;
    public String sk;
    public String token;
    public String bucket;
    public String boskey;
    public String videoId;

    public static STSInfo parseTokenResponse(JsonObject res) {
        STSInfo result = new STSInfo();

        // Only the exact message OK counts as success; a missing data object also leaves the
        // result empty.
        if (res.get("message").getAsString().equals("OK")) {
            if (res.has("data")) {
                JsonObject data = res.get("data").getAsJsonObject();

                result.videoId = data.get("video_id").getAsString();
                result.bucket = data.get("bucket").getAsString();
                result.boskey = data.get("bos_key").getAsString();

                // The signature value is JSON text stored inside a string, so it is parsed a
                // second time to reach the three remaining fields.
                String signature = data.get("signature").getAsString();
                JsonElement time = new JsonParser().parse(signature);
                JsonObject jsonObject = time.getAsJsonObject();
                result.ak = jsonObject.get("stsAccessKey").getAsString();
                result.sk = jsonObject.get("stsSecretKey").getAsString();
                result.token = jsonObject.get("stsToken").getAsString();

            }
        }

        return result;
    }

    public static STSInfo parseSubtitleResponse(String response, String subtitleUrl) {
        STSInfo result = new STSInfo();
        boolean success = JsonUtil.getInstance().fromJson(response, "success", boolean.class);
        if (success) {
            result.bucket = JsonUtil.getInstance().fromJson(response, "result/bucket", String.class);
            result.ak = JsonUtil.getInstance().fromJson(response, "result/accessKeyId", String.class);
            result.sk = JsonUtil.getInstance().fromJson(response, "result/secretAccessKey", String.class);
            result.token = JsonUtil.getInstance().fromJson(response, "result/sessionToken", String.class);
            String urlPrefix = JsonUtil.getInstance().fromJson(response, "result/keyPrefix", String.class);
            // The key is the server prefix followed directly by subtitleUrl with no separator
            // added, e.g. prefix subs/ and a.srt give subs/a.srt.
            result.boskey = urlPrefix + subtitleUrl;
        }

        return result;
    }
}
