/*
 * Shows the signed-in user's profile in an editable form and sends the edited values as a profile
 * update. A loader started in onViewCreated with this fragment's callbacks supplies the user, and
 * bindUser copies it once into whichever fields the subclass layout contains. The user is also
 * kept in instance state. Date of birth and gender are edited through child picker dialogs that
 * write back to their fields. submit validates the email and name fields, then createUpdateRequest
 * compares the fields with the bound user, and the built request goes to the subclass's
 * newWorkerFragment, which is attached through the fragment manager.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.request.factory.UserRequestFactory;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.core.util.DateFormatter;
import com.meldelia.levelup.ui.BoolResources;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.UiResourceIds;
import com.meldelia.levelup.ui.fragment.dialog.AbstractDateOfBirthPickerDialogFragment;
import com.meldelia.levelup.ui.fragment.dialog.AbstractGenderPickerDialogFragment;
import com.meldelia.levelup.ui.util.FieldValidator;
import com.meldelia.levelup.ui.util.FormErrors;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.ViewUtils;
import com.meldelia.levelup.ui.view.UserCustomAttributesView;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/**
 * Fragment for viewing and editing the user's profile information.
 */
public abstract class AbstractUserInfoFragment extends AbstractContentFragment {

    /**
     * The loader ID.
     */
    private static final int loaderId = IdGenerator.nextId();

    /**
     * Key in saved instance state for storing the {@link User}.
     */
    private static final String userKey = BundleKeys.key(
            AbstractUserInfoFragment.class, "mUser");

    /**
     * The e-mail, last, and first name fields, which are validated before submitting.
     */
    static final int[] fieldIds = {IdResources.levelup_user_email,
            IdResources.levelup_user_last_name,
            IdResources.levelup_user_first_name};

    /**
     * Dialog fragment for selecting a date of birth.
     */
    public static final class DateOfBirthPickerDialogFragmentImpl extends
            AbstractDateOfBirthPickerDialogFragment {
        /**
         * The cast assumes the dialog was shown through the enclosing fragment's child fragment
         * manager, as showDateOfBirthPicker does.
         */
        @Override
        public final void onDateOfBirthPicked(final Date dateOfBirth) {
            ((AbstractUserInfoFragment) getParentFragment()).showDateOfBirth(dateOfBirth);
        }
    }

    /**
     * Dialog fragment for selecting a gender.
     */
    public static final class GenderPickerDialogFragmentImpl extends
            AbstractGenderPickerDialogFragment {
        /**
         * The cast assumes the dialog was shown through the enclosing fragment's child fragment
         * manager, as showGenderPicker does.
         */
        @Override
        public final void onGenderPicked(final String gender) {
            ((AbstractUserInfoFragment) getParentFragment()).showGender(gender);
        }
    }

    /**
     * Stays null until the first bind or a restore; createUpdateRequest treats null as nothing to
     * compare with and then sends every field that is present.
     */
    protected User user;

    /**
     * Localized values for each gender option.
     */
    private String[] mGenderLabels;

    /**
     * Shows the date of birth picker, unless it is already showing.
     *
     * @param fragment the fragment showing the picker.
     */
    static void showDateOfBirthPicker(final AbstractUserInfoFragment fragment) {
        // The dialog is tagged with its class name, so only one date picker is attached at a time.
        if (fragment.getChildFragmentManager().findFragmentByTag(DateOfBirthPickerDialogFragmentImpl.class.getName()) == null) {
            // The field shows a localized long date. getDateOfBirthText converts it to the
            // DateFormatter string, which is parsed here back into a Date for the picker. An empty
            // field yields null, so the picker opens with no preset date.
            final String dateOfBirthText = fragment.getDateOfBirthText();
            Date date;
            if (!TextUtils.isEmpty(dateOfBirthText)) {
                try {
                    date = DateFormatter.parse(dateOfBirthText, DateFormatter.getTimeZone());
                } catch (final ParseException e) {
                    // A parse failure is not handled here and propagates as an unchecked
                    // exception.
                    throw new RuntimeException(e);
                }
            } else {
                date = null;
            }
            final DateOfBirthPickerDialogFragmentImpl impl = new DateOfBirthPickerDialogFragmentImpl();
            impl.putDateOfBirth(new Bundle(), date);
            impl.show(fragment.getChildFragmentManager(), DateOfBirthPickerDialogFragmentImpl.class.getName());
        }
    }

