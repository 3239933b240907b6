/*
 * Shows a finished order in a RecyclerView, taking either the order itself or its URL from the
 * fragment arguments. onCreate reads both argument keys, and onViewCreated builds the adapter and
 * shows any order passed in. onActivityCreated starts a loader whose callbacks supply the
 * presenter. Between onResume and onPause this fragment is the presenter's view: it rejoins a
 * request already running or starts a new load. The presenter reports back through the progress,
 * result, dial, directions and error methods.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.adapter.OrderAheadAdapter;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.orderahead2.OrderAheadCheckoutCallbacks;
import com.meldelia.levelup.ui.orderahead.presenter.CompletedOrderPresenter;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.MapIntentUtils;
import com.meldelia.levelup.ui.util.ResponseErrorDialog;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * Fragment for showing a completed Order Ahead order.
 * <p/>
 * Either {@link #completedOrderKey} or {@link #completedOrderUrlKey} should be passed in the
 * arguments.
 */
public final class OrderAheadCompletedOrderFragment extends AbstractContentFragment
        implements OrderAheadCheckoutCallbacks {
    /**
     * A {@link com.meldelia.levelup.core.model.orderahead.CompletedOrder} instance, passed as a
     * {@link android.os.Parcelable}.
     */
    @NonNull
    private static final String completedOrderKey =
            BundleKeys.forKey(OrderAheadCompletedOrderFragment.class, "completedOrder");

    /**
     * URL of the completed order, passed as a String. Used when no
     * {@link #completedOrderKey} is passed.
     */
    @NonNull
    private static final String completedOrderUrlKey =
            BundleKeys.forKey(OrderAheadCompletedOrderFragment.class, "completedOrderUrl");

    /**
     * Static, so it is set once at class initialisation. Every instance uses the same id, which
     * lets initLoader find the existing loader again after the fragment is recreated.
     */
    private static final int loaderId = IdGenerator.generateId();

    /**
     * The adapter that will be used to populate the list view.
     */
    private OrderAheadAdapter adapter;

    /**
     * Presenter for this view.
     */
    @VisibleForTesting
    /* package */ CompletedOrderPresenter presenter;

    /**
     * The completed order read from the arguments, if any.
     */
    private CompletedOrder completedOrder;

    /**
     * The completed order URL read from the arguments, if any.
     */
    private String completedOrderUrl;
    /**
     * Found in onViewCreated. showProgress and hideProgress dereference it, so they must not be
     * called before the view exists.
     */
    private View progressView;

    /**
     * Attach {@link #completedOrderKey} to the {@link android.os.Bundle} used to construct this
     * Fragment.
     */
    @SuppressWarnings("unused")
    public void putCompletedOrder(@NonNull final Bundle args,
            @NonNull final CompletedOrder completedOrder) {
        // The bundle is set as the arguments before the order is put into it. This depends on the
        // fragment keeping that same bundle object, so the later put is still visible in onCreate.
        super.setArguments(args);

        args.putParcelable(completedOrderKey, completedOrder);
    }

    /**
     * Attach {@link #completedOrderUrlKey} to the {@link android.os.Bundle} used to construct
     * this Fragment.
     */
    public void putCompletedOrderUrl(@NonNull final Bundle args,
            @NonNull final String completedOrderUrl) {
        super.setArguments(args);

        args.putString(completedOrderUrlKey, completedOrderUrl);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        // Either key may be absent, which leaves that field null. getArguments() itself must not
        // be null, so arguments have to be set before onCreate runs.
        completedOrderUrl = args.getString(completedOrderUrlKey);
        completedOrder = args.getParcelable(completedOrderKey);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_order_ahead_completed_order,
                container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressView = ViewUtils.findView(view, android.R.id.progress);

        final RecyclerView recyclerView =
                (RecyclerView) ViewUtils.findView(view,
                        IdResources.levelup_order_ahead_completed_order_recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // A new adapter is made each time the view is created. Its listener sends row actions back
        // to this fragment.
        adapter = new OrderAheadAdapter(getActivity());
        adapter.listener = new CompletedOrderActionListener(this);
        recyclerView.setAdapter(adapter);

        final CompletedOrderItemTouchHelper completedOrderItemTouchHelper =
                new CompletedOrderItemTouchHelper(this, getActivity());
        recyclerView.addOnItemTouchListener(completedOrderItemTouchHelper);

        // Shows the order from the arguments at once, before the presenter loads anything. The
        // value is null when only a URL was passed.
        adapter.setOrder(completedOrder);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onResume reads presenter without a null check, so these callbacks must have assigned it
        // by the time the fragment resumes.
        getLoaderManager().initLoader(loaderId, null,
                new CompletedOrderPresenterHolder(this, getActivity()));

        // Title this section.
        getActivity().setTitle(LevelUpStringIds.levelup_title_order_ahead_completed_order);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is attached first, so callbacks fired during subscribe or load can already
        // reach this fragment.
        presenter.view = OrderAheadCompletedOrderFragment.this;
        // A non-null request means a load began before the last pause. Subscribing again collects
        // that result instead of starting a second load.
        if (presenter.request != null) {
            presenter.request.subscribe(presenter.createCallback());
        } else {
            // The presenter is seeded only when it holds no order, so an order it already loaded
            // is not replaced by the copy from the arguments.
            if (presenter.completedOrder == null) {
                presenter.completedOrder = getCompletedOrder();
            }

            presenter.loadCompletedOrder();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the view and unsubscribing keeps results that arrive while paused away from the
        // views. The request object itself is kept, so onResume can subscribe to it again.
        presenter.view = null;
        if (presenter.request != null) {
            presenter.request.unsubscribe();
        }
    }

    @Nullable
    @Override
    public CompletedOrder getCompletedOrder() {
        return completedOrder;
    }

    @Nullable
    @Override
    public String getCompletedOrderUrl() {
        return completedOrderUrl;
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onOrderCompleted(@NonNull final CompletedOrder order) {
        // Replaces the adapter's order with the one the presenter loaded.
        adapter.setOrder(order);
    }

    @Override
    public void dial(@NonNull final String phoneNumber) {
        final Intent intent = new Intent(Intent.ACTION_DIAL);
        // Separators are stripped so the tel: URI carries only dialable characters; for example,
        // "(555) 123-4567" becomes "5551234567".
        Uri textUri = Uri.parse("tel:" + PhoneNumberUtils.stripSeparators(phoneNumber));
        intent.setData(textUri);

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        startActivity(intent);
    }

    @Override
    public void showDirections(final double latitude, final double longitude) {
        // startActivity throws ActivityNotFoundException if no installed app handles the
        // directions URI.
        startActivity(new Intent(Intent.ACTION_VIEW, MapIntentUtils.getDirectionsUri(
                latitude, longitude)));
    }

    @Override
    public void onError(@NonNull final LevelUpResponse response) {
        // A new error dialog is built from the response for every reported failure.
        new ResponseErrorDialog(getActivity(), response).show();
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }
}
