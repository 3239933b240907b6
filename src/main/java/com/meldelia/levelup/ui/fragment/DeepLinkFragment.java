package com.meldelia.levelup.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meldelia.levelup.core.storage.provider.ScanTable;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.core.util.intent.IntentHelper;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ActivityLauncher;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.ActivityIntents;

/**
 * Provides support for deep links.
 */
public final class DeepLinkFragment extends AbstractContentFragment {

    /**
     * Loader ID for app settings.
     */
    private static final int loaderId = IdGenerator.nextId();

    /**
     * Manages and distributes deep links.
     */
    DeepLinkRouter deepLinkRouter;

    /**
     * Stores the intent's data string and opens the claim screen, if the intent has data.
     *
     * @param activity the hosting activity.
     * @param intent the deep link intent.
     */
    static void claimCampaign(final Activity activity, final Intent intent) {
        final String dataString = intent.getDataString();
        // Nothing is stored or started when the intent has no data string.
        if (!TextUtils.isEmpty(dataString)) {
            // The link is stored through the content resolver before the claim screen opens.
            activity.getContentResolver().insert(ScanTable.getContentUri(activity),
                    ScanTable.toContentValues(DatabaseHelperUtils.checkNotNull(dataString)));
            ActivityLauncher.start(activity,
                    ActivityIntents.createActivityIntent(activity, LevelUpStringIds.levelup_activity_claim));
        }
    }

    /**
     * Routes the hosting activity's intent and finishes the activity.
     *
     * @param fragment the fragment holding the router.
     */
    static void routeDeepLink(final DeepLinkFragment fragment) {
        final Activity activity = DatabaseHelperUtils.checkNotNull(fragment.getActivity());
        final Intent intent = DatabaseHelperUtils.checkNotNull(activity.getIntent());
        // The intent is prepared before routing; the activity is finished whatever the router does
        // with it.
        IntentHelper.prepare(intent);
        fragment.deepLinkRouter.dispatch(intent);
        activity.finish();
    }

    /**
     * Tells the user a login is required, opens the code screen and finishes the activity.
     *
     * @param fragment the fragment providing the activity.
     */
    static void showLoginRequired(final DeepLinkFragment fragment) {
        final Activity activity = DatabaseHelperUtils.checkNotNull(fragment.getActivity());
        Toast.makeText(activity, fragment.getString(LevelUpStringIds.levelup_app_link_login_required),
                Toast.LENGTH_LONG).show();
        ActivityLauncher.start(activity,
                ActivityIntents.createActivityIntent(activity, LevelUpStringIds.levelup_activity_code_screen));
        activity.finish();
    }

    /**
     * Get whether or not this {@code uri} is a valid deep link.
     *
     * @param uri uri to test.
     * @param context the application's context.
     * @return {@code true} if this is a valid deep link.
     */
    public static boolean isDeepLinkUri(final Context context, final Uri uri) {
        // A URI is valid only if its host key equals one of the four host strings registered in
        // onCreate; keep the two lists matching.
        final String key = DeepLinkRouter.getHostKey(uri);
        return context.getString(
                LevelUpStringIds.levelup_app_url_host_campaign_lowercase).equals(key)
                || context.getString(LevelUpStringIds.levelup_app_url_host_gift_card_order)
                        .equals(key)
                || context.getString(LevelUpStringIds.levelup_app_url_host_pay).equals(
                        key)
                || context.getString(LevelUpStringIds.levelup_app_url_host_refer_a_friend)
                        .equals(key);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application context is used, so the router does not keep a reference to the
        // activity.
        this.deepLinkRouter = new DeepLinkRouter(this.getActivity().getApplicationContext());
        this.deepLinkRouter.registerHandler(LevelUpStringIds.levelup_app_url_host_campaign_lowercase,
                new DeepLinkDefaultHandler(this));
        this.deepLinkRouter.registerHandler(LevelUpStringIds.levelup_app_url_host_gift_card_order,
                new DeepLinkGiftCardListener(this));
        this.deepLinkRouter.registerHandler(LevelUpStringIds.levelup_app_url_host_pay,
                new DeepLinkCodeScreenHandler(this));
        this.deepLinkRouter.registerHandler(
                LevelUpStringIds.levelup_app_url_host_refer_a_friend,
                new DeepLinkReferAFriendHandler(this));
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutResources.levelup_fragment_deep_link, container, false);
        return DatabaseHelperUtils.checkNotNull(view);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setContentShown(false);
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader starts here, after the view exists, and its callbacks decide between routing
        // and showing that login is required.
        getLoaderManager().initLoader(loaderId, null, new DeepLinkLoaderCallbacks(this));
    }
}
