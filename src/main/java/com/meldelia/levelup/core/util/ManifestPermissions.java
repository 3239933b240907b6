package com.meldelia.levelup.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.support.annotation.NonNull;

/**
 * Reads the permissions that the app's own manifest declares.
 */
public final class ManifestPermissions {

    /**
     * @param context the application context.
     * @param permission the full name of a permission.
     * @return {@code true} if the app's manifest declares {@code permission} with a
     * {@code <permission>} element.
     */
    public static boolean isPermissionDeclared(@NonNull final Context context,
            @NonNull final String permission) {
        final PackageInfo info;
        try {
            // GET_PERMISSIONS is needed here; without it the package info's permissions array is
            // not filled.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
        } catch (final PackageManager.NameNotFoundException e) {
            return false;
        }
        // The array is null when the manifest declares none. Only <permission> elements are listed
        // here, not <uses-permission>.
        if (info.permissions != null) {
            for (final PermissionInfo declared : info.permissions) {
                if (permission.equals(declared.name)) {
                    return true;
                }
            }
        }
        return false;
    }

    private ManifestPermissions() {
        throw new UnsupportedOperationException();
    }
}
