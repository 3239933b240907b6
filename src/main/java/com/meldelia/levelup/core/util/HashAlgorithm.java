package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;

/**
 * Message digest algorithms that {@link HashUtils} hashes with.
 */
public enum HashAlgorithm {

    /**
     * SHA-1, 160 bits (40 hexadecimal digits).
     */
    SHA1("SHA-1");

    /**
     * The algorithm's name for {@link java.security.MessageDigest#getInstance(String)}.
     */
    @NonNull
    private final String algorithmName;

    /**
     * @param algorithmName the algorithm's name for
     * {@link java.security.MessageDigest#getInstance(String)}.
     */
    HashAlgorithm(@NonNull final String algorithmName) {
        // The name must be one that MessageDigest.getInstance accepts. HashUtils turns an unknown
        // name into an IllegalStateException, so a wrong name fails only at run time.
        this.algorithmName = algorithmName;
    }

    /**
     * @return the algorithm's name for {@link java.security.MessageDigest#getInstance(String)}.
     */
    @NonNull
    public String getAlgorithmName() {
        return algorithmName;
    }
}
