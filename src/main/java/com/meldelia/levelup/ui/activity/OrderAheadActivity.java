/*
 * Runs the Order Ahead screen. One content container shows the menu, item detail, pickup or
 * delivery pickers, add-address or review fragment, and a progress view takes its place while data
 * loads. Fragments, dialogs and network callbacks call the package-level static methods, which
 * forward to instance methods; requests run through LevelUpWorkerFragment, whose callbacks call
 * back in here. The menu screen waits until both mMenu and mSuggestedOrders are set. Cart rows and
 * the order configuration live in a content provider: rows through batched operations,
 * configuration through upserts. Only the global-app flag, menu, configuration and selected
 * location are saved in instance state.
 */
package com.meldelia.levelup.ui.activity;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.Menu;
import com.meldelia.levelup.core.model.orderahead.MenuCategory;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance;
import com.meldelia.levelup.core.model.orderahead.SuggestedOrder;
import com.meldelia.levelup.core.model.orderahead.SuggestedOrderItem;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.factory.LocationRequestFactory;
import com.meldelia.levelup.core.net.request.factory.OrderAheadRequestFactory;
import com.meldelia.levelup.core.net.request.factory.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.UserAddressRequestFactory;
import com.meldelia.levelup.core.service.ContentProviderService;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemsContract;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationBuilder;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationsContract;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.core.util.Clock;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpAnimations;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.AbstractAddDeliveryAddressFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.orderahead.AbstractDeliveryAddressPickerFragment;
import com.meldelia.levelup.ui.fragment.orderahead.AbstractOrderAheadMenuFragment;
import com.meldelia.levelup.ui.fragment.orderahead.AbstractOrderAheadMenuItemDetailFragment;
import com.meldelia.levelup.ui.fragment.orderahead.AbstractPickupLocationPickerFragment;
import com.meldelia.levelup.ui.fragment.orderahead.OrderAheadReviewOrderFragment;
import com.meldelia.levelup.ui.orderahead.view.OrderAheadView;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.util.ActivityLauncher;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.LocationSearchParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Activity that lets the user place an Order Ahead order.
 */
public final class OrderAheadActivity extends BaseNavigationActivity implements OrderAheadView {

    /** The number of milliseconds in one day. */
    static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

    /**
     * Assigned once per process by IdGenerator, so every instance registers its loader under the
     * same id.
     */
    private static final int LOADER_ID_ORDER_AHEAD = IdGenerator.nextId();

    /*package*/ static final int RESERVED_ID_FIRST = IdGenerator.nextId();

    /*package*/ static final int RESERVED_ID_SECOND = IdGenerator.nextId();

    /**
     * Loader id that is destroyed before the nearby locations are requested.
     */
    /*package*/ static final int LOADER_ID_LOCATION = IdGenerator.nextId();

    /**
     * Optional {@link Intent} extra of type {@link Location} that contains a new pickup location
     * to be switched to.
     */
    /*package*/ static final String NEW_PICKUP_LOCATION_EXTRA =
            BundleKeys.intentExtraKey(OrderAheadActivity.class, "newPickupLocation");

    /**
     * The instance state key used to keep track of whether or not the app is global.
     */
    /*package*/ static final String STATE_IS_GLOBAL_APP =
            BundleKeys.instanceStateKey(OrderAheadActivity.class, "mIsGlobalApp");

    /**
     * The instance state key used to keep track of the current {@link Menu}.
     */
    /*package*/ static final String STATE_MENU =
            BundleKeys.instanceStateKey(OrderAheadActivity.class, "mMenu");

    /**
     * The instance state key used to keep track of the current
     * {@link OrderAheadConfiguration}.
     */
    /*package*/ static final String STATE_CONFIGURATION = BundleKeys
            .instanceStateKey(OrderAheadActivity.class, "mConfiguration");

    /**
     * The instance state key used to keep track of the current {@link Location}.
     */
    /*package*/ static final String STATE_SELECTED_LOCATION = BundleKeys
            .instanceStateKey(OrderAheadActivity.class, "mSelectedLocation");

    /**
     * The most recent {@link UserAddress} that was used to create a delivery order.
     */
    /*package*/ UserAddress mDeliveryAddress;

    /**
     * The list of all suggested orders.
     */
    /*package*/ List<SuggestedOrder> mSuggestedOrders;

    /**
     * The loaded (or most recently loaded)
     * {@link com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration}.
     */
    /*package*/ OrderAheadConfiguration mConfiguration;

    /**
     * The loaded (or most recently loaded) {@link Menu}.
     */
    /*package*/ Menu mMenu;

    /**
     * The currently selected {@link Location}.
     */
    /*package*/ Location mSelectedLocation;

    /**
     * Used to determine whether or not the activity is hosted in the global app.
     */
    /*package*/ boolean mIsGlobalApp = true;

    /**
     * The list containing all current cart items.
     */
    /*package*/ List<OrderAheadCartItem> mCartItems = new ArrayList<OrderAheadCartItem>();

    /**
     * Asks to clear the cart before switching to delivery, or switches right away when the cart
     * is empty.
     */
    static void requestDeliveryOrder(final OrderAheadActivity activity) {
        // With items in the cart, switching fulfillment type first shows ClearCartDialogFragment
        // carrying DELIVERY. An empty cart goes straight to startOrder, which hides the content
        // and resets the saved location, address and menu URL.
        if (!activity.mCartItems.isEmpty()) {
            final OrderAheadActivity$ClearCartDialogFragment fragment =
                    new OrderAheadActivity$ClearCartDialogFragment();
            fragment.putFulfillmentType(new Bundle(), OrderConveyance.FulfillmentType.DELIVERY);

            activity.showClearCartDialog(fragment);
        } else {
            activity.startOrder(OrderConveyance.FulfillmentType.DELIVERY);
        }
    }

