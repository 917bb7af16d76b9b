// Stand-in for the Baidu Xray APM agent's traced OkHttp call (com.baidu.xray.agent.network.okhttp3.TracedCall),
// which no registry serves. Analytics do nothing here: the call is the client's own call, passed through.
package com.baidu.xray.agent.network.okhttp3;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.Timeout;

public class TracedCall implements Call {
    private final Call mCall;

    public TracedCall(OkHttpClient client, Request request) {
        mCall = client.newCall(request);
    }

    @Override
    public Request request() {
        return mCall.request();
    }

    @Override
    public Response execute() throws IOException {
        return mCall.execute();
    }

    @Override
    public void enqueue(Callback responseCallback) {
        mCall.enqueue(responseCallback);
    }

    @Override
    public void cancel() {
        mCall.cancel();
    }

    @Override
    public boolean isExecuted() {
        return mCall.isExecuted();
    }

    @Override
    public boolean isCanceled() {
        return mCall.isCanceled();
    }

    @Override
    public Timeout timeout() {
        return mCall.timeout();
    }

    @Override
    public Call clone() {
        return mCall.clone();
    }
}
