// Stand-in for the Baidu BCE Java SDK's request signer (com.baidubce.auth.BceV1Signer): signs the method, path, query
// and the chosen headers with HMAC-SHA256 under the secret key and sets the Authorization header
// (bce-auth-v1/access key/time/expiration/signed headers/signature).
package com.baidubce.auth;

import com.baidubce.BceClientException;
import com.baidubce.internal.InternalRequest;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BceV1Signer {

    public void sign(InternalRequest request, BceCredentials credentials, SignOptions options) {
        if (request.getCredentials() != null) {
            credentials = request.getCredentials();
        }
        if (credentials == null) {
            return;
        }
        URI uri = request.getUri();
        String host = uri.getPort() > 0 ? uri.getHost() + ":" + uri.getPort() : uri.getHost();
        request.addHeader("Host", host);
        if (credentials instanceof DefaultBceSessionCredentials) {
            request.addHeader("x-bce-security-token", ((DefaultBceSessionCredentials) credentials).getSessionToken());
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String timestamp = format.format(new Date());
        String prefix = "bce-auth-v1/" + credentials.getAccessKeyId() + "/" + timestamp + "/" + options.getExpirationInSeconds();

        TreeMap<String, String> signed = new TreeMap<>();
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            String name = header.getKey().toLowerCase(Locale.US);
            if (options.getHeadersToSign() == null || containsIgnoreCase(options, header.getKey())) {
                signed.put(name, encode(header.getValue().trim()));
            }
        }
        List<String> headerLines = new ArrayList<>();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            headerLines.add(encode(e.getKey()) + ":" + e.getValue());
        }
        List<String> query = new ArrayList<>();
        for (Map.Entry<String, String> p : request.getParameters().entrySet()) {
            query.add(encode(p.getKey()) + "=" + (p.getValue() == null ? "" : encode(p.getValue())));
        }
        String canonical = request.getHttpMethod().name() + "\n" + uri.getRawPath() + "\n"
                + String.join("&", query) + "\n" + String.join("\n", headerLines);
        String signingKey = hmacHex(credentials.getSecretKey(), prefix);
        String signature = hmacHex(signingKey, canonical);
        request.addHeader("Authorization", prefix + "/" + String.join(";", signed.keySet()) + "/" + signature);
    }

    private static boolean containsIgnoreCase(SignOptions options, String name) {
        for (String h : options.getHeadersToSign()) {
            if (h.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (Exception e) {
            throw new BceClientException("encode failed", e);
        }
    }

    private static String hmacHex(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new BceClientException("sign failed", e);
        }
    }
}
