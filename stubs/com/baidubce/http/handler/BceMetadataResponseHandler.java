// Stand-in for the Baidu BCE Java SDK's metadata handler (com.baidubce.http.handler.BceMetadataResponseHandler):
// keeps the answer's status and request id.
package com.baidubce.http.handler;

import com.baidubce.model.AbstractBceResponse;

import java.net.HttpURLConnection;

public class BceMetadataResponseHandler implements HttpResponseHandler {
    @Override
    public boolean handle(HttpURLConnection connection, String body, AbstractBceResponse response) throws Exception {
        response.setStatusCode(connection.getResponseCode());
        response.setRequestId(connection.getHeaderField("x-bce-request-id"));
        return false;
    }
}
