package com.meldelia.levelup.ui.fragment.registration;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelia.levelup.core.net.request.factory.UserRequestFactory;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.util.FieldValidator;
import com.meldelia.levelup.ui.util.FormErrors;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * The sign up step of the registration flow, for an email that no account uses: the user enters
 * a first and last name and a password (the email entered before is filled in), and the account
 * is created ({@code POST v15/users}, see {@link SignUpCallback}), which logs the user in. Each
 * empty field (and a malformed email) shows its error and nothing is sent; what the API refuses
 * (a password too short, an email taken) shows the API's message.
 * <p>
 * The activity shows it under the tag {@code AbstractSignUpFragment.class.getName()}, by which the
 * callback finds it.
 */
public abstract class AbstractSignUpFragment extends AbstractContentFragment {

    /**
     * Key in the arguments of the email entered before.
     */
    @NonNull
    private static final String EMAIL_KEY = BundleKeys.key(AbstractSignUpFragment.class, "email");

    /**
     * The fields of the form, all required, in the order they are checked.
     */
    /* package */static final int[] FIELD_IDS = { IdResources.levelup_user_email,
            IdResources.levelup_user_first_name, IdResources.levelup_user_last_name,
            R.id.levelup_user_password };

    /**
     * Checks every field and, if all are valid, signs up.
     *
     * @param fragment the fragment holding the form.
     */
    /* package */static void submit(@NonNull final AbstractSignUpFragment fragment) {
        final View view = fragment.getView();

        if (null != view && fragment.isAdded()) {
            boolean isValid = true;

            // Every field is checked, so that all the errors show at once.
            for (final int fieldId : FIELD_IDS) {
                // An invalid field sets the flag but the loop goes on, so every field still shows
                // its own error.
                if (!FieldValidator.validate(ViewUtils.<EditText>findView(view, fieldId))) {
                    isValid = false;
                }
            }

            if (isValid) {
                // The keyboard hides only when the form is sent, so it stays up after an error.
                FormErrors.hideKeyboard(view);

                // The email and both names are trimmed, but the password is sent exactly as typed.
                // SignUpCallback gets the same trimmed email and raw password.
                final String email = getText(view, IdResources.levelup_user_email).trim();
                final String password = getText(view, R.id.levelup_user_password);
                final UserRequestFactory factory =
                        new UserRequestFactory(fragment.getActivity(), null);
                // These keys are the field names of POST v15/users.
                factory.putField("email", email);
                factory.putField("password", password);
                factory.putField("first_name",
                        getText(view, IdResources.levelup_user_first_name).trim());
                factory.putField("last_name",
                        getText(view, IdResources.levelup_user_last_name).trim());

                // Keyed by the callback's class, so repeated taps send one sign up.
                LevelUpWorkerFragment.addIfAbsent(fragment.getFragmentManager(),
                        factory.buildCreateUserRequest(), new SignUpCallback(email, password));
            }
        }
    }

    /**
     * @param view the form.
     * @param fieldId the id of a field in it.
     * @return the field's text.
     */
    @NonNull
    private static String getText(@NonNull final View view, final int fieldId) {
        return ViewUtils.<EditText>findView(view, fieldId).getText().toString();
    }

    /**
     * Puts the email entered before into {@code args} and makes them this fragment's arguments.
     *
     * @param args the arguments to fill.
     * @param email the email entered before.
     */
    public final void saveEmailState(@NonNull final Bundle args, @NonNull final String email) {
        args.putString(EMAIL_KEY, email);
        // setArguments is refused once the fragment's state has been saved, so call this before
        // the fragment is added.
        setArguments(args);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_sign_up, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Filled in once; afterwards the field keeps what the user typed.
        if (null == savedInstanceState) {
            // This needs saveEmailState to have run first. Without arguments, getArguments is null
            // and this throws.
            ViewUtils.<EditText>findView(view, IdResources.levelup_user_email)
                    .setText(getArguments().getString(EMAIL_KEY));
        }

        final TextView submit = ViewUtils.findView(view, android.R.id.button1);
        // The button's text names the app, through the format string.
        submit.setText(getString(LevelUpStringIds.levelup_sign_up_submit_button_text_format,
                getString(LevelUpStringIds.app_name)));

        final SignUpSubmitListener listener = new SignUpSubmitListener(this);
        submit.setOnClickListener(listener);
        // The password is the last field of the form, so its done key submits the whole form, as
        // the button does.
        FormErrors.setOnDoneAction(
                ViewUtils.<EditText>findView(view, R.id.levelup_user_password), listener);
    }

    /**
     * Called once the account is created and its session stored; the activity's result is
     * already {@link android.app.Activity#RESULT_OK}.
     */
    protected abstract void onSignedUp();
}
