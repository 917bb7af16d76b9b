/*
 * URL-encodes text as UTF-8; every Java platform supports UTF-8, so the fallback that returns the
 * text unchanged does not run in practice.
 */
package com.baidu.arview.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {
    /** The text URL-encoded as UTF-8; null stays null. */
    public static String encodeUrl(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
