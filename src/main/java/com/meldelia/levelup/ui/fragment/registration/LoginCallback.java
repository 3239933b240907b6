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
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.fragment.ResponseException;

/**
 * The callback of the log in of the {@link AbstractLoginFragment}: the session is stored
 * ({@link UserSessionHelper}), the flow will report success to the screen that started it, and
 * the fragment is told ({@link AbstractLoginFragment#onLoggedIn()}). A refused log in (a wrong
 * password) shows the API's message.
 */
public final class LoginCallback extends AbstractSubmitRequestCallback<User> {

    /**
     * Rebuilds the callback from a parcel.
     */
    public static final Parcelable.Creator<LoginCallback> CREATOR =
            createCreator(LoginCallback.class);

    /**
     * Creates the callback.
     */
    public LoginCallback() {
        // The callback holds no state of its own, so the parcel holds only what the superclass
        // writes.
        super();
    }

    /**
     * @param in the parcel to read.
     */
    public LoginCallback(@NonNull final Parcel in) {
        super(in);
    }

    @Nullable
    @Override
    protected User parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) throws ResponseException {
        // Parsing also starts the session, so the session is stored before onSubmitSuccess runs.
        return UserSessionHelper.startSession(context, response);
    }

    @Override
    protected void onSubmitSuccess(@NonNull final FragmentActivity activity,
            @Nullable final User user) {
        // The result is set first, so it holds whether the fragment carries the flow on or the
        // activity finishes.
        activity.setResult(Activity.RESULT_OK);

        final AbstractLoginFragment fragment = (AbstractLoginFragment) activity
                .getSupportFragmentManager().findFragmentByTag(AbstractLoginFragment.class.getName());

        // If the login fragment is no longer shown, the activity finishes with RESULT_OK, so the
        // log in is not lost.
        if (null != fragment) {
            fragment.onLoggedIn();
        } else {
            activity.finish();
        }
    }
}
