package com.flurry.sdk;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for com.flurry.sdk.a, a class of the Flurry Analytics SDK (com.flurry.android:analytics) under its
 * minified name. The app calls its x() when the user opts out of analytics; which public Flurry call that is can't
 * be told from the code, so the stand-in keeps the minified name and only counts the calls.
 */
public final class a {
    /** How often x() was called. */
    public static final AtomicInteger xCalls = new AtomicInteger();

    private a() {
    }

    public static void x() {
        xCalls.incrementAndGet();
    }
}
