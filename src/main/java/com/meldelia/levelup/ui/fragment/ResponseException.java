/*
 * IOException that carries the server response together with the failure that caused it, so a
 * handler can still read the response.
 */
package com.meldelia.levelup.ui.fragment;

import com.meldelia.levelup.core.net.LevelUpResponse;

import java.io.IOException;

public final class ResponseException extends IOException {
    public final LevelUpResponse response;

    public ResponseException(LevelUpResponse levelUpResponse, Exception cause) {
        super(cause);
        this.response = levelUpResponse;
    }
}
