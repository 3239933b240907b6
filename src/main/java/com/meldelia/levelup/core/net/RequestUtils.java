package com.meldelia.levelup.core.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.DebugSettings;

import java.util.Map;
import java.util.TreeMap;

/**
 * Helpers for building requests: the API address, and the fields that several request bodies
 * carry (the API key, the device identifier, the client's description).
 */
public final class RequestUtils {

    /**
     * The version of the LevelUp UI SDK this app is built on, sent in the client fields.
     */
    @NonNull
    public static final String SDK_VERSION = "8.1.9";

    /**
     * @param context any context.
     * @return the API's base URI: the scheme and authority of the {@code levelup_api_scheme} and
     * {@code levelup_api_authority} resources, or of the {@link DebugSettings} when set.
     * @throws ApiException if neither gives an authority.
     */
    @NonNull
    public static Uri getApiBaseUri(@NonNull final Context context) {
        // The debug settings may be absent, and each of their fields overrides its resource on its
        // own, so a debug authority can pair with the resource scheme.
        final DebugSettings settings = DebugSettings.get(context);
        final String scheme = null != settings && null != settings.apiScheme ? settings.apiScheme
                : context.getString(LevelUpStringIds.levelup_api_scheme);
        final String authority = null != settings && null != settings.apiAuthority
                ? settings.apiAuthority
                : context.getString(LevelUpStringIds.levelup_api_authority);
        // Only the authority is required. An empty scheme falls back to https below.
        if (TextUtils.isEmpty(authority)) {
            throw new ApiException("levelup_api_authority is not set");
        }
        // The authority is taken as already encoded, so a value like host:8080 is kept as written.
        return new Uri.Builder().scheme(TextUtils.isEmpty(scheme) ? "https" : scheme)
                .encodedAuthority(authority).build();
    }

    /**
     * Adds {@code "api_key"}.
     *
     * @param context any context.
     * @param object the JSON object to add to.
     */
    public static void addApiKey(@NonNull final Context context,
            @NonNull final JsonObject object) {
        object.addProperty("api_key", ApiKeyHelper.getApiKey(context));
    }

    /**
     * Adds {@code "device_identifier"}, which tells this device apart from the user's others.
     *
     * @param context any context.
     * @param object the JSON object to add to.
     */
    public static void addDeviceIdentifier(@NonNull final Context context,
            @NonNull final JsonObject object) {
        object.addProperty("device_identifier", getDeviceIdentifier(context));
    }

    /**
     * Adds the fields every body that identifies the app carries: the API key and the device
     * identifier.
     *
     * @param context any context.
     * @param object the JSON object to add to.
     */
    public static void addCommonFields(@NonNull final Context context,
            @NonNull final JsonObject object) {
        // Gson's JsonObject keeps insertion order, so api_key comes before device_identifier. A
        // key already present is replaced.
        addApiKey(context, object);
        addDeviceIdentifier(context, object);
    }

    /**
     * Adds {@code "client"}: the app's package and version, the SDK version and the device's
     * platform, model and OS version.
     *
     * @param context any context.
     * @param object the JSON object to add to.
     */
    public static void addClientFields(@NonNull final Context context,
            @NonNull final JsonObject object) {
        final JsonObject client = new JsonObject();
        client.addProperty("app_package", context.getPackageName());
        client.addProperty("app_version", getAppVersion(context));
        client.addProperty("sdk_version", SDK_VERSION);
        client.addProperty("platform", "Android");
        client.addProperty("device_model", Build.MODEL);
        client.addProperty("os_version", Build.VERSION.RELEASE);
        // Replaces any "client" already in the object.
        object.add("client", client);
    }

    /**
     * @param info named values.
     * @return one {@code "name: value"} line for each, sorted by name.
     */
    @NonNull
    public static String describe(@Nullable final Map<String, ?> info) {
        final StringBuilder builder = new StringBuilder();
        if (null != info) {
            // The TreeMap copy sorts by key, so {b=2, a=1} gives "a: 1\nb: 2". A null key throws
            // NullPointerException. A null value prints as "null". An empty or null map gives "".
            for (final Map.Entry<String, ?> entry : new TreeMap<String, Object>(info).entrySet()) {
                // The newline goes only between lines, never after the last.
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(entry.getKey()).append(": ").append(entry.getValue());
            }
        }
        return builder.toString();
    }

    /**
     * @param context any context.
     * @return the device's identifier (Android's {@code ANDROID_ID}), or the package name if the
     * device has none.
     */
    @NonNull
    public static String getDeviceIdentifier(@NonNull final Context context) {
        // ANDROID_ID can be null or empty. The package-name fallback is the same on every such
        // device.
        final String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? context.getPackageName() : id;
    }

    /**
     * @param context any context.
     * @return the app's version name, or "unknown".
     */
    @NonNull
    private static String getAppVersion(@NonNull final Context context) {
        String version = null;
        try {
            // A missing package or an empty versionName both end in "unknown" rather than an
            // error.
            final PackageInfo info =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            version = null;
        }
        return TextUtils.isEmpty(version) ? "unknown" : version;
    }

    /**
     * The class only holds static helpers. The throw also stops creation by reflection.
     */
    private RequestUtils() {
        throw new UnsupportedOperationException();
    }
}
