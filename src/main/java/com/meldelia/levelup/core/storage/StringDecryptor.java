package com.meldelia.levelup.core.storage;

import android.support.annotation.NonNull;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts the values of one column of one table with AES-GCM. The table and column
 * names are bound to each value as associated data, so a value copied into another column no
 * longer decrypts.
 */
public final class StringDecryptor {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * 12 bytes is the usual GCM nonce length. A nonce must not repeat under one key, so each value
     * gets a fresh random one.
     */
    private static final int IV_LENGTH = 12;
    /**
     * 128-bit tag: a stored value is 12 nonce bytes, the encoded text, then 16 tag bytes, before
     * Base64.
     */
    private static final int TAG_BITS = 128;
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final SecureRandom RANDOM = new SecureRandom();

    @NonNull
    private final SecretKeySpec key;
    @NonNull
    private final byte[] associatedData;

    /**
     * @param key the AES key.
     * @param columnName the column the values belong to.
     * @param tableName the table the values belong to.
     */
    public StringDecryptor(@NonNull final byte[] key, @NonNull final String columnName,
            @NonNull final String tableName) {
        this.key = new SecretKeySpec(key, "AES");
        // Example: table payment_tokens, column data gives "payment_tokens.data"; a value decrypts
        // only under that exact pair.
        associatedData = (tableName + '.' + columnName).getBytes(UTF_8);
    }

    /**
     * @param plainText a value to store.
     * @return the value encrypted under a fresh nonce, Base64-encoded.
     */
    @NonNull
    public String encrypt(@NonNull final String plainText) {
        try {
            final byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            // A Cipher keeps state and is not thread-safe, so each call makes its own.
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            // Associated data must be given before the text is encrypted.
            cipher.updateAAD(associatedData);
            final byte[] sealed = cipher.doFinal(plainText.getBytes(UTF_8));
            // Layout is the nonce, then ciphertext with the tag at its end. Example: 5 UTF-8 bytes
            // give 12 + 5 + 16 = 33 bytes, 44 Base64 characters.
            final byte[] out = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (final GeneralSecurityException e) {
            // Failures here come from the key or the platform, not from the value, so they are
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * @param cipherText a value that {@link #encrypt(String)} gave.
     * @return the value in clear.
     * @throws DecryptionException if the value is not one that this key, table and column
     * encrypted.
     */
    @NonNull
    public String decrypt(@NonNull final String cipherText) throws DecryptionException {
        try {
            final byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
            // A value no longer than the nonce cannot hold ciphertext; this check also keeps the
            // nonce read inside the array.
            if (in.length <= IV_LENGTH) {
                throw new DecryptionException("Value too short", null);
            }
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
            cipher.updateAAD(associatedData);
            // doFinal checks the tag before returning text: another key, table or column, or one
            // changed byte, fails with AEADBadTagException.
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), UTF_8);
        } catch (final GeneralSecurityException | IllegalArgumentException e) {
            throw new DecryptionException("Could not decrypt value", e);
        }
    }
}
