package com.meldelia.levelup.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.util.BundleKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that manages the data loading logic for pushing a set of cart items into the app.
 */
public final class OrderAheadActivity$RecreateOrderFragment extends Fragment {

    private static final String CART_ITEMS_KEY = BundleKeys.argumentKey(
            OrderAheadActivity$RecreateOrderFragment.class, "mCartItems");

    /**
     * Cart items that will be added to the cart.
     */
    /*package*/ List<OrderAheadCartItem> cartItems;

    /**
     * The local instance of the {@link RecreateOrderTask} used to load all the
     * {@link android.content.ContentProviderOperation}s.
     */
    private RecreateOrderTask loadTask;

    static void onOrderRecreated(final OrderAheadActivity$RecreateOrderFragment fragment) {
        fragment.showReviewOrder();
    }

    /**
     * Configures the {@link OrderAheadCartItem}s that should be used to update existing Orders.
     *
     * @param arguments the bundle to configure.
     * @param cartItems the cart items to load.
     */
    public final void putCartItems(final Bundle arguments,
            final List<OrderAheadCartItem> cartItems) {
        super.setArguments(arguments);

        // The items are copied into an ArrayList because the bundle stores lists of that type.
        arguments.putParcelableArrayList(CART_ITEMS_KEY,
                new ArrayList<OrderAheadCartItem>(cartItems));
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This flag is set before the arguments are read.
        setRetainInstance(true);

        final Bundle arguments = getArguments();

        cartItems = arguments.getParcelableArrayList(CART_ITEMS_KEY);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The task starts only once; when it has already finished by a later resume, the review
        // screen is shown right away.
        if (loadTask == null) {
            loadTask = new RecreateOrderTask(this, (byte) 0);
            loadTask.execute();
        } else if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            showReviewOrder();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Cancelling without interrupting lets a running operation finish.
        if (loadTask != null) {
            loadTask.cancel(false);
        }
    }

    /**
     * Shows the review order fragment and removes this fragment.
     */
    private void showReviewOrder() {
        // The review screen is shown, then this fragment is removed.
        OrderAheadActivity.showReviewOrder((OrderAheadActivity) getActivity());

        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
