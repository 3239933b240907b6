/*
 * Application base class that starts crash reporting when enabled, runs the shared app
 * initializer, and then checks at startup that the app has been configured. It throws
 * AssertionError on the first missing piece. The checks cover the package id, required string
 * resources, the content provider authority and the C2D_MESSAGE permission, plus the analytics id
 * and library build flags for packages ending in ".app". getRequestQueue lazily supplies one
 * Volley queue to RequestQueueProvider users.
 */
package com.meldelia.levelup.ui.application;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.meldelia.levelup.config.FeatureFlags;
import com.meldelia.levelup.core.util.AppInitializer;
import com.meldelia.levelup.core.util.BuildFlags;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.core.util.ManifestPermissions;
import com.meldelia.levelup.ui.BoolResources;
import com.meldelia.levelup.ui.LevelUpStringIds;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

/**
 * Base application class that initializes LevelUp-specific state and can be used as an enclosing
 * application class by derived apps.
 */
public class LevelUpApplication extends MultiDexApplication implements RequestQueueProvider {

    /**
     * Global request queue for Volley.
     */
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();

        if (getResources().getBoolean(BoolResources.levelup_is_crashlytics_enabled)) {
            // Crashlytics is attached only when the boolean resource is true, and its core is
            // turned off when BuildFlags.crashlyticsSetting is true.
            Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder()
                    .disabled(BuildFlags.crashlyticsSetting).build()).build());
        }

        // Initialization runs before the configuration checks, so it happens even for a build that
        // then fails them.
        AppInitializer.initialize(getApplicationContext());

        // Because this uses startsWith, any id under the example prefix is rejected too, such as
        // the prefix followed by ".debug".
        if (getPackageName().startsWith("com.example.levelup.whitelabel.app")) {
            throw new AssertionError("Please change the application ID to be of the format "
                    + "com.YOURCOMPANY.android.app");
        }

        checkResourceConfigured(getApplicationContext(), LevelUpStringIds.levelup_api_key);
        checkResourceConfigured(getApplicationContext(), LevelUpStringIds.levelup_content_provider_authority);

        final String authority =
                getString(LevelUpStringIds.levelup_content_provider_authority);
        // For a package "com.foo.android.app" the authority string must be exactly
        // "com.foo.android.app.levelupprovider".
        final String correctAuthority = getPackageName() + ".levelupprovider";

        if (!authority.equals(correctAuthority)) {
            throw new AssertionError(
                    String.format(Locale.US,
                            "%s should be %s",
                            getResources().getResourceName(LevelUpStringIds.levelup_content_provider_authority),
                            correctAuthority));
        }

        if (isProductionPackage()) {
            // Release builds should have a real GA key.
            checkResourceConfigured(getApplicationContext(), LevelUpStringIds.ga_trackingId);
        }

        checkResourceConfigured(getApplicationContext(), LevelUpStringIds.levelup_app_url_scheme);

        checkResourceConfigured(getApplicationContext(), LevelUpStringIds.levelup_gcm_sender_id);

        // For the same package this is "com.foo.android.app.permission.C2D_MESSAGE", which the
        // manifest has to declare.
        final String c2dPermission =
                getPackageName() + ".permission.C2D_MESSAGE";

        if (!ManifestPermissions.isPermissionDeclared(getApplicationContext(), c2dPermission)) {
            throw new AssertionError(String.format(Locale.US,
                    "AndroidManifest entries for the permission %s are missing",
                    c2dPermission));
        }

        checkResourceConfigured(getApplicationContext(), LevelUpStringIds.levelup_google_maps_api_key);

        // Both release checks throw the same message and differ only in the library name passed to
        // formatMessage.
        if (isProductionPackage()) {
            if (!BuildFlags.coreProGuarded) {
                throw new AssertionError(DatabaseHelperUtils
                        .formatMessage(
                                "Release builds must apply ProGuard but %s was not ProGuarded.",
                                new Object[] { "levelUpCoreLib" }));
            }
            if (!FeatureFlags.ENABLED) {
                throw new AssertionError(DatabaseHelperUtils
                        .formatMessage(
                                "Release builds must apply ProGuard but %s was not ProGuarded.",
                                new Object[] { "levelUpDeeplinkAuthLib" }));
            }
        }
    }

    @Override
    public final RequestQueue getRequestQueue() {
        // The queue is created on the first call and reused afterwards; Volley.newRequestQueue
        // also starts the queue's dispatchers.
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(this);
        }
        return this.requestQueue;
    }

    /**
     * Checks the string resource has an actual value has been configured and crash if not.
     *
     * @param context the application context.
     * @param resourceId resource ID.
     */
    private static void checkResourceConfigured(
            final Context context, final int resourceId) {
        final String resourceValue = context.getString(resourceId);
        final String resourceName = context.getResources().getResourceName(resourceId);

        if (TextUtils.isEmpty(resourceValue) || "TODO".equals(resourceValue)) {
            throw new AssertionError(
                    String.format(Locale.US,
                            "%s is missing.  Please configure this resource.",
                            resourceName));
        }
    }

    /**
     * @return {@code true} if the app's package name is for a production/release build. {@code
     * false} otherwise.
     */
    private boolean isProductionPackage() {
        // For example, "com.foo.android.app" counts as production while
        // "com.foo.android.app.debug" does not.
        return getPackageName().endsWith(".app");
    }
}
