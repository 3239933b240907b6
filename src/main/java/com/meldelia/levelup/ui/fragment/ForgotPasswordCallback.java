package com.meldelia.levelup.ui.fragment;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;

/**
 * The callback of the password reset of an {@link AbstractForgotPasswordFragment}: once the API
 * accepted it, the fragment is told ({@link AbstractForgotPasswordFragment#onPasswordResetRequested()});
 * a refusal (an email no account uses) shows the API's message. The activity shows the fragment
 * under the tag {@code AbstractForgotPasswordFragment.class.getName()}, by which it is found.
 */
public final class ForgotPasswordCallback extends AbstractSubmitRequestCallback<Parcelable> {

    /**
     * Rebuilds the callback from a parcel.
     */
    public static final Parcelable.Creator<ForgotPasswordCallback> CREATOR =
            createCreator(ForgotPasswordCallback.class);

    /**
     * Creates the callback.
     */
    public ForgotPasswordCallback() {
        super();
    }

    /**
     * @param in the parcel to read.
     */
    public ForgotPasswordCallback(@NonNull final Parcel in) {
        super(in);
    }

    @Override
    protected void onSubmitSuccess(@NonNull final FragmentActivity activity,
            @Nullable final Parcelable modelObject) {
        // Found by tag rather than held in a field, because this callback is parcelled and can
        // outlive the fragment instance, for example across activity recreation.
        final AbstractForgotPasswordFragment fragment = (AbstractForgotPasswordFragment) activity
                .getSupportFragmentManager()
                .findFragmentByTag(AbstractForgotPasswordFragment.class.getName());

        // When the fragment is no longer shown there is nothing to tell, and the success is
        // dropped.
        if (null != fragment) {
            fragment.onPasswordResetRequested();
        }
    }
}
