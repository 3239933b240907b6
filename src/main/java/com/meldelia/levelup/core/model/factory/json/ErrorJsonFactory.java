package com.meldelia.levelup.core.model.factory.json;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.meldelia.levelup.core.model.Error;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the {@link Error}s of an unsuccessful response:
 * {@code [{"error": {"code": ..., "message": ..., "object": ...}}, ...]} (a single
 * {@code {"error": {...}}} is read too).
 */
public final class ErrorJsonFactory extends GsonModelFactory<Error> {

    /**
     * The name each {@link Error} sits under.
     */
    public static final String TYPE_KEY = "error";

    /**
     * Creates the factory.
     */
    public ErrorJsonFactory() {
        super(TYPE_KEY, Error.class, true);
    }

    /**
     * @param body the body of a response, or {@code null}.
     * @return the errors it lists; empty if it lists none or is not JSON of errors.
     */
    @NonNull
    public List<Error> fromResponse(@Nullable final String body) {
        // This is the shared immutable empty list. Callers must not add to a result they did not
        // check for errors first.
        List<Error> errors = Collections.emptyList();
        // A null or all-blank body skips parsing and gives the empty list.
        if (null != body && body.trim().length() > 0) {
            try {
                final JsonElement element = JsonParser.parseString(body);
                // An array is read whole. One element that is not under "error" makes fromList
                // throw, and the catch below turns the whole result into the empty list.
                if (element.isJsonArray()) {
                    errors = fromList(element.getAsJsonArray());
                } else if (element.isJsonObject() && element.getAsJsonObject().has(TYPE_KEY)) {
                    errors = new ArrayList<Error>();
                    errors.add(from(element));
                }
            } catch (final JsonParseException e) {
                errors = Collections.emptyList();
            } catch (final IllegalStateException e) {
                errors = Collections.emptyList();
            }
        }
        return errors;
    }
}
