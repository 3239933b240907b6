package com.meldelia.levelup.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.meldelia.levelup.core.model.PaymentToken;
import com.meldelia.levelup.core.model.orderahead.RecentlyCompletedOrder;
import com.meldelia.levelup.core.model.qr.LevelUpCode;
import com.meldelia.levelup.core.model.tip.PercentageTip;
import com.meldelia.levelup.core.model.tip.Tip;
import com.meldelia.levelup.core.util.BuildFlags;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.core.util.FeatureFlags;
import com.meldelia.levelup.feature.tip.TipConfig;
import com.meldelia.levelup.ui.LevelUpAnimations;
import com.meldelia.levelup.ui.DrawableResources;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.IntegerRes;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.activity.CompletedOrderActivity;
import com.meldelia.levelup.ui.util.DebugSettings;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.util.LookupDelegate;
import com.meldelia.levelup.ui.util.PaymentTokenAction;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * Provides an abstract fragment that displays the {@link LevelUpCode} QR code.
 */
public abstract class AbstractLevelUpCodeFragment
    extends AbstractQrCodeFragment implements LegacyLoadingCallback, LoadingStateCallback {

    /**
     * Loader ID for the {@link PaymentTokenLoaderCallbacks}.
     */
    private static final int paymentTokenLoaderId = IdGenerator.newId();

    /**
     * Loader ID for the {@link RecentOrderLoaderCallbacks} that loads
     * recently completed Order Ahead orders.
     */
    private static final int recentOrderLoaderId = IdGenerator.newId();

    /**
     * {@link Bundle} key for {@link #appLocked}.
     */
    private static final String appLockedKey = BundleKeys
            .savedStateKey(AbstractLevelUpCodeFragment.class, "mIsAppLocked");

    /**
     * {@link Bundle} key for {@link #tip}.
     */
    private static final String tipKey = BundleKeys
            .savedStateKey(AbstractLevelUpCodeFragment.class, "mTip");

    /**
     * {@link TextView} for the message displayed above the QR code.
     */
    TextView messageView;

    /**
     * Recently completed order (for Order Ahead tipping).
     */
    RecentlyCompletedOrder recentOrder;

    /**
     * Payment token in the QR code (if the account has loaded).
     */
    PaymentToken paymentToken;

    /**
     * Callbacks for the payment token loader.
     */
    private final PaymentTokenLoaderCallbacks paymentTokenLoaderCallbacks =
            new PaymentTokenLoaderCallbacks(this);

    /**
     * Determines if the application has been locked. While locked, the
     * {@link LevelUpCode} is hidden.
     */
    private boolean appLocked = true;

    /**
     * The currently selected {@link Tip}.
     */
    private Tip<?> tip;

    /**
     * {@link Color} to embed in the {@link LevelUpCode}.
     */
    int embeddedColor = Color.WHITE;

    /**
     * Callbacks for the loader that fetches recently completed orders.
     */
    private final RecentOrderLoaderCallbacks recentOrderLoaderCallbacks =
            new RecentOrderLoaderCallbacks(this);

    /**
     * Start the activity to add a payment method if the payment token asks for it.
     */
    final void startPaymentTokenAction() {
        // Copied to a local so the null check and the use read the same token.
        final PaymentToken token = paymentToken;
        if (token != null) {
            final String action = token.getAction();
            if (action != null
                    && PaymentTokenAction.ADD_PAYMENT_METHOD == PaymentTokenAction.fromValue(action)) {
                startActivity(ActivityIntents.createIntent(
                        DatabaseHelperUtils.checkNotNull(getActivity()),
                        LevelUpStringIds.levelup_activity_select_payment_type));
            }
        }
    }

    /**
     * Show the details of the {@link #recentOrder}, if there is one.
     */
    final void showRecentOrder() {
        if (recentOrder != null) {
            final Intent intent = ActivityIntents.createIntent(getActivity(),
                    LevelUpStringIds.levelup_activity_completed_order);
            CompletedOrderActivity.putCompletedOrderUrl(intent, recentOrder.getOrderUrl());
            startActivity(intent);
        }
    }

    /**
     * Update the text, tag and visibility of {@link #messageView} from the recent order or the
     * payment token message.
     */
    final void updateMessage() {
        // The tag records which message is shown: a recent order wins over a payment token
        // message, and null means no message.
        messageView.setTag(recentOrder != null ? LoadedItemType.RECENT_ORDER
                : paymentToken != null && !TextUtils.isEmpty(paymentToken.getMessage())
                        ? LoadedItemType.PAYMENT_TOKEN : null);

        final RecentlyCompletedOrder order = recentOrder;
        String message;
        if (order != null) {
            final String asap = getString(
                    LevelUpStringIds.levelup_order_ahead_completed_order_ready_time_asap);
            message = getString(LevelUpStringIds.levelup_code_screen_recent_order_message,
                    order.getOrderNumber(), order.getReadyAtForDisplay(asap));
        } else if (paymentToken != null && !TextUtils.isEmpty(paymentToken.getMessage())) {
            // A non-empty override string replaces the token's own message; the token message is
            // used only when the override is empty.
            message = getString(LevelUpStringIds.levelup_code_screen_payment_message_override);
            if (TextUtils.isEmpty(message)) {
                message = paymentToken.getMessage();
            }
        } else {
            message = null;
        }
        messageView.setText(message);

        // Only the recent order message is clickable toward its details, so only it gets the
        // arrow.
        if (messageView.getTag() == LoadedItemType.RECENT_ORDER) {
            final Drawable arrow = ResourcesCompat.getDrawable(getResources(),
                    DrawableResources.btn_recent_order_arrow, null);
            messageView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        } else {
            messageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        final boolean empty = TextUtils.isEmpty(message);
        final boolean visible = messageView.getVisibility() == View.VISIBLE;
        // Animations run only on a change of visibility, so repeated calls with the same state do
        // not replay them.
        if (empty && visible) {
            final Animation animation = AnimationUtils.loadAnimation(getActivity(),
                    LevelUpAnimations.levelup_payment_message_slide_up);
            animation.setAnimationListener(new HideOnAnimationEndListener(this));
            messageView.startAnimation(animation);
        } else if (!empty && !visible) {
            final Animation animation = AnimationUtils.loadAnimation(getActivity(),
                    LevelUpAnimations.levelup_payment_message_slide_down);
            animation.setAnimationListener(new ShowOnAnimationStartListener(this));
            messageView.startAnimation(animation);
        }
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        // The lookup adapter is replaced before super.onCreate, which runs with whichever adapter
        // is set at that point.
        if (FeatureFlags.DEBUG_LOOKUP_ENABLED) {
            final String lookupOverride = DebugSettings.getLookupOverride(
                    DatabaseHelperUtils.checkNotNull(getActivity()));

            if (lookupOverride != null) {
                lookupAdapter = new BoundLookupAdapter(new LookupDelegate(), lookupOverride);
            }
        }

        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // A missing key restores as locked, so the code stays hidden until loading reports
            // otherwise.
            appLocked = savedInstanceState.getBoolean(AbstractLevelUpCodeFragment.appLockedKey,
                    true);
            tip = savedInstanceState.getParcelable(AbstractLevelUpCodeFragment.tipKey);
        } else {
            // A fresh screen starts with a zero percentage tip, so tip is never null unless
            // restored as null.
            tip = new PercentageTip(0);
        }

        embeddedColor = DatabaseHelperUtils.checkNotNull(getActivity()).getResources()
                .getInteger(IntegerRes.levelup_qr_code_embedded_color_default);

    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_code, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        messageView = (TextView) ViewUtils.findView(view,
                IdResources.levelup_payment_token_message);
        messageView.setOnClickListener(new LevelUpCodeClickListener(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resuming the code screen keeps the display on and, if needed, raises brightness for
        // scanning.
        setKeepScreenOn(true);

        final LoaderManager loaderManager = getLoaderManager();
        // Both loaders start on every resume; the loader manager reuses an existing loader with
        // the same ID.
        loaderManager.initLoader(AbstractLevelUpCodeFragment.paymentTokenLoaderId, null,
                paymentTokenLoaderCallbacks);

        loaderManager.initLoader(AbstractLevelUpCodeFragment.recentOrderLoaderId, null,
                recentOrderLoaderCallbacks);
    }

    @Override
    public final void onPause() {
        super.onPause();
        setKeepScreenOn(false);
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(AbstractLevelUpCodeFragment.appLockedKey, appLocked);
        outState.putParcelable(AbstractLevelUpCodeFragment.tipKey, tip);
    }

    @Override
    public final void refresh() {
        final KeepScreenOnFragment keepScreenFragment = (KeepScreenOnFragment) getChildFragmentManager()
                .findFragmentByTag(KeepScreenOnFragment.class.getName());
        if (keepScreenFragment != null) {
            keepScreenFragment.resetIdleTimeout();
        }
    }

    @Override
    public final void setLoading(final boolean isLoading) {
        // appLocked and the visible QR state are only touched on the main thread.
        if (!Looper.getMainLooper().equals(Looper.myLooper())) {
            throw new AssertionError("This method must be called from the main thread");
        }

        // Loading keeps the app locked; only a change triggers a refresh of the code.
        if (appLocked != isLoading) {
            appLocked = isLoading;
            refreshCodeState();
        }
    }

    /**
     * Set the selected {@link Tip} for this fragment.
     *
     * @param newTip new {@link Tip}.
     */
    public final void setTip(final Tip<?> newTip) {
        // The tip is saved even when it equals the current one; only a change refreshes the code.
        if (FeatureFlags.TIP_SAVING_ENABLED) {
            TipConfig.saveTip(getActivity(), newTip);
        }
        if (!newTip.equals(tip)) {
            tip = newTip;
            refreshCodeState();
        }
    }

    /**
     * Helper method to generate the encoded data for the QR code.
     *
     * @param paymentToken the {@link PaymentToken} to include.
     * @param embeddedColor the {@link Color} to include.
     * @param tip the tip to select on the QR code.
     * @return the encoded data.
     */
    private static String encodeLevelUpCode(final PaymentToken paymentToken,
            final int embeddedColor, final Tip<?> tip) {
        return LevelUpCode.encodeLevelUpCode(paymentToken.getData(), embeddedColor, tip);
    }

    @Override
    protected final void updateQrCode() {
        final Tip<?> localTip = tip;
        // Nothing is encoded until both a token and a tip are present, matching isQrCodeVisible.
        if ((paymentToken == null) || (localTip == null)) {
            return;
        }
        final String qrCodeData = encodeLevelUpCode(paymentToken, embeddedColor, localTip);
        qrCodeLoader.loadQrCode(qrCodeData, qrCodeCache);

        int[] tipPresets = {};
        final FragmentActivity activity = getActivity();
        if (localTip instanceof PercentageTip) {
            // Presets apply only to percentage tips; other tip types leave the array empty and
            // skip the prefetch.
            tipPresets = TipConfig.getTipPresets(activity);
        }

        // Prepare the codes for the other tip presets as well.
        for (final int percent : tipPresets) {
            // The current value was just loaded above, so it is not prefetched again.
            if (localTip.getValue() == percent) {
                continue;
            }
            DatabaseHelperUtils.checkNotNull(qrCodeCache).prefetch(
                    encodeLevelUpCode(DatabaseHelperUtils.checkNotNull(paymentToken),
                            embeddedColor, localTip.withValue(percent)));
        }
    }

    @Override
    protected final boolean isQrCodeVisible() {
        return !appLocked && (paymentToken != null) && (tip != null);
    }

    /**
     * Show or hide the QR Code based on the state of the application and start
     * a refresh of the screen if necessary.
     */
    final void refreshCodeState() {
        if (isQrCodeVisible()) {
            updateQrCode();
            setContentShown(true);
        } else {
            setContentShown(false);
        }
    }

    /**
     * Set or unset the keep-screen-on flag. If {@code true}, a fragment is
     * created to be responsible for clearing the keep-screen-on flag after 10 minutes.
     *
     * @param keepOn keep-screen-on state.
     */
    private void setKeepScreenOn(final boolean keepOn) {
        final KeepScreenOnFragment keepScreenFragment = (KeepScreenOnFragment) getChildFragmentManager()
                .findFragmentByTag(KeepScreenOnFragment.class.getName());
        if (keepOn) {
            // Only one keep-screen-on fragment is added, found by its class name tag, so repeated
            // resumes do not stack timers.
            if (null == keepScreenFragment) {
                final Bundle args = new Bundle();
                final KeepScreenOnFragment fragment = new KeepScreenOnFragment();
                // 10 minutes.
                fragment.putIdleTimeout(args, 600000L);
                getChildFragmentManager().beginTransaction().add(fragment, KeepScreenOnFragment.class.getName())
                        .commitAllowingStateLoss();
            }
            // 0.75 matches the threshold in isScreenTooDim, so a raised screen no longer counts as
            // too dim.
            if (isScreenTooDim()) {
                final WindowManager.LayoutParams layout = getActivity().getWindow().getAttributes();
                layout.screenBrightness = 0.75f;
                getActivity().getWindow().setAttributes(layout);
            }
        } else {
            // Removing the fragment also cancels its pending timeout through its onPause.
            if (null != keepScreenFragment) {
                getChildFragmentManager().beginTransaction().remove(keepScreenFragment).commitAllowingStateLoss();
            }
            getActivity().getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            /*
             * Return the brightness level to its default value.
             */
            final WindowManager.LayoutParams layout = getActivity().getWindow().getAttributes();
            layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            getActivity().getWindow().setAttributes(layout);
        }
    }

    /**
     * Returns whether or not the screen is too dim for a scan of the QR code to
     * be reliable.
     *
     * @return {@code true} if scans from the screen would not be reliable.
     */
    private boolean isScreenTooDim() {
        boolean autoBrightness = false;
        boolean autoBrightnessTooDim = false;
        float brightness = 0.0f;

        try {
            // A brightness mode of 1 means automatic; the level is read as 0-255 and scaled to
            // 0-1, e.g. 128 gives about 0.50.
            autoBrightness = 1 == Settings.System.getInt(getActivity().getContentResolver(),
                    "screen_brightness_mode");
            autoBrightnessTooDim = autoBrightness && BuildFlags.isAutoBrightnessUnreliable();
            brightness = Settings.System.getInt(getActivity().getContentResolver(),
                    "screen_brightness") / 255.0f;
        } catch (final Settings.SettingNotFoundException e) {
            /*
             * A brightness level that can't be read stays at 0 and counts as too dim.
             */
        }

        // Under automatic brightness only the build flag decides; under manual brightness anything
        // below 0.75 is too dim.
        return autoBrightnessTooDim || (!autoBrightness && 0.75f > brightness);
    }

    /**
     * Keeps the screen on until the idle timeout expires.
     */
    public static final class KeepScreenOnFragment extends AbstractIdleTimeoutFragment {
        @Override
        public final void onResume() {
            super.onResume();
            getActivity().getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        public final void onIdleTimeout() {
            // Only the flag is cleared; the screen may then turn off normally while the fragment
            // stays attached.
            getActivity().getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

}
