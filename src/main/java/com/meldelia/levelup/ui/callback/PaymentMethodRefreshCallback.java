package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;
import com.meldelia.levelup.core.model.paymentmethod.ApplePayCardPaymentMethod;
import com.meldelia.levelup.core.model.paymentmethod.CarrierAccountPaymentMethod;
import com.meldelia.levelup.core.model.paymentmethod.CreditCardPaymentMethod;
import com.meldelia.levelup.core.model.paymentmethod.DebitCardPaymentMethod;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.CarrierAccountStatus;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.PaymentMethodTable;
import com.meldelia.levelup.ui.fragment.ResponseException;

/**
 * Refreshes the user's payment method ({@code {"payment_method": {"type": ..., ...}}}, whose
 * {@code type} names its kind): it replaces the row of the payment methods table
 * ({@link PaymentMethodTable}). A 404 means the user has no payment method, so the row is
 * deleted, and it is not an error.
 */
public final class PaymentMethodRefreshCallback
        extends AbstractRetryingRefreshCallback<AbstractPaymentMethod> {

    /**
     * Rebuilds the callback from a parcel.
     */
    public static final Parcelable.Creator<PaymentMethodRefreshCallback> CREATOR =
            createCreator(PaymentMethodRefreshCallback.class);

    /**
     * The name the payment method sits under in the JSON.
     */
    private static final String TYPE_KEY = "payment_method";

    /**
     * Whether failures are shown to the user (on the payment method screen), or the refresh is
     * silent (in the navigation drawer).
     */
    private final boolean showErrors;

    /**
     * @param request the request of the payment method.
     * @param showErrors whether failures are shown to the user.
     */
    public PaymentMethodRefreshCallback(@NonNull final AbstractRequest request,
            final boolean showErrors) {
        // The class name is the tag, so every payment method refresh shares one worker tag.
        super(request, PaymentMethodRefreshCallback.class.getName());
        this.showErrors = showErrors;
    }

    /**
     * @param in the parcel to read.
     */
    public PaymentMethodRefreshCallback(@NonNull final Parcel in) {
        super(in);
        // Read after super(in), matching writeToParcel's order; the flag travels as a byte, 1 for
        // true.
        showErrors = 0 != in.readByte();
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (showErrors ? 1 : 0));
    }

    @Nullable
    @Override
    public AbstractPaymentMethod parseInBackground(@NonNull final Context context,
            @NonNull final LevelUpResponse response) throws ResponseException {
        // A 404 means there is no payment method: the stored row is cleared before the usual
        // handling, which shouldShowError keeps silent.
        if (CarrierAccountStatus.ERROR_NOT_FOUND == response.status) {
            context.getContentResolver().delete(PaymentMethodTable.getContentUri(context), null,
                    null);
        }

        return super.parseInBackground(context, response);
    }

    @NonNull
    @Override
    protected AbstractPaymentMethod parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) {
        // Parsed before anything is deleted, so a body that fails to parse leaves the stored
        // payment method in place.
        final AbstractPaymentMethod paymentMethod = parse(response.body);
        final Uri uri = PaymentMethodTable.getContentUri(context);

        // The user has one payment method: the row is replaced.
        context.getContentResolver().delete(uri, null, null);
        context.getContentResolver().insert(uri, PaymentMethodTable.toContentValues(paymentMethod));

        return paymentMethod;
    }

    @Override
    public boolean shouldShowError(@NonNull final FragmentActivity activity,
            @NonNull final LevelUpResponse response, final boolean isAuthenticationError) {
        // Authentication errors are always shown. Other failures are shown only when showErrors is
        // set, and a 404 never is, since it only means there is no payment method.
        return isAuthenticationError
                || (showErrors && CarrierAccountStatus.ERROR_NOT_FOUND != response.status);
    }

    /**
     * @param json the JSON of a payment method.
     * @return the payment method, of the class its type names.
     * @throws JsonParseException if the JSON is not a payment method of a known type.
     */
    @NonNull
    private static AbstractPaymentMethod parse(@Nullable final String json) {
        // A missing body fails like malformed JSON does.
        if (null == json) {
            throw new JsonParseException("No payment method");
        }

        final JsonElement root = JsonParser.parseString(json);

        // Checked first so a wrong shape raises JsonParseException rather than the
        // IllegalStateException of getAsJsonObject.
        if (!root.isJsonObject() || !root.getAsJsonObject().has(TYPE_KEY)
                || !root.getAsJsonObject().get(TYPE_KEY).isJsonObject()) {
            throw new JsonParseException("Expected an object under \"" + TYPE_KEY + "\"");
        }

        final JsonElement type = root.getAsJsonObject().getAsJsonObject(TYPE_KEY).get("type");

        // A null, object or array type is rejected here, so getAsString below does not throw.
        if (null == type || !type.isJsonPrimitive()) {
            throw new JsonParseException("The payment method has no type");
        }

        final Class<? extends AbstractPaymentMethod> modelClass;
        // Each case is the TYPE constant of its class. A type not listed fails instead of falling
        // back to a class.
        switch (type.getAsString()) {
            case CreditCardPaymentMethod.TYPE:
                modelClass = CreditCardPaymentMethod.class;
                break;
            case DebitCardPaymentMethod.TYPE:
                modelClass = DebitCardPaymentMethod.class;
                break;
            case CarrierAccountPaymentMethod.TYPE:
                modelClass = CarrierAccountPaymentMethod.class;
                break;
            case ApplePayCardPaymentMethod.TYPE:
                modelClass = ApplePayCardPaymentMethod.class;
                break;
            default:
                throw new JsonParseException("Unknown payment method type " + type);
        }

        // The whole document is passed on, and the factory is given the key the payment method
        // sits under.
        return parse(root, modelClass);
    }

    /**
     * @param root the JSON of a payment method.
     * @param modelClass the class of the payment method.
     * @param <P> the type of the payment method.
     * @return the payment method.
     */
    @NonNull
    private static <P extends AbstractPaymentMethod> P parse(@NonNull final JsonElement root,
            @NonNull final Class<P> modelClass) {
        return new GsonModelFactory<P>(TYPE_KEY, modelClass, true).from(root);
    }
}
