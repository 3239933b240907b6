package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.RetryCallback;

/**
 * Fragment for displaying a list of previously placed transactions.
 */
public abstract class AbstractTransactionHistoryFragment extends
        AbstractContentFragment {

    /**
     * The loader ID.
     */
    private static final int loaderId = IdGenerator.nextId();

    /**
     * Set by the listener and callback classes created below; this class never reads or writes it.
     */
    boolean mLoaded;

    final RetryCallback scrollListener = new TransactionHistoryRetryListener(this);

    /**
     * The loader ID is static, so every instance of this class uses the same loader, with
     * callbacks bound to this fragment.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLoaderManager().initLoader(loaderId, null,
                new TransactionHistoryLoaderCallbacks(this));
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(
                LayoutResources.levelup_fragment_transaction_history, container,
                false);
    }

    /**
     * The list gets a scroll listener bound to this fragment after the superclass has set up the
     * view.
     */
    @Override
    public final void onViewCreated(final View view,
            final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ListView) view.findViewById(android.R.id.list))
                .setOnScrollListener(new TransactionHistoryScrollListener(
                        this));
        setContentShown(false);
    }

    /**
     * Create an adapter instance to back the view.
     * 
     * @return a new instance of the adapter
     */
    protected abstract android.support.v4.widget.CursorAdapter createAdapter();

    /**
     * Reload the list.
     */
    protected abstract void reloadData();

    /**
     * Records whether the list shows at least one order (set by
     * {@link TransactionHistoryLoaderCallbacks}).
     *
     * @param loaded whether orders have been loaded into the list.
     */
    /* package */final void setLoaded(final boolean loaded) {
        mLoaded = loaded;
    }

    /**
     * Queries the stored orders again, for a list that has none loaded yet.
     *
     * @param fragment the fragment whose list is loaded.
     */
    /* package */static void loadPage(@NonNull final AbstractTransactionHistoryFragment fragment) {
        fragment.getLoaderManager().restartLoader(loaderId, null,
                new TransactionHistoryLoaderCallbacks(fragment));
    }
}
