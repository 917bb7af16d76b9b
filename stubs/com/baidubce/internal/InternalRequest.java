// Stand-in for the Baidu BCE Java SDK's prepared request (com.baidubce.internal.InternalRequest): method, URI,
// query parameters, headers, body and credentials.
package com.baidubce.internal;

import com.baidubce.auth.BceCredentials;
import com.baidubce.http.HttpMethodName;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class InternalRequest {
    private final HttpMethodName method;
    private final URI uri;
    private final Map<String, String> parameters = new TreeMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private RestartableInputStream content;
    private BceCredentials credentials;

    public InternalRequest(HttpMethodName method, URI uri) {
        this.method = method;
        this.uri = uri;
    }

    public HttpMethodName getHttpMethod() {
        return method;
    }

    public URI getUri() {
        return uri;
    }

    /** A null value is a flag parameter, sent by its name alone. */
    public void addParameter(String name, String value) {
        parameters.put(name, value);
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public RestartableInputStream getContent() {
        return content;
    }

    public void setContent(RestartableInputStream content) {
        this.content = content;
    }

    public BceCredentials getCredentials() {
        return credentials;
    }

    public void setCredentials(BceCredentials credentials) {
        this.credentials = credentials;
    }
}
