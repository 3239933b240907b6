package com.meldelia.levelup.ui.fragment.registration;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meldelia.levelup.core.model.Registration;
import com.meldelia.levelup.core.net.request.factory.RegistrationRequestFactory;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.util.FieldValidator;
import com.meldelia.levelup.ui.util.FormErrors;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * The first step of the registration flow: the user enters an email, which is looked up
 * ({@link RegistrationCallback}). If an account uses it the flow goes on to log in
 * ({@link #onRegistrationReceived(String, Registration)}), otherwise to sign up with it
 * ({@link #onEmailSubmitted(String)}). An empty or malformed email shows the field's error and
 * sends nothing.
 * <p>
 * The activity shows it under the tag {@code AbstractRegistrationFragment.class.getName()}, by
 * which the callback finds it.
 */
public abstract class AbstractRegistrationFragment extends AbstractContentFragment {

    /**
     * Checks the email and, if it is valid, looks it up.
     *
     * @param fragment the fragment holding the form.
     */
    /* package */static void submit(@NonNull final AbstractRegistrationFragment fragment) {
        final View view = fragment.getView();

        // The view is null before it is made and after it is destroyed, and a detached fragment
        // has no manager or activity. A late tap or done key then sends nothing.
        if (null != view && fragment.isAdded()) {
            final EditText emailField = ViewUtils.findView(view, IdResources.levelup_user_email);

            if (FieldValidator.validate(emailField)) {
                // The keyboard hides only when the look-up is sent; after an error it stays up so
                // the email can be corrected.
                FormErrors.hideKeyboard(view);

                // Spaces around the email are dropped after validation. The callback gets this
                // same trimmed email and passes it on to log in or sign up.
                final String email = emailField.getText().toString().trim();

                // Keyed by the callback's class, so repeated taps send one look-up.
                LevelUpWorkerFragment.addIfAbsent(fragment.getFragmentManager(),
                        new RegistrationRequestFactory(fragment.getActivity())
                                .buildRegistrationRequest(email),
                        new RegistrationCallback(email));
            }
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_registration, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The button and the email field's done key both submit through this one listener.
        final RegistrationSubmitListener listener = new RegistrationSubmitListener(this);

        ViewUtils.findView(view, android.R.id.button1).setOnClickListener(listener);
        FormErrors.setOnDoneAction(
                ViewUtils.<EditText>findView(view, IdResources.levelup_user_email), listener);
    }

    /**
     * An account uses the email entered: the flow goes on to log in.
     *
     * @param email the email entered.
     * @param registration the account's registration.
     */
    protected abstract void onRegistrationReceived(@NonNull String email,
            @NonNull Registration registration);

    /**
     * No account uses the email entered: the flow goes on to sign up with it.
     *
     * @param email the email entered.
     */
    protected abstract void onEmailSubmitted(@NonNull String email);
}
