package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.widget.ListView;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.adapter.CreditCardAdapter;
import com.meldelia.levelup.ui.loader.CreditCardListLoader;
import com.meldelia.levelup.ui.util.ViewUtils;

import java.util.List;

/* package */final class EditCreditCardsLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<CreditCard>> {
    
    /**
     * The fragment this delegates back to.
     */
    /* package */final AbstractEditCreditCardsFragment fragment;

    /**
     * Create a new instance using the given fragment to delegate back to.
     *
     * @param fragment The fragment to delegate to.
     */
    private EditCreditCardsLoaderCallbacks(final AbstractEditCreditCardsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Create a new instance using the given fragment to delegate back to.
     *
     * @param fragment The fragment to delegate to.
     * @param unused Not used.
     */
    /* package */EditCreditCardsLoaderCallbacks(final AbstractEditCreditCardsFragment fragment,
            final byte unused) {
        this(fragment);
    }

    @Override
    public void onLoadFinished(final Loader<List<CreditCard>> loader, final List<CreditCard> cards) {
        // Nothing is bound after the hosting activity starts finishing, so a load that arrives
        // late never touches a view that is going away.
        if (!fragment.getActivity().isFinishing()) {
            // Builds an argument array that is never used.
            (new Object[1])[0] = cards;
            final ListView listView =
                    (ListView) ViewUtils.findViewById(fragment.getView(), android.R.id.list);
            final CreditCardAdapter creditCardAdapter = (CreditCardAdapter) listView
                    .getAdapter();
            final CreditCardAdapter adapter;
            // The adapter and both listeners are installed only on the first load. Later loads
            // reuse the existing adapter so the click handlers are not attached twice.
            if (listView.getAdapter() == null) {
                adapter = new CreditCardAdapter();
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(
                        new EditCreditCardsItemClickListener(fragment, (byte) 0));
                listView.setOnItemLongClickListener(
                        new CreditCardLongClickListener(fragment, (byte) 0));
            } else {
                adapter = creditCardAdapter;
            }
            // Replaces the whole list with the loaded cards. The content is shown only after the
            // items are set, so an empty or half-built list is never displayed.
            adapter.setItems(cards);
            fragment.setContentShown(true);
        }
    }

    @Override
    public void onLoaderReset(final Loader<List<CreditCard>> loader) {
    }
    
    @Override
    public Loader<List<CreditCard>> onCreateLoader(final int id, final Bundle args) {
        // The loader is built from the fragment's activity. Calling this while the fragment is
        // detached fails the not-null check.
        return new CreditCardListLoader(DatabaseHelperUtils.checkNotNull(fragment.getActivity()));
    }
}
