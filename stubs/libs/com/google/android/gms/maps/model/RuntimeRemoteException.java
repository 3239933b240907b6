/*
 * Stand-in for Google Play services Maps' RuntimeRemoteException (not served here): the unchecked
 * wrapper the real maps classes throw when their remote map service fails. The stand-in map runs
 * in process, so none of its calls throws it.
 */
package com.google.android.gms.maps.model;

import android.os.RemoteException;
import android.support.annotation.NonNull;

/**
 * An unchecked exception wrapping a {@link RemoteException}.
 */
public final class RuntimeRemoteException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * @param cause the remote failure.
     */
    public RuntimeRemoteException(@NonNull final RemoteException cause) {
        super(cause);
    }
}
