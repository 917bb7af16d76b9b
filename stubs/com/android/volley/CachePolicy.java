package com.android.volley;

/**
 * Stand-in for the cache policy type of the Volley fork the app was built with (stock Volley has
 * none). The app only passes it through to RequestManager's policy forms and names no policy, so
 * it declares none.
 */
public enum CachePolicy {
}
