package com.meldelia.levelup.ui.fragment.registration;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.Registration;
import com.meldelia.levelup.core.model.factory.json.RegistrationJsonFactory;
import com.meldelia.levelup.core.net.CarrierAccountStatus;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;

/**
 * The callback of the registration look-up of the email entered in the
 * {@link AbstractRegistrationFragment}: an account that uses it
 * ({@link AbstractRegistrationFragment#onRegistrationReceived}) leads to log in, none (HTTP 404)
 * to sign up ({@link AbstractRegistrationFragment#onEmailSubmitted}); any other failure shows the
 * error.
 */
public final class RegistrationCallback extends AbstractSubmitRequestCallback<Registration> {

    /**
     * Rebuilds the callback from a parcel.
     */
    public static final Parcelable.Creator<RegistrationCallback> CREATOR =
            createCreator(RegistrationCallback.class);

    /**
     * The email looked up.
     */
    @NonNull
    private final String email;

    /**
     * @param email the email looked up.
     */
    public RegistrationCallback(@NonNull final String email) {
        super();
        this.email = email;
    }

    /**
     * @param in the parcel to read.
     */
    public RegistrationCallback(@NonNull final Parcel in) {
        super(in);
        // Fields are read in the order writeToParcel writes them: the superclass's fields first,
        // then the email.
        email = in.readString();
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // The email is written after the superclass's fields, matching the order the parcel
        // constructor reads them.
        dest.writeString(email);
    }

    @Nullable
    @Override
    protected Registration parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) {
        // The registration is built from the response body of a successful look-up.
        return new RegistrationJsonFactory().from(response.body);
    }

    @Override
    protected void onSubmitSuccess(@NonNull final FragmentActivity activity,
            @Nullable final Registration registration) {
        final AbstractRegistrationFragment fragment = findFragment(activity);

        // If the fragment is gone, or the body gives no registration, nothing happens and the flow
        // stays where it is.
        if (null != fragment && null != registration) {
            fragment.onRegistrationReceived(email, registration);
        }
    }

    /**
     * No account uses the email (HTTP 404): the user signs up with it. Other failures show their
     * error.
     */
    @Override
    protected void onError(@NonNull final FragmentActivity activity,
            @NonNull final LevelUpResponse response, final boolean useRawError) {
        // Here a 404 is not an error: it means no account uses the email, so the user signs up
        // with it and no error is shown.
        if (CarrierAccountStatus.ERROR_NOT_FOUND == response.status) {
            final AbstractRegistrationFragment fragment = findFragment(activity);

            // If the fragment is gone, nothing happens and no error shows.
            if (null != fragment) {
                fragment.onEmailSubmitted(email);
            }
        } else {
            // Every status other than 404 gets the superclass's error handling.
            super.onError(activity, response, useRawError);
        }
    }

    /**
     * @param activity the activity.
     * @return the registration fragment shown, or {@code null} if it is gone.
     */
    @Nullable
    private static AbstractRegistrationFragment findFragment(
            @NonNull final FragmentActivity activity) {
        // The lookup uses the abstract class's name, so subclasses must be added under that tag,
        // not under their own class name.
        return (AbstractRegistrationFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AbstractRegistrationFragment.class.getName());
    }
}
