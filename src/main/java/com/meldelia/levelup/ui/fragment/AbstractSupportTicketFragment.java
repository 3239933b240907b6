/*
 * Builds a support form with a free-text message and a category spinner, and sends its contents as
 * a ticket. onCreate loads the category keys, and onViewCreated fills the spinner with display
 * labels and wires the submit button and the selection listener. The listener receives this
 * fragment and shares mSelectedCategory with submitTicket. submitTicket validates the message and,
 * when the spinner is visible, the category. It then appends app and device details to the message
 * and passes a POST request to the subclass's worker fragment, which it attaches through the
 * fragment manager.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Ticket;
import com.meldelia.levelup.core.model.factory.json.TicketJsonFactory;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.RequestUtils;
import com.meldelia.levelup.core.net.request.factory.AbstractRequestFactory;
import com.meldelia.levelup.core.net.request.factory.TicketRequestFactory;
import com.meldelia.levelup.core.util.StringUtils;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.UiResourceIds;
import com.meldelia.levelup.ui.util.FormErrors;
import com.meldelia.levelup.ui.util.ViewUtils;

import java.util.Arrays;

/**
 * {@link Fragment} containing a form to be filled out in order to report issues.
 */
public abstract class AbstractSupportTicketFragment extends Fragment {
    /**
     * The spinner for selecting the ticket category.
     */
    Spinner mCategorySpinner;

    /**
     * Values for the selection for the category.
     */
    String[] mCategoryValues;

    /**
     * The index of the selected category.
     */
    int mSelectedCategory;

    /**
     * Listener for category selection changes.
     */
    private final AdapterView.OnItemSelectedListener mCategoryListener =
            new SupportTicketItemSelectedListener(this);

