// Stand-in for the Baidu BCE Java SDK's error handler (com.baidubce.http.handler.BceErrorResponseHandler): a status
// of 300 or more becomes a BceServiceException with the service's code and message.
package com.baidubce.http.handler;

import com.baidubce.BceServiceException;
import com.baidubce.model.AbstractBceResponse;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class BceErrorResponseHandler implements HttpResponseHandler {
    @Override
    public boolean handle(HttpURLConnection connection, String body, AbstractBceResponse response) throws Exception {
        int status = connection.getResponseCode();
        if (status < 300) {
            return false;
        }
        String code = null;
        String message = connection.getResponseMessage();
        try {
            JSONObject error = new JSONObject(body);
            code = error.optString("code", null);
            message = error.optString("message", message);
        } catch (Exception notJson) {
            // the status line's message stays
        }
        throw new BceServiceException(message, code, status);
    }
}
