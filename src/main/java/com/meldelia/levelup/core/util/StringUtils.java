package com.meldelia.levelup.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Text helpers for messages the user writes to support.
 */
public final class StringUtils {

    /**
     * @param format a {@link String#format} pattern.
     * @param args its arguments.
     * @return the text, formatted in {@link java.util.Locale#US}.
     */
    @NonNull
    public static String format(@NonNull final String format, final Object... args) {
        // Delegates to DatabaseHelperUtils.format, the same as NullUtils.format.
        return DatabaseHelperUtils.format(format, args);
    }

    /**
     * Removes the control characters (other than line breaks and tabs) that a pasted or typed
     * text may hold, so that it can be sent as plain text.
     *
     * @param text the text, or {@code null}.
     * @return the text without control characters; empty if {@code text} is {@code null}.
     */
    @NonNull
    public static String sanitize(@Nullable final String text) {
        if (null == text) {
            return "";
        }
        // Sized to the input, the most the result can hold.
        final StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            // Keeps line breaks and tabs so a multi-line message keeps its layout. Other C0 and C1
            // controls such as carriage return and NUL are dropped, e.g. "a\r\nb" becomes "a\nb".
            if ('\n' == c || '\t' == c || !Character.isISOControl(c)) {
                result.append(c);
            }
        }
        return result.toString();
    }

    /**
     * @param context the application context.
     * @return the app's name, package, version name and version code, by name, for a support
     * message.
     */
    @NonNull
    public static Map<String, String> getAppInfo(@NonNull final Context context) {
        final PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            // The running app's own package is always installed.
            throw new IllegalStateException(e);
        }

        // LinkedHashMap keeps insertion order, so the support message lists the fields in the
        // order they are put.
        final Map<String, String> info = new LinkedHashMap<String, String>();
        info.put("App Name", String.valueOf(
                context.getPackageManager().getApplicationLabel(context.getApplicationInfo())));
        info.put("App Package", packageInfo.packageName);
        // versionName is null when the manifest sets none, and the map then holds a null value.
        info.put("App Version", packageInfo.versionName);
        info.put("App Version Code", Integer.toString(packageInfo.versionCode));
        return info;
    }

    private StringUtils() {
        throw new UnsupportedOperationException();
    }
}
