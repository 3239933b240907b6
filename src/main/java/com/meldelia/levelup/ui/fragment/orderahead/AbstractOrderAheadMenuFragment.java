package com.meldelia.levelup.ui.fragment.orderahead;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.orderahead.MenuCategory;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance.FulfillmentType;
import com.meldelia.levelup.core.model.orderahead.SuggestedOrder;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.BoolResources;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.ViewUtils;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.AbstractRecyclerViewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract content fragment holding the Order Ahead menu.
 * <p>
 * Renders the menu via a sliding {@link ViewPager} and {@link TabLayout} tab strip.
 * </p>
 *
 * @see MenuPagerAdapter
 */
public abstract class AbstractOrderAheadMenuFragment extends AbstractContentFragment {
    /** Restore key for the error text. */
    private static final String errorTextKey =
            BundleKeys.generate(AbstractOrderAheadMenuFragment.class,
                    "mErrorText"); //$NON-NLS-1$
    /** Restore key for the display text in the location picker. */
    private static final String locationPickerTextKey =
            BundleKeys.generate(AbstractOrderAheadMenuFragment.class,
                    "mLocationPickerText"); //$NON-NLS-1$
    /** Restore key for the title. */
    private static final String titleKey =
            BundleKeys.generate(AbstractOrderAheadMenuFragment.class,
                    "mTitle"); //$NON-NLS-1$
    /** Restore key for the list of menu categories. */
    private static final String menuCategoriesKey =
            BundleKeys.generate(AbstractOrderAheadMenuFragment.class,
                    "mMenuCategories"); //$NON-NLS-1$
    /** Restore key for the list of suggested orders. */
    private static final String suggestedOrdersKey =
            BundleKeys.generate(AbstractOrderAheadMenuFragment.class,
                    "mSuggestedOrders"); //$NON-NLS-1$
    /** Restore key for the fulfillment type. */
    private static final String fulfillmentTypeKey =
            BundleKeys.generate(AbstractOrderAheadMenuFragment.class,
                    "mFulfillmentType"); //$NON-NLS-1$
    /** Loader ID used in {@link #onActivityCreated(Bundle)}. */
    private static final int menuLoaderId = IdGenerator.nextId();
    /** List of menu categories. */
    List<MenuCategory> menuCategories = new ArrayList<>();
    /** List of suggested orders. */
    List<SuggestedOrder> suggestedOrders = new ArrayList<>();
    /** Number of items in the cart. */
    int cartItemCount;
    /** The cart footer view. */
    private View cartFooter;
    /** Button in the review cart footer view. */
    private Button reviewOrderButton;
    /** Title text. */
    private CharSequence title;
    /** Error text; when set, it is shown in place of the menu content. */
    private CharSequence errorText;
    /** Fulfillment type. */
    private FulfillmentType fulfillmentType;
    /** The text to display in the location picker row. */
    private CharSequence locationPickerText;
    /** The total amount for the cart. */
    private MonetaryValue cartTotal;

    /** Updates the cart item count and the cart total from the given cart items. */
    static void onCartItemsLoaded(final AbstractOrderAheadMenuFragment fragment, final List list) {
        // The count is the number of cart entries, not the sum of quantities.
        fragment.cartItemCount = list.size();
        long total = 0L;
        for (final OrderAheadCartItem item : (List<OrderAheadCartItem>) list) {
            // Sums the raw amounts as longs; for items of 250 and 475 the total is 725. An empty
            // list gives a total of 0 with a count of 0, so the footer stays hidden.
            total = item.getAmount().getAmount() + total;
        }
        fragment.updateCartTotal(new MonetaryValue(total));
    }

