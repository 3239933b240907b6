package com.meldelia.levelup.ui.fragment.navigation;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.request.factory.AccessTokenRequestBuilder;
import com.meldelia.levelup.core.storage.provider.PaymentMethodTable;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.activity.BaseNavigationActivity;
import com.meldelia.levelup.ui.callback.PaymentMethodRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * Navigation item for the payment method. The payment methods are refreshed when there is no drawer layout or the drawer is open, and
 * the drawer state is followed through {@link PaymentMethodTask}.
 */
public final class NavigationListPaymentMethodFragment extends AbstractContentFragment {

    /**
     * ID of the payment method loader.
     */
    private static final int LOADER_ID = IdGenerator.nextId();

    /**
     * Listens to the drawer state.
     */
    private final DrawerListener drawerListener = new PaymentMethodTask(this);

    /*
     * Refreshes the payment methods.
     */
    static void refresh(final NavigationListPaymentMethodFragment fragment) {
        fragment.refreshPaymentMethods();
    }

    /*
     * Shows the content once loaded.
     */
    static void showContent(final NavigationListPaymentMethodFragment fragment) {
        fragment.setContentShown(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(
                LayoutResources.levelup_fragment_navigation_payment_method, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setOnClickListener(new PaymentMethodClickListener(this));

        final android.support.v4.app.FragmentActivity activity = getActivity();

        if (activity instanceof BaseNavigationActivity) {
            ((BaseNavigationActivity) activity).addDrawerListener(drawerListener);
        }

        setContentShown(false);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // A missing drawer layout means the item is shown inline, not inside a drawer.
        final DrawerLayout drawerLayout = (DrawerLayout) getActivity()
                .findViewById(IdResources.levelup_drawer_layout);

        /*
         * The description is visible only when there is no drawer layout.
         */
        ViewUtils.findView(getView(), IdResources.levelup_navigation_payment_method_description_container)
                .setVisibility(drawerLayout == null ? View.VISIBLE : View.GONE);

        // The stored payment method is shown whether or not the drawer is open yet.
        getLoaderManager().initLoader(LOADER_ID, null, new PaymentMethodLoaderCallbacks(this));

        // Gravity 3 is the left edge; without a drawer the refresh always runs on resume.
        if (null == drawerLayout || drawerLayout.isDrawerOpen(3)) {
            /*
             * If there is no drawer layout, or the drawer is open, refresh the payment methods.
             */
            refreshPaymentMethods();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        final android.support.v4.app.FragmentActivity activity = getActivity();

        if (activity instanceof BaseNavigationActivity) {
            ((BaseNavigationActivity) activity).removeDrawerListener(drawerListener);
        }
    }

    /**
     * Refresh the payment methods in the worker fragment.
     */
    private void refreshPaymentMethods() {
        final AccessTokenCacheRetriever retriever = new AccessTokenCacheRetriever();
        final AccessTokenRequestBuilder builder =
                new AccessTokenRequestBuilder(getActivity(), retriever);
        final AbstractRequest request = builder.build();
        final PaymentMethodRefreshCallback callback =
                new PaymentMethodRefreshCallback(request, false);

        // addIfAbsent skips starting a second worker when one for this request is already running.
        LevelUpWorkerFragment.addIfAbsent(getFragmentManager(), request, callback,
                PaymentMethodTable.getContentUri(getActivity()), null, null);
    }
}
