package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.storage.provider.CreditCardTable;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * The user's cards ({@code GET v14/credit_cards}), the one paid with marked: a tap on another
 * card makes it the one paid with ({@code PUT v14/credit_cards/<id>}), a long press offers to
 * delete it ({@code DELETE v14/credit_cards/<id>}), and the add button opens the payment type
 * choice. After a change the list is fetched again, since the API may have promoted another card.
 */
public abstract class AbstractEditCreditCardsFragment extends AbstractContentFragment {

    /**
     * The id of the card list loader.
     */
    private static final int LOADER_ID = IdGenerator.nextId();

    /**
     * Makes {@code card} the one paid with.
     *
     * @param fragment the list.
     * @param request the request that promotes the card.
     * @param card the card.
     */
    /* package */static void promoteCreditCard(@NonNull final AbstractEditCreditCardsFragment fragment,
            @NonNull final AbstractRequest request, @NonNull final CreditCard card) {
        LevelUpWorkerFragment.addIfAbsent(fragment.getFragmentManager(), request,
                new CreditCardChangeCallback());
    }

    /**
     * Deletes {@code card}.
     *
     * @param fragment the list.
     * @param card the card.
     */
    /* package */static void deleteCreditCard(@NonNull final AbstractEditCreditCardsFragment fragment,
            @NonNull final CreditCard card) {
        // The id goes into the path, e.g. card 42 gives "credit_cards/42". It is boxed because the
        // format takes objects.
        final AbstractRequest request = new LevelUpRequest(fragment.getActivity(),
                HttpMethod.DELETE, "v14",
                DatabaseHelperUtils.format("%s/%d", "credit_cards", Long.valueOf(card.getId())),
                null, null, new AccessTokenCacheRetriever());
        // The callback refreshes nothing by itself here; the class fetches the list again after a
        // change.
        LevelUpWorkerFragment.addIfAbsent(fragment.getFragmentManager(), request,
                new CreditCardChangeCallback());
    }

    /**
     * Fetches the user's cards into the cards table, which the list shows.
     *
     * @param activity the activity the list is in.
     */
    /* package */static void refreshCreditCards(@NonNull final FragmentActivity activity) {
        // The answer is written to the cards table at the content URI below, and the list's loader
        // shows what the table holds.
        final AbstractRequest request = new LevelUpRequest(activity, HttpMethod.GET, "v14",
                "credit_cards", null, null, new AccessTokenCacheRetriever());
        LevelUpWorkerFragment.addIfAbsent(activity.getSupportFragmentManager(), request,
                new CreditCardListRefreshCallback(request),
                CreditCardTable.getContentUri(activity), null, null);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_edit_credit_cards, container,
                false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The progress shows until the loader delivers the first cards.
        setContentShown(false);

        ViewUtils.findView(view, android.R.id.button1)
                .setOnClickListener(new EditCreditCardsAddClickListener(this));
        // initLoader reuses a loader that already exists, so a recreated view reconnects to it
        // rather than starting a new load.
        getLoaderManager().initLoader(LOADER_ID, null,
                new EditCreditCardsLoaderCallbacks(this, (byte) 0));
    }

    @Override
    public void onResume() {
        super.onResume();

        // A card may have been added meanwhile.
        refreshCreditCards(getActivity());
    }
}