    /**
     * Called to navigate to the cart.
     */
    protected abstract void onReviewOrderClicked();
    /**
     * Called when a menu item is tapped.
     *
     * @param menuItem menu item that was tapped
     */
    protected abstract void onMenuItemSelected(MenuItem menuItem);
    /**
     * Called when a suggested order is tapped.
     *
     * @param suggestedOrder suggested order that was tapped
     */
    protected abstract void onSuggestedOrderSelected(SuggestedOrder suggestedOrder);
    /**
     * Called when the cart changes.
     */
    protected abstract void onCartChanged();
    /**
     * Called when the location picker row is tapped.
     */
    protected abstract void onLocationPickerClicked();
    /**
     * Called when the fulfillment type changes.
     */
    protected abstract void onFulfillmentTypeChanged();
    /**
     * Store arguments from this class in the given {@code Bundle}, suitable for retrieval via
     * {@link #onCreate(Bundle)}.
     *
     * @param savedInstanceState {@code Bundle} in which to store content arguments
     */
    public final void saveArguments(final Bundle savedInstanceState,
                                            final CharSequence pageTitle,
                                            final CharSequence errorDisplayText,
                                            final FulfillmentType currentFulfillmentType,
                                            final CharSequence locationPickerDisplayText,
                                            final List<MenuCategory> categories,
                                            final List<SuggestedOrder> initialSuggestedOrders) {
        // The bundle is set as the arguments first, then this class's keys are added to it.
        super.setArguments(savedInstanceState);
        savedInstanceState.putCharSequence(titleKey, pageTitle);
        savedInstanceState.putCharSequence(errorTextKey, errorDisplayText);
        savedInstanceState.putSerializable(fulfillmentTypeKey, currentFulfillmentType);
        savedInstanceState.putCharSequence(locationPickerTextKey, locationPickerDisplayText);
        // Null lists are not stored, so on reading the defaults of empty lists remain.
        if (null != categories) {
            savedInstanceState.putParcelableArrayList(menuCategoriesKey,
                    new ArrayList<>(categories));
        }

        if (null != initialSuggestedOrders) {
            savedInstanceState.putParcelableArrayList(suggestedOrdersKey,
                    new ArrayList<>(initialSuggestedOrders));
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads from the arguments, not from savedInstanceState; the values written by
        // saveArguments are expected there.
        title = getArguments().getCharSequence(titleKey);
        errorText = getArguments().getCharSequence(errorTextKey);
        fulfillmentType =
                (FulfillmentType) getArguments().getSerializable(fulfillmentTypeKey);
        locationPickerText =
                getArguments().getCharSequence(locationPickerTextKey);
        final ArrayList<MenuCategory> categories =
                getArguments().getParcelableArrayList(menuCategoriesKey);
        // A missing list keeps the empty list from the field initializer, so menuCategories is
        // never null.
        if (null != categories) {
            menuCategories = categories;
        }
        final ArrayList<SuggestedOrder> suggestions =
                getArguments().getParcelableArrayList(suggestedOrdersKey);
        if (null != suggestions) {
            suggestedOrders = suggestions;
        }
    }
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                final Bundle savedInstanceState) {
        return inflater
                .inflate(LayoutResources.levelup_fragment_order_ahead_menu,
                        container,
                        false);
    }

