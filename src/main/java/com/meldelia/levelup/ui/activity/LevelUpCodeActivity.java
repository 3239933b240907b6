package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.meldelia.levelup.core.model.PaymentToken;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.ApiKeyHelper;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.factory.AppConstantsRequestFactory;
import com.meldelia.levelup.core.net.request.factory.PermissionsRequestFactory;
import com.meldelia.levelup.core.net.request.factory.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.UserRequestFactory;
import com.meldelia.levelup.core.storage.provider.AppConstantsContract;
import com.meldelia.levelup.core.storage.provider.PaymentTokenTable;
import com.meldelia.levelup.core.storage.provider.UserTable;
import com.meldelia.levelup.core.util.BuildFlags;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.core.util.DebugConfig;
import com.meldelia.levelup.ui.BoolResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.callback.AppConstantsRefreshCallback;
import com.meldelia.levelup.ui.callback.PermissionsRequestLaunchCallback;
import com.meldelia.levelup.ui.callback.UserRefreshCallback;
import com.meldelia.levelup.ui.fragment.CrashlyticsUserInfoSetupFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.LoadingCallback;
import com.meldelia.levelup.ui.fragment.UserInteractionCallback;
import com.meldelia.levelup.ui.fragment.tip.AbstractTipSelectorFragment;
import com.meldelia.levelup.ui.util.ActivityResultCodes;
import com.meldelia.levelup.ui.util.AppIdHelper;
import com.meldelia.levelup.ui.util.DebugSettings;
import com.meldelia.levelup.ui.util.IdGenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the user's code. On load it refreshes app constants and starts a loader. Back, leave-hint,
 * interaction and lock events go to the tip selector and code fragments, found by their class-name
 * tags.
 */
