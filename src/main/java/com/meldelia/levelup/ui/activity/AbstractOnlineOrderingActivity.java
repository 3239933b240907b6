package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.model.Permission;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.JsonElementRequestBody;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.factory.AccessTokenRequestConfig;
import com.meldelia.levelup.core.net.request.factory.RequestConfig;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.util.IdGenerator;

import java.util.Arrays;
import java.util.Collection;
import java.util.IllegalFormatException;

/**
 * Abstract class to handle LevelUp online ordering.
 */
public abstract class AbstractOnlineOrderingActivity extends BaseNavigationActivity {

    /**
     * Loader ID for the {@link ConstantsLoader}.
     */
    private static final int accessTokenLoaderId = IdGenerator.nextId();

    /**
     * Loader ID for retrieving a location.
     */
    private static final int locationLoaderId = IdGenerator.nextId();

    /**
     * {@link Permission} required for downgrading a token to create a first
     * credit card.
     */
    private static final Permission createFirstCreditCardPermission = new Permission(
            "Create first credit card", "create_first_credit_card");

    /**
     * {@link Permission} required for downgrading a token to create orders
     * through LevelUp.
     */
    private static final Permission createOrdersPermission = new Permission(
            "Create orders through LevelUp", "create_orders");

    /**
     * {@link Permission} required for downgrading a token to allow an
     * application to manage the Android user's addresses.
     */
    private static final Permission manageUserAddressesPermission = new Permission(
            "Manage user addresses", "manage_user_addresses");

    /**
     * {@link Permission} required for downgrading a token to allow an
     * application to read the Android user's basic info.
     */
    private static final Permission readUserBasicInfoPermission = new Permission(
            "Read user basic info", "read_user_basic_info");

    /**
     * {@link Permission} required for downgrading a token to allow an
     * application to read the Android user's orders.
     */
    private static final Permission readUserOrdersPermission = new Permission(
            "Read user orders", "read_user_orders");

    /**
     * {@link Bundle} key for {@link #accessToken}.
     */
    private static final String accessTokenKey = BundleKeys
            .createKey(AbstractOnlineOrderingActivity.class, "mAccessToken");

    /**
     * The access token.
     */
    AccessToken accessToken;

    /**
     * The device location, once found.
     */
    Location location;

    /**
     * The application constants, including the onlineOrder URL.
     */
    AppConstants appConstants;

    /**
     * Flag indicating whether the GPS provider on this device is (a)
     * available and (b) enabled by the user.
     */
    boolean gpsEnabled;

    /**
     * Loads the online ordering URL once the access token, the app constants
     * and, if GPS is enabled, the location are all available.
     *
     * @param activity the activity to load the URL in.
     */
    static void loadUrlIfReady(final AbstractOnlineOrderingActivity activity) {
        // The URL is built only once the token and constants are both set and, when GPS is
        // enabled, a location has arrived; each async source calls this, so whichever finishes
        // last triggers the load.
        if (activity.accessToken != null && activity.appConstants != null
                && !(activity.gpsEnabled && activity.location == null)) {
            // The template's "$@" and "%@" placeholders are rewritten to "%s"-style ones so the
            // format call can fill them in order: token, latitude, longitude.
            final String rawOnlineOrderUrl = DatabaseHelperUtils
                    .nonNull(activity.appConstants.getOnlineOrderUrl()).replace("$@", "$s")
                    .replace("%@", "%s");

            // Without a location (GPS disabled), latitude and longitude are passed as empty
            // strings rather than left out, so the argument count stays at three.
            final String latitude = activity.location != null ? Double
                    .toString(activity.location.getLatitude()) : "";
            final String longitude = activity.location != null ? Double
                    .toString(activity.location.getLongitude()) : "";

            // A template whose placeholders don't fit the three arguments throws
            // IllegalFormatException; it is caught here and nothing is loaded.
            try {
                activity.loadUrl(DatabaseHelperUtils.format(rawOnlineOrderUrl,
                        activity.accessToken.getAccessToken(), latitude, longitude));
            } catch (final IllegalFormatException e) {
                // Unused log arguments; the URL is not loaded.
                (new Object[1])[0] = rawOnlineOrderUrl;
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(LevelUpStringIds.levelup_title_online_ordering);

        /*
         * Location service check.
         */
        final LocationManager locationManager =
                (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Decided once per creation; it controls both whether a location loader starts and whether
        // the URL must wait for a location.
        gpsEnabled = locationManager != null
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // The downgrade request is sent only on first creation; after a restore the token comes
        // back from the saved state instead.
        if (savedInstanceState == null) {

            final RequestConfig request = new AccessTokenRequestConfig(this,
                    new AccessTokenCacheRetriever());

            // These keynames are the permissions asked for in the downgraded token; the order of
            // the list is the order they go into the JSON array.
            final Collection<Permission> permissions = DatabaseHelperUtils.nonNull(
                    Arrays.asList(createOrdersPermission, createFirstCreditCardPermission,
                            manageUserAddressesPermission, readUserBasicInfoPermission,
                            readUserOrdersPermission));

            // Builds the body {"access_token": {"permission_keynames": [...]}}.
            final com.google.gson.JsonObject body = new com.google.gson.JsonObject();
            final com.google.gson.JsonObject accessToken = new com.google.gson.JsonObject();
            final com.google.gson.JsonArray permissionKeynames = new com.google.gson.JsonArray();

            for (final Permission perm : permissions) {
                permissionKeynames.add(new com.google.gson.JsonPrimitive(perm.getKeyname()));
            }

            accessToken.add("permission_keynames", permissionKeynames);

            body.add("access_token", accessToken);

            final LevelUpRequest accessTokenRequest =
                    new LevelUpRequest(request.context, HttpMethod.POST, "v15",
                            "access_tokens/downgrades", null,
                            new JsonElementRequestBody(body), request.accessTokenRetriever);

            final AbstractOnlineOrderingActivity$DowngradeAccessTokenCallback callback =
                    new AbstractOnlineOrderingActivity$DowngradeAccessTokenCallback(
                            accessTokenRequest);

            // addIfAbsent keeps a second request from starting if a worker for it is already
            // attached.
            LevelUpWorkerFragment.addIfAbsent(getSupportFragmentManager(), accessTokenRequest,
                    callback);
        } else {
            /*
             * Restore the saved access token.
             */
            accessToken = savedInstanceState.getParcelable(accessTokenKey);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The constants loader starts on every start, so appConstants is filled again after a
        // restore and loadUrlIfReady gets another chance.
        getSupportLoaderManager().initLoader(accessTokenLoaderId, null, new ConstantsLoader(this, this));

        if (gpsEnabled) {
            getSupportLoaderManager().initLoader(locationLoaderId, null, new LocationFinder(this));
        }
    }

    /**
     * Called by the loader callbacks when the app constants or the device location arrive: loads
     * the online ordering URL if the access token, the constants and (with GPS enabled) the
     * location are all there now.
     */
    /* package */ final void onResourcesLoaded() {
        loadUrlIfReady(this);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the token is saved; the location and the constants are fetched again through the
        // loaders.
        outState.putParcelable(accessTokenKey, accessToken);
    }

    /**
     * Called at most once for each loadUrlIfReady call that finds all inputs ready.
     */
    protected abstract void loadUrl(final String url);
}
