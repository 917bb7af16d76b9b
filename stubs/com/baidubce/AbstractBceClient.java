// Stand-in for the Baidu BCE Java SDK's client base (com.baidubce.AbstractBceClient): sends a prepared request to
// the configured endpoint over HTTP and passes the answer through the client's handlers.
package com.baidubce;

import com.baidubce.http.handler.HttpResponseHandler;
import com.baidubce.internal.InternalRequest;
import com.baidubce.model.AbstractBceResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public abstract class AbstractBceClient {
    protected BceClientConfiguration config;
    private final HttpResponseHandler[] responseHandlers;

    public AbstractBceClient(BceClientConfiguration config, HttpResponseHandler[] responseHandlers) {
        this.config = config;
        this.responseHandlers = responseHandlers;
    }

    /** The configured endpoint; one without a scheme takes the configured protocol. */
    public URI getEndpoint() {
        String endpoint = config.getEndpoint();
        if (endpoint == null) {
            throw new BceClientException("no endpoint");
        }
        if (!endpoint.contains("://")) {
            endpoint = config.getProtocol().toString().toLowerCase() + "://" + endpoint;
        }
        return URI.create(endpoint);
    }

    protected <T extends AbstractBceResponse> T invokeHttpClient(InternalRequest request, Class<T> responseClass) {
        HttpURLConnection connection = null;
        try {
            StringBuilder url = new StringBuilder(request.getUri().toString());
            char separator = '?';
            for (Map.Entry<String, String> p : request.getParameters().entrySet()) {
                url.append(separator).append(URLEncoder.encode(p.getKey(), "UTF-8"));
                if (p.getValue() != null) {
                    url.append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
                }
                separator = '&';
            }
            connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setRequestMethod(request.getHttpMethod().name());
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                if (!"Host".equalsIgnoreCase(h.getKey()) && !"Content-Length".equalsIgnoreCase(h.getKey())) {
                    connection.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (request.getContent() != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    copy(request.getContent(), out);
                }
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    copy(stream, body);
                }
            }
            T response = responseClass.newInstance();
            for (HttpResponseHandler handler : responseHandlers) {
                if (handler.handle(connection, body.toString("UTF-8"), response)) {
                    break;
                }
            }
            return response;
        } catch (BceClientException e) {
            throw e;
        } catch (Exception e) {
            throw new BceClientException("Unable to execute HTTP request", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