    @Override
    public final void onViewCreated(final View view,
                                final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ViewPager viewPager =
                ViewUtils.findView(view,
                        IdResources.levelup_order_ahead_categories_pager);
        // The pager is given an adapter even with no categories; only the tab strip link is
        // skipped when the list is empty.
        viewPager.setAdapter(new MenuPagerAdapter(this, getChildFragmentManager()));

        final TabLayout tabLayout =
                ViewUtils.findView(view,
                        IdResources.levelup_order_ahead_categories_tab);
        if (!menuCategories.isEmpty()) {
            tabLayout.setupWithViewPager(viewPager);
        }

        cartFooter =
                ViewUtils.findView(view,
                        IdResources.levelup_order_ahead_cart_footer);

        reviewOrderButton =
                (Button) ViewUtils
                        .findView(view, IdResources.levelup_order_ahead_cart_review_order);
        reviewOrderButton
                .setOnClickListener(new FragmentOnClickListener(this));

        // The delivery switch is a boolean resource; when it is off the selector is hidden and its
        // buttons get no listeners.
        final boolean showDeliveryOption =
                getResources().getBoolean(BoolResources.levelup_is_order_ahead_delivery_enabled);
        final View fulfillmentTypeSelector =
                ViewUtils.findView(view,
                        IdResources.levelup_order_ahead_fulfillment_type_selector);

        if (showDeliveryOption) {
            fulfillmentTypeSelector.setVisibility(View.VISIBLE);
            final OrderAheadTypeClickListener clickListener =
                    new OrderAheadTypeClickListener(this);

            final Button pickup =
                    ViewUtils.findView(view, IdResources.levelup_order_ahead_pickup_button);
            pickup.setOnClickListener(clickListener);
            // The button for the current type is disabled, so only a change of type can be tapped.
            // With a null type both stay enabled.
            pickup.setEnabled(fulfillmentType != FulfillmentType.PICKUP);

            final Button delivery = ViewUtils.findView(view, IdResources.levelup_order_ahead_delivery_button);
            delivery.setOnClickListener(clickListener);
            delivery.setEnabled(fulfillmentType != FulfillmentType.DELIVERY);
        } else {
            fulfillmentTypeSelector.setVisibility(View.GONE);
        }

        // The picker row shows only when there is display text; null and empty both hide it.
        final boolean showLocationPicker = !TextUtils.isEmpty(locationPickerText);
        final TextView locationPicker =
                ViewUtils.findView(view, IdResources.levelup_order_ahead_location_picker);
        locationPicker.setVisibility(showLocationPicker ? View.VISIBLE : View.GONE);
        locationPicker.setOnClickListener(new OrderAheadRefreshClickListener(this));
        locationPicker.setText(locationPickerText);

        final View spacer =
                ViewUtils.findView(view, IdResources.levelup_order_ahead_menu_header_spacer);
        // The spacer fills the header gap only when the selector is visible and the picker row is
        // not.
        spacer.setVisibility(showDeliveryOption && !showLocationPicker ? View.VISIBLE : View.GONE);

        // When error text is set, the error view replaces the menu content; the footer and tabs
        // are still set up beneath it.
        if (!TextUtils.isEmpty(errorText)) {
            final TextView errorView =
                    ViewUtils.findView(view,
                            IdResources.levelup_order_ahead_menu_error);
            errorView.setText(errorText);
            errorView.setVisibility(View.VISIBLE);

            final View content =
                    ViewUtils.findView(view,
                            IdResources.levelup_order_ahead_menu_content);
            content.setVisibility(View.GONE);
        }

        // Reapplies any total kept from before the view was rebuilt; on a first pass it is null
        // and the footer hides.
        updateCartTotal(cartTotal);

        setContentShown(true);
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(title);
        // Loading the cart here lets its callback call onCartItemsLoaded to update the footer once
        // the views exist.
        getLoaderManager()
                .initLoader(menuLoaderId,
                        null,
                        new OrderAheadCartLoaderCallbacks(this, (byte) 0));
    }
    /**
     * Shows/hides the footer view depending on whether there are items in the cart.
     *
     * @param total the total cart amount, or {@code null} to hide the cart.
     */
    private void updateCartTotal(final MonetaryValue total) {
        // A null total leaves the button text as it was; only visibility changes.
        if (null != total) {
            reviewOrderButton
                    .setText(getActivity()
                            .getString(LevelUpStringIds.levelup_order_ahead_cart_review_order_format,
                                    total.getFormattedAmountWithCurrencySymbol(getActivity())));
        }
        cartTotal = total;

        // The footer shows only with at least one item and a known total; a count of 0 hides it
        // even when a total is set.
        final boolean updateVisibility = cartItemCount > 0 && null != cartTotal;
        cartFooter.setVisibility(updateVisibility ? View.VISIBLE : View.GONE);
    }

    /** Grid of menu items. */
    public static final class OrderAheadMenuItemGridFragmentImpl extends
                                                         AbstractRecyclerViewFragment<MenuItem> {
        @Override
        protected RecyclerView.Adapter<?> a(final List<MenuItem> items) {
            return new OrderAheadMenuItemAdapter(this,
                    getActivity(),
                    items);
        }

        @Override
        protected RecyclerView.LayoutManager a() {
            // Two columns, scrolling vertically.
            return new StaggeredGridLayoutManager(2,
                    StaggeredGridLayoutManager.VERTICAL);
        }
    }

    /** Grid of suggested orders. */
    public static final class OrderAheadSuggestedOrderGridFragmentImpl
            extends AbstractRecyclerViewFragment<SuggestedOrder> {

        @Override
        public RecyclerView.Adapter<?> a(final List<SuggestedOrder> items) {
            return new SuggestedOrderAdapter(this, getActivity(), items);
        }

        @Override
        protected RecyclerView.LayoutManager a() {
            // Same two-column vertical grid as the menu items.
            return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }
    }
}