    /**
     * Removes the cart item with the given id from the cart.
     */
    static void removeCartItem(final OrderAheadActivity activity, final long cartItemId) {
        final Uri cartItemsUri =
                OrderAheadCartItemsContract.getOrderAheadCartItemsUri(activity);

        // Locale.US keeps the formatting stable. The result is "_id = ?" with the id bound as a
        // selection argument; for example, id 42 gives args {"42"}.
        final String where = String.format(Locale.US, "%s = ?", "_id");

        final String[] selectionParams = {Long.toString(cartItemId)};

        // Going through applyCartOperation means that even a delete updates the last cart add
        // time.
        activity.applyCartOperation(
                ContentProviderOperation.newDelete(cartItemsUri)
                        .withSelection(where, selectionParams)
                        .build());
    }

    /**
     * Requests the locations near the given device location.
     */
    static void loadNearbyLocations(final OrderAheadActivity activity,
            final android.location.Location deviceLocation) {
        // Destroying first discards any loader and data kept under this id, so anything started
        // under it later begins fresh.
        activity.getSupportLoaderManager().destroyLoader(LOADER_ID_LOCATION);

        final AbstractRequest request =
                new LocationRequestFactory(activity, new AccessTokenCacheRetriever())
                        .buildNearbyLocationsRequest(LocationSearchParams.from(activity),
                                deviceLocation);

        final OrderAheadActivity$LocationListCallback responseCallback =
                new OrderAheadActivity$LocationListCallback(request);

        // LocationListCallback passes the first location of the result, or null for a null or
        // empty list, to onPickupLocationPicked.
        LevelUpWorkerFragment.addIfAbsentAllowingStateLoss(activity.getSupportFragmentManager(), request, responseCallback);
    }

    static void onMenuLoaded(final OrderAheadActivity activity, final Menu menu) {
        // Stored before the check so showMenuIfLoaded can pair it with suggested orders that may
        // already have arrived.
        activity.mMenu = menu;
        activity.showMenuIfLoaded();
    }

    /**
     * Shows the detail screen for a menu item that is not yet in the cart.
     */
    static void showMenuItemDetail(final OrderAheadActivity activity, final MenuItem menuItem) {
        final OrderAheadActivity$OrderAheadMenuItemDetailFragmentImpl fragment =
                new OrderAheadActivity$OrderAheadMenuItemDetailFragmentImpl();

        final Bundle menuItemArguments = new Bundle();

        // A null cart item marks a new item. addCartItem passes the existing cart item here
        // instead.
        fragment.putItemArguments(menuItemArguments, menuItem, null);

        // Put on the back stack so Back returns to the menu, which is itself added without one.
        activity
                .getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(null)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(IdResources.levelup_activity_content, fragment,
                        AbstractOrderAheadMenuItemDetailFragment.class.getName()).commit();
    }

    static void insertCartItem(final OrderAheadActivity activity,
            final OrderAheadCartItem cartItem) {
        final Uri cartItemsUri =
                OrderAheadCartItemsContract.getOrderAheadCartItemsUri(activity);

        final ContentValues cartItemValues = OrderAheadCartItemsContract.toContentValues(
                cartItem);

        // The ContentValues come from the contract's mapping of the item. The write also stamps
        // the last cart add time.
        activity.applyCartOperation(
                ContentProviderOperation.newInsert(cartItemsUri)
                        .withValues(cartItemValues)
                        .build());
    }

    static void startOrderWith(final OrderAheadActivity activity,
            final OrderConveyance.FulfillmentType fulfillmentType) {
        // Starts directly, without the clear-cart prompt that requestDeliveryOrder and
        // requestPickupOrder show for a non-empty cart.
        activity.startOrder(fulfillmentType);
    }

    /**
     * Recreates the suggested order, asking first if the cart already has items.
     */
    static void onSuggestedOrderSelected(final OrderAheadActivity activity,
            final SuggestedOrder suggestedOrder) {
        // An empty cart is recreated at once. Otherwise a confirmation dialog is added, but only
        // when none with the same tag is present, so repeated taps do not stack dialogs.
        if (activity.mCartItems.isEmpty()) {
            activity.recreateOrder(suggestedOrder);
        } else if (activity.getSupportFragmentManager()
                .findFragmentByTag(OrderAheadActivity$RecreateOrderDialogFragment.class.getName()) == null) {
            final OrderAheadActivity$RecreateOrderDialogFragment fragment =
                    new OrderAheadActivity$RecreateOrderDialogFragment();

            fragment.putSuggestedOrder(new Bundle(), suggestedOrder);

            // Added by tag with no container; RecreateOrderDialogFragment reads the order back
            // from its arguments in onCreate.
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(fragment, OrderAheadActivity$RecreateOrderDialogFragment.class.getName())
                    .commit();
        }
    }

    static void showMenuError(final OrderAheadActivity activity, final CharSequence errorState) {
        // Null categories and suggestions leave only the error text. showMenu still reads
        // mConfiguration, so it must be set.
        activity.showMenu(null, null, errorState);
    }

    /**
     * Requests the location with the given id for the cart.
     */
    static void loadCartLocation(final OrderAheadActivity activity, final Long locationId) {
        // Unboxing throws NullPointerException for a null id. The result goes to
        // CartLocationRefreshCallback, which routes the location through updateSelectedLocation.
        final AbstractRequest request =
                new LocationRequestFactory(activity).buildLocationRequest(locationId.longValue());

        final OrderAheadActivity$CartLocationRefreshCallback responseCallback =
                new OrderAheadActivity$CartLocationRefreshCallback(request);

        LevelUpWorkerFragment.addIfAbsentAllowingStateLoss(activity.getSupportFragmentManager(), request, responseCallback);
    }

    static void loadMenuFromUrl(final OrderAheadActivity activity, final String menuUrl) {
        activity.loadMenu(menuUrl);
    }

