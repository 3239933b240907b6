package com.meldelia.levelup.ui.fragment.navigation;

/**
 * A navigation mode of {@link NavigationFragment}: how the fragment offers navigation to the
 * other screens (none but Up, a list in the action bar, or the drawer). The fragment calls
 * {@link #setUp()} once its activity is created, then {@link #onResume()} and {@link #onPause()}
 * as it resumes and pauses. Every step does nothing unless a mode needs it; the plain mode only
 * enables Up ({@link #enableHomeUp()}) when it is set up.
 */
/* package */interface NavigationListener {

    /**
     * Sets the mode up, once the host activity has been created. By default it enables Up.
     */
    default void setUp() {
        // enableHomeUp does nothing by default, so a mode only gets Up if it overrides
        // enableHomeUp. A mode that overrides setUp without calling it loses Up.
        enableHomeUp();
    }

    /**
     * Called when the navigation fragment resumes.
     */
    default void onResume() {
        // Nothing to do by default.
    }

    /**
     * Called when the navigation fragment pauses.
     */
    default void onPause() {
        // Nothing to do by default.
    }

    /**
     * Lets the action bar's home button navigate Up.
     */
    default void enableHomeUp() {
        // Nothing to do by default.
    }

    /**
     * Called when the navigation (such as the drawer) has opened.
     */
    default void onNavigationOpened() {
        // Nothing to do by default.
    }

    /**
     * Called when the navigation (such as the drawer) has closed.
     */
    default void onNavigationClosed() {
        // Nothing to do by default.
    }
}
