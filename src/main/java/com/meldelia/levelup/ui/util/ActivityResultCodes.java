package com.meldelia.levelup.ui.util;

/**
 * The request codes of the screens that are started for a result. Each constant's
 * {@link #requestCode} is passed to {@code startActivityForResult}, and {@link #matches(int)} tells
 * whether the code handed back to {@code onActivityResult} is it. The codes use the 16th bit, so
 * they never meet an id of {@link IdGenerator}, and they stay within the lower 16 bits that
 * {@link android.support.v4.app.FragmentActivity} allows.
 */
public enum ActivityResultCodes {

    /**
     * Adding a payment method (a card, or carrier billing).
     */
    ADD_PAYMENT_METHOD,

    /**
     * Claiming a campaign.
     */
    CLAIM,

    /**
     * The logged-out landing screen (sign in or register).
     */
    LOGGED_OUT_LANDING,

    /**
     * The screen shown when the user can't pay yet.
     */
    NOT_PAYMENT_ELIGIBLE,

    /**
     * The permissions request of a connected app.
     */
    PERMISSIONS_REQUEST,

    /**
     * The registration flow.
     */
    REGISTRATION_FLOW,

    /**
     * The lock screen of the security check.
     */
    SECURITY;

    /**
     * The bit that every code here has set.
     */
    private static final int BASE = 0x8000;

    /**
     * The lower 16 bits, the only ones a fragment's request code keeps.
     */
    private static final int REQUEST_CODE_MASK = 0xffff;

    /**
     * The request code to start the screen with.
     */
    public final int requestCode;

    /**
     * Sets the request code from the constant's position.
     */
    ActivityResultCodes() {
        // For example, ADD_PAYMENT_METHOD is 0x8000 (32768) and SECURITY is 0x8006. Putting a
        // constant in the middle shifts the codes of the ones after it.
        requestCode = BASE + ordinal();
    }

    /**
     * @param code the request code given to {@code onActivityResult}, by an activity or by a
     * fragment (whose code keeps only the lower 16 bits).
     * @return whether {@code code} is this constant's {@link #requestCode}.
     */
    public boolean matches(final int code) {
        // For example, a fragment's request for CLAIM comes back as 0x18001 (the fragment's index
        // above bit 16). Masking gives 0x8001, which matches.
        return requestCode == (code & REQUEST_CODE_MASK);
    }

    /**
     * @param code the request code given to {@code onActivityResult}.
     * @return the same as {@link #matches(int)}.
     */
    public boolean matchesRequestCode(final int code) {
        return matches(code);
    }
}
