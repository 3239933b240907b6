package com.meldelia.levelup.core.model.factory.json;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.meldelia.levelup.core.net.JsonElementRequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads models from the API's JSON and writes them for request bodies, with Gson. A model's JSON
 * names are its field names in lower case with underscores ({@code firstName} is
 * {@code "first_name"}, unless the field is annotated otherwise); when the factory is
 * {@code wrapped}, each object sits under its type key ({@code {"user": {...}}}, and a list is
 * {@code [{"user": {...}}, ...]}).
 *
 * @param <T> the model's type.
 */
public class GsonModelFactory<T> {

    /**
     * The Gson all the factories use.
     */
    @NonNull
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    /**
     * The name each object sits under when {@link #wrapped}.
     */
    @NonNull
    private final String typeKey;

    /**
     * The model's class.
     */
    @NonNull
    private final Class<T> modelClass;

    /**
     * Whether each object sits under {@link #typeKey}.
     */
    private final boolean wrapped;

    /**
     * @param typeKey the name each object sits under ("user").
     * @param modelClass the model's class.
     * @param wrapped whether each object sits under {@code typeKey}.
     */
    public GsonModelFactory(@NonNull final String typeKey, @NonNull final Class<T> modelClass,
            final boolean wrapped) {
        // Nothing is checked here. The typeKey is used both as the wrapper name and in every parse
        // error message.
        this.typeKey = typeKey;
        this.modelClass = modelClass;
        this.wrapped = wrapped;
    }

    /**
     * @return the Gson the factories read and write with.
     */
    @NonNull
    public static Gson getGson() {
        // There is one shared instance, so everything read and written goes through the same
        // underscore naming policy. Gson instances may be used from several threads.
        return GSON;
    }

    /**
     * @return the name each object sits under ("user").
     */
    @NonNull
    public final String getTypeKey() {
        return typeKey;
    }

    /**
     * @param json one object's JSON.
     * @return the model.
     * @throws JsonParseException if the JSON is not one object of the model.
     */
    @NonNull
    public T from(@Nullable final String json) {
        // A null input throws rather than returning null, so the non-null return always holds.
        if (null == json) {
            throw new JsonParseException("No JSON to read a " + typeKey + " from");
        }
        try {
            return from(JsonParser.parseString(json));
        } catch (final IllegalStateException e) {
            throw new JsonParseException(e);
        }
    }

    /**
     * @param json one object's JSON.
     * @return the model.
     * @throws JsonParseException if the JSON is not one object of the model.
     */
    @NonNull
    public T from(@NonNull final JSONObject json) {
        // The JSONObject is turned into text and parsed again, so org.json input gets exactly the
        // same checks as a String.
        return from(json.toString());
    }

    /**
     * @param element one object's JSON.
     * @return the model.
     * @throws JsonParseException if the JSON is not one object of the model.
     */
    @NonNull
    public T from(@NonNull final JsonElement element) {
        JsonElement object = element;
        // The type key must be present on an object. Other keys next to it are ignored, so
        // {"user": {...}, "meta": 1} still reads.
        if (wrapped) {
            if (!element.isJsonObject() || !element.getAsJsonObject().has(typeKey)) {
                throw new JsonParseException("Expected an object under \"" + typeKey + "\"");
            }
            object = element.getAsJsonObject().get(typeKey);
        }
        // A JSON null, string, number or array is rejected here, before Gson sees it, with a
        // message naming the type.
        if (!object.isJsonObject()) {
            throw new JsonParseException("Expected a " + typeKey + " object");
        }
        final T model = GSON.fromJson(object, modelClass);
        // This keeps the non-null return even if Gson yields null.
        if (null == model) {
            throw new JsonParseException("Empty " + typeKey);
        }
        return model;
    }

    /**
     * @param json a JSON array of objects.
     * @return the models, in order.
     * @throws JsonParseException if the JSON is not an array of the model.
     */
    @NonNull
    public List<T> fromList(@Nullable final String json) {
        if (null == json) {
            throw new JsonParseException("No JSON to read " + typeKey + " objects from");
        }
        final JsonElement element;
        try {
            element = JsonParser.parseString(json);
        } catch (final IllegalStateException e) {
            throw new JsonParseException(e);
        }
        // A single wrapped object is not taken as a one-element list, so {"user": {...}} throws
        // here.
        if (!element.isJsonArray()) {
            throw new JsonParseException("Expected an array of " + typeKey + " objects");
        }
        return fromList(element.getAsJsonArray());
    }

    /**
     * @param json a JSON array of objects.
     * @return the models, in order.
     * @throws JsonParseException if the JSON is not an array of the model.
     */
    @NonNull
    public List<T> fromList(@NonNull final JSONArray json) {
        return fromList(json.toString());
    }

    /**
     * @param array a JSON array of objects.
     * @return the models, in order.
     * @throws JsonParseException if an element is not an object of the model.
     */
    @NonNull
    public List<T> fromList(@NonNull final JsonArray array) {
        // One bad element throws and loses every model read so far. For [{"user": {...}}, {"x":
        // 1}], the second element fails the whole call.
        final List<T> models = new ArrayList<T>(array.size());
        for (final JsonElement element : array) {
            models.add(from(element));
        }
        return models;
    }

    /**
     * @param model a model.
     * @return its JSON, under the type key when {@code wrapped}.
     */
    @NonNull
    public JsonElement toJsonElement(@NonNull final T model) {
        // The tree uses the shared naming policy, so firstName is written as "first_name". Null
        // fields are left out, since the builder never turns on serializeNulls.
        final JsonElement tree = GSON.toJsonTree(model, modelClass);
        final JsonElement result;
        if (wrapped) {
            final JsonObject wrapper = new JsonObject();
            wrapper.add(typeKey, tree);
            result = wrapper;
        } else {
            result = tree;
        }
        return result;
    }

    /**
     * @param model a model.
     * @return its JSON as text, under the type key when {@code wrapped}.
     */
    @NonNull
    public String toJson(@NonNull final T model) {
        // For example, a wrapped user with firstName "Ann" gives {"user":{"first_name":"Ann"}}.
        return GSON.toJson(toJsonElement(model));
    }

    /**
     * @param model a model.
     * @return a request body of its JSON, under the type key when {@code wrapped}.
     */
    @NonNull
    public JsonElementRequestBody toRequestSerializer(@NonNull final T model) {
        // The body carries the same tree that toJson writes, under the type key when wrapped.
        return new JsonElementRequestBody(toJsonElement(model));
    }
}
