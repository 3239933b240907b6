package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;

/**
 * Guards the constructors of classes that are used only through their static members.
 */
public final class ConstructorGuard {

    /**
     * Used as {@code throw ConstructorGuard.unsupported(getClass());} in a private constructor, so
     * that the class can't be made even through reflection.
     *
     * @param type the class that must not be instantiated.
     * @return the exception to throw.
     */
    @NonNull
    public static UnsupportedOperationException unsupported(@NonNull final Class<?> type) {
        // The message gives the full class name, e.g. "com.meldelia.levelup.core.util.Clock must
        // not be instantiated".
        return new UnsupportedOperationException(
                DatabaseHelperUtils.format("%s must not be instantiated", type.getName()));
    }

    private ConstructorGuard() {
        // getClass() here is ConstructorGuard itself, so the message names this class.
        throw unsupported(getClass());
    }
}
