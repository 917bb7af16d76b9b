package com.baidu.xray.agent.instrument;

import com.baidu.xray.agent.network.okhttp3.TracedCall;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpCodec;

/**
 * OKhttp插桩逻辑
 */
public class XrayOkHttpInstrument {

    /**
     * 创建http请求
     *
     * @param client  okhttp客户端
     * @param request 请求
     * @return {@link Call} 用来发送http请求并接受响应
     */
    public static Call newCall(OkHttpClient client, Request request) {
        // Calls are wrapped for tracing. If the wrapper cannot be built, the plain client call is
        // returned, so the request still goes out.
        try {
            return new TracedCall(client, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return client.newCall(request);
    }

    /**
     * okhttp3 插桩
     *
     * @param call       okhttp3call
     * @param originReq  okhttp3 request
     * @param chain      拦截链
     * @param stateIndex stateIndex
     */
    public static void writeRequestHeaders(HttpCodec call, Request originReq, Interceptor.Chain chain,
                                           int stateIndex) throws IOException {
        // Passes straight through; chain and stateIndex are not used here.
        call.writeRequestHeaders(originReq);
    }

    /**
     * 请求结束
     *
     * @param chain      拦截链
     * @param stateIndex stateIndex
     */
    public static void requestBodyEnd(Interceptor.Chain chain, int stateIndex) {

    }

    /**
     * okhttp3 插桩
     *
     * @param call       okhttp3call
     * @param ok2XX      ok2XX
     * @param chain      拦截链
     * @param stateIndex stateIndex
     * @return okhttp3 Response.Builder
     */
    public static Response.Builder readResponseHeaders(HttpCodec call, boolean ok2XX, Interceptor.Chain chain,
                                                       int stateIndex) throws IOException {
        // Passes straight through; the builder is returned unchanged.
        return call.readResponseHeaders(ok2XX);
    }

    /**
     * 调用okhttp 的插桩
     *
     * @param requestFactory okhttp request工厂
     * @param request        请求
     * @return Call
     */
    public static Call newCall(Call.Factory requestFactory, Request request) {
        // Only OkHttpClient factories are traced. Any other Call.Factory creates its own call
        // untouched.
        if (requestFactory instanceof OkHttpClient) {
            return newCall((OkHttpClient) requestFactory, request);
        } else {
            return requestFactory.newCall(request);
        }
    }
}
