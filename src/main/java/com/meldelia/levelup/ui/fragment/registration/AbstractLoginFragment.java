package com.meldelia.levelup.ui.fragment.registration;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Registration;
import com.meldelia.levelup.core.net.request.factory.AccessTokenRequestFactory;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.AbstractForgotPasswordFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.util.FieldValidator;
import com.meldelia.levelup.ui.util.FormErrors;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * The log in step of the registration flow, for an email that an account uses: the user enters
 * the password, which is sent with the email ({@code POST v15/access_tokens}, see
 * {@link LoginCallback}). An empty password shows the field's error and sends nothing; a wrong one
 * shows the API's message. The user who forgot the password can ask for a reset (the screen of
 * {@code levelup_activity_forgot_password}, given the email).
 * <p>
 * The activity shows it under the tag {@code AbstractLoginFragment.class.getName()}, by which the
 * callback finds it.
 */
public abstract class AbstractLoginFragment extends AbstractContentFragment {

    /**
     * Key in the arguments of the email to log in with.
     */
    @NonNull
    private static final String EMAIL_KEY = BundleKeys.key(AbstractLoginFragment.class, "email");

    /**
     * Key in the arguments of the {@link Registration} of the email.
     */
    @NonNull
    private static final String REGISTRATION_KEY =
            BundleKeys.key(AbstractLoginFragment.class, "registration");

    /**
     * Checks the password and, if one is entered, logs in.
     *
     * @param fragment the fragment holding the form.
     */
    /* package */static void submit(@NonNull final AbstractLoginFragment fragment) {
        final View view = fragment.getView();

        // The view is null before it is made and after it is destroyed, and the fragment manager
        // and activity cannot be used once the fragment is detached. A late tap or done key in
        // either state does nothing.
        if (null != view && fragment.isAdded()) {
            final EditText passwordField = ViewUtils.findView(view, R.id.levelup_user_password);

            if (FieldValidator.validate(passwordField)) {
                // The keyboard hides only when the log in is sent; after an error it stays up for
                // the correction. The password is sent exactly as typed, without trimming, so
                // spaces are part of it.
                FormErrors.hideKeyboard(view);

                // Keyed by the callback's class, so repeated taps send one log in.
                LevelUpWorkerFragment.addIfAbsent(fragment.getFragmentManager(),
                        new AccessTokenRequestFactory(fragment.getActivity(), null)
                                .buildLoginRequest(fragment.getEmail(),
                                        passwordField.getText().toString()),
                        new LoginCallback());
            }
        }
    }

    /**
     * Opens the forgot password screen for the email.
     *
     * @param fragment the fragment.
     */
    /* package */static void showForgotPassword(@NonNull final AbstractLoginFragment fragment) {
        // The forgot password button does nothing once the fragment is detached, because there is
        // no activity to start from.
        if (fragment.isAdded()) {
            final Intent intent = ActivityIntents.createIntent(fragment.getActivity(),
                    LevelUpStringIds.levelup_activity_forgot_password);
            // The reset screen gets the email, so the user does not type it again.
            intent.putExtra(AbstractForgotPasswordFragment.EXTRA_EMAIL, fragment.getEmail());
            fragment.startActivity(intent);
        }
    }

    /**
     * Puts the state of the log in into {@code args} and makes them this fragment's arguments.
     *
     * @param args the arguments to fill.
     * @param registration the registration of the email.
     * @param email the email to log in with.
     */
    public final void saveLoginState(@NonNull final Bundle args,
            @NonNull final Registration registration, @NonNull final String email) {
        // The registration is stored but nothing here reads it back; only the email is read, by
        // getEmail.
        args.putParcelable(REGISTRATION_KEY, registration);
        args.putString(EMAIL_KEY, email);
        // setArguments is refused once the fragment's state has been saved, so call this before
        // the fragment is added.
        setArguments(args);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The header shows the email being logged in with, from the arguments.
        ViewUtils.<TextView>findView(view, android.R.id.title).setText(
                getString(LevelUpStringIds.levelup_login_welcome_back_header_format, getEmail()));

        final EditText passwordField = ViewUtils.findView(view, R.id.levelup_user_password);
        passwordField.setHint(getString(LevelUpStringIds.levelup_login_password_hint_format,
                getString(LevelUpStringIds.app_name)));

        // One listener serves both buttons and the done key. It tells the forgot password button
        // (button2) apart by its id.
        final LoginClickListener listener = new LoginClickListener(this);
        ViewUtils.findView(view, android.R.id.button1).setOnClickListener(listener);
        ViewUtils.findView(view, android.R.id.button2).setOnClickListener(listener);
        FormErrors.setOnDoneAction(passwordField, listener);
    }

    /**
     * @return the email to log in with.
     */
    @NonNull
    public final String getEmail() {
        // This needs saveLoginState to have run first. Without arguments, getArguments is null and
        // this throws.
        return getArguments().getString(EMAIL_KEY);
    }

    /**
     * Called once the user is logged in and the session is stored; the activity's result is
     * already {@link android.app.Activity#RESULT_OK}.
     */
    protected abstract void onLoggedIn();
}
