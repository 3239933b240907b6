package com.meldelia.levelup.core.net.parser;

import android.support.annotation.NonNull;

/**
 * Turns the body of a response into a model.
 *
 * @param <T> the model's type.
 */
public interface ResponseParser<T> {

    /**
     * @param content the body of the response.
     * @return the model.
     * @throws com.google.gson.JsonParseException if the body is not what is expected.
     */
    T parse(@NonNull String content);
}
