package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meldelia.levelup.core.net.request.factory.PasswordRequestFactory;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.util.FieldValidator;
import com.meldelia.levelup.ui.util.FormErrors;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * Asks for a password reset: the user enters the email of the account (filled in from the
 * activity's intent extra {@link #EXTRA_EMAIL}, when the log in screen opened it), and the API
 * mails a link to choose a new password ({@code POST v15/passwords}, see
 * {@link ForgotPasswordCallback}); then {@link #onPasswordResetRequested()} is called. An empty or
 * malformed email shows the field's error and sends nothing; an email no account uses shows the
 * API's message.
 */
public abstract class AbstractForgotPasswordFragment extends AbstractContentFragment {

    /**
     * The intent extra of the email to fill in.
     */
    @NonNull
    public static final String EXTRA_EMAIL =
            BundleKeys.key(AbstractForgotPasswordFragment.class, "email");

    /**
     * Runs the action left pending until the form is in its window: when no email is filled in,
     * the email field is focused and the keyboard shown for it.
     *
     * @param fragment the fragment.
     */
    /* package */static void runPendingAction(@NonNull final AbstractForgotPasswordFragment fragment) {
        final View view = fragment.getView();

        // This runs from a posted runnable, which may run after the view is gone or the fragment
        // has paused. Both are checked before the field is touched.
        if (null != view && fragment.isResumed()) {
            final EditText emailField = ViewUtils.findView(view, IdResources.levelup_user_email);

            // An email that is already filled in, from the extra or typed, means the keyboard is
            // not forced open.
            if (TextUtils.isEmpty(emailField.getText())) {
                FormErrors.showKeyboard(emailField);
            }
        }
    }

    /**
     * Checks the email and, if it is valid, asks for the reset.
     *
     * @param fragment the fragment holding the form.
     */
    /* package */static void submit(@NonNull final AbstractForgotPasswordFragment fragment) {
        final View view = fragment.getView();

        // The click or done action may still arrive after the fragment has left its activity. Then
        // nothing is sent.
        if (null != view && fragment.isAdded()) {
            final EditText emailField = ViewUtils.findView(view, IdResources.levelup_user_email);

            // An empty or malformed email leaves the field's error showing and sends no request.
            if (FieldValidator.validate(emailField)) {
                // The keyboard is hidden before sending, so the result is not covered by it.
                FormErrors.hideKeyboard(view);

                // Keyed by the callback's class, so repeated taps send one request.
                LevelUpWorkerFragment.addIfAbsent(fragment.getFragmentManager(),
                        new PasswordRequestFactory(fragment.getActivity())
                                .buildForgotPasswordRequest(
                                        emailField.getText().toString().trim()),
                        new ForgotPasswordCallback());
            }
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_forgot_password, container,
                false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final EditText emailField = ViewUtils.findView(view, IdResources.levelup_user_email);

        // Filled in once; afterwards the field keeps what the user typed.
        if (null == savedInstanceState) {
            // Without the extra, getStringExtra gives null and the field stays empty.
            emailField.setText(getActivity().getIntent().getStringExtra(EXTRA_EMAIL));
        }

        final ForgotPasswordClickListener listener = new ForgotPasswordClickListener(this);
        ViewUtils.findView(view, android.R.id.button1).setOnClickListener(listener);
        // The keyboard's done action submits just like the button.
        FormErrors.setOnDoneAction(emailField, listener);

        // The keyboard can only be shown once the view is attached to its window.
        view.post(new ForgotPasswordRunnable(this, (byte) 0));
    }

    /**
     * Called once the API has accepted the reset and will mail the user.
     */
    protected abstract void onPasswordResetRequested();
}
