/*
 * Offers a choice between logging in and registering, and launches the registration flow as an
 * activity for a result. When that flow finishes with RESULT_OK, the host activity finishes with
 * RESULT_OK too. A cancelled flow returns the user to this chooser.
 */
package com.meldelia.levelup.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.util.ActivityResultCodes;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * A simple chooser for logging in or registering as a new user.
 */
public final class LoginOrRegisterChooserFragment extends Fragment {

    /**
     * Start the registration flow for a result.
     *
     * @param fragment the fragment to start the flow from.
     */
    static void startRegistrationFlow(final LoginOrRegisterChooserFragment fragment) {
        // The REGISTRATION_FLOW request code lets onActivityResult recognise the reply.
        fragment.startActivityForResult(ActivityIntents.createIntent(fragment.getActivity(),
                LevelUpStringIds.levelup_activity_registration_flow),
                ActivityResultCodes.REGISTRATION_FLOW.requestCode);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_login_or_register_chooser,
                container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final View userExistsButton = ViewUtils.findView(view, android.R.id.button1);

        // Only button1 is wired here, to a click listener built with this fragment.
        userExistsButton.setOnClickListener(new LoginOrRegisterClickListener(this, (byte) 0));
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results for other request codes are passed to the superclass unchanged.
        if (ActivityResultCodes.REGISTRATION_FLOW.matches(requestCode)) {
            // Only success closes the host. Any other result code leaves the chooser showing.
            if (Activity.RESULT_OK == resultCode) {
                final Activity activity = getActivity();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
