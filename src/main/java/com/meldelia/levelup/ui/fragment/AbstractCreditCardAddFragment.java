package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.JsonElementRequestBody;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.factory.UserRequestBuilder;
import com.meldelia.levelup.core.storage.provider.UserTable;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractCreditCardCreateCallback;
import com.meldelia.levelup.ui.callback.UserRefreshCallback;
import com.meldelia.levelup.ui.fragment.dialog.ExpirationDateCallback;
import com.meldelia.levelup.ui.util.FormErrors;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.ViewUtils;

import java.util.Calendar;

/**
 * The form that adds a credit or debit card ({@code POST v14/credit_cards}, body
 * {@code {"credit_card": {"number", "cvv", "expiration_month", "expiration_year",
 * "postal_code"}}}). The expiration date is picked in a dialog
 * ({@link #showExpirationDatePicker(int, int)}), which reports back through
 * {@link ExpirationDateCallback}. Nothing is sent while a field is blank, the card number fails
 * its check digit, the card has expired or the security code is not 3 or 4 digits: the field
 * shows why. The form shows once the user is known.
 */
public abstract class AbstractCreditCardAddFragment extends AbstractContentFragment
        implements ExpirationDateCallback {

    /**
     * Key in the saved state of {@link #expirationMonth}.
     */
    @NonNull
    private static final String MONTH_KEY =
            BundleKeys.key(AbstractCreditCardAddFragment.class, "expirationMonth");

    /**
     * Key in the saved state of {@link #expirationYear}.
     */
    @NonNull
    private static final String YEAR_KEY =
            BundleKeys.key(AbstractCreditCardAddFragment.class, "expirationYear");

    /**
     * The id of the user loader.
     */
    private static final int USER_LOADER_ID = IdGenerator.nextId();

    /**
     * The fewest digits of a card number.
     */
    private static final int MIN_NUMBER_LENGTH = 12;

    /**
     * The most digits of a card number.
     */
    private static final int MAX_NUMBER_LENGTH = 19;

    /**
     * The chosen expiration month, 1 to 12, or -1 for none yet.
     */
    /* package */int expirationMonth = -1;

    /**
     * The chosen four-digit expiration year, or -1 for none yet.
     */
    /* package */int expirationYear = -1;

    /**
     * @param number a card number, digits only.
     * @return whether it has a card number's length and its check digit (Luhn) is right.
     */
    /* package */static boolean isValidCardNumber(@NonNull final String number) {
        // Lengths 12 to 19, digits only; an empty or non-digit string fails here before the check
        // digit is worked out.
        if (number.length() < MIN_NUMBER_LENGTH || number.length() > MAX_NUMBER_LENGTH
                || !number.matches("[0-9]+")) {
            return false;
        }

        int sum = 0;
        boolean doubled = false;

        // From the right, every second digit is doubled (less 9 when over 9).
        for (int i = number.length() - 1; i >= 0; i--) {
            // The regex above makes every char '0' to '9', so this is the digit's value.
            int digit = number.charAt(i) - '0';

            if (doubled) {
                digit *= 2;

                if (digit > 9) {
                    // A doubled 7 gives 14 and becomes 5, the same as adding its digits 1 and 4.
                    digit -= 9;
                }
            }

            sum += digit;
            doubled = !doubled;
        }

        return 0 == sum % 10;
    }

    /**
     * @param year a four-digit year.
     * @param month a month, 1 to 12.
     * @param now the current time.
     * @return whether a card expiring at the end of that month has expired.
     */
    /* package */static boolean isExpired(final int year, final int month,
            @NonNull final Calendar now) {
        final int currentYear = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to compare with months 1 to 12.
        final int currentMonth = now.get(Calendar.MONTH) + 1;

        // A card is good through the end of its month. In month 3 of a year, month 3 of that year
        // has not expired but month 2 has. With no date chosen (-1, -1) this reports expired.
        return year < currentYear || (year == currentYear && month < currentMonth);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != savedInstanceState) {
            // -1 when the key is missing, meaning no date chosen.
            expirationMonth = savedInstanceState.getInt(MONTH_KEY, -1);
            expirationYear = savedInstanceState.getInt(YEAR_KEY, -1);
        } else {
            // The form shows once the user is known, so the user is refreshed.
            final AbstractRequest request =
                    new UserRequestBuilder(getActivity(), new AccessTokenCacheRetriever()).build();
            LevelUpWorkerFragment.addIfAbsent(getFragmentManager(), request,
                    new UserRefreshCallback(request, UserRefreshCallback.class.getName()),
                    UserTable.getContentUri(getActivity()), null, null);
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_add_credit_card, container,
                false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The progress shows until the user loader has delivered the user.
        setContentShown(false);

        ViewUtils.<TextView>findView(view, R.id.levelup_cc_add_pci_text).setText(getString(
                LevelUpStringIds.levelup_cc_add_pci_text_format,
                getString(LevelUpStringIds.app_name)));
        ViewUtils.findView(view, R.id.levelup_cc_add_expiration_date).setOnClickListener(
                new CreditCardAddClickListener(this));
        ViewUtils.findView(view, android.R.id.button1).setOnClickListener(
                new CreditCardAddClickListener(this));
        // A recreated view shows again the date restored in onCreate.
        showExpirationDate();

        getLoaderManager().initLoader(USER_LOADER_ID, null,
                new CreditCardUserLoaderCallbacks(this, (byte) 0));
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so the chosen date survives the fragment being recreated.
        outState.putInt(MONTH_KEY, expirationMonth);
        outState.putInt(YEAR_KEY, expirationYear);
    }

    @Override
    public void onExpirationDateSelected(final int year, final int month) {
        expirationYear = year;
        expirationMonth = month;
        showExpirationDate();

        final View view = getView();

        // Once a number has been entered, the form is checked with the date chosen.
        if (null != view) {
            view.post(new CreditCardValidationRunnable(this));
        }
    }

    @Override
    public void onCancel() {
        // The date chosen before, if any, stays.
    }

    /**
     * @return the card number entered, without spaces or dashes.
     */
    @NonNull
    /* package */final String getCardNumber() {
        // Drops spaces and dashes, so "4111 1111-1111 1111" becomes sixteen digits. Any other
        // character stays, and the digit check rejects it.
        return getFieldText(R.id.levelup_cc_add_card_number).replaceAll("[\\s-]", "");
    }

    /**
     * @return the form, or {@code null} when the fragment has no view.
     */
    @Nullable
    /* package */final View getRootView() {
        final View view = getView();

        // Null when the fragment has no view.
        return null == view ? null : view.findViewById(R.id.levelup_cc_add_form);
    }

    /**
     * Opens the expiration date dialog, on the date chosen before if any.
     */
    /* package */final void pickExpirationDate() {
        showExpirationDatePicker(expirationMonth, expirationYear);
    }

    /**
     * Checks the form and, if it is valid, adds the card.
     */
    /* package */final void submit() {
        final View view = getView();

        // Without a view there are no fields; without being added, getString and
        // getFragmentManager cannot be used.
        if (null == view || !isAdded()) {
            return;
        }

        // Every field is checked, so that all the errors show at once.
        boolean valid = FormErrors.validate(getRootView());
        final EditText number = ViewUtils.findView(view, R.id.levelup_cc_add_card_number);
        final EditText expiration = ViewUtils.findView(view, R.id.levelup_cc_add_expiration_date);
        final EditText cvv = ViewUtils.findView(view, R.id.levelup_cc_add_cvv);

        // Each check below runs only when the field has no error yet, so the error first found is
        // the one shown.
        if (null == number.getError() && !isValidCardNumber(getCardNumber())) {
            number.setError(getString(R.string.levelup_cc_add_error_card_number_invalid));
            valid = false;
        }

        if (null == expiration.getError()
                && isExpired(expirationYear, expirationMonth, Calendar.getInstance())) {
            expiration.setError(getString(R.string.levelup_cc_add_error_card_expired));
            valid = false;
        }

        // The security code must be 3 or 4 digits once trimmed.
        if (null == cvv.getError()
                && !getFieldText(R.id.levelup_cc_add_cvv).matches("[0-9]{3,4}")) {
            cvv.setError(getString(R.string.levelup_cc_add_error_cvv_invalid));
            valid = false;
        }

        if (valid) {
            FormErrors.hideKeyboard(view);
            addCard(createCardWorker(buildCreateRequest()));
        }
    }

    /**
     * @return the request that creates the card entered.
     */
    @NonNull
    private AbstractRequest buildCreateRequest() {
        final JsonObject card = new JsonObject();
        card.addProperty("number", getCardNumber());
        card.addProperty("cvv", getFieldText(R.id.levelup_cc_add_cvv));
        // Added as Integer, so the month and year go out as JSON numbers, not strings.
        card.addProperty("expiration_month", Integer.valueOf(expirationMonth));
        card.addProperty("expiration_year", Integer.valueOf(expirationYear));
        card.addProperty("postal_code", getFieldText(R.id.levelup_cc_add_zip));
        final JsonObject body = new JsonObject();
        body.add("credit_card", card);

        return new LevelUpRequest(getActivity(), HttpMethod.POST, "v14", "credit_cards", null,
                new JsonElementRequestBody(body), new AccessTokenCacheRetriever());
    }

    /**
     * Runs the worker that adds the card, unless one is running already (repeated taps send one
     * card).
     *
     * @param worker the worker.
     */
    private void addCard(@NonNull final LevelUpWorkerFragment<CreditCard> worker) {
        final FragmentManager fm = getFragmentManager();
        // The tag is the callback's base class name, not the worker's, so a card being added
        // blocks another whichever worker a subclass returns.
        final String tag = AbstractCreditCardCreateCallback.class.getName();

        if (null == fm.findFragmentByTag(tag)) {
            fm.beginTransaction().add(worker, tag).commit();
        }
    }

    /**
     * Shows the chosen expiration date in its field.
     */
    private void showExpirationDate() {
        final View view = getView();

        // Nothing shows until both month and year are chosen; the > 0 checks exclude the -1 of
        // "none yet".
        if (null != view && expirationMonth > 0 && expirationYear > 0) {
            final EditText field = ViewUtils.findView(view, R.id.levelup_cc_add_expiration_date);
            field.setText(getString(LevelUpStringIds.levelup_cc_add_expiration_date_format,
                    expirationMonth, expirationYear));
            // A new date clears the error of the last one, such as "card expired".
            field.setError(null);
        }
    }

    /**
     * @param fieldId the id of a field of the form.
     * @return its text, trimmed.
     */
    @NonNull
    private String getFieldText(final int fieldId) {
        // Call only while the fragment has a view; the field is looked up in it.
        return ViewUtils.<EditText>findView(getView(), fieldId).getText().toString().trim();
    }

    /**
     * Creates the worker that sends the request adding the card, with the callback that handles
     * its result.
     *
     * @param request the request.
     * @return the worker.
     */
    protected abstract LevelUpWorkerFragment<CreditCard> createCardWorker(
            AbstractRequest request);

    /**
     * Shows the dialog that picks the expiration date.
     *
     * @param expirationMonth the month chosen before, 1 to 12, or -1 for none.
     * @param expirationYear the year chosen before, or -1 for none.
     */
    protected abstract void showExpirationDatePicker(int expirationMonth, int expirationYear);
}
