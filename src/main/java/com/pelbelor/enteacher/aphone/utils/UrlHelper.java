/*
 * Passes a URL through ShareUrlParamAppender.appendCommonParams and returns that result.
 */
package com.pelbelor.enteacher.aphone.utils;

public class UrlHelper {
    public static String resolveUrl(String url){
        return ShareUrlParamAppender.appendCommonParams(url);
    }
}
