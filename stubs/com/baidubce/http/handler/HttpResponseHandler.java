// Stand-in for the Baidu BCE Java SDK's response handler chain (com.baidubce.http.handler.HttpResponseHandler):
// each handler reads what it knows from the answer; true ends the chain.
package com.baidubce.http.handler;

import com.baidubce.model.AbstractBceResponse;

import java.net.HttpURLConnection;

public interface HttpResponseHandler {
    boolean handle(HttpURLConnection connection, String body, AbstractBceResponse response) throws Exception;
}
