package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.UserAddress;

/**
 * Reads {@link UserAddress}es: {@code {"user_address": {...}}}, and lists of them.
 */
public final class UserAddressJsonFactory extends GsonModelFactory<UserAddress> {

    /**
     * The name each {@link UserAddress} sits under.
     */
    public static final String TYPE_KEY = "user_address";

    /**
     * Creates the factory.
     */
    public UserAddressJsonFactory() {
        // Wrapped: each address, alone or in a list, must sit under "user_address".
        super(TYPE_KEY, UserAddress.class, true);
    }
}
