package com.meldelia.levelup.core.model.factory.json;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.meldelia.levelup.core.model.Interstitial;

/**
 * Reads an order's {@link Interstitial} ({@code {"interstitial": {"type", "title",
 * "callout_text", "description_html", "image_url", "action": {...}}}}). The fields of the action
 * depend on the type: {@code code} for "claim", {@code question_text} for "feedback", the
 * messages and share URLs for "share", {@code url} and {@code button_text} for "url" and
 * "navigation"; "no_action" and unknown types have no action.
 */
public final class InterstitialJsonFactory extends GsonModelFactory<Interstitial> {

    /**
     * The key the interstitial is wrapped in.
     */
    @NonNull
    public static final String TYPE_KEY = "interstitial";

    /**
     * The key of the action object.
     */
    @NonNull
    private static final String ACTION_KEY = "action";

    /**
     * Reads interstitials wrapped in {@link #TYPE_KEY}.
     */
    public InterstitialJsonFactory() {
        super(TYPE_KEY, Interstitial.class, true);
    }

    @NonNull
    @Override
    public Interstitial from(@NonNull final JsonElement element) {
        // This also demands an object under the key, because getAsJsonObject(TYPE_KEY) below would
        // throw ClassCastException for a string or an array.
        if (!element.isJsonObject() || !element.getAsJsonObject().has(TYPE_KEY)
                || !element.getAsJsonObject().get(TYPE_KEY).isJsonObject()) {
            throw new JsonParseException("Expected an object under \"" + TYPE_KEY + "\"");
        }

        // The action is an interface, so Gson reads the rest and the action is read by type.
        final JsonObject fields = element.getAsJsonObject().getAsJsonObject(TYPE_KEY).deepCopy();
        // Removing the action from the copy leaves the caller's element untouched. Without the
        // copy, a second read of the same element would lose its action.
        final JsonElement action = fields.remove(ACTION_KEY);
        // With the action removed, Gson never has to build the Action interface, and the base's
        // action stays null.
        final Interstitial base = getGson().fromJson(fields, Interstitial.class);

        // The type selects the action class and is passed to the switch below, so a missing type
        // is rejected here.
        if (null == base || null == base.getType()) {
            throw new JsonParseException("An interstitial needs a type");
        }

        // A new Interstitial is built because the action on base is always null. The arguments
        // must keep the constructor's order.
        return new Interstitial(readAction(base.getType(), action), base.getCalloutText(),
                base.getDescriptionHtml(), base.getImageUrl(), base.getTitle(), base.getType());
    }

    /**
     * @param type the interstitial's type.
     * @param action the action object, or {@code null}.
     * @return the action of that type, or {@code null} for a type without one.
     */
    @Nullable
    private static Interstitial.Action readAction(@NonNull final String type,
            @Nullable final JsonElement action) {
        final Class<? extends Interstitial.Action> actionClass;

        // The match is case-sensitive: "Claim" or an unknown type falls to default and gets no
        // action.
        switch (type) {
            case "claim":
                actionClass = Interstitial.ClaimAction.class;
                break;
            case "feedback":
                actionClass = Interstitial.FeedbackAction.class;
                break;
            case "share":
                actionClass = Interstitial.ShareAction.class;
                break;
            case "navigation":
            case "url":
                actionClass = Interstitial.UrlAction.class;
                break;
            default:
                actionClass = null;
                break;
        }

        Interstitial.Action result = null;

        // A missing action, a JSON null or a non-object action gives a null action rather than a
        // failure, even for a type that expects one.
        if (null != actionClass && null != action && action.isJsonObject()) {
            result = getGson().fromJson(action, actionClass);
        }

        return result;
    }
}
