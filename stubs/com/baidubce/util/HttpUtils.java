// Stand-in for the Baidu BCE Java SDK's URI helper (com.baidubce.util.HttpUtils).
package com.baidubce.util;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;

public class HttpUtils {

    /** The endpoint's path followed by each segment, URL-encoded; a null segment is skipped. */
    public static URI appendUri(URI base, String... segments) {
        StringBuilder path = new StringBuilder(base.toString().replaceAll("/+$", ""));
        for (String segment : segments) {
            if (segment == null) {
                continue;
            }
            try {
                path.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return URI.create(path.toString());
    }
}
