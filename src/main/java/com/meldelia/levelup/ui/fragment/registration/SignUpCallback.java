package com.meldelia.levelup.ui.fragment.registration;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.net.RequestManager;
import com.meldelia.levelup.core.net.request.factory.AccessTokenRequestFactory;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.fragment.ResponseException;

/**
 * The callback of the sign up of the {@link AbstractSignUpFragment}: once the account is created,
 * the new user is logged in with the same email and password and the session is stored
 * ({@link UserSessionHelper}); the flow will then report success to the screen that started it,
 * and the fragment is told ({@link AbstractSignUpFragment#onSignedUp()}). A refused sign up (an
 * email already taken, a password too short) shows the API's message.
 */
public final class SignUpCallback extends AbstractSubmitRequestCallback<User> {

    /**
     * Rebuilds the callback from a parcel.
     */
    public static final Parcelable.Creator<SignUpCallback> CREATOR =
            createCreator(SignUpCallback.class);

    /**
     * The email signed up with.
     */
    @NonNull
    private final String email;

    /**
     * The password signed up with, which logs the new user in.
     */
    @NonNull
    private final String password;

    /**
     * @param email the email signed up with.
     * @param password the password signed up with.
     */
    public SignUpCallback(@NonNull final String email, @NonNull final String password) {
        super();
        this.email = email;
        this.password = password;
    }

    /**
     * @param in the parcel to read.
     */
    public SignUpCallback(@NonNull final Parcel in) {
        super(in);
        // Read in the order writeToParcel writes: the superclass's state first, then the email,
        // then the password.
        email = in.readString();
        password = in.readString();
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(email);
        dest.writeString(password);
    }

    @Nullable
    @Override
    protected User parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) throws ResponseException {
        // The account now exists, so the same email and password log the new user in. The sign-up
        // response body is not read; the user returned is the one fetched after this log in.
        final LevelUpResponse loginResponse = RequestManager.getInstance(context).execute(
                new AccessTokenRequestFactory(context, null).buildLoginRequest(email, password));

        if (!loginResponse.isSuccessful()) {
            // A failed log in after a successful sign up is reported like a refused sign up, and
            // no session is stored.
            throw new ResponseException(loginResponse, null);
        }

        return UserSessionHelper.startSession(context, loginResponse);
    }

    @Override
    protected void onSubmitSuccess(@NonNull final FragmentActivity activity,
            @Nullable final User user) {
        // The result is set before either branch, so the starting screen gets RESULT_OK whether
        // the fragment handles it or the activity finishes.
        activity.setResult(Activity.RESULT_OK);

        final AbstractSignUpFragment fragment = (AbstractSignUpFragment) activity
                .getSupportFragmentManager().findFragmentByTag(AbstractSignUpFragment.class.getName());

        // The fragment is looked up by its class name as tag; if it is not found, the activity is
        // finished instead.
        if (null != fragment) {
            fragment.onSignedUp();
        } else {
            activity.finish();
        }
    }
}