    /**
     * Shows the gender picker, unless it is already showing.
     *
     * @param fragment the fragment showing the picker.
     */
    static void showGenderPicker(final AbstractUserInfoFragment fragment) {
        if (fragment.getChildFragmentManager().findFragmentByTag(GenderPickerDialogFragmentImpl.class.getName()) == null) {
            final GenderPickerDialogFragmentImpl impl = new GenderPickerDialogFragmentImpl();
            // The picker gets the label text currently shown, which may be empty, or null when the
            // layout has no gender view.
            impl.putGenderLabel(new Bundle(), fragment.getGenderText());
            impl.show(fragment.getChildFragmentManager(), GenderPickerDialogFragmentImpl.class.getName());
        }
    }

    /**
     * Validates the required fields and, if they are valid, submits the profile update.
     *
     * @param fragment the fragment holding the form.
     */
    static void submit(final AbstractUserInfoFragment fragment) {
        final View view = fragment.getView();
        if (view != null) {
            FormErrors.hideKeyboard(view);
            boolean isValid = true;
            // Fields missing from the subclass layout are skipped and do not count as invalid.
            for (final int fieldId : fieldIds) {
                // Every field is validated so that all errors are shown.
                if (view.findViewById(fieldId) != null
                        && !FieldValidator.validate((EditText) ViewUtils.findViewById(fragment.getView(), fieldId))) {
                    isValid = false;
                }
            }
            if (isValid) {
                // The request holds only what createUpdateRequest found changed; subclasses can
                // add to it by overriding that method before build() runs.
                final LevelUpWorkerFragment<?> workerFragment =
                        fragment.newWorkerFragment(fragment.createUpdateRequest().build());
                // The worker is tagged with its class name, so a second submit while one is
                // attached is dropped.
                if (fragment.getFragmentManager().findFragmentByTag(workerFragment.getClass().getName()) == null) {
                    fragment.getFragmentManager().beginTransaction().add(workerFragment, workerFragment.getClass().getName()).commit();
                }
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Because bindUser acts only while user is null, a restored user makes bindUser ignore
            // any user delivered to it after recreation.
            user = (User) savedInstanceState.getParcelable(userKey);
        }

        final Resources res = getResources();
        // The labels must be in the same order as User.Gender.values(): createUpdateRequest maps a
        // label's index to an enum value, and bindUser maps an ordinal back to a label.
        mGenderLabels = res.getStringArray(UiResourceIds.levelup_gender_labels);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Passes false to the superclass method setContentShown before any listeners are attached.
        setContentShown(false);

        // One listener instance, given this fragment, is set on the date of birth, gender and
        // submit views.
        final View.OnClickListener onClickListener = new UserInfoClickListener(
                this);

        final View bornAt = view.findViewById(IdResources.levelup_user_date_of_birth);
        if (bornAt != null) {
            bornAt.setOnClickListener(onClickListener);
        }

        final View gender = view.findViewById(IdResources.levelup_user_gender);
        if (gender != null) {
            gender.setOnClickListener(onClickListener);
        }

        // remove the phone widget, if needed
        final boolean isOrderAheadEnabled = getResources().getBoolean(
                BoolResources.levelup_is_order_ahead_enabled);
        final int phoneId = IdResources.levelup_user_phone;
        // When order ahead is enabled, the layout must contain the phone field, which is shown and
        // formats input as a phone number while the user types. Otherwise the field is hidden if
        // it exists.
        if (isOrderAheadEnabled) {
            final EditText phone = ViewUtils.findViewById(view, phoneId);
            phone.setVisibility(View.VISIBLE);
            phone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        } else {
            final EditText phone = (EditText) view.findViewById(phoneId);
            if (phone != null) {
                phone.setVisibility(View.GONE);
            }
        }

        final View submit = view.findViewById(android.R.id.button1);
        if (submit != null) {
            submit.setOnClickListener(onClickListener);
        }

        // initLoader reuses an existing loader with the same ID, so recreating the view does not
        // start a second one.
        getLoaderManager().initLoader(loaderId, null,
                new UserInfoLoaderCallbacks(this));
    }

    /**
     * @return the layout to inflate for this {@link AbstractUserInfoFragment}
     */
    public abstract int getLayoutId();

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // A null user is stored as null, and onCreate restores it as null.
        outState.putParcelable(userKey, user);
    }

