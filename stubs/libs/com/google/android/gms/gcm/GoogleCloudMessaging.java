/*
 * Stand-in for Google Play services GCM's GoogleCloudMessaging (not served here): the Instance ID
 * scope of GCM tokens, which the app asks InstanceID for.
 */
package com.google.android.gms.gcm;

/**
 * Google Cloud Messaging.
 */
public final class GoogleCloudMessaging {

    /**
     * The scope of an Instance ID token that GCM accepts.
     */
    public static final String INSTANCE_ID_SCOPE = "GCM";

    private GoogleCloudMessaging() {
    }
}
