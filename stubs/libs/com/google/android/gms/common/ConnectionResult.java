/*
 * Stand-in for Google Play services base's ConnectionResult (not served here for the support
 * library): the status code the app compares with.
 */
package com.google.android.gms.common;

/**
 * Status codes of Google Play services.
 */
public final class ConnectionResult {

    /**
     * Google Play services are available and up to date.
     */
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