    /**
     * @return the date of birth painted into the birthday text view
     */
    private String getDateOfBirthText() {
        // Returns null when the view is missing or empty. Otherwise it parses the localized long
        // date and reformats it with DateFormatter, the same format bindUser parses from
        // getBornAt, so the two can be compared.
        String dateOfBirthText = null;
        final TextView bornAtView = (TextView) getView()
                .findViewById(IdResources.levelup_user_date_of_birth);
        if (bornAtView != null) {
            final String fieldValue = bornAtView.getText().toString();
            if (!TextUtils.isEmpty(fieldValue)) {
                try {
                    final DateFormat df = android.text.format.DateFormat
                            .getLongDateFormat(getActivity());
                    // The field is displayed and parsed in the same DateFormatter time zone, so a
                    // date does not move to a neighboring day between showing and reading it.
                    df.setTimeZone(DateFormatter.getTimeZone());
                    final Date parsedDate = df.parse(fieldValue);
                    dateOfBirthText = DateFormatter.format(parsedDate);
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return dateOfBirthText;
    }

    /**
     * @return the gender text view contents
     */
    final String getGenderText() {
        // Returns null only when the layout has no gender view; an unset field gives an empty
        // string.
        String genderText = null;

        final TextView genderView = (TextView) getView()
                .findViewById(IdResources.levelup_user_gender);
        if (genderView != null) {
            genderText = genderView.getText().toString();
        }

        return genderText;
    }

    /**
     * Compose a {@link UserRequestFactory} that will alter the users profile to what
     * is current displayed in the fragment. If any of the values have not
     * changed, they will be omitted.
     *
     * @return a request to change the user's profile
     */
    protected UserRequestFactory
            createUpdateRequest() {
        final UserRequestFactory updateRequest =
                new UserRequestFactory(getActivity(), new AccessTokenCacheRetriever());

        // date of birth
        final String dateOfBirthText = getDateOfBirthText();
        // born_at is sent only when the field holds a date that differs from the bound value, so
        // clearing the field never removes a stored date.
        if ((null == user || !TextUtils.equals(dateOfBirthText,
                user.getBornAt())) && dateOfBirthText != null) {
            updateRequest.putField("born_at", dateOfBirthText);
        }

        // e-mail address
        final TextView emailView = (TextView) getView()
                .findViewById(IdResources.levelup_user_email);
        if (emailView != null) {
            final String currentValue = emailView.getText().toString();

            // TextUtils.equals counts two nulls as equal. With no bound user, the current text is
            // always sent, even if it is empty.
            if (null == user
                    || !TextUtils.equals(currentValue, user.getEmail())) {
                updateRequest.putField("email",
                                                    currentValue);
            }
        }

        // first name
        final TextView firstNameView =
                (TextView) getView().findViewById(IdResources.levelup_user_first_name);
        if (firstNameView != null) {
            final String currentValue = firstNameView.getText().toString();

            if (null == user || !TextUtils.equals(currentValue,
                    user.getFirstName())) {
            // Sent whenever the text differs from the bound first name, including when the field
            // is now empty.
            updateRequest.putField(
                        "first_name", currentValue);
            }
        }

        // gender
        final String currentValue = getGenderText();
        // An empty gender field always calls setGender(null), whether or not the bound user has a
        // gender.
        if (TextUtils.isEmpty(currentValue)) {
            updateRequest.setGender(null);
        } else {
            // With labels {A, B}, the text B has index 1 and maps to User.Gender.values()[1]. Text
            // that matches no label adds nothing about gender to the request.
            final int valueIndex = Arrays.asList(mGenderLabels).indexOf(
                    currentValue);

            if (-1 != valueIndex) {
                final User.Gender gender =
                        User.Gender.values()[valueIndex];
                if (null == user
                        || null == user.getGender()
                        || gender != user.getGender()) {
                    updateRequest.setGender(gender);
                }
            }
        }

        // last name
        final TextView lastNameView = (TextView) getView()
                .findViewById(IdResources.levelup_user_last_name);
        if (lastNameView != null) {
            final String currentValue2 = lastNameView.getText().toString();
            if (null == user
                    || !TextUtils.equals(currentValue2, user.getLastName())) {
            // Sent whenever the text differs from the bound last name, including when the field is
            // now empty.
            updateRequest.putField("last_name",
                                                    currentValue2);
            }
        }

        // phone number
        final TextView phoneView =
                (TextView) getView().findViewById(IdResources.levelup_user_phone);
        if (phoneView != null) {
            final String currentValue2 = phoneView.getText().toString();
            if (null == user
                    || !TextUtils.equals(currentValue2, user.getPhone())) {
                // The phone goes through setPhone rather than putField.
                updateRequest.setPhone(currentValue2);
            }
        }

        // custom attributes
        final UserCustomAttributesView customAttributesContainer =
                (UserCustomAttributesView) getView().findViewById(IdResources.levelup_user_custom_attributes);
        if (null != customAttributesContainer) {
            final Map<String, String> newCustomAttributes =
                    customAttributesContainer.getUserCustomAttributes();
            final Map<String, String> priorAttributes =
                    null == user ? null : user.getCustomAttributes();

            // With no bound user, every attribute from the view is sent, null values included.
            // Once a user is bound, only non-null values are sent, and they are not compared with
            // the prior values.
            if (null != newCustomAttributes) {
                for (final String key : newCustomAttributes.keySet()) {
                    final boolean hasPriorValue =
                            null != priorAttributes;
                    if (!hasPriorValue
                            || newCustomAttributes.get(key) != null) {
                        updateRequest.putCustomAttribute(key, newCustomAttributes.get(key));
                    }
                }
            }
        }
        // password
        final TextView newPassword =
                (TextView) getView().findViewById(IdResources.levelup_user_new_password);
        if (newPassword != null) {
            final String newPasswordText = newPassword.getText().toString();
            // The password is sent only when one is typed; an empty field leaves the request
            // without it.
            if (!TextUtils.isEmpty(newPasswordText)) {
                updateRequest.putField("new_password",
                        newPasswordText);
            }
        }
        return updateRequest;
    }

    /**
     * Populate the appropriate fields.
     *
     * @param theUser to bind.
     */
    protected void bindUser(final User theUser) {
        // Later calls are ignored, so a user delivered again does not overwrite edits already made
        // in the form.
        if (user == null) {
            user = theUser;

            /*
             * We bind the user only once, when it's first retrieved.
             */

            String bornAt = user.getBornAt();

            // born_at is in DateFormatter's format. It is shown as a localized long date, and a
            // value that fails to parse propagates as an unchecked exception.
            if (!TextUtils.isEmpty(bornAt)) {
                try {
                    showDateOfBirth(DateFormatter.parse(bornAt,
                                    DateFormatter.getTimeZone()));
                } catch (final ParseException e) {
                    throw new RuntimeException(e);
                }
            }

            final String email = user.getEmail();
            final TextView emailView = (TextView) getView()
                    .findViewById(IdResources.levelup_user_email);
            if (emailView != null) {
                emailView.setText(email);
            }

            final String firstName = user.getFirstName();
            final TextView firstNameView = (TextView) getView()
                    .findViewById(IdResources.levelup_user_first_name);
            if (firstNameView != null) {
                firstNameView.setText(firstName);
            }

            final User.Gender gender = user.getGender();
            if (gender != null) {
                // The enum ordinal indexes the label array, which is why the labels must follow
                // the enum order.
                showGender(mGenderLabels[gender.ordinal()]);
            }

            final String lastName = user.getLastName();
            final TextView lastNameView = (TextView) getView()
                    .findViewById(IdResources.levelup_user_last_name);
            if (lastNameView != null) {
                lastNameView.setText(lastName);
            }

            // populate phone number
            final String phone = user.getPhone();
            if (null != getView()) {
                final TextView phoneView = (TextView) getView()
                        .findViewById(IdResources.levelup_user_phone);
                if (null != phoneView) {
                    phoneView.setText(phone);
                }
            }

            // populate custom fields
            final UserCustomAttributesView customAttributesContainer =
                    (UserCustomAttributesView) getView().findViewById(IdResources.levelup_user_custom_attributes);
            if (null != customAttributesContainer) {
                customAttributesContainer.setUserCustomAttributes(user.getCustomAttributes());

            }
        }
    }

    /**
     * @param dateOfBirth the date to display
     */
    private void showDateOfBirth(final Date dateOfBirth) {
        // A null date clears the field, and getDateOfBirthText then reports null.
        final TextView bornAtView = (TextView) getView()
                .findViewById(IdResources.levelup_user_date_of_birth);
        if (bornAtView != null) {
            if (dateOfBirth != null) {
                DateFormat df = android.text.format.DateFormat
                        .getLongDateFormat(getActivity());
                df.setTimeZone(DateFormatter.getTimeZone());
                bornAtView.setText(df.format(dateOfBirth));
            } else {
                bornAtView.setText(null);
            }
        }
    }

    /**
     * @param genderText the gender to display
     */
    private void showGender(final String genderText) {
        final TextView genderView = (TextView) getView()
                .findViewById(IdResources.levelup_user_gender);
        if (genderView != null) {
            genderView.setText(genderText);
        }
    }

    /**
     * Stashes an {@link AbstractRequest} for asynchronous execution.
     *
     * @param userInfoUpdateRequest the HTTP POST request to execute.
     * @return the {@link LevelUpWorkerFragment} to handle processing.
     */
    public abstract LevelUpWorkerFragment<?> newWorkerFragment(AbstractRequest userInfoUpdateRequest);
}
