/*
 * Thin static facade over FrescoHelper. Every URI method forwards the string to getUri, which
 * returns FrescoHelper.httpUri of it, and every display method forwards to loadImage, which passes
 * the view and URI to FrescoHelper.setImage.
 */
package com.pelbelor.image.loader;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

import image.fresco.FrescoHelper;

/**
 * Image loading names the screens call; the work is done by {@link FrescoHelper}.
 */
public class ImageLoader {

    public static Uri getUri(String url) {
        return FrescoHelper.httpUri(url);
    }

    /**
     * Each alias here returns whatever getUri returns for the same string.
     */
    public static Uri parseUri(String url) { return getUri(url); }

    public static Uri parseUrl(String url) { return getUri(url); }

    public static Uri toUri(String url) { return getUri(url); }

    public static Uri buildUri(String url) { return getUri(url); }

    public static Uri formatUrl(String url) { return getUri(url); }

    public static Uri resolveUrl(String url) { return getUri(url); }

    public static void loadImage(SimpleDraweeView view, Uri uri) {
        FrescoHelper.setImage(view, uri);
    }

    public static void display(SimpleDraweeView view, Uri uri) { loadImage(view, uri); }

    public static void displayImage(SimpleDraweeView view, Uri uri) { loadImage(view, uri); }
}