    static void onSuggestedOrdersLoaded(final OrderAheadActivity activity,
            final List<SuggestedOrder> suggestedOrders) {
        // An empty list is enough to let the menu show; only null holds it back.
        activity.mSuggestedOrders = suggestedOrders;
        activity.showMenuIfLoaded();
    }

    /**
     * Shows the pickup location picker or the delivery address picker, depending on the current
     * configuration.
     */
    static void showFulfillmentPicker(final OrderAheadActivity activity) {
        // Requires mConfiguration. Pickup opens the location picker. Delivery opens the address
        // picker only when an address id is saved, and otherwise the add-address screen. A
        // configuration that is neither type does nothing.
        if (activity.mConfiguration.isPickupOrder()) {
            final OrderAheadActivity$OrderAheadPickupLocationPickerFragmentImpl fragment =
                    new OrderAheadActivity$OrderAheadPickupLocationPickerFragmentImpl();

            activity
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .addToBackStack(null)
                    .setCustomAnimations(LevelUpAnimations.levelup_window_slide_up,
                            LevelUpAnimations.levelup_window_slide_down)
                    .replace(IdResources.levelup_activity_content, fragment,
                            AbstractPickupLocationPickerFragment.class.getName()).commit();
        } else if (activity.mConfiguration.isDeliveryOrder()) {
            if (activity.mConfiguration.getDeliveryAddressId() != null) {
                final OrderAheadActivity$OrderAheadDeliveryAddressPickerFragmentImpl fragment =
                        new OrderAheadActivity$OrderAheadDeliveryAddressPickerFragmentImpl();

                // commitAllowingStateLoss does not throw after the state is saved, but this change
                // can be lost if the activity is later restored.
                activity
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .addToBackStack(null)
                        .setCustomAnimations(LevelUpAnimations.levelup_window_slide_up,
                                LevelUpAnimations.levelup_window_slide_down)
                        .replace(IdResources.levelup_activity_content, fragment,
                                AbstractDeliveryAddressPickerFragment.class.getName()).commitAllowingStateLoss();
            } else {
                activity.showAddDeliveryAddress();
            }
        }
    }

    static void updateSelectedLocation(final OrderAheadActivity activity,
            final Location location) {
        // A null location deletes the cart rows and drops the menu, the selected location and the
        // suggested orders.
        activity.updateLocation(location);
    }

    static void applyDeliveryAddress(final OrderAheadActivity activity,
            final UserAddress address) {
        // Skips the cart check that onDeliveryAddressPicked performs.
        activity.selectDeliveryAddress(address);
    }

    static void updateCartItem(final OrderAheadActivity activity,
            final OrderAheadCartItem cartItem) {
        final Uri cartItemsUri =
                OrderAheadCartItemsContract.getOrderAheadCartItemsUri(activity);

        final String where = String.format(Locale.US, "%s = ?", "_id");

        // The item must already have a row id; checkNotNull throws otherwise. For example, id 9
        // updates the row matching "_id = ?" with {"9"}.
        final String[] selectionParams = {Long.toString(DatabaseHelperUtils.checkNotNull(
                cartItem.getId()).longValue())};

        final ContentValues cartItemValues = OrderAheadCartItemsContract.toContentValues(
                cartItem);

        // The values overwrite the matched row. As with insert and delete, the write refreshes the
        // last cart add time.
        activity.applyCartOperation(
                ContentProviderOperation.newUpdate(cartItemsUri)
                        .withSelection(where, selectionParams)
                        .withValues(cartItemValues)
                        .build());
    }

    static void recreateSuggestedOrder(final OrderAheadActivity activity,
            final SuggestedOrder suggestedOrder) {
        // Adds the items with no cart-empty check, unlike onSuggestedOrderSelected.
        activity.recreateOrder(suggestedOrder);
    }

    /**
     * Requests the user address with the given id.
     */
    static void loadUserAddress(final OrderAheadActivity activity, final Long addressId) {
        // The factory only supplies the context and token retriever here; the request itself is
        // built by hand.
        final RequestConfig config =
                new UserAddressRequestFactory(activity, new AccessTokenCacheRetriever());

        final long id = addressId;

        // A GET on the v15 user_addresses path, with the id formatted in place of %d.
        final LevelUpRequest request =
                new LevelUpRequest(
                        config.context, HttpMethod.GET, "v15",
                        DatabaseHelperUtils.format("user_addresses/%d", Long.valueOf(id)), null,
                        null, config.retriever);

        // This callback needs no request. Both success and failure end in onDeliveryAddressPicked.
        final OrderAheadActivity$UserAddressRefreshCallback responseCallback =
                new OrderAheadActivity$UserAddressRefreshCallback();

        LevelUpWorkerFragment.addIfAbsentAllowingStateLoss(activity.getSupportFragmentManager(), request, responseCallback);
    }

    /**
     * Asks to clear the cart before switching to pickup, or switches right away when the cart is
     * empty.
     */
    static void requestPickupOrder(final OrderAheadActivity activity) {
        // Same flow as requestDeliveryOrder, with PICKUP as the type carried by the dialog or
        // passed to startOrder.
        if (!activity.mCartItems.isEmpty()) {
            final OrderAheadActivity$ClearCartDialogFragment fragment =
                    new OrderAheadActivity$ClearCartDialogFragment();
            fragment.putFulfillmentType(new Bundle(), OrderConveyance.FulfillmentType.PICKUP);

            activity.showClearCartDialog(fragment);
        } else {
            activity.startOrder(OrderConveyance.FulfillmentType.PICKUP);
        }
    }

    static void storeCartLocationId(final OrderAheadActivity activity, final Long locationId) {
        activity.saveLocationId(locationId);
    }

