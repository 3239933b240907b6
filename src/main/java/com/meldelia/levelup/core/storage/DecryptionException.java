package com.meldelia.levelup.core.storage;

/**
 * Thrown when a stored value can't be decrypted: it was written under another key, or it was
 * changed.
 */
public final class DecryptionException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what went wrong.
     * @param cause the underlying failure.
     */
    public DecryptionException(final String message, final Throwable cause) {
        // The cause may be null, as when a stored value is too short to hold a nonce.
        super(message, cause);
    }
}
