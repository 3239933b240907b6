/*
 * Runs the registration step of the favorite-location flow once the base fragment has handled an
 * email address. If the base class reports an existing registration, the user goes to a login
 * screen. If the email is submitted as new, a background fetch of locations starts first, and then
 * the user goes to a sign-up screen. Both branches build a fresh fragment, store its state in a
 * new Bundle and show it through RegistrationFlowActivity.showFragment. The locations fetch reuses
 * the callback of any worker already tagged with LocationListRefreshCallback's class name.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.core.model.Registration;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.LocationRetriever;
import com.meldelia.levelup.core.net.request.factory.LocationRequestFactory;
import com.meldelia.levelup.core.storage.provider.LocationsContract;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.callback.LocationListRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractLoginFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractRegistrationFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractSignUpFragment;
import com.meldelia.levelup.ui.util.AppIdHelper;

import java.util.Date;

/**
 * Specific implementation of the registration fragment, which must be public so the framework can
 * instantiate it as necessary.
 */
public final class RegistrationFlowFavoriteLocationActivity$RegistrationFavoriteLocationFragmentImpl
        extends AbstractRegistrationFragment {

    @Override
    public final void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set only after super.onActivityCreated, at a point where getActivity() is
        // attached and not null.
        getActivity().setTitle(LevelUpStringIds.levelup_title_registration);
    }

    @Override
    protected final void onRegistrationReceived(@NonNull final String email,
            @NonNull final Registration registration) {
        final RegistrationFlowActivity$LoginFragmentImpl fragment = new RegistrationFlowActivity$LoginFragmentImpl();
        // The login fragment receives the registration and the email through a new Bundle before
        // it is shown.
        fragment.saveLoginState(new Bundle(), registration, email);
        // The tag is AbstractLoginFragment's class name, so lookups by that tag find this concrete
        // subclass.
        RegistrationFlowActivity.showFragment(
                getActivity(),
                fragment,
                AbstractLoginFragment.class.getName(),
                true);
    }

    @Override
    protected final void onEmailSubmitted(@NonNull final String email) {
        // The cast requires the host to be RegistrationFlowFavoriteLocationActivity; any other
        // host throws ClassCastException here.
        final RegistrationFlowFavoriteLocationActivity registrationFlowActivity = (RegistrationFlowFavoriteLocationActivity) getActivity();

        // The locations request uses the cached access token, the activity's location retriever
        // and the app ID, with null as the final argument.
        final AbstractRequest request = new LocationRequestFactory(
                registrationFlowActivity,
                new AccessTokenCacheRetriever(), new LocationRetriever(
                        registrationFlowActivity),
                AppIdHelper.getAppId(registrationFlowActivity), null)
                .newLocationsRequest();
        final FragmentManager fragmentManager = registrationFlowActivity.getSupportFragmentManager();
        // A worker may already exist under this tag, for example from an earlier pass through this
        // step. Its callback is then reused rather than replaced.
        final LevelUpWorkerFragment<?> fragment = (LevelUpWorkerFragment<?>) fragmentManager
                .findFragmentByTag(LocationListRefreshCallback.class.getName());
        LocationListRefreshCallback callback;
        if (fragment != null) {
            // This cast requires that the worker under this tag always holds a
            // LocationListRefreshCallback.
            callback = (LocationListRefreshCallback) fragment.getCallback();
        } else {
            // A new callback is only created when no worker exists, and it is stamped with the
            // current time.
            callback = new LocationListRefreshCallback(
                        new Date());
        }

        // addIfAbsent adds a worker only when none is registered, so submitting the email twice
        // does not queue a second fetch.
        LevelUpWorkerFragment.addIfAbsent(fragmentManager, request, callback,
                LocationsContract.getLocationsUri(registrationFlowActivity), null, null);
        final RegistrationFlowActivity$SignUpFragmentImpl fragment2 = new RegistrationFlowActivity$SignUpFragmentImpl();
        // The sign-up fragment receives the submitted email through its own new Bundle.
        fragment2.saveEmailState(new Bundle(), email);
        RegistrationFlowActivity.showFragment(
                getActivity(),
                fragment2,
                AbstractSignUpFragment.class.getName(),
                true);
    }
}
