/*
 * Displays a pending permissions request, lists each permission with a bullet, and lets the user
 * accept or reject it after a short countdown. The request comes in through putRequestArguments
 * and is read in onAttach; onCreate then replaces it with any copy kept in saved state, and
 * onSaveInstanceState writes it back out. onViewCreated fills in the buttons, description and
 * permission list, then starts a GET for the requesting app unless that callback is already
 * present. PermissionsRequestFragment$AppCallback later adds the app details and, through the
 * static helpers here, shows the content and runs startCountdown, whose CountdownFinishedListener
 * reveals the buttons. Submit results come back through
 * PermissionsRequestFragment$PermissionsRequestSubmitCallback, which updates request and notifies
 * listener.
 */
package com.meldelia.levelup.ui.fragment.connectedapps;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.style.BulletSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.meldelia.levelup.core.model.Permission;
import com.meldelia.levelup.core.model.PermissionsRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.config.AppRequestConfig;
import com.meldelia.levelup.core.net.request.config.RequestConfig;
import com.meldelia.levelup.core.storage.provider.AppTable;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.loader.ImageLoaderFactory;
import com.meldelia.levelup.ui.util.ViewUtils;
import com.meldelia.levelup.ui.view.CountdownAnimatorListener;
import com.meldelia.levelup.ui.view.CountdownAnimatorSetListener;
import com.meldelia.levelup.ui.view.CountdownProgressView;
import com.meldelia.levelup.ui.view.SecureButton;

/**
 * Shows a {@link PermissionsRequest}, and allows the user to accept or reject it.
 */
public class PermissionsRequestFragment extends AbstractContentFragment {

    /**
     * Parcelable key for the {@link #request} argument.
     */
    private static final String ARGUMENT_REQUEST_KEY = BundleKeys.argumentKey(
            PermissionsRequestFragment.class, "mRequest");

    /**
     * Saved instance state version of {@link #ARGUMENT_REQUEST_KEY}.
     */
    private static final String SAVED_REQUEST_KEY = BundleKeys.savedStateKey(
            PermissionsRequestFragment.class, "mRequest");

    /**
     * Image loader.
     */
    /* package */ImageLoader imageLoader;

    /**
     * Listener for button clicks.
     */
    private final View.OnClickListener clickListener = new ButtonClickListener(this);

    /**
     * Listener for when the request state changes.
     */
    public PermissionsRequestListener listener;

    /**
     * Shown request.
     */
    /* package */PermissionsRequest request;

    /**
     * Finds this fragment in the given activity by its class name tag.
     *
     * @param activity The activity to search.
     * @return The fragment, or null if it isn't attached.
     */
    /* package */static PermissionsRequestFragment findFragment(final FragmentActivity activity) {
        // Both callbacks find the fragment by its class name used as tag, so it must be added to
        // the activity's support FragmentManager under PermissionsRequestFragment.class.getName().
        // Otherwise this returns null and their results are dropped.
        return (PermissionsRequestFragment) activity.getSupportFragmentManager().findFragmentByTag(
                PermissionsRequestFragment.class.getName());
    }

    /**
     * @param fragment The fragment whose content to hide.
     */
    /* package */static void hideContent(final PermissionsRequestFragment fragment) {
        // Static wrappers let the callbacks toggle content on the instance they have just looked
        // up.
        fragment.setContentShown(false);
    }

    /**
     * @param fragment The fragment whose content to show.
     */
    /* package */static void showContent(final PermissionsRequestFragment fragment) {
        fragment.setContentShown(true);
    }

    /**
     * Starts the countdown animation, after which the accept and reject buttons are shown.
     *
     * @param fragment The fragment to animate.
     */
    /* package */static void startCountdown(final PermissionsRequestFragment fragment) {
        // getView must already return the inflated layout, so this must run after onCreateView.
        // The app callback calls it from onRequestFinished.
        final View rootView = fragment.getView();

        final CountdownProgressView progressView = ViewUtils.findViewById(
                rootView, IdResources.levelup_connected_apps_permissions_timeout);
        final FragmentActivity activity = fragment.getActivity();
        final CountdownFinishedListener finishedListener =
                new CountdownFinishedListener(fragment, rootView, activity);

        // The thread check comes after the view lookups but before the listener is attached or any
        // animator is built, so a call from another thread changes nothing on the progress view.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("This method must be called from the main thread");
        }
        // The progress view calls this listener when its countdown ends, and the listener swaps
        // the spinner for the buttons.
        progressView.countdownFinishedListener = finishedListener;

        // ObjectAnimator drives the named property through the view's setAngle each frame. Going
        // from 0 to 720 linearly over 2000 ms makes two full turns, which is 360 degrees per
        // second.
        final ObjectAnimator spinAnimator = ObjectAnimator.ofInt(
                progressView,
                "angle",
                0,
                720);
        spinAnimator.setDuration(2000);
        spinAnimator.setRepeatMode(ValueAnimator.RESTART);
        // With INFINITE repeats the spin never ends by itself; it is handed to
        // CountdownAnimatorListener along with the countdown animator.
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setInterpolator(new LinearInterpolator());

        // Counts countdownValue down from 2 to 0 through setCountdownValue; with the linear
        // interpolator it reads 1 at the 1000 ms mark.
        final ObjectAnimator countdownAnimator = ObjectAnimator.ofInt(
                progressView, "countdownValue", 2, 0);
        countdownAnimator.setDuration(2000);
        countdownAnimator.setInterpolator(new LinearInterpolator());
        countdownAnimator.addListener(
                new CountdownAnimatorListener(
                        progressView,
                        spinAnimator));