    /**
     * Shows the review order fragment.
     */
    static void showReviewOrder(final OrderAheadActivity activity) {
        // Replaces the current content and goes on the back stack, so closeReview's popBackStack
        // returns to the previous screen.
        final OrderAheadReviewOrderFragment fragment = new OrderAheadReviewOrderFragment();

        activity.getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(null)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(IdResources.levelup_activity_content, fragment,
                        OrderAheadReviewOrderFragment.class.getName()).commit();
    }

    static void applyPickupLocation(final OrderAheadActivity activity, final Location location) {
        // selectPickupLocation skips the menu-URL and cart checks that updateLocation makes.
        activity.selectPickupLocation(location);
    }

    static void storeDeliveryAddressId(final OrderAheadActivity activity, final Long addressId) {
        activity.saveDeliveryAddressId(addressId);
    }

    static boolean hasNewPickupLocation(final OrderAheadActivity activity) {
        // True only while the launch intent still carries the extra. selectPickupLocation removes
        // it, and ClearCartDialogFragment finishes the activity on dismiss while it is present.
        return activity.getIntent().hasExtra(NEW_PICKUP_LOCATION_EXTRA);
    }

    static Location getNewPickupLocation(final OrderAheadActivity activity) {
        // Null when the extra is absent.
        return activity.getIntent().getParcelableExtra(NEW_PICKUP_LOCATION_EXTRA);
    }

    /**
     * Requests the user's addresses to find the most recent delivery address.
     */
    static void loadMostRecentDeliveryAddress(final OrderAheadActivity activity) {
        final AbstractRequest request =
                new UserAddressRequestFactory(activity, new AccessTokenCacheRetriever())
                        .buildUserAddressListRequest();

        final OrderAheadActivity$MostRecentDeliveryAddressRefreshCallback responseCallback =
                new OrderAheadActivity$MostRecentDeliveryAddressRefreshCallback(request);

        // MostRecentDeliveryAddressRefreshCallback keeps the DELIVERY addresses, picks one with
        // its comparator and passes it, or null, to onDeliveryAddressPicked.
        LevelUpWorkerFragment.addIfAbsentAllowingStateLoss(activity.getSupportFragmentManager(), request, responseCallback);
    }

    /**
     * Adds the location extra given a {@link Location} to the given {@link Intent}.
     *
     * @param intent the intent
     * @param location the location
     */
    public static void putLocationExtra(final Intent intent, final Location location) {
        // The extra is set only when a pickup menu URL exists, which is what lets
        // onNewPickupLocation treat that URL as non-null. The location itself must not be null.
        if (location.getPickupMenuUrl() != null) {
            intent.putExtra(NEW_PICKUP_LOCATION_EXTRA, location);
        }
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentVisible, which looks up the content and progress views and
        // throws if they are absent.
        setContentView(LayoutResources.levelup_activity_order_ahead);

        // A fresh start hides the content behind the progress view. A restore reads the saved
        // fields and shows the content at once, while cart items, suggested orders and delivery
        // address stay at their defaults.
        if (savedInstanceState == null) {

            setTitle(LevelUpStringIds.levelup_title_order_ahead);

            /*
             * The content stays hidden until the location data is loaded.
             */
            setContentVisible(false);
        } else {
            mIsGlobalApp = savedInstanceState.getBoolean(STATE_IS_GLOBAL_APP);
            mMenu = savedInstanceState.getParcelable(STATE_MENU);
            mConfiguration = savedInstanceState.getParcelable(STATE_CONFIGURATION);
            mSelectedLocation = savedInstanceState.getParcelable(STATE_SELECTED_LOCATION);
            setContentVisible(true);
        }
    }

