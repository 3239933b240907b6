/*
 * Holds a JSON request body as the text Gson makes of an element when the body is built. That one
 * string is sent as UTF-8 bytes, written to and read from parcels, and used for equality and
 * hashing.
 */
package com.meldelia.levelup.core.net;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;

/**
 * A JSON request body, made from a Gson {@link JsonElement}.
 */
public final class JsonElementRequestBody implements RequestBody {

    /**
     * Rebuilds the body from a parcel.
     */
    public static final Parcelable.Creator<JsonElementRequestBody> CREATOR =
            new Parcelable.Creator<JsonElementRequestBody>() {
                @Override
                public JsonElementRequestBody createFromParcel(final Parcel in) {
                    // Parses the stored text back into an element for the public constructor,
                    // which turns it into text again.
                    return new JsonElementRequestBody(
                            JsonParser.parseString(in.readString()));
                }

                @Override
                public JsonElementRequestBody[] newArray(final int size) {
                    return new JsonElementRequestBody[size];
                }
            };

    /**
     * The JSON sent.
     */
    @NonNull
    private final String json;

    /**
     * @param element the JSON to send.
     */
    public JsonElementRequestBody(@NonNull final JsonElement element) {
        json = new Gson().toJson(element);
    }

    /**
     * @return the JSON sent, as text.
     */
    @NonNull
    public String getJson() {
        return json;
    }

    @Override
    @NonNull
    public String getContentType() {
        // The charset named here has to match the encoding that getBytes uses.
        return "application/json; charset=utf-8";
    }

    @Override
    @NonNull
    public byte[] getBytes() {
        return json.getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(json);
    }

    @Override
    public boolean equals(final Object o) {
        // Compares the serialized text, so key order matters: {"a":1,"b":2} and {"b":2,"a":1} are
        // not equal. hashCode follows the same rule.
        return o instanceof JsonElementRequestBody && json.equals(((JsonElementRequestBody) o).json);
    }

    @Override
    public int hashCode() {
        return json.hashCode();
    }

    @Override
    public String toString() {
        return json;
    }
}
