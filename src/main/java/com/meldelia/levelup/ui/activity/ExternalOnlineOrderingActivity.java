package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.ExternalOnlineOrderingFragment;
import com.meldelia.levelup.ui.util.IdGenerator;

import java.util.IllegalFormatException;

/**
 * Online ordering at the merchant's own site, outside the app: shows an
 * {@link ExternalOnlineOrderingFragment} whose button opens the online ordering URL of the
 * {@link AppConstants} in the browser. The browser is given no access token and no location, so
 * the URL's placeholders for them are left empty.
 */
public final class ExternalOnlineOrderingActivity extends BaseNavigationActivity {

    /**
     * Loader ID used for fetching constants.
     */
    private static final int loaderId = IdGenerator.nextId();

    /**
     * Shows the ordering button for the online ordering URL of the loaded constants, if they have
     * one that can be filled in.
     *
     * @param activity the activity to show the button in.
     * @param constants the loaded constants.
     */
    /* package */ static void onConstantsLoaded(@NonNull final ExternalOnlineOrderingActivity activity,
            @NonNull final AppConstants constants) {
        // This is null when the constants have no usable URL. In that case no button is added and
        // the screen stays empty.
        final String url = toExternalUrl(constants.getOnlineOrderUrl());
        final String name = ExternalOnlineOrderingFragment.class.getName();

        // The tag check keeps repeated loads, such as one on every onStart, from adding a second
        // fragment.
        if (null != url && null == activity.getSupportFragmentManager().findFragmentByTag(name)) {
            final ExternalOnlineOrderingFragment fragment = new ExternalOnlineOrderingFragment();
            fragment.externalUrl = url;
            // The loader's result can arrive after the activity saved its state. Committing with
            // state loss avoids an exception then.
            activity.getSupportFragmentManager().beginTransaction()
                    .add(IdResources.levelup_activity_content, fragment, name)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Fills the online ordering URL template's placeholders (access token, latitude, longitude;
     * written {@code %@} or {@code %1$@}) with empty strings.
     *
     * @param onlineOrderUrl the URL template of the constants, or null.
     * @return the URL for the browser, or null if there is no template or it cannot be filled in.
     */
    @Nullable
    /* package */ static String toExternalUrl(@Nullable final String onlineOrderUrl) {
        String url = null;

        // A null, empty or all-whitespace template gives null.
        if (null != onlineOrderUrl && 0 < onlineOrderUrl.trim().length()) {
            try {
                url = String.format(onlineOrderUrl.replace("$@", "$s").replace("%@", "%s"), "",
                        "", "");
            } catch (final IllegalFormatException e) {
                // A template that does not fit the three arguments gives no URL.
                url = null;
            }
        }

        return url;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The content container must exist before onConstantsLoaded adds the fragment into it.
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.levelup_activity_external_online_ordering);
        setTitle(LevelUpStringIds.levelup_title_online_ordering);
    }

    @Override
    protected void onStart() {
        // initLoader reuses the loader of this id. With data already loaded it delivers them
        // again, so onConstantsLoaded can run on every start.
        super.onStart();
        // Its result is delivered through onConstantsLoaded.
        getSupportLoaderManager().initLoader(loaderId, null,
                new ExternalOnlineOrderingConstantsTask(this));
    }
}
