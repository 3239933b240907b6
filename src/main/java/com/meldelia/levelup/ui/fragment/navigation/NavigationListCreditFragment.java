/*
 * Shows the loyalty's potential credit in a navigation item and refreshes it only while the drawer
 * is open. The fragment registers itself as a drawer listener with the host activity. Opening the
 * drawer, or resuming with it already open, restarts the credit loader, and closing it destroys
 * both loaders. The static helpers let other code start a network refresh of a merchant's loyalty
 * and show the result.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AwaitingAccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.request.factory.LoyaltyRequestFactory;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.activity.BaseNavigationActivity;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * Navigation item showing the potential credit of the loyalty. The loyalty is refreshed while the navigation drawer is open.
 *
 * @see AbstractContentFragment
 */
public final class NavigationListCreditFragment extends AbstractContentFragment
        implements DrawerListener {

    /** ID of the loader for loyalty task. */
    private static final int LOYALTY_LOADER_ID = IdGenerator.nextId();

    /** ID of the loader for the credit list task. */
    static final int CREDIT_LOADER_ID = IdGenerator.nextId();

    /*
     * Starts a loyalty refresh for the given merchant in a worker fragment.
     */
    static void refreshLoyalty(final NavigationListCreditFragment fragment, final int merchantId) {
        // The request is built for a single merchant ID.
        final AbstractRequest request =
                new LoyaltyRequestFactory(fragment.getActivity(), new AwaitingAccessTokenCacheRetriever())
                        .buildRequest(merchantId);
        // The callback's class name is both its tag and the cleanup key, and it never retries.
        final NavigationListCreditFragment$NoNetworkErrorLoyaltyRefreshCallback callback =
                new NavigationListCreditFragment$NoNetworkErrorLoyaltyRefreshCallback(request,
                        NavigationListCreditFragment$NoNetworkErrorLoyaltyRefreshCallback.class.getName());
        // If a worker for this request already exists, no second one is added.
        LevelUpWorkerFragment.addIfAbsent(fragment.getFragmentManager(), request, callback);
    }

    /*
     * Shows the potential credit of the loyalty, or an empty label if there is none.
     */
    static void showCredit(final NavigationListCreditFragment fragment, final Loyalty loyalty) {
        final MonetaryValue potentialCredit = loyalty.getPotentialCredit();
        // A loyalty with no potential credit shows an empty label instead of an amount.
        final String text = potentialCredit != null
                ? potentialCredit.getFormattedAmountWithCurrencySymbol(fragment.getActivity()) : "";
        ((TextView) ViewUtils.findView(fragment.getView(), IdResources.levelup_fragment_content)).setText(text);
        // This reveals the content that onViewCreated hid.
        fragment.setContentShown(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_navigation_credit, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final android.support.v4.app.FragmentActivity activity = getActivity();

        // The listener is registered only when the host is a BaseNavigationActivity, and
        // onDestroyView removes it under the same check.
        if (activity instanceof BaseNavigationActivity) {
            ((BaseNavigationActivity) activity).addDrawerListener(this);
        }

        setContentShown(false);
    }

    /**
     * Refreshes the loyalty if the drawer is open.
     */
    @Override
    public void onResume() {
        super.onResume();

        final DrawerLayout drawerLayout = (DrawerLayout) getActivity()
                .findViewById(IdResources.levelup_drawer_layout);

        // With no drawer layout, no refresh happens on resume. The refresh then comes only from
        // onDrawerOpened.
        if (null != drawerLayout && drawerLayout.isDrawerOpen(3)) {
            refreshLoyalty();
        }

    }

    @Override
    public void onDestroyView() {
        final android.support.v4.app.FragmentActivity activity = getActivity();

        // The listener is removed before the view is torn down, so drawer events stop reaching a
        // fragment that has no view.
        if (activity instanceof BaseNavigationActivity) {
            ((BaseNavigationActivity) activity).removeDrawerListener(this);
        }

        super.onDestroyView();
    }

    /**
     * Get the loyalty for the currently selected merchant.
     */
    private void refreshLoyalty() {
        // restartLoader drops any running load with this ID and starts a new one, so each drawer
        // opening fetches fresh data.
        getLoaderManager().restartLoader(LOYALTY_LOADER_ID, null, new CreditListLoaderTask(this, getActivity()));
    }

    @Override
    public void onDrawerClosed(final View drawerView) {
        // Both loaders are destroyed on close, so nothing keeps loading while the drawer is
        // hidden.
        getLoaderManager().destroyLoader(LOYALTY_LOADER_ID);
        getLoaderManager().destroyLoader(CREDIT_LOADER_ID);
    }

    @Override
    public void onDrawerOpened(final View drawerView) {
        refreshLoyalty();
    }

    /**
     * Sliding and drawer state changes need no action. Only a full open or close matters.
     */
    @Override
    public void onDrawerSlide(final View drawerView, final float position) {}

    @Override
    public void onDrawerStateChanged(final int newState) {}
}
