/*
 * Sends stream metadata to the live streaming service's REST API. addMetadataStream checks the
 * request, then calls createRequest to build the URI; for PUT or POST, createRequest also calls
 * fillRequestPayload to attach a JSON body. The request is then signed and passed to the inherited
 * HTTP call, which decodes the response into MetadataStreamResponse. Every client built without
 * explicit handlers shares one static handler array.
 */
package com.baidubce.services.lss;

import android.text.TextUtils;

import com.baidu.processor.util.JsonUtil;
import com.baidubce.AbstractBceClient;
import com.baidubce.BceClientConfiguration;
import com.baidubce.BceClientException;
import com.baidubce.auth.BceV1Signer;
import com.baidubce.auth.SignOptions;
import com.baidubce.http.HttpMethodName;
import com.baidubce.http.handler.BceErrorResponseHandler;
import com.baidubce.http.handler.BceJsonResponseHandler;
import com.baidubce.http.handler.BceMetadataResponseHandler;
import com.baidubce.http.handler.HttpResponseHandler;
import com.baidubce.internal.InternalRequest;
import com.baidubce.internal.RestartableInputStream;
import com.baidubce.model.AbstractBceRequest;
import com.baidubce.util.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Live service client.
 */
public class LssClient extends AbstractBceClient {

    /**
     * Only the Host header is placed in the signature's header set.
     */
    private static final String[] HEADERS_TO_SIGN = {"Host"};
    private static final String LIVE_DOMAIN = "domain";
    private static final String LIVE_APP = "app";
    private static final String LIVE_STREAM = "stream";
    private static final String TAG = "LssClient";
    private static final String ADDMETADATA = "addMetadata";
    /**
     * First path segment of every request URI. createRequest puts it before the path variables.
     */
    private static final String VERSION = "v5";
    /**
     * Passed to the base client in this order: metadata, then error, then JSON body.
     */
    private static HttpResponseHandler[] lssHandlers = new HttpResponseHandler[]{
            new BceMetadataResponseHandler(),
            new BceErrorResponseHandler(),
            new BceJsonResponseHandler()
    };

    /**
     * Constructs a LssClient object.
     */
    public LssClient() {
        this(new BceClientConfiguration());
    }

    /**
     * Constructs a LssClient object.
     *
     * @param config The configuration used in creating LSS client.
     */
    public LssClient(BceClientConfiguration config) {
        super(config, lssHandlers);
    }

    /**
     * Constructs a LssClient object.
     *
     * @param config          The configuration used in creating LSS client.
     * @param responseHandler The custom response handler.
     */
    public LssClient(BceClientConfiguration config, HttpResponseHandler[] responseHandler) {
        super(config, responseHandler);
    }

    /**
     * Add metadata to a stream..
     *
     * @param request The request object containing all options for adding metadata.
     * @return The metadata response.
     */
    public MetadataStreamResponse addMetadataStream(MetadataStreamRequest request) {
        // A null request, or an empty domain, app or stream, yields null without any network call.
        if (request == null || TextUtils.isEmpty(request.getDomain()) || TextUtils.isEmpty(request.getApp()) || TextUtils.isEmpty(request.getStream())) {
            return null;
        }
        int expiration = request.getExpiration();
        // The alternating names and values build the path
        // v5/domain/{domain}/app/{app}/stream/{stream}. For example, domain "d", app "a" and
        // stream "s" give v5/domain/d/app/a/stream/s under the endpoint.
        InternalRequest internalRequest = createRequest(HttpMethodName.PUT, request, LIVE_DOMAIN, request.getDomain(),
                LIVE_APP, request.getApp(), LIVE_STREAM, request.getStream());
        internalRequest.addParameter(ADDMETADATA, null);

        SignOptions options = new SignOptions();
        // The request's expiration, 2 seconds unless a subclass changes it, is handed to the
        // signer as the signature's lifetime.
        options.setExpirationInSeconds(expiration);
        options.setHeadersToSign(new HashSet<>(Arrays.asList(HEADERS_TO_SIGN)));
        BceV1Signer bceV1Signer = new BceV1Signer();
        // Signing happens after the body and headers are set. It uses the client configuration's
        // credentials, not the per-request credentials that createRequest copied onto the request.
        bceV1Signer.sign(internalRequest, config.getCredentials(), options);
        return this.invokeHttpClient(internalRequest, MetadataStreamResponse.class);
    }

    /**
     * Builds the URI from the endpoint plus VERSION and each path variable in order; a null
     * varargs array leaves only VERSION. Only POST and PUT requests get a body.
     */
    private InternalRequest createRequest(HttpMethodName httpMethod, AbstractBceRequest request, String... pathVariables) {
        List<String> variables = new ArrayList<>();
        variables.add(VERSION);
        if (pathVariables != null) {
            for (String variable : pathVariables) {
                variables.add(variable);
            }
        }
        URI uri = HttpUtils.appendUri(getEndpoint(), variables.toArray(new String[variables.size()]));
        InternalRequest internalRequest = new InternalRequest(httpMethod, uri);
        internalRequest.setCredentials(request.getRequestCredentials());
        if (httpMethod == HttpMethodName.POST || httpMethod == HttpMethodName.PUT) {
            return fillRequestPayload(internalRequest, request);
        }
        return internalRequest;
    }

    private InternalRequest fillRequestPayload(InternalRequest internalRequest, AbstractBceRequest request) {
        String json = "";
        // A MetadataStreamRequest body comes from getMetadataMap, shaped as {"metadata":
        // {"BDCloudUserDefine": value}}, or an empty map when no entity is set. Any other request
        // serialises the whole request object.
        if (request instanceof MetadataStreamRequest) {
            Map<String, Object> metadataMap = ((MetadataStreamRequest) request).getMetadataMap();
            if (metadataMap != null) {
                json = JsonUtil.getInstance().toJson(metadataMap);
            }
        } else {
            json = JsonUtil.getInstance().toJson(request);
        }
        byte[] binaryContent;
        try {
            // A failed UTF-8 encoding is rethrown as BceClientException.
            binaryContent = json.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new BceClientException("Unsupported encode.", e);
        }
        // The length is the UTF-8 byte count, not the character count; for example, "é" counts as
        // 2.
        internalRequest.addHeader("Content-Length", String.valueOf(binaryContent.length));
        internalRequest.addHeader("Content-Type", "application/json; charset=utf-8");
        internalRequest.setContent(RestartableInputStream.wrap(binaryContent));
        return internalRequest;
    }
}
