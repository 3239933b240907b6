package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes text.
 */
public final class HashUtils {

    /**
     * The encoding of the text that is hashed.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Digits of the hexadecimal form.
     */
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * @param text the text to hash, as UTF-8.
     * @param algorithm the digest algorithm.
     * @return the digest in lower-case hexadecimal, e.g. 40 digits for SHA-1.
     */
    @NonNull
    public static String hash(@NonNull final String text, @NonNull final HashAlgorithm algorithm) {
        final MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(algorithm.getAlgorithmName());
        } catch (final NoSuchAlgorithmException e) {
            // Every Java and Android platform must provide the algorithms listed.
            throw new IllegalStateException(algorithm.getAlgorithmName(), e);
        }
        // Encodes explicitly as UTF-8, so the digest doesn't depend on the platform's default
        // charset.
        final byte[] bytes = digest.digest(text.getBytes(UTF_8));
        final char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Java bytes are signed, and masking with 0x0f after the shift drops the sign bits.
            // For example, byte 0xAB (-85) gives 'a' and then 'b'.
            hex[2 * i] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
            hex[2 * i + 1] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(hex);
    }

    private HashUtils() {
        throw new UnsupportedOperationException();
    }
}