        final AnimatorSet animatorSet = new AnimatorSet();
        // AnimatorSet.setDuration applies to every child, so both animators run for 2000 ms
        // whatever their own setDuration calls say.
        animatorSet.setDuration(2000);
        animatorSet.addListener(
                new CountdownAnimatorSetListener(
                        progressView));
        // playTogether starts the spin and the count at the same moment, so the two stay in step.
        animatorSet.playTogether(spinAnimator, countdownAnimator);
        animatorSet.start();
    }

    /**
     * This must be called before the fragment attaches, because onAttach throws if the request is
     * missing. The request is added to the same args object after it has been set as the
     * arguments.
     */
    public final void putRequestArguments(final Bundle args, final PermissionsRequest request) {
        super.setArguments(args);
        args.putParcelable(ARGUMENT_REQUEST_KEY, request);
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);

        // Both missing arguments and a missing request end in the same IllegalArgumentException,
        // which names the key.
        final Bundle args = this.getArguments();
        final PermissionsRequest request;
        if (null != args) {
            request = args.getParcelable(ARGUMENT_REQUEST_KEY);
        } else {
            request = null;
        }

        if (null == request) {
            throw new IllegalArgumentException(
                    DatabaseHelperUtils.format("Argument %s required", ARGUMENT_REQUEST_KEY));
        }

        this.request = request;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != savedInstanceState) {
            // onAttach runs before onCreate, so a saved request overrides the one from the
            // arguments and keeps any state the submit callback stored. With no saved value, the
            // copy from the arguments stays.
            final PermissionsRequest savedRequest = savedInstanceState.getParcelable(SAVED_REQUEST_KEY);
            if (null != savedRequest) {
                this.request = savedRequest;
            }
        }

        // Each instance creates its own image loader; the app callback reads it when it sets the
        // app image.
        this.imageLoader = ImageLoaderFactory.createImageLoader(
                DatabaseHelperUtils.checkNotNull(getActivity()));
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(
                LayoutResources.levelup_fragment_connected_apps_permissions, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final PermissionsRequest request = this.request;
        final View contentView = this.getView();

        // Show the request permissions.
        final SecureButton acceptButton = ViewUtils.findViewById(
                contentView, android.R.id.button1);
        acceptButton.setText(request.getAcceptText());
        acceptButton.setOnClickListener(clickListener);
        // Only the accept button gets the suspicious-touch listener, which shows a warning toast;
        // the reject button has none.
        acceptButton.setOnSuspiciousTouchListener(new SuspiciousTouchListener(this));
        final SecureButton rejectButton = ViewUtils.findViewById(
                contentView, android.R.id.button2);
        rejectButton.setText(request.getRejectText());
        rejectButton.setOnClickListener(clickListener);

        final TextView descriptionView = ViewUtils.findViewById(
                contentView, IdResources.levelup_connected_apps_permissions_description);
        descriptionView.setText(getString(
                LevelUpStringIds.levelup_connected_apps_permissions_description_format,
                request.getDescription()));

        final ViewGroup permissionsListContainer = ViewUtils.findViewById(
                contentView, IdResources.levelup_connected_apps_permissions_list);
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The container is emptied before one row is added per permission, so the rows always
        // match request.getPermissions().
        permissionsListContainer.removeAllViews();
        for (final Permission permission : request.getPermissions()) {
            final View itemView = inflater.inflate(
                    LayoutResources.levelup_list_item_permissions_request_permission,
                    permissionsListContainer, false);
            DatabaseHelperUtils.checkNotNull(itemView);

            final TextView permissionView = ViewUtils.findViewById(
                    itemView, IdResources.levelup_connected_apps_permissions_permission_item);

            final SpannableString description = new SpannableString(permission.getDescription());
            // The BulletSpan, with an 8-pixel gap between bullet and text, covers the whole
            // description from 0 to its length, with flags 0.
            description.setSpan(new BulletSpan(8), 0, description.length(), 0);

            permissionView.setText(description);

            permissionsListContainer.addView(itemView);
        }

        // Load the app for more details.

        final long appId = this.request.getAppId();
        // The app callback's class name is the tag that the FragmentManager lookup below checks.
        final String callbackTag = PermissionsRequestFragment$AppCallback.class.getName();

        // Only start the app request if its callback isn't already present.
        if (null == getFragmentManager().findFragmentByTag(callbackTag)) {
            final Context appContext = DatabaseHelperUtils.checkNotNull(getActivity().getApplicationContext());

            final RequestConfig appRequestConfig = new AppRequestConfig(appContext);

            // The path comes from the format "%s/%d"; for appId 42 it is apps/42. The last two
            // arguments are passed as null.
            final LevelUpRequest appRequest = new LevelUpRequest(appRequestConfig.context,
                    HttpMethod.GET,
                    "v15",
                    DatabaseHelperUtils.format("%s/%d", "apps", appId),
                    null,
                    null);
            // Along with the request and a new callback, addIfAbsent gets the app table's content
            // URI, the selection "id=?" and the app id as its one argument, the same id used in
            // the request path.
            LevelUpWorkerFragment.addIfAbsent(
                    DatabaseHelperUtils.checkNotNull(this.getFragmentManager()),
                    appRequest,
                    new PermissionsRequestFragment$AppCallback(),
                    AppTable.getContentUri(appContext),
                    "id=?",
                    new String[] {
                        String.valueOf(appId)
                    });
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // This saves the current request, including one replaced by the submit callback, under
        // SAVED_REQUEST_KEY so that onCreate can restore it.
        outState.putParcelable(SAVED_REQUEST_KEY, this.request);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Once listener is cleared, later submit results find it null and skip the notice; a new
        // instance needs its listener set again.
        this.listener = null;
    }
}