    @Override
    protected final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Menu, configuration and location are written as parcelables and may be null.
        outState.putBoolean(STATE_IS_GLOBAL_APP, mIsGlobalApp);
        outState.putParcelable(STATE_MENU, mMenu);
        outState.putParcelable(STATE_CONFIGURATION, mConfiguration);
        outState.putParcelable(STATE_SELECTED_LOCATION, mSelectedLocation);
    }

    @Override
    protected final void onStart() {
        super.onStart();

        // Runs on every start; initLoader reattaches to a loader already registered under this id
        // instead of creating another.
        getSupportLoaderManager().initLoader(LOADER_ID_ORDER_AHEAD, null, new OrderAheadConstantsCallback(this, this));
    }

    /**
     * Switches between the content view and the progress view, animating the change when the
     * view being shown was hidden.
     * @param contentShown true to show the content and hide the progress indicator, false to
     *        show the progress indicator and hide the content.
     */
    private void setContentVisible(final boolean contentShown) {
        final View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        // Each lookup throws rather than toggle a partial layout, so the layout must contain both
        // views.
        if (rootView == null) {
            throw new IllegalStateException("No root view");
        }
        final View content = rootView.findViewById(IdResources.levelup_activity_content);
        if (content == null) {
            throw new RuntimeException("layout did not contain R.id.levelup_activity_content");
        }
        final View progress = rootView.findViewById(android.R.id.progress);
        if (progress == null) {
            throw new RuntimeException("layout did not contain android.R.id.progress");
        }

        final boolean animate;
        final int contentVisibility;
        final int progressVisibility;
        final int contentAnimId;
        final int progressAnimId;

        // The view being revealed decides whether to animate: it fades only when it was not
        // already visible. For example, hiding the content while progress is already VISIBLE sets
        // the visibilities without animating, so repeated calls do not restart the fades.
        if (!contentShown) {
            animate = progress.getVisibility() != View.VISIBLE;
            contentVisibility = View.GONE;
            progressVisibility = View.VISIBLE;
            contentAnimId = android.R.anim.fade_out;
            progressAnimId = android.R.anim.fade_in;
        } else {
            animate = content.getVisibility() != View.VISIBLE;
            contentVisibility = View.VISIBLE;
            progressVisibility = View.GONE;
            contentAnimId = android.R.anim.fade_in;
            progressAnimId = android.R.anim.fade_out;
        }
        if (animate) {
            progress.startAnimation(AnimationUtils.loadAnimation(this, progressAnimId));
            content.startAnimation(AnimationUtils.loadAnimation(this, contentAnimId));
        } else {
            // Clearing stops any fade still running from an earlier call.
            progress.clearAnimation();
            content.clearAnimation();
        }
        progress.setVisibility(progressVisibility);
        content.setVisibility(contentVisibility);
    }

    /**
     * Loads the menu from the given URL.
     *
     * @param menuUrl the URL to load.
     */
    private void loadMenu(final String menuUrl) {
        final RequestConfig config =
                new OrderAheadRequestFactory(this, new AccessTokenCacheRetriever());

        // The menu URL is absolute and is parsed as a Uri rather than built from a version and
        // path. A null URL would fail in Uri.parse, which reloadMenu guards against.
        final LevelUpRequest request =
                new LevelUpRequest(
                        config.context, HttpMethod.GET, Uri.parse(menuUrl),
                        config.retriever);

        final OrderAheadActivity$OrderAheadMenuRefreshCallback responseCallback =
                new OrderAheadActivity$OrderAheadMenuRefreshCallback(request);

        // OrderAheadMenuRefreshCallback stores the result through onMenuLoaded.
        LevelUpWorkerFragment.addIfAbsentAllowingStateLoss(getSupportFragmentManager(), request, responseCallback);
    }

    /**
     * Loads suggested orders for the given {@link Location}.
     *
     * @param location the location to load suggested orders for.
     */
    private void loadSuggestedOrders(final Location location) {
        final RequestConfig config =
                new OrderAheadRequestFactory(this, new AccessTokenCacheRetriever());

        // Only past orders are requested.
        final List<SuggestedOrder.Type> requestTypes = Collections
                .singletonList(SuggestedOrder.Type.PAST);

        final HashMap<String, String> requestData = new HashMap<String, String>();

        requestData.put("location_id", Long.toString(location.getId()));
        // TextUtils.join calls toString on each type and joins them with commas, and the result is
        // lowercased, so with the default enum toString the value is "past".
        requestData.put("types",
                TextUtils.join(",", requestTypes).toLowerCase());

        // A GET on v15 order_ahead/orders/suggested, with location_id and types as request data.
        final LevelUpRequest request =
                new LevelUpRequest(config.context, HttpMethod.GET,
                        "v15", "order_ahead/orders/suggested",
                        requestData, null, config.retriever);

        final OrderAheadActivity$OrderAheadSuggestedOrderRefreshCallback responseCallback =
                new OrderAheadActivity$OrderAheadSuggestedOrderRefreshCallback(request);

        LevelUpWorkerFragment.addIfAbsentAllowingStateLoss(getSupportFragmentManager(), request, responseCallback);
    }

    /**
     * Calls {@link #showMenu} once both the menu and the suggested orders have loaded.
     */
    /*package*/ final void showMenuIfLoaded() {
        // Both must be non-null. startOrder and updateLocation with null reset them, and
        // reloadMenu drops the menu, so the screen waits for fresh data.
        if (mMenu != null && mSuggestedOrders != null) {
            showMenu(mMenu.getCategories(), mSuggestedOrders, null);
        }
    }

    /* package */ final void showMenu(final List<MenuCategory> categories,
            final List<SuggestedOrder> suggestedOrders,
            final CharSequence errorState) {

        final OrderAheadActivity$OrderAheadMenuFragmentImpl listFragment =
                new OrderAheadActivity$OrderAheadMenuFragmentImpl();
        final Bundle savedArguments = new Bundle();

        final CharSequence restaurantTitle;

        // The merchant name is the title only in the global app with a selected location that has
        // one; otherwise the default Order Ahead title is used.
        if (mIsGlobalApp && mSelectedLocation != null
                && mSelectedLocation.getMerchantName() != null) {
            restaurantTitle = mSelectedLocation.getMerchantName();
        } else {
            restaurantTitle = getText(LevelUpStringIds.levelup_title_order_ahead);
        }

        OrderConveyance.FulfillmentType fulfillmentType = mConfiguration.getFulfillmentType();

        final String restaurantLocation;

        // The location line is empty in the global app. For delivery it is the saved address's
        // street or an add-an-address prompt; otherwise it is the selected location's street, or
        // empty.
        if (mIsGlobalApp) {
            restaurantLocation = null;
        } else if (mConfiguration.isDeliveryOrder()) {
            if (mDeliveryAddress != null) {
                restaurantLocation = mDeliveryAddress.getStreetAddress();
            } else {
                restaurantLocation = getString(LevelUpStringIds
                        .levelup_order_ahead_add_an_address);
            }
        } else if (mSelectedLocation != null) {
            restaurantLocation = mSelectedLocation.getStreetAddress();
        } else {
            restaurantLocation = null;
        }

        listFragment.saveArguments(savedArguments, restaurantTitle, errorState, fulfillmentType,
                restaurantLocation, categories, suggestedOrders);
        // Replaced without a back stack entry, so the menu is the base screen under details,
        // pickers and review.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(IdResources.levelup_activity_content, listFragment,
                        AbstractOrderAheadMenuFragment.class.getName())
                .commit();

        // Showing the menu, including an error-only menu, ends the progress state.
        setContentVisible(true);
    }

    /**
     * Loads the delivery menu for the given {@link UserAddress}.
     *
     * @param address the address the user is selecting.
     */
    private void selectDeliveryAddress(final UserAddress address) {
        mDeliveryAddress = address;

        // Content stays hidden while the delivery location is fetched. The address must be
        // non-null because its id is read next.
        setContentVisible(false);

        /*
         * Save this new address as the one on the current cart.
         */
        saveDeliveryAddressId(Long.valueOf(address.getId()));

        final long addressId = address.getId();

        final RequestConfig config =
                new OrderAheadRequestFactory(this, new AccessTokenCacheRetriever());

        // Asks for the location serving this address. The callback applies it through
        // applyLocation or, on not-found, clears the selection and shows an error.
        final LevelUpRequest request =
                new LevelUpRequest(
                        config.context, HttpMethod.GET, "v15",
                        DatabaseHelperUtils.format("user_addresses/%d/delivery_location",
                                Long.valueOf(addressId)), null, null, config.retriever);

        final OrderAheadActivity$DeliveryLocationRefreshCallback responseCallback =
                new OrderAheadActivity$DeliveryLocationRefreshCallback(request);

        LevelUpWorkerFragment.addIfAbsentAllowingStateLoss(getSupportFragmentManager(), request, responseCallback);
    }

    /**
     * Select a {@link Location}.
     *
     * @param location {@link Location} to be selected.
     */
    private void selectPickupLocation(final Location location) {
        // Removing the extra first makes hasNewPickupLocation false from here on, so a later
        // clear-cart dismissal no longer finishes the activity.
        getIntent().removeExtra(NEW_PICKUP_LOCATION_EXTRA);
        mSelectedLocation = location;

        // One upsert records the cart location, PICKUP, the last pickup location and the pickup
        // menu URL together.
        final ContentValues selectedLocationValues = new OrderAheadConfigurationBuilder()
                .setCartLocationId(Long.valueOf(location.getId()))
                .setFulfillmentType(OrderConveyance.FulfillmentType.PICKUP)
                .setLastPickupLocationId(location.getId())
                .setMenuUrl(location.getPickupMenuUrl()).values;

        ContentValuesUtils.upsert(this,
                OrderAheadConfigurationsContract.getOrderAheadConfigurationsUri(this),
                selectedLocationValues, OrderAheadConfigurationsContract.getIdColumn());

        // Only suggested orders are requested here; mMenu is left as it is.
        loadSuggestedOrders(location);

        setContentVisible(false);
    }

    /**
     * Updates the current {@link OrderAheadConfiguration} with the given {@link Location}.
     * Optionally prompt to clear the cart.
     *
     * @param location {@link Location} to be used to update the {@link OrderAheadConfiguration}.
     * Optionally clear the cart.
     */
    private void updateLocation(final Location location) {
        if (location != null) {

            // Resolved for the current fulfillment type; null means the location has no menu for
            // that type.
            final String locationMenuUrl = getMenuUrlForLocation(location);

            // No menu for this type: the location is still selected and an error-only menu is
            // shown.
            if (locationMenuUrl == null) {
                mSelectedLocation = location;
                showMenu(null, null,
                        getString(LevelUpStringIds.levelup_order_ahead_menu_missing));
            } else if (mMenu != null
                    && !locationMenuUrl.equals(mConfiguration.getMenuUrl())) {

                // Reached only when a menu is loaded and the new URL differs from the configured
                // one. For example, with configured URL A, location URL B and two items in the
                // cart, the clear-cart dialog carries the location; with an empty cart the
                // location is applied at once.
                if (mCartItems.isEmpty()) {
                    applyLocation(location);
                } else {
                    final OrderAheadActivity$ClearCartDialogFragment fragment =
                            new OrderAheadActivity$ClearCartDialogFragment();
                    fragment.putPickupLocation(new Bundle(), location);
                    showClearCartDialog(fragment);
                }
            } else {
                // No menu is loaded yet, or the menu URL is unchanged, so the cart stays valid and
                // the location is applied without asking.
                applyLocation(location);
            }
        } else {
            // A null location wipes the cart rows and the in-memory selection, but leaves
            // mConfiguration and the shown fragment as they are.
            clearCart();
            mMenu = null;
            mSelectedLocation = null;
            mSuggestedOrders = null;
        }
    }

    /* package */ final void applyLocation(final Location location) {
        mSelectedLocation = location;

        // Save this location's id as the one on the cart item.
        saveLocationId(Long.valueOf(location.getId()));

        // Only pickup orders also update the last pickup location id.
        if (mConfiguration.isPickupOrder()) {
            final Long currentLocationId = location.getId();

            final ContentValues values = new OrderAheadConfigurationBuilder()
                    .setLastPickupLocationId(currentLocationId).values;

            ContentValuesUtils.upsert(this,
                    OrderAheadConfigurationsContract.getOrderAheadConfigurationsUri(this),
                    values, OrderAheadConfigurationsContract.getIdColumn());
        }

        // The menu URL is written in a separate upsert after the location id.
        final ContentValues menuUrlValues = new OrderAheadConfigurationBuilder()
                .setMenuUrl(getMenuUrlForLocation(location)).values;

        ContentValuesUtils.upsert(this,
                OrderAheadConfigurationsContract.getOrderAheadConfigurationsUri(this),
                menuUrlValues, OrderAheadConfigurationsContract.getIdColumn());

        loadSuggestedOrders(location);

        // Content stays hidden from here until showMenu runs.
        setContentVisible(false);
    }

    private String getMenuUrlForLocation(final Location location) {
        // Returns the pickup URL for a pickup order, or the delivery URL for a delivery order,
        // when present; otherwise null.
        if (mConfiguration.isPickupOrder() && location.getPickupMenuUrl() != null) {
            return location.getPickupMenuUrl();
        }
        else if (mConfiguration.isDeliveryOrder() && location.getDeliveryMenuUrl() != null) {
            return location.getDeliveryMenuUrl();
        }
        return null;
    }

    /**
     * Applies a cart operation to the cart items table managed by the content provider.
     *
     * @param operation the operation to apply.
     */
    private void applyCartOperation(final ContentProviderOperation operation) {
        // Wraps the one operation in a batch for ContentProviderService under the cart URI's
        // authority.
        final ArrayList<ContentProviderOperation> operations =
                new ArrayList<ContentProviderOperation>();

        operations.add(operation);

        ContentProviderService.applyBatch(this,
                OrderAheadCartItemsContract.getOrderAheadCartItemsUri(this).getAuthority(),
                operations, null);

        // Every cart write, whether insert, update or delete, stamps the current time as the last
        // cart add. clearCart sets it back to null.
        final long cartAddAt = Clock.now().getTime();

        final ContentValues updatedValues = new OrderAheadConfigurationBuilder().setLastCartAddAt(
                cartAddAt).values;

        ContentValuesUtils.upsert(this,
                OrderAheadConfigurationsContract.getOrderAheadConfigurationsUri(this),
                updatedValues, OrderAheadConfigurationsContract.getIdColumn());
    }

    /**
     * Saves the current location id to the configuration.
     *
     * @param locationId the id of the location to save.
     */
    private void saveLocationId(final Long locationId) {
        // Only the cart location id is written, in an upsert keyed on the configuration id column.
        final ContentValues currentLocationValues = new OrderAheadConfigurationBuilder()
                .setCartLocationId(locationId).values;

        ContentValuesUtils.upsert(this,
                OrderAheadConfigurationsContract.getOrderAheadConfigurationsUri(this),
                currentLocationValues, OrderAheadConfigurationsContract.getIdColumn());
    }

    /**
     * Saves the delivery address id to the configuration.
     *
     * @param addressId the id of the address to save.
     */
    private void saveDeliveryAddressId(final Long addressId) {
        // Writes the id as both the current and the last delivery address. Null clears both, as
        // onDeliveryAddressPicked does when no address is available.
        final ContentValues locationValues = new OrderAheadConfigurationBuilder()
                .setDeliveryAddressId(addressId).setLastDeliveryAddressId(addressId).values;

        ContentValuesUtils.upsert(this,
                OrderAheadConfigurationsContract.getOrderAheadConfigurationsUri(this),
                locationValues, OrderAheadConfigurationsContract.getIdColumn());
    }

    /**
     * Shows the add address fragment.
     */
    /*package*/ final void showAddDeliveryAddress() {
        final OrderAheadActivity$OrderAheadAddDeliveryAddressFragmentImpl addAddressFragment =
                new OrderAheadActivity$OrderAheadAddDeliveryAddressFragmentImpl();

        // commitAllowingStateLoss keeps this from throwing when a callback calls it after the
        // state is saved.
        getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(null)
                .setCustomAnimations(LevelUpAnimations.levelup_window_slide_up,
                        LevelUpAnimations.levelup_window_slide_down)
                .replace(IdResources.levelup_activity_content, addAddressFragment,
                        AbstractAddDeliveryAddressFragment.class.getName()).commitAllowingStateLoss();
    }

    /**
     * Starts the Order Ahead Ordering flow.
     *
     * @param fulfillmentType the type of fulfillment selected by the user.
     */
    private void startOrder(final OrderConveyance.FulfillmentType fulfillmentType) {

        // Shows progress and forgets the loaded menu, location, suggestions and address. It also
        // resets the saved cart location, address and menu URL while setting the new type; cart
        // rows are not deleted here.
        setContentVisible(false);

        mMenu = null;
        mSelectedLocation = null;
        mSuggestedOrders = null;
        mDeliveryAddress = null;

        final ContentValues values = new OrderAheadConfigurationBuilder()
                .setCartLocationId((Long) null)
                .setDeliveryAddressId((Long) null)
                .setFulfillmentType(fulfillmentType)
                .setMenuUrl(null)
                .values;

        ContentValuesUtils.upsert(this,
                OrderAheadConfigurationsContract.getOrderAheadConfigurationsUri(this), values,
                OrderAheadConfigurationsContract.getIdColumn());
    }

    /**
     * Shows the clear cart fragment.
     *
     * @param dialogFragment the fragment to display.
     */
    private void showClearCartDialog(
            final OrderAheadActivity$ClearCartDialogFragment dialogFragment) {
        // Added only when no clear-cart dialog is present; otherwise the new dialog and its
        // arguments are dropped.
        if (getSupportFragmentManager().findFragmentByTag(OrderAheadActivity$ClearCartDialogFragment.class.getName()) == null) {

            getSupportFragmentManager().beginTransaction().add(dialogFragment, OrderAheadActivity$ClearCartDialogFragment.class.getName())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Recreates the given {@link SuggestedOrder}.
     *
     * @param order the {@link SuggestedOrder} to recreate.
     */
    private void recreateOrder(final SuggestedOrder order) {
        final List<OrderAheadCartItem> cartItems = new ArrayList<OrderAheadCartItem>();

        // Each suggested item becomes a cart item. The list is copied into the fragment's
        // arguments.
        for (final SuggestedOrderItem item : order.getSuggestedOrderItems()) {
            cartItems.add(OrderAheadCartItem.fromSuggestedOrderItem(item));
        }

        final OrderAheadActivity$RecreateOrderFragment fragment =
                new OrderAheadActivity$RecreateOrderFragment();

        fragment.putCartItems(new Bundle(), cartItems);

        // A headless, retained fragment that runs RecreateOrderTask on resume, then shows the
        // review order and removes itself.
        getSupportFragmentManager().beginTransaction().add(fragment, OrderAheadActivity$RecreateOrderFragment.class.getName()).commit();
    }

    /**
     * Deletes every cart row and resets the tip to 0 and the ready time, special instructions and
     * last add time to null.
     */
    @Override
    public final void clearCart() {
        /*
         * Clear the local cart.
         */
        final Uri cartItemsUri = OrderAheadCartItemsContract.getOrderAheadCartItemsUri(this);
        final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // A delete with no selection removes every cart row.
        ops.add(ContentProviderOperation.newDelete(cartItemsUri).build());
        ContentProviderService.applyBatch(this, cartItemsUri.getAuthority(), ops, null);

        /*
         * reset the order specific configuration items to defaults in the cache.
         */
        final ContentValues values = new OrderAheadConfigurationBuilder()
                .setLastCartAddAt(null)
                .setTipPercent(0)
                .setSelectedReadyTime(null)
                .setSpecialInstructions(null)
                .values;

        ContentValuesUtils.upsert(this,
                OrderAheadConfigurationsContract.getOrderAheadConfigurationsUri(this), values,
                OrderAheadConfigurationsContract.getIdColumn());
    }

    @Override
    public final void closeReview() {
        // Returns to the screen under the review, since showReviewOrder adds the review to the
        // back stack.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public final void addCartItem(final OrderAheadCartItem cartItem) {
        // Does nothing until a menu is loaded, because the cart item's menu item must be found in
        // it.
        if (mMenu != null) {
            final AbstractOrderAheadMenuItemDetailFragment fragment =
                    new OrderAheadActivity$OrderAheadMenuItemDetailFragmentImpl();

            // The details for the item that was selected.
            final long menuItemId = cartItem.getMenuItemId();
            MenuItem menuItem = null;

            // The labeled break leaves both loops at the first match. For example, menu item 15
            // listed in two categories resolves to the earlier category.
            OUTER:
            for (final MenuCategory category : DatabaseHelperUtils
                    .checkNotNull(mMenu).getCategories()) {
                for (final MenuItem item : category.getItems()) {
                    if (item.getId() == menuItemId) {
                        menuItem = item;
                        break OUTER;
                    }
                }
            }

            // Throws when the menu does not contain the item.
            menuItem = DatabaseHelperUtils.checkNotNull(menuItem);

            final Bundle menuItemArguments = new Bundle();

            // Passes the existing cart item, where showMenuItemDetail passes null.
            fragment.putItemArguments(menuItemArguments, menuItem, cartItem);

            getSupportFragmentManager()
                    .beginTransaction()
                    .addToBackStack(null)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(IdResources.levelup_activity_content, fragment,
                            AbstractOrderAheadMenuItemDetailFragment.class.getName()).commit();
        }
    }

    @Override
    public final void showCompletedOrder(final CompletedOrder completedOrder) {
        final Intent completedOrderIntent =
                ActivityIntents.createIntent(this,
                        LevelUpStringIds.levelup_activity_completed_order);

        CompletedOrderActivity.putCompletedOrder(completedOrderIntent, completedOrder);

        // The intent comes from ActivityIntents, with the completed order attached through
        // CompletedOrderActivity.putCompletedOrder.
        ActivityLauncher.start(this, completedOrderIntent);
    }

    @Override
    public final void reloadMenu() {
        // Shows progress and drops the menu. Without a configured menu URL nothing is requested
        // and progress stays. Suggested orders are kept, so the menu reappears as soon as the new
        // menu arrives.
        setContentVisible(false);
        mMenu = null;

        if (mConfiguration != null && mConfiguration.getMenuUrl() != null) {
            loadMenu(mConfiguration.getMenuUrl());
        }
    }

    /**
     * Selects the picked pickup location, or shows an error when there is none.
     */
    static void onPickupLocationPicked(final OrderAheadActivity activity,
            final Location location) {
        // Null, for example from an empty nearby-location list, shows a no-pickup-locations error
        // instead.
        if (location != null) {
            activity.updateLocation(location);
        } else {
            activity.showMenu(null, null, activity.getString(
                    LevelUpStringIds.levelup_order_ahead_no_pickup_locations_found));
        }
    }

    /**
     * Selects the picked delivery address, asking to clear the cart first if needed. Without an
     * address, asks the user to add one.
     */
    static void onDeliveryAddressPicked(final OrderAheadActivity activity,
            final UserAddress address) {
        if (address != null) {
            // With items in the cart, the address waits behind the clear-cart dialog instead of
            // being selected.
            if (activity.mCartItems.isEmpty()) {
                activity.selectDeliveryAddress(address);
            } else {
                final OrderAheadActivity$ClearCartDialogFragment fragment =
                        new OrderAheadActivity$ClearCartDialogFragment();
                fragment.putDeliveryAddress(new Bundle(), address);
                activity.showClearCartDialog(fragment);
            }
        } else {
            // No address: the saved id is cleared and an error menu becomes the base screen. The
            // add-address screen is then pushed above it, so backing out returns to the error.
            activity.saveDeliveryAddressId((Long) null);
            activity.showMenu(null, null, activity.getString(
                    LevelUpStringIds.levelup_order_ahead_add_delivery_address_required));
            activity.showAddDeliveryAddress();
        }
    }

    /**
     * Switches to a new pickup location, asking to clear the cart first when its menu differs.
     */
    static void onNewPickupLocation(final OrderAheadActivity activity,
            final OrderAheadConfiguration configuration, final Location location) {
        // putLocationExtra stores only locations with a pickup URL, so checkNotNull holds for
        // locations taken from the intent.
        final String pickupMenuUrl = DatabaseHelperUtils.checkNotNull(location.getPickupMenuUrl());

        // Compares against the configuration passed in, not mConfiguration. For example, two cart
        // items and a different menu URL show the clear-cart dialog, while an empty cart or the
        // same URL switches directly.
        if (!activity.mCartItems.isEmpty() && !pickupMenuUrl.equals(configuration.getMenuUrl())) {
            final OrderAheadActivity$ClearCartDialogFragment fragment =
                    new OrderAheadActivity$ClearCartDialogFragment();
            fragment.putPickupLocation(new Bundle(), location);
            activity.showClearCartDialog(fragment);
        } else {
            activity.selectPickupLocation(location);
        }
    }
}