    /**
     * Validates the form and, if it is valid, submits a support ticket that includes device
     * information.
     *
     * @param fragment the fragment holding the form.
     */
    static void submitTicket(final AbstractSupportTicketFragment fragment) {
        // getView() is null before the view is created or after it is destroyed, so the keyboard
        // is hidden only when a view exists.
        final View view = fragment.getView();
        if (view != null) {
            FormErrors.hideKeyboard(view);
        }
        final EditText messageText = ViewUtils.findViewById(view, android.R.id.text1);
        // The text is trimmed before it is sanitized, so a message of only spaces counts as empty
        // and fails the blank check below.
        final String message = StringUtils.sanitize(messageText.getText().toString().trim());
        boolean isValid;
        if (TextUtils.isEmpty(message)) {
            messageText.setError(fragment.getString(LevelUpStringIds.levelup_global_error_field_cannot_be_blank));
            messageText.requestFocus();
            isValid = false;
        } else {
            // Clearing the error on valid input removes any error left from an earlier failed
            // submit.
            messageText.setError(null);
            isValid = true;
        }
        // The category needs a choice only while the spinner is visible; when it is hidden, the
        // stored index is used below without a check.
        if (fragment.mCategorySpinner.getVisibility() == View.VISIBLE) {
            final TextView categoryText =
                    (TextView) fragment.mCategorySpinner.findViewById(IdResources.category_text);
            // Index 0 counts as no category chosen, so the first entry of the key array never
            // passes validation. Both checks run before anything is sent, so the message and the
            // category can show errors at the same time, and focus ends on the category when it
            // fails.
            if (fragment.mSelectedCategory == 0) {
                categoryText.setError(fragment.getString(LevelUpStringIds.levelup_global_error_field_cannot_be_blank));
                categoryText.requestFocus();
                isValid = false;
            } else {
                categoryText.setError(null);
            }
        }
        // The ticket is built and sent only when the form is valid and getActivity() returns a
        // Context.
        final Context context = fragment.getActivity();
        if (isValid && context != null) {
            final AbstractRequestFactory requestFactory =
                    new TicketRequestFactory(context, new AccessTokenCacheRetriever());
            // getNetworkOperator returns the MCC+MNC of the registered network, or an empty string
            // when there is none, which leaves the last line of the report blank.
            final TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Each device property goes on its own line as "Name:value", so the block starts with
            // a newline and can be appended directly after the "---" separator.
            final String buildInfo = "\nBrand:" + Build.BRAND + "\nDevice:" + Build.DEVICE + "\nDisplay:"
                    + Build.DISPLAY + "\nFingerprint:" + Build.FINGERPRINT + "\nHardware:" + Build.HARDWARE
                    + "\nID:" + Build.ID + "\nManufacturer:" + Build.MANUFACTURER + "\nModel:" + Build.MODEL
                    + "\nProduct:" + Build.PRODUCT + "\nTags:" + Build.TAGS + "\nType:" + Build.TYPE
                    + "\nUser:" + Build.USER + "\nVersion.Release:" + Build.VERSION.RELEASE
                    + "\nMobile Network (MCC+MNC):" + telephonyManager.getNetworkOperator();
            // The body is the user's message, a blank line, then a block opened by "---" holding
            // the described app info, the UI SDK version string and a heading. The "---" line and
            // the build info follow the heading.
            final String ticketBody = message
                    + StringUtils.format("\n\n---\n%s\nLevelUp UISDK Version:%s\nAndroid Build Info\n---%s",
                    RequestUtils.describe(StringUtils.getAppInfo(context.getApplicationContext())),
                    "8.1.9", buildInfo);
            // The key is sent, not the label: mCategoryValues holds the key-names array from
            // onCreate, while the spinner shows labels from a separate array.
            final String category = fragment.mCategoryValues[fragment.mSelectedCategory];
            // The request is assembled from the factory's context and access token retriever as an
            // authenticated POST to the v14 tickets endpoint, with a serialized Ticket as the
            // body.
            final LevelUpWorkerFragment<?> workerFragment = fragment.newWorkerFragment(new LevelUpRequest(
                    requestFactory.context, HttpMethod.POST, "v14", "tickets", null,
                    new TicketJsonFactory().toRequestSerializer(new Ticket(ticketBody, category)),
                    requestFactory.accessTokenRetriever));
            // The worker is tagged with its class name. If a worker with that tag is already
            // attached, the new request is dropped, so repeated submits while one is pending do
            // not send duplicate tickets.
            if (fragment.getFragmentManager().findFragmentByTag(workerFragment.getClass().getName()) == null) {
                fragment.getFragmentManager().beginTransaction().add(workerFragment, workerFragment.getClass().getName()).commit();
            }
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys are loaded once per fragment instance, so they stay in place when the view is
        // recreated.
        mCategoryValues = getActivity().getResources().getStringArray(UiResourceIds.levelup_ticket_category_key_names);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_support_ticket, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The keyboard is raised only on a fresh start, not when the fragment is restored from
        // saved state.
        if (null == savedInstanceState) {
            FormErrors.showKeyboard(ViewUtils.findViewById(view, android.R.id.text1));
        }

        view.findViewById(android.R.id.button1).setOnClickListener(
                new SupportTicketClickListener(this));
        mCategorySpinner = (Spinner) ViewUtils.findViewById(view, IdResources.category_spinner);

        // The display labels come from a different array than the keys loaded in onCreate. Both
        // arrays must have the same length and order.
        final String[] categoryDisplayValues = getActivity().getResources().getStringArray(
            UiResourceIds.levelup_ticket_category_key_values);
        // The same item layout serves the closed spinner and its drop-down rows. submitTicket
        // looks up category_text inside the spinner, so this layout must contain that view.
        final CategoryDropDownAdapter adapter =
                new CategoryDropDownAdapter(getActivity(),
                        Arrays.asList(categoryDisplayValues),
                        LayoutResources.levelup_ticket_category_item);
        adapter.setDropDownViewResource(LayoutResources.levelup_ticket_category_item);
        mCategorySpinner.setAdapter(adapter);

        // The listener is a field created once with the fragment, so each new spinner is wired to
        // the same listener and the same stored index.
        mCategorySpinner.setOnItemSelectedListener(mCategoryListener);
    }

    /**
     * Stashes an {@link AbstractRequest} for asynchronous execution.
     * 
     * @param type the HTTP POST request to execute.
     * @return the {@link Fragment} to handle processing.
     */
    public abstract LevelUpWorkerFragment<?> newWorkerFragment(AbstractRequest type);
}