public class LevelUpCodeActivity extends
    AbstractSecureLevelUpActivity {
    
    /**
     * Loader id passed to the support loader manager in loadInitialData.
     */
    private static final int appConstantsLoaderId = IdGenerator.newId();

    static final int activityRequestCode = IdGenerator.newId();
    
    /**
     * Starts a refresh of the current user, cached in the user content provider.
     * 
     * @param activity the activity whose fragment manager runs the request.
     */
    static void refreshUser(final LevelUpCodeActivity activity) {
        // Built with the application context so the request does not hold this activity.
        final AbstractRequest userRequest = new UserRequestFactory(
                activity.getApplicationContext(),
                new AccessTokenCacheRetriever()).buildGetUserRequest();
        final UserRefreshCallback userCallback = new UserRefreshCallback(
                userRequest, UserRefreshCallback.class.getName());
        
        // Allowing state loss lets the refresh start even after the activity's state has been
        // saved. The result is cached at the user content URI.
        LevelUpWorkerFragment.addIfAbsentAllowingStateLoss(
                DatabaseHelperUtils.checkNotNull(activity.getSupportFragmentManager()),
                userRequest, userCallback,
                UserTable.getContentUri(activity.getApplicationContext()), null, null);
    }
    
    /**
     * Shows the given payment token on the code screen, or none: the cached token the code
     * fragment loads is replaced by {@code token}, or removed when it is {@code null} (payment is
     * disabled), so no stale code is shown.
     *
     * @param activity the activity whose code fragment shows the token.
     * @param token the token to show, or {@code null} for none.
     */
    static void showPaymentToken(final LevelUpCodeActivity activity,
            @Nullable final PaymentToken token) {
        final Uri uri = PaymentTokenTable.getContentUri(activity.getApplicationContext());
        activity.getContentResolver().delete(uri, null, null);
        if (null != token) {
            activity.getContentResolver().insert(uri, PaymentTokenTable.toContentValues(token));
        }
    }

    /**
     * Starts the permissions request.
     * 
     * @param activity the activity whose fragment manager runs the request.
     */
    static void launchPermissionsRequest(final LevelUpCodeActivity activity) {
        final AbstractRequest permissionsRequest = new PermissionsRequestFactory(
                activity.getApplicationContext(),
                new AccessTokenCacheRetriever()).buildGetPermissionsRequest();
        
        // Unlike the user refresh, no cache URI is given, so the result is not written to a
        // content provider here.
        LevelUpWorkerFragment.addIfAbsentAllowingStateLoss(
                DatabaseHelperUtils.checkNotNull(activity.getSupportFragmentManager()),
                permissionsRequest, new PermissionsRequestLaunchCallback());
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        // FLAG_SECURE blocks screenshots and display on non-secure screens. The order matters: in
        // debug builds that have debug settings, the flag is cleared again right after it is
        // added.
        if (BuildFlags.isSecureScreenEnabled()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            if (DebugConfig.DEBUG) {
                if (DebugSettings.get(getApplicationContext()) != null) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        }
        
        setContentView(LayoutResources.levelup_activity_code);
        setTitle(getString(LevelUpStringIds.levelup_title_code));
    }
    
    @Override
    protected final void loadInitialData() {
        
        super.loadInitialData();
        
        // Added without a container and only when the boolean resource turns it on.
        if (getResources().getBoolean(BoolResources.levelup_is_crashlytics_enabled)) {
            this.getSupportFragmentManager()
                    .beginTransaction()
                    .add(new CrashlyticsUserInfoSetupFragment(),
                            CrashlyticsUserInfoSetupFragment.class.getName()).commit();
        }
        
        final Intent initIntent = new Intent(
                "com.meldelia.levelup.core.intent.action.APP_INITIALIZE");
        // Restricting the package delivers the broadcast only to receivers in this app.
        initIntent.setPackage(getPackageName());
        sendBroadcast(initIntent);
        requestAppConstants(this);
        
        this.getSupportLoaderManager().restartLoader(
                appConstantsLoaderId, null,
                new LevelUpCodeLoggedInCallbacks(this, (byte) 0));
    }
    
    /**
     * Adds the worker that refreshes the app's constants, unless one runs already; the pay screen
     * and the home screen, once it finds a session, add it.
     * 
     * @param activity the activity whose fragment manager runs the request.
     */
    /* package */static void requestAppConstants(final FragmentActivity activity) {
        final RequestConfig appConstantsConfig = new AppConstantsRequestFactory(
                activity,
                new AccessTokenCacheRetriever());
        final String apiKey = ApiKeyHelper.getApiKey(activity);
        // Narrowed to int for the path. An app id outside the int range would be truncated.
        final int appId = (int) AppIdHelper.getAppId(activity);
        final Map<String, String> queryParams = new HashMap<>();
        queryParams.put("api_key", apiKey);
        // For app id 42 this is a v15 GET to "white_label_apps/42?api_key=<key>".
        final LevelUpRequest appConstantsRequest = new LevelUpRequest(appConstantsConfig.context,
                HttpMethod.GET, "v15",
                DatabaseHelperUtils.format("%s/%d", "white_label_apps", Integer.valueOf(appId)),
                queryParams, null,
                DatabaseHelperUtils.checkNotNull(appConstantsConfig.accessTokenRetriever));
        final AppConstantsRefreshCallback activityCallback =
                new AppConstantsRefreshCallback(
                        appConstantsRequest, AppConstantsRefreshCallback.class.getName());
        
        final Uri cacheUri = AppConstantsContract.getAppConstantsUri(activity.getApplicationContext());
        
        // The response is cached at the app constants URI, which the screens' loaders read.
        LevelUpWorkerFragment.addIfAbsent(activity.getSupportFragmentManager(),
                appConstantsRequest, activityCallback, cacheUri, null, null);
    }
    
    /*
     * (non-Javadoc)
     * @see
     * android.support.v4.app.FragmentActivity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent extras) {
        
        // returning from the "not eligible" activity: finish if it was canceled
        if (ActivityResultCodes.NOT_PAYMENT_ELIGIBLE.matches(requestCode)) {
            this.finishIfResultOk(resultCode);
        }
        
        // returning from the 'logged out' activity: finish if it was canceled
        else if (ActivityResultCodes.LOGGED_OUT_LANDING.matches(requestCode)) {
            this.finishIfResultOk(resultCode);
        } else {
            super.onActivityResult(requestCode, resultCode, extras);
        }
        
    }
    
    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        
        // let the tip selector handle "back" first, if it is present.
        final AbstractTipSelectorFragment tipSelector = this.findTipSelector();
        // Back reaches the default handling only when no tip selector is attached or the selector
        // did not consume the event.
        if ((tipSelector == null) || !tipSelector.handleBackPressed()) {
            super.onBackPressed();
        }
        
    }
    
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onUserInteraction()
     */
    @Override
    public void onUserInteraction() {
        
        super.onUserInteraction();
        
        // Every touch or key event refreshes the code fragment when it is attached. The cast
        // requires the fragment under that tag to implement UserInteractionCallback.
        final UserInteractionCallback ui =
                (UserInteractionCallback) this.getSupportFragmentManager().findFragmentByTag(
                        LevelUpCodeActivity$LevelUpCodeFragmentImpl.class.getName());
        
        if (null != ui) {
            ui.refresh();
        }
    }
    
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onUserLeaveHint()
     */
    @Override
    protected void onUserLeaveHint() {
        
        super.onUserLeaveHint();
        // Leaving the app closes the tip selector so it is not open on return.
        final AbstractTipSelectorFragment tipSelector = this.findTipSelector();
        if (tipSelector != null) {
            tipSelector.hideSelector();
        }
    }
    
    @Override
    protected final void setBusy(final boolean busy) {
        super.setBusy(false); // always passes false, whatever was requested.
    }
    
    @Override
    protected final void onLockStateChanged(final boolean locked) {
        // The lock state becomes the code fragment's loading state. Nothing happens when the
        // fragment is not attached.
        final LoadingCallback load =
                (LoadingCallback) this.getSupportFragmentManager().findFragmentByTag(
                        LevelUpCodeActivity$LevelUpCodeFragmentImpl.class.getName());
        
        if (null != load) {
            load.setLoading(locked);
        }
    }
    
    /**
     * Returns the fragment tagged with the TipSelectorFragmentImpl class name, or null when none
     * is attached. The cast fails if another type uses that tag.
     */
    private AbstractTipSelectorFragment findTipSelector() {
        return (AbstractTipSelectorFragment) this.getSupportFragmentManager().findFragmentByTag(
                LevelUpCodeActivity$TipSelectorFragmentImpl.class.getName());
    }
    
    /**
     * Finishes the activity if the given result was CANCELED.
     * 
     * @param resultCode result code to verify.
     */
    private void finishIfResultOk(final int resultCode) {
        // Only RESULT_CANCELED finishes the activity. Every other code, RESULT_OK included, leaves
        // it open.
        if (Activity.RESULT_CANCELED == resultCode) {
            this.finish();
        }
    }
}
