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
     * @return {@code true} on Jelly Bean (API 16) or later.
     */
    public static boolean isAtLeastJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    private BuildFlags() {
        throw new UnsupportedOperationException();
    }
}
