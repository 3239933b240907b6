package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelia.levelup.core.model.campaign.Campaign;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.request.factory.ClaimRequestFactory;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.text.HtmlUtils;
import com.meldelia.levelup.ui.util.FormErrors;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * Offers the assimilation campaign (the app's {@code levelup_assimilation_campaign_id}): a user who
 * had a card of the merchant's earlier program brings its points over by claiming the card's
 * number as a code of the campaign. The fragment shows the campaign's name and offer once it has
 * loaded (the host fetches it into the database); {@code button1} shows the details (the card number field and its claim button,
 * {@code button3}) and {@code button2} declines ({@link #onNegativeButtonClick()}). Subclasses say
 * what declining does and which callback handles the claim
 * ({@link #createClaimWorkerFragment(AbstractRequest)}).
 */
public abstract class AbstractAssimilationFragment extends AbstractContentFragment {

    /**
     * Key in the saved state of {@link #detailsShown}.
     */
    @NonNull
    private static final String DETAILS_SHOWN_KEY =
            BundleKeys.key(AbstractAssimilationFragment.class, "detailsShown");

    /**
     * The ID of the campaign's loader.
     */
    private static final int LOADER_ID = IdGenerator.nextId();

    /**
     * The assimilation campaign, null until it has loaded.
     */
    @Nullable
    /* package */Campaign campaign;

    /**
     * Whether the details (the card number field) are shown.
     */
    /* package */boolean detailsShown;

    /**
     * Shows the loaded campaign's name and offer and lets the user open the details.
     *
     * @param fragment the fragment to update.
     * @param loadedCampaign the assimilation campaign.
     */
    /* package */static void showCampaign(@NonNull final AbstractAssimilationFragment fragment,
            @NonNull final Campaign loadedCampaign) {
        // The campaign is kept even without a view, so a later showDetails (after a restore) finds
        // it.
        fragment.campaign = loadedCampaign;
        final View view = fragment.getView();

        // The loader can deliver while the fragment has no view; then only the campaign is stored
        // and the view fills in on a later delivery.
        if (null != view) {
            final TextView name = ViewUtils.findView(view, android.R.id.text1);
            name.setText(loadedCampaign.getName());
            final TextView offer = ViewUtils.findView(view, android.R.id.text2);
            offer.setText(HtmlUtils.fromHtml(loadedCampaign.getOfferHtml()));
            // Opening the details only becomes possible once a campaign exists.
            ViewUtils.findView(view, android.R.id.button1).setEnabled(true);
        }
    }

    /**
     * Shows the details: the field for the card number and the button that claims it. Nothing
     * happens before the campaign has loaded.
     *
     * @param fragment the fragment to update.
     */
    /* package */static void showDetails(@NonNull final AbstractAssimilationFragment fragment) {
        final View view = fragment.getView();

        // Both are needed: the view to find the details, and the campaign, without which there is
        // nothing to claim. detailsShown is set only when the details really show.
        if (null != view && null != fragment.campaign) {
            fragment.detailsShown = true;
            ViewUtils.findView(view, R.id.levelup_assimilation_details).setVisibility(View.VISIBLE);
            // Hiding button1 keeps the details from being opened twice.
            ViewUtils.findView(view, android.R.id.button1).setVisibility(View.GONE);
            ViewUtils.findView(view, android.R.id.edit).requestFocus();
        }
    }

    /**
     * Claims the card number typed in the details, unless it is empty, in which case the field
     * says so.
     *
     * @param fragment the fragment holding the details.
     */
    /* package */static void claim(@NonNull final AbstractAssimilationFragment fragment) {
        final View view = fragment.getView();

        if (null != view) {
            final EditText field = ViewUtils.findView(view, android.R.id.edit);
            // Trimmed, so a field holding only spaces counts as empty.
            final String code = field.getText().toString().trim();

            if (TextUtils.isEmpty(code)) {
                field.setError(fragment.getString(R.string.levelup_assimilation_code_required));
                field.requestFocus();
            } else {
                // Clears the "required" error left by an earlier empty try.
                field.setError(null);
                FormErrors.hideKeyboard(view);

                // The worker is built before the check below; if a claim is already running, this
                // one is dropped unsent.
                final LevelUpWorkerFragment<?> worker = fragment.createClaimWorkerFragment(
                        new ClaimRequestFactory(fragment.getActivity(),
                                new AccessTokenCacheRetriever()).newClaimRequest(code));
                final FragmentManager manager = fragment.getFragmentManager();

                // One claim at a time: a second tap while the first runs sends nothing.
                if (null == manager.findFragmentByTag(worker.getClass().getName())) {
                    manager.beginTransaction().add(worker, worker.getClass().getName()).commit();
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != savedInstanceState) {
            // Restored here so that onViewCreated can schedule the details to reopen.
            detailsShown = savedInstanceState.getBoolean(DETAILS_SHOWN_KEY);
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_assimilation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The progress shows until the campaign has loaded.
        setContentShown(false);

        // One listener serves both button1 (details) and button2 (decline).
        final AssimilationClickListener listener = new AssimilationClickListener(this, (byte) 0);
        ViewUtils.findView(view, android.R.id.button1).setOnClickListener(listener);
        ViewUtils.findView(view, android.R.id.button2).setOnClickListener(listener);
        ViewUtils.findView(view, android.R.id.button3).setOnClickListener(
                new AssimilationClaimClickListener(this));

        // Details shown before a restore are shown again once the campaign is back.
        if (detailsShown) {
            // Posted, so it runs after this method returns, when the loader below has been
            // started.
            view.post(new AssimilationRefreshRunnable(this, (byte) 0));
        }

        // initLoader keeps an existing loader with this ID, so a recreated view gets the already
        // loaded campaign again rather than a fresh load.
        getLoaderManager().initLoader(LOADER_ID, null,
                new AssimilationCampaignLoaderCallbacks(this, (byte) 0));
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so a recreated fragment can reopen the details the user had opened.
        outState.putBoolean(DETAILS_SHOWN_KEY, detailsShown);
    }

    /**
     * Called when the user declines the campaign ({@code button2}).
     */
    protected abstract void onNegativeButtonClick();

    /**
     * @param request the request that claims the card number as a code of the campaign.
     * @return the worker that runs it, with the callback that handles the claim.
     */
    @NonNull
    protected abstract LevelUpWorkerFragment<?> createClaimWorkerFragment(
            @NonNull AbstractRequest request);
}
