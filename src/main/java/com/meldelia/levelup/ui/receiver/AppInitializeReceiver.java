package com.meldelia.levelup.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.beacon.service.BeaconScanService;
import com.meldelia.levelup.core.storage.PreferenceStore;
import com.meldelia.levelup.push.service.GcmRegistrationIntentService;

import java.util.concurrent.TimeUnit;

/**
 * Receives {@link #ACTION_APP_INITIALIZE}, which the signed-in app sends to itself when its main
 * screen loads, and starts the app's background parts for the user:
 * <ul>
 * <li>the push registration ({@link GcmRegistrationIntentService}), which gives the server this
 * install's push token. GCM keeps a token for the same app version for at most
 * {@link #REGISTRATION_INTERVAL_MS}, so the registration is started again only after that time,
 * after an update of the app, or after log out (which clears {@link PreferenceStore});</li>
 * <li>the beacon scan ({@link BeaconScanService}), with the stored battery and discovery state
 * deleted, since they may be from before a restart of the device.</li>
 * </ul>
 */
public final class AppInitializeReceiver extends BroadcastReceiver {

    /**
     * The action the app sends, restricted to its own package, once the signed-in user's main
     * screen loads.
     */
    @NonNull
    public static final String ACTION_APP_INITIALIZE =
            "com.meldelia.levelup.core.intent.action.APP_INITIALIZE";

    /**
     * How long a push registration stands: a week, the time GCM keeps an Instance ID token for
     * the same app version before getting a new one.
     */
    /* package */static final long REGISTRATION_INTERVAL_MS = TimeUnit.DAYS.toMillis(7);

    /**
     * {@link PreferenceStore} key of the time ({@link System#currentTimeMillis()}, as a string)
     * the push registration was last started.
     */
    @NonNull
    /* package */static final String PREFERENCE_REGISTERED_AT =
            "com.meldelia.levelup.push.storage.preference.GCM_REGISTERED_AT";

    /**
     * {@link PreferenceStore} key of the app version (its version code, as a string) the push
     * registration was last started with.
     */
    @NonNull
    /* package */static final String PREFERENCE_REGISTERED_APP_VERSION =
            "com.meldelia.levelup.push.storage.preference.GCM_REGISTERED_APP_VERSION";

    @Override
    public void onReceive(@NonNull final Context context, @Nullable final Intent intent) {
        // A null intent or any other action is ignored, so neither the push registration nor the
        // beacon scan starts for a stray broadcast.
        if (null == intent || !ACTION_APP_INITIALIZE.equals(intent.getAction())) {
            return;
        }

        if (isRegistrationDue(context)) {
            // The time and version are stored before the service starts. Later broadcasts within
            // the interval skip the registration even if this one has not finished or has failed.
            PreferenceStore.putString(context, PREFERENCE_REGISTERED_AT,
                    Long.toString(System.currentTimeMillis()));
            PreferenceStore.putString(context, PREFERENCE_REGISTERED_APP_VERSION,
                    getAppVersion(context));
            context.startService(new Intent(context, GcmRegistrationIntentService.class));
        }

        final Intent beaconScanIntent = new Intent(context, BeaconScanService.class);
        // The stored battery and discovery state is deleted on every initialize, not only when the
        // registration is due.
        BeaconScanService.putDeletePreferences(beaconScanIntent, true);
        context.startService(beaconScanIntent);
    }

    /**
     * @param context any context.
     * @return whether the push registration was never started, was started with another app
     * version or more than {@link #REGISTRATION_INTERVAL_MS} ago (or, the clock having been set
     * back, in the future).
     */
    private static boolean isRegistrationDue(@NonNull final Context context) {
        final String registeredAt = PreferenceStore.getString(context, PREFERENCE_REGISTERED_AT,
                null);
        final String registeredVersion = PreferenceStore.getString(context,
                PREFERENCE_REGISTERED_APP_VERSION, null);
        // A missing time or a different version code makes the registration due. When the package
        // can't be read, "" is compared, and it equals a stored "".
        if (null == registeredAt || !getAppVersion(context).equals(registeredVersion)) {
            return true;
        }

        final long elapsed;
        try {
            elapsed = System.currentTimeMillis() - Long.parseLong(registeredAt);
        } catch (final NumberFormatException e) {
            // A stored time that is not a number counts as due, so it is written over with a
            // readable one.
            return true;
        }
        // For example, with the last start 8 days ago, elapsed is 691,200,000 ms, which is over
        // 604,800,000, so it is due. At exactly 7 days it is not due yet.
        return elapsed < 0 || elapsed > REGISTRATION_INTERVAL_MS;
    }

    /**
     * @param context any context.
     * @return the app's version code, as a string; empty if unknown.
     */
    @NonNull
    private static String getAppVersion(@NonNull final Context context) {
        try {
            final PackageInfo info =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // For example, version code 42 gives "42", the form kept under
            // PREFERENCE_REGISTERED_APP_VERSION.
            return Integer.toString(info.versionCode);
        } catch (final PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
