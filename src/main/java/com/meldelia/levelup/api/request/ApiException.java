package com.meldelia.levelup.api.request;

import com.meldelia.levelup.core.net.LevelUpResponse;

import java.io.IOException;

/**
 * Thrown when the content of a response is missing or cannot be parsed.
 */
public final class ApiException extends IOException {

    /**
     * The response which caused this exception.
     */
    final LevelUpResponse response;

    /**
     * @param response the response that caused this exception.
     */
    public ApiException(final LevelUpResponse response) {
        super();
        // Kept package-visible so RequestExecutor can return it as an ApiResult.
        this.response = response;
    }

    /**
     * @param response the response that caused this exception.
     * @param cause the parsing exception that caused this exception.
     */
    public ApiException(final LevelUpResponse response, final Exception cause) {
        // The cause is kept so the parsing failure stays in the stack trace.
        super(cause);
        this.response = response;
    }
}
