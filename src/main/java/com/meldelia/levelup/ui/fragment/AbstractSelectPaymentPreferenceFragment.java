package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.PaymentOptionsSummary;
import com.meldelia.levelup.core.model.PaymentPreference;
import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.JsonElementRequestBody;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.util.OrdinalFormatter;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * Lets the user choose how the payment method is charged: each payment ({@code NONE}), a preload
 * of value that is used up first ({@code PRELOAD}) or a monthly bill ({@code MONTHLY_BILLING}).
 * The two choices the payment method offers come from the API
 * ({@code GET v15/users/payment_options_summary}); the choice is sent with
 * {@code PUT v15/users/payment_preference} ({@code {"payment_preference": {"preload",
 * "preload_value_amount"}}}), after which {@link #onPreferenceSubmitted()} is called.
 * <p>
 * The hosting activity shows it under the tag {@code AbstractSelectPaymentPreferenceFragment
 * .class.getName()}, by which its callbacks find it.
 */
public abstract class AbstractSelectPaymentPreferenceFragment extends AbstractContentFragment {

    /**
     * Key in the arguments and the saved state of {@link #selectedType}.
     */
    @NonNull
    private static final String SELECTED_TYPE_KEY = BundleKeys.key(
            AbstractSelectPaymentPreferenceFragment.class, "selectedType");

    /**
     * The choices offered, or {@code null} until they have loaded.
     */
    @Nullable
    /* package */PaymentOptionsSummary paymentOptionsSummary;

    /**
     * The choice selected, or {@code null} for none.
     */
    @Nullable
    /* package */PaymentPreferenceType selectedType;

    /**
     * Sends the user's choice.
     *
     * @param fragment the fragment it was made on.
     * @param preference the choice.
     */
    /* package */static void onPreferenceSubmitted(
            @NonNull final AbstractSelectPaymentPreferenceFragment fragment,
            @NonNull final PaymentPreference preference) {
        final JsonObject fields = new JsonObject();
        fields.addProperty("preload", Boolean.valueOf(preference.isPreload()));
        final MonetaryValue amount = preference.getPreloadValueAmount();
        // A missing amount is put in as an explicit JSON null rather than left out of the object.
        if (null == amount) {
            fields.add("preload_value_amount", JsonNull.INSTANCE);
        } else {
            fields.addProperty("preload_value_amount", Long.valueOf(amount.getAmount()));
        }
        final JsonObject body = new JsonObject();
        body.add("payment_preference", fields);
        final AbstractRequest request = new LevelUpRequest(fragment.getActivity(), HttpMethod.PUT,
                "v15", "users/payment_preference", null, new JsonElementRequestBody(body),
                new AccessTokenCacheRetriever());

        // PaymentPreferenceSubmitCallback finds this fragment by the tag named in the class
        // comment.
        LevelUpWorkerFragment.addIfAbsent(fragment.getFragmentManager(), request,
                new PaymentPreferenceSubmitCallback());
    }

    /**
     * Puts the choice selected into {@code args} and makes them the fragment's arguments.
     *
     * @param args the arguments to fill.
     * @param type the choice selected, or {@code null} for none.
     */
    public final void saveSelectedPaymentPreferenceType(@NonNull final Bundle args,
            @Nullable final PaymentPreferenceType type) {
        // The type is stored by constant name; null stands for no choice. Call this before the
        // fragment is added.
        args.putString(SELECTED_TYPE_KEY, null == type ? null : type.name());
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the arguments, so a choice changed after creation survives
        // recreation.
        final Bundle state = null != savedInstanceState ? savedInstanceState : getArguments();
        final String name = null == state ? null : state.getString(SELECTED_TYPE_KEY);
        // A name that matches no PaymentPreferenceType constant makes valueOf throw
        // IllegalArgumentException.
        selectedType = null == name ? null : PaymentPreferenceType.valueOf(name);

        // The options are requested on every creation, recreation included, because
        // onSaveInstanceState saves only the choice and not the summary.
        final AbstractRequest request = new LevelUpRequest(getActivity(), HttpMethod.GET, "v15",
                "users/payment_options_summary", null, null, new AccessTokenCacheRetriever());
        LevelUpWorkerFragment.addIfAbsent(getFragmentManager(), request,
                new PaymentOptionsSummaryCallback(request));
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_select_payment_preference,
                container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The content stays hidden until the options summary has arrived.
        setContentShown(null != paymentOptionsSummary);

        // button1 and button2 are the two options and button3 submits, matching the way
        // updateLabels fills them.
        final PaymentPreferenceClickListener listener = new PaymentPreferenceClickListener(this);
        ViewUtils.findView(view, android.R.id.button1).setOnClickListener(listener);
        ViewUtils.findView(view, android.R.id.button2).setOnClickListener(listener);
        ViewUtils.findView(view, android.R.id.button3).setOnClickListener(listener);
        // This is a no-op until the summary has loaded. It also refills a recreated view when the
        // summary arrived earlier.
        updateLabels();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(SELECTED_TYPE_KEY, null == selectedType ? null : selectedType.name());
    }

    /**
     * Shows the choices loaded.
     *
     * @param summary the choices offered.
     */
    /* package */final void setPaymentOptionsSummary(@NonNull final PaymentOptionsSummary summary) {
        paymentOptionsSummary = summary;

        // Without a choice made before, the first one offered is selected.
        if (null == selectedType || !summary.getOptions().contains(selectedType)) {
            // If the earlier choice is not among the options, the first option is selected. With
            // no options, selectedType becomes null, which updateLabels shows as instant billing.
            selectedType = summary.getOptions().isEmpty() ? null : summary.getOptions().get(0);
        }

        updateLabels();
        // The labels are set before the content is shown, so stale text never appears.
        setContentShown(true);
    }

    /**
     * Shows the choices offered, the description of the one selected and the submit button's
     * text for it.
     */
    /* package */final void updateLabels() {
        final View view = getView();

        // The summary can arrive before the view exists, or after it is destroyed. In that case
        // onViewCreated fills the labels later.
        if (null == view || null == paymentOptionsSummary) {
            return;
        }

        // Only two option buttons exist. With one option, button2 is hidden; a third option would
        // never be shown.
        final int[] buttonIds = { android.R.id.button1, android.R.id.button2 };

        for (int i = 0; i < buttonIds.length; i++) {
            final Button button = ViewUtils.findView(view, buttonIds[i]);

            if (i < paymentOptionsSummary.getOptions().size()) {
                final PaymentPreferenceType option = paymentOptionsSummary.getOptions().get(i);
                button.setVisibility(View.VISIBLE);
                button.setText(getOptionText(option));
                // The selected state marks the current choice. A choice that is not offered marks
                // neither button.
                button.setSelected(option == selectedType);
            } else {
                button.setVisibility(View.GONE);
            }
        }

        final TextView description =
                ViewUtils.findView(view, R.id.levelup_payment_preference_description);
        final Button submit = ViewUtils.findView(view, android.R.id.button3);
        final MonetaryValue preload = paymentOptionsSummary.getPreloadValueAmount();
        // Without a preload amount, the format gets an empty string.
        final String preloadText = null == preload ? ""
                : preload.getFormattedCentStrippedAmountWithCurrencySymbol(getActivity());
        final Integer day = paymentOptionsSummary.getMonthlyBillingDay();

        if (PaymentPreferenceType.PRELOAD == selectedType) {
            description.setText(getString(
                    LevelUpStringIds.levelup_select_payment_preference_preload_description_text_format,
                    preloadText));
            submit.setText(getString(
                    LevelUpStringIds.levelup_select_payment_preference_preload_submit_button_text_format,
                    preloadText));
        } else if (PaymentPreferenceType.MONTHLY_BILLING == selectedType) {
            description.setText(getString(
                    LevelUpStringIds.levelup_select_payment_preference_monthly_billing_description_text_format,
                    null == day ? "" : OrdinalFormatter.format(day.intValue())));
            submit.setText(
                    LevelUpStringIds.levelup_select_payment_preference_monthly_billing_submit_button_text);
        } else {
            // NONE and a null choice share the instant-billing texts.
            description.setText(
                    LevelUpStringIds.levelup_select_payment_preference_instant_billing_description_text);
            submit.setText(
                    LevelUpStringIds.levelup_select_payment_preference_instant_billing_submit_button_text);
        }
    }

    /**
     * @param option a choice.
     * @return the text of its button.
     */
    private String getOptionText(@NonNull final PaymentPreferenceType option) {
        final int textId;

        switch (option) {
            case PRELOAD:
                textId = LevelUpStringIds.levelup_select_payment_preference_preload_option_text;
                break;
            case MONTHLY_BILLING:
                textId =
                        LevelUpStringIds.levelup_select_payment_preference_monthly_billing_option_text;
                break;
            // NONE and any other constant fall back to the instant-billing text.
            default:
                textId =
                        LevelUpStringIds.levelup_select_payment_preference_instant_billing_option_text;
                break;
        }

        return getString(textId);
    }

    /**
     * Called once the choice has been saved.
     */
    public abstract void onPreferenceSubmitted();
}
