package com.meldelia.levelup.ui.fragment;

import com.meldelia.levelup.core.ui.view.OnVisibilityChangeListener;

/**
 * A visibility listener which toggles the hidden state of the fragment.
 */
final class QrCodeVisibilityListener implements OnVisibilityChangeListener {
    /**
     * Instance of the containing fragment.
     */
    final AbstractQrCodeFragment fragment;

    /**
     * @param outer the containing fragment
     */
    QrCodeVisibilityListener(
            final AbstractQrCodeFragment outer) {
        fragment = outer;
    }

    @Override
    public final void onVisibilityChange(
            final boolean visible) {
        // The fragment is marked hidden exactly when the view becomes invisible.
        fragment.setHidden(!visible);
    }
}
