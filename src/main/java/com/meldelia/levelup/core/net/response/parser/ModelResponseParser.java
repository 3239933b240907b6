package com.meldelia.levelup.core.net.response.parser;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.parser.ResponseParser;

/**
 * A {@link ResponseParser} that reads one model from a response body with a JSON factory.
 *
 * @param <T> the model's type.
 */
public class ModelResponseParser<T> implements ResponseParser<T> {

    /**
     * The factory that reads the model.
     */
    @NonNull
    private final GsonModelFactory<T> factory;

    /**
     * @param factory the factory that reads the model.
     */
    public ModelResponseParser(@NonNull final GsonModelFactory<T> factory) {
        this.factory = factory;
    }

    /**
     * Final so subclasses only choose the factory. What a body that isn't the expected JSON gives
     * is up to the factory's from().
     */
    @Override
    public final T parse(@NonNull final String content) {
        return factory.from(content);
    }
}
