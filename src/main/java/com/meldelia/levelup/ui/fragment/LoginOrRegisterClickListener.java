/*
 * Click listener on the login-or-register chooser that starts the registration flow. Only a view
 * with id android.R.id.button1 does anything; clicks from any other view reach the default case
 * and are dropped.
 */
package com.meldelia.levelup.ui.fragment;

import android.view.View;

final class LoginOrRegisterClickListener implements View.OnClickListener {
    final LoginOrRegisterChooserFragment fragment;

    private LoginOrRegisterClickListener(LoginOrRegisterChooserFragment loginOrRegisterChooserFragment) {
        this.fragment = loginOrRegisterChooserFragment;
    }

    LoginOrRegisterClickListener(LoginOrRegisterChooserFragment loginOrRegisterChooserFragment, byte ignored) {
        this(loginOrRegisterChooserFragment);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Clicks are ignored while the fragment is not added.
        if (this.fragment.isAdded()) {
            // Another button on the chooser needs its own case here before a click on it has any
            // effect.
            switch (view.getId()) {
                case android.R.id.button1:
                    LoginOrRegisterChooserFragment.startRegistrationFlow(this.fragment);
                    return;
                default:
                    return;
            }
        }
    }
}
