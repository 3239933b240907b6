package com.meldelia.levelup.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Identifies the app that calls an exported screen by the certificate it is signed with: the
 * SHA-256 digest of its first signing certificate, in lower-case hex. The web service knows a
 * connected app by this value (its {@code mobile_app_identifier}).
 */
public final class CallerSignatures {

    /**
     * The digest taken of the signing certificate.
     */
    @NonNull
    private static final String DIGEST_ALGORITHM = "SHA-256";

    /**
     * Not instantiable.
     */
    private CallerSignatures() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }

    /**
     * @param context the application context.
     * @param packageName the calling app's package.
     * @return the calling app's signature, or null when the package is not installed or not
     * signed.
     */
    @Nullable
    public static String getCallerSignature(@NonNull final Context context,
            @NonNull final String packageName) {
        final PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
        } catch (final PackageManager.NameNotFoundException e) {
            return null;
        }

        final Signature[] signatures = info.signatures;
        // An unsigned package, or one with no signatures reported, gives null rather than a digest
        // of nothing.
        if (null == signatures || 0 == signatures.length) {
            return null;
        }

        try {
            // Only the first certificate counts, so a package signed with several certificates is
            // known by that one alone.
            final byte[] digest = MessageDigest.getInstance(DIGEST_ALGORITHM).digest(
                    signatures[0].toByteArray());
            final StringBuilder hex = new StringBuilder(digest.length * 2);
            for (final byte b : digest) {
                // Masking with 0xff keeps negative bytes from printing as ffffffxx. With %02x
                // padding, the 32-byte digest always gives 64 characters.
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (final NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected. It throws rather
            // than returning null, which would mean "unsigned".
            throw new IllegalStateException(DIGEST_ALGORITHM + " is not available", e);
        }
    }
}
