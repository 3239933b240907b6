package com.meldelia.levelup.core.net;

import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * The body of a POST or PUT request. It is {@link Parcelable} so that it travels with its
 * {@link AbstractRequest}.
 */
public interface RequestBody extends Parcelable {

    /**
     * @return the value of the Content-Type header.
     */
    @NonNull
    String getContentType();

    /**
     * @return the body's bytes as sent.
     */
    @NonNull
    byte[] getBytes();
}
