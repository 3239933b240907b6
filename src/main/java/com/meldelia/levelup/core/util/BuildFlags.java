package com.meldelia.levelup.core.util;

import android.os.Build;

/**
 * Flags fixed when the app is built, and checks of the platform version it runs on.
 */
public final class BuildFlags {

    /**
     * The core library ships ProGuarded (its classes carry shrunk names); release builds check it.
     */
    public static final boolean coreProGuarded = true;

    /**
     * Value given to the crash reporter's "disabled" setting: crash reports are sent.
     */
    public static final boolean crashlyticsSetting = false;

    /**
     * Whether optional behaviour that is switched on in release builds runs (hiding the other
     * menu items while the location search view is expanded). On in release builds.
     */
    private static final boolean ENABLED = true;

    /**
     * Whether the payment code screen is shown with {@code FLAG_SECURE}, so it can't be captured
     * or shown on non-secure displays. On in release builds.
     */
    private static final boolean SECURE_SCREEN_ENABLED = true;

    /**
     * @return {@code true} on Jelly Bean (API 16) or later.
     */
    public static boolean isAtLeastJellyBean() {
        // JELLY_BEAN is API 16.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * @return {@code true} on Honeycomb (API 11) or later.
     */
    public static boolean isHoneycombOrLater() {
        // HONEYCOMB is API 11; the three checks below delegate here, so they always agree.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * @return {@code true} where the Honeycomb-style widgets (API 11 or later) can be used,
     * {@code false} where the Gingerbread ones must be.
     */
    public static boolean isHoneycomb() {
        // Same test as isHoneycombOrLater; kept under this name for widget choices.
        return isHoneycombOrLater();
    }

    /**
     * @return {@code true} where property animations ({@code android.animation}, API 11) exist.
     */
    public static boolean isAnimationSupported() {
        return isHoneycombOrLater();
    }

    /**
     * @return {@code true} where {@code View.setLayerType} (API 11) exists.
     */
    public static boolean isLayerTypeSupported() {
        return isHoneycombOrLater();
    }

    /**
     * @return {@code true} where {@code WebSettings.setMixedContentMode} and
     * {@code CookieManager.setAcceptThirdPartyCookies} (API 21) exist.
     */
    public static boolean isMixedContentModeSupported() {
        // LOLLIPOP is API 21; both WebView calls named above must stay behind this check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * @return {@code true} where {@code SQLiteQueryBuilder.setStrict} (API 14) exists, so that
     * provider queries reject selections that try to escape their table.
     */
    public static boolean isStrictModeEnabled() {
        // ICE_CREAM_SANDWICH is API 14; below it, provider queries run without setStrict.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Under automatic brightness the {@code screen_brightness} setting still holds the user's
     * manual level, not the level the light sensor has chosen, so the app can't tell how bright
     * the screen really is.
     *
     * @return {@code true}: the brightness read under automatic mode is never to be trusted.
     */
    public static boolean isAutoBrightnessUnreliable() {
        // A constant, so every caller takes the unreliable-brightness path on every device and
        // version.
        return true;
    }

    /**
     * @return {@code true} if the payment code screen is to be shown with {@code FLAG_SECURE}.
     */
    public static boolean isSecureScreenEnabled() {
        // A compile-time constant: code guarded by it can't be switched on or off at run time.
        return SECURE_SCREEN_ENABLED;
    }

    /**
     * @return {@code true} if optional behaviour switched on in release builds runs.
     */
    public static boolean isEnabled() {
        // Also a compile-time constant; changing it needs a rebuild.
        return ENABLED;
    }

    private BuildFlags() {
        throw new UnsupportedOperationException();
    }
}
