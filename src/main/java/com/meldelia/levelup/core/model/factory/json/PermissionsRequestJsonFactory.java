package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.PermissionsRequest;

/**
 * Reads {@link PermissionsRequest}s: {@code {"permissions_request": {...}}}; its type key also wraps the body of a new one.
 */
public final class PermissionsRequestJsonFactory extends GsonModelFactory<PermissionsRequest> {

    /**
     * The name each {@link PermissionsRequest} sits under.
     */
    public static final String TYPE_KEY = "permissions_request";

    /**
     * Creates the factory.
     */
    public PermissionsRequestJsonFactory() {
        // The same wrapper is used for reading a request and for writing the body of a new one.
        super(TYPE_KEY, PermissionsRequest.class, true);
    }
}
