/*
 * Callback that drives the carrier account stages of AbstractAddSprintBillingFragment, which it
 * looks up by that class's name. onResponse catches PROCESSING replies during the two poll stages
 * and schedules another poll after 500 ms. Other replies are passed to the superclass. onResult
 * stores the account id, then chooses the next request from the fragment's stage: each POST or PUT
 * is followed by a poll, a poll that yields an evURL leads to its GET, and the finalized poll ends
 * registration. Being Parcelable, the callback survives in the fragment's saved state.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.CarrierAccount;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.CarrierAccountStatus;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.ui.callback.AbstractCarrierAccountsRefreshCallback;

/**
 * Callback for {@link AbstractCarrierAccountsRefreshCallback} that handles notifying the
 * {@link AbstractAddSprintBillingFragment} of its failure or success.
 */
final class CarrierAccountCallbackImpl extends AbstractCarrierAccountsRefreshCallback {

    /**
     * Lets the callback be rebuilt from the fragment's saved bundle.
     */
    public static final Parcelable.Creator<CarrierAccountCallbackImpl> CREATOR =
            createCreator(CarrierAccountCallbackImpl.class);

    public CarrierAccountCallbackImpl(final AbstractRequest request, final String tag) {
        super(request, tag);
    }

    public CarrierAccountCallbackImpl(final Parcel in) {
        super(in);
    }

    /**
     * Any stage whose case does not match falls to the last branch and shows the error dialog. For
     * example, POLL_CARRIER_ACCOUNT with a null evURL ends there.
     */
    @Override
    protected final void onResult(final FragmentActivity activity, final CarrierAccount result) {
        final AbstractAddSprintBillingFragment fragment = findFragment(activity);

        // When no fragment has the expected tag, the result is dropped.
        if (fragment == null) {
            final StringBuilder sb = new StringBuilder();
            sb.append("Fragment is null in onResult of ");
            sb.append(CarrierAccountCallbackImpl.class.getName());
        } else if (result == null) {
            // A null account is handled as a failure at every stage.
            fragment.showErrorDialog();
        } else {
            // The id is stored before the stage checks so the following poll GETs this account.
            fragment.carrierAccountId = result.getId();

            if (fragment.stage == CarrierAccountRequestType.POST_CARRIER_ACCOUNT) {
                // Poll the carrier account that was just posted.
                fragment.pollCarrierAccount(CarrierAccountRequestType.POLL_CARRIER_ACCOUNT);
            } else if (fragment.stage == CarrierAccountRequestType.POLL_CARRIER_ACCOUNT
                    && result.getEvUrl() != null) {
                // Make a request for the evURL
                fragment.requestEvUrl(result.getEvUrl(), CarrierAccountRequestType.GET_EVURL);
            } else if (fragment.stage == CarrierAccountRequestType.PUT_CARRIER_ACCOUNT) {
                // Poll the carrier account that was just put.
                fragment.pollCarrierAccount(CarrierAccountRequestType.POLL_FINALIZED_CARRIER_ACCOUNT);
            } else if (fragment.stage == CarrierAccountRequestType.POLL_FINALIZED_CARRIER_ACCOUNT) {
                // Registration is finished only after the account that was PUT has been polled.
                fragment.onBillingComplete();
            } else if (fragment.stage == CarrierAccountRequestType.GET_EVURL && result.getEvUrl() != null) {
                fragment.requestEvUrl(result.getEvUrl(), CarrierAccountRequestType.GET_EVURL);
            } else {
                final StringBuilder sb = new StringBuilder();
                sb.append("Carrier account registration is in a bad state: ");
                sb.append(fragment.stage.name());
                fragment.showErrorDialog();
            }
        }
    }

    @Override
    public final void onResponse(final FragmentActivity activity, final LevelUpResponse response, final Parcelable result,
            final boolean finished) {
        // The cast assumes the parsed result is a CarrierAccount.
        final CarrierAccount account = (CarrierAccount) result;

        // A PROCESSING reply in a poll stage sets scheduledPoll and posts pollRunnable after 500
        // ms. It then returns without calling the superclass, so onResult does not see it. Other
        // stages and statuses go to the superclass.
        if (CarrierAccountStatus.PROCESSING == response.status) {
            final AbstractAddSprintBillingFragment fragment = findFragment(activity);
            if (fragment != null) {
                if (fragment.stage == CarrierAccountRequestType.POLL_CARRIER_ACCOUNT
                        || fragment.stage == CarrierAccountRequestType.POLL_FINALIZED_CARRIER_ACCOUNT) {
                    fragment.scheduledPoll = true;
                    fragment.mainHandler.postDelayed(fragment.pollRunnable, 500);
                    return;
                }
            }
        }
        super.onResponse(activity, response, account, finished);
    }

    /**
     * Returns null when the activity holds no fragment under this tag. A fragment with that tag
     * that is not this type would make the cast throw.
     */
    private static AbstractAddSprintBillingFragment findFragment(final FragmentActivity activity) {
        return (AbstractAddSprintBillingFragment) activity.getSupportFragmentManager().findFragmentByTag(
                AbstractAddSprintBillingFragment.class.getName());
    }
}
