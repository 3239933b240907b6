package com.meldelia.levelup.api.request;

import com.meldelia.levelup.core.net.LevelUpResponse;

/**
 * A {@code LevelUpResponse}, containing a parsed result.
 *
 * @param <T> the type of parsed result.
 */
public final class ApiResult<T> {

    /**
     * The response, which may indicate that the request succeeded but that we were unable to parse
     * the response content.
     */
    public final LevelUpResponse response;

    /**
     * The parsed response.
     */
    public final T value;

    /**
     * @param response to store.
     */
    public ApiResult(final LevelUpResponse response) {
        // A null value means nothing was parsed, either by choice or because parsing failed.
        this(response, null);
    }

    /**
     * @param response to store.
     * @param value to store.
     */
    public ApiResult(final LevelUpResponse response, final T value) {
        this.response = response;
        this.value = value;
    }
}
