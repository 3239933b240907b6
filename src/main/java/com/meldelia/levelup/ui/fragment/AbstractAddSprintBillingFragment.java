/*
 * Registers a Sprint carrier account by moving through the stages of CarrierAccountRequestType,
 * holding the current one in the stage field. Carrier account requests run in
 * LevelUpWorkerFragment instances that all share carrierAccountCallback, which reads stage on each
 * result to pick the next request. The evURL step is a plain Volley GET whose replies go to
 * CarrierAccountUpdateTask and SprintBillingErrorListener. A poll that gets a PROCESSING reply is
 * repeated by posting pollRunnable on mainHandler. Every field of the state machine is saved in
 * onSaveInstanceState and restored in onCreate, so registration can continue after the fragment is
 * recreated.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.factory.CarrierAccountRequestFactory;
import com.meldelia.levelup.core.net.request.factory.RequestConfig;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.application.RequestQueueProvider;
import com.meldelia.levelup.ui.callback.AbstractCarrierAccountsRefreshCallback;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;
import com.meldelia.levelup.ui.text.HtmlUtils;
import com.meldelia.levelup.ui.tracking.billing.EvUrlTracker;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * Fragment that hosts a form that registers a Sprint carrier account.
 */
public abstract class AbstractAddSprintBillingFragment extends AbstractContentFragment {

    /**
     * Each key is built from this class and a field name. It stores that one field in
     * onSaveInstanceState and reads it back in onCreate.
     */
    private static final String KEY_PUT_REQUEST = BundleKeys.getKey(AbstractAddSprintBillingFragment.class,
            "mPutRequest");

    private static final String KEY_CARRIER_ACCOUNT_CALLBACK = BundleKeys.getKey(
            AbstractAddSprintBillingFragment.class, "mCarrierAccountCallback");

    private static final String KEY_EV_URL = BundleKeys.getKey(AbstractAddSprintBillingFragment.class, "mEvUrl");

    private static final String KEY_CURRENT_STAGE = BundleKeys.getKey(AbstractAddSprintBillingFragment.class,
            "mCurrentStage");

    private static final String KEY_EV_URL_REQUEST_PROCESSED = BundleKeys.getKey(
            AbstractAddSprintBillingFragment.class, "mEvUrlRequestProcessed");

    private static final String KEY_SCHEDULED_POLL = BundleKeys.getKey(AbstractAddSprintBillingFragment.class,
            "mScheduledPoll");

    private static final String KEY_WEB_SERVICE_ID = BundleKeys.getKey(AbstractAddSprintBillingFragment.class,
            "mWebServiceId");

    /**
     * Bound to the main looper, so the callback's delayed pollRunnable runs on the UI thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The two listeners handle the evURL StringRequest. The response listener also serves as that
     * request's tag.
     */
    private final com.android.volley.Response.ErrorListener errorListener = new SprintBillingErrorListener(this);

    private final com.android.volley.Response.Listener<String> responseListener = new CarrierAccountUpdateTask(this);

    /**
     * Until this is true the content stays hidden in onViewCreated, and onResume reissues the
     * evURL GET.
     */
    boolean evUrlRequestProcessed;

    /**
     * Set from each CarrierAccount result and used in the poll path, so id 42 gives
     * "carrier_accounts/42".
     */
    long carrierAccountId;

    /**
     * Registration starts in the POST stage. After recreation the stage is replaced by the saved
     * value.
     */
    CarrierAccountRequestType stage = CarrierAccountRequestType.POST_CARRIER_ACCOUNT;

    /**
     * Set by the callback when it posts a delayed poll. onResume clears it and runs the poll at
     * once.
     */
    boolean scheduledPoll;

    /**
     * Cached by the first requestEvUrl. onPause cancels pending requests through it.
     */
    private volatile com.android.volley.RequestQueue volleyQueue;

    /**
     * Restored from the bundle. startPutRequest does nothing while it is null.
     */
    volatile AbstractRequest putRequest;

    AbstractCarrierAccountsRefreshCallback carrierAccountCallback;

    /* package */String evUrl;

    /**
     * The runnable is given this fragment and is posted with a delay by the callback.
     */
    final Runnable pollRunnable = new AddSprintBillingRunnable(this);

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            evUrlRequestProcessed = savedInstanceState.getBoolean(KEY_EV_URL_REQUEST_PROCESSED);
            stage = (CarrierAccountRequestType) savedInstanceState.getSerializable(KEY_CURRENT_STAGE);
            putRequest = savedInstanceState.getParcelable(KEY_PUT_REQUEST);
            carrierAccountCallback = savedInstanceState.getParcelable(KEY_CARRIER_ACCOUNT_CALLBACK);
            scheduledPoll = savedInstanceState.getBoolean(KEY_SCHEDULED_POLL);
            carrierAccountId = savedInstanceState.getLong(KEY_WEB_SERVICE_ID);
            evUrl = savedInstanceState.getString(KEY_EV_URL);
        }

        // A refresh request and a new callback are created only when none was restored. After
        // recreation the saved callback is reused and no second refresh is started.
        if (carrierAccountCallback == null) {
            final AbstractRequest request = AbstractCarrierAccountsRefreshCallback.createRefreshRequest(getActivity());
            carrierAccountCallback = new CarrierAccountCallbackImpl(request,
                    AbstractCarrierAccountsRefreshCallback.class.getName());
            LevelUpWorkerFragment.addIfAbsent(this.getFragmentManager(), request, carrierAccountCallback);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_add_sprint_billing, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The content is hidden, and the progress view shown, until the evURL response has been
        // processed.
        setContentShown(evUrlRequestProcessed);

        final TextView instructions = ViewUtils.findView(view, IdResources.levelup_sprint_instructions);
        // The format string takes the app name in two places, so it is passed twice.
        instructions.setText(HtmlUtils.fromHtml(getString(
                LevelUpStringIds.levelup_sprint_instructions_html_format, getString(LevelUpStringIds.app_name),
                getString(LevelUpStringIds.app_name))));

        final TextView disclaimer = ViewUtils.findView(view, IdResources.levelup_sprint_disclaimer);
        disclaimer.setText(HtmlUtils.fromHtml(getString(
                LevelUpStringIds.levelup_sprint_disclaimer_html_format, getString(LevelUpStringIds.app_name))));

        final Button continueButton = ViewUtils.findView(view, android.R.id.button1);
        continueButton.setOnClickListener(new AddSprintBillingClickListener(this));
    }

    @Override
    public final void onSaveInstanceState(final Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        outBundle.putBoolean(KEY_EV_URL_REQUEST_PROCESSED, evUrlRequestProcessed);
        outBundle.putSerializable(KEY_CURRENT_STAGE, stage);
        outBundle.putParcelable(KEY_PUT_REQUEST, putRequest);
        outBundle.putParcelable(KEY_CARRIER_ACCOUNT_CALLBACK, carrierAccountCallback);
        outBundle.putBoolean(KEY_SCHEDULED_POLL, scheduledPoll);
        outBundle.putLong(KEY_WEB_SERVICE_ID, carrierAccountId);
        outBundle.putString(KEY_EV_URL, evUrl);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A poll posted to the handler of an earlier instance does not reach this one, so a
        // pending poll runs here. The flag is cleared first so it runs only once.
        if (scheduledPoll) {
            // Fire a poll request
            scheduledPoll = false;
            pollRunnable.run();
        }

        // Reissues the evURL GET when a URL is known but its response was never processed, for
        // example after onPause cancelled it.
        if (!evUrlRequestProcessed && evUrl != null) {
            requestEvUrl(evUrl, stage);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Read once from the volatile field, so the null check and cancelAll use the same queue.
        final com.android.volley.RequestQueue queue = volleyQueue;
        if (queue != null) {
            // Cancels the queued billing requests that BillingRequestFilter matches, so none
            // answer while the fragment is paused. onResume requests the evURL again.
            queue.cancelAll(new BillingRequestFilter(this));
        }
    }

    /**
     * Requests the carrier account again and moves to the given stage.
     *
     * @param nextStage the stage to set once the request is started.
     */
    void pollCarrierAccount(final CarrierAccountRequestType nextStage) {
        // Sends a GET for the stored carrierAccountId. The stage is set after the request is
        // started, and the callback reads that stage when the result arrives later.
        final RequestConfig requestConfig = new CarrierAccountRequestFactory(getActivity(),
                new AccessTokenCacheRetriever());
        startRequest(new LevelUpRequest(requestConfig.context, HttpMethod.GET, "v15",
                DatabaseHelperUtils.format("%s/%d", "carrier_accounts", carrierAccountId), null, null,
                requestConfig.accessTokenRetriever));
        stage = nextStage;
    }

    /**
     * Repeats the request of a stage whose scheduled poll has come: the poll of the carrier
     * account, or the GET of its evURL.
     *
     * @param fragment the fragment.
     * @param stage the stage.
     */
    static void handleStage(final AbstractAddSprintBillingFragment fragment,
            final CarrierAccountRequestType stage) {
        // A GET_EVURL stage with a known URL repeats the evURL GET. Any other stage, or a missing
        // URL, polls the carrier account again and keeps that stage.
        if (CarrierAccountRequestType.GET_EVURL == stage && null != fragment.evUrl) {
            fragment.requestEvUrl(fragment.evUrl, stage);
        } else {
            fragment.pollCarrierAccount(stage);
        }
    }

    /**
     * Sends the carrier account as the carrier named it, once the user continues.
     *
     * @param fragment the fragment.
     */
    static void submitBilling(final AbstractAddSprintBillingFragment fragment) {
        // The content is hidden so the progress view shows while the PUT runs.
        fragment.setContentShown(false);
        fragment.startPutRequest();
    }

    /**
     * Starts the saved PUT request, if there is one.
     */
    void startPutRequest() {
        // Read once from the volatile field, so the null check and the start use the same request.
        final AbstractRequest request = putRequest;
        if (request != null) {
            startRequest(request);
        }
    }

    /**
     * Performs a GET on the provided evURL.
     *
     * @param evUrl the EvUrl to GET
     * @param stage the stage to set when this GET is issued.
     */
    void requestEvUrl(final String evUrl, final CarrierAccountRequestType stage) {

        // The queue is chosen in order: the cached one, then the application's
        // RequestQueueProvider, then a new Volley queue.
        final com.android.volley.RequestQueue queue;

        if (volleyQueue != null) {
            queue = volleyQueue;
        } else {
            final Context c = getActivity().getApplicationContext();

            if (c instanceof RequestQueueProvider) {
                queue = ((RequestQueueProvider) c).getRequestQueue();
            } else {
                queue = DatabaseHelperUtils.checkNotNull(com.android.volley.toolbox.Volley.newRequestQueue(getActivity()));
            }
        }

        // The chosen queue is cached so later calls and onPause use the same one.
        this.volleyQueue = queue;

        // The stage and URL are stored before the GET is queued, so saved state and onResume can
        // repeat it.
        this.stage = stage;
        new EvUrlTracker();
        this.evUrl = evUrl;
        final com.android.volley.Request<String> request = new com.android.volley.toolbox.StringRequest(evUrl, responseListener,
                errorListener);
        // The response listener is used as the tag for the request.
        request.setTag(responseListener);
        queue.add(request);
    }

    /**
     * Shows an error dialog telling the user that the billing registration has failed.
     */
    final void showErrorDialog() {

        final android.support.v4.app.FragmentManager fm = getFragmentManager();

        // The dialog is added only when none exists under its tag, so repeated failures show a
        // single dialog. It also goes on the back stack.
        if (fm.findFragmentByTag(BasicDialogFragment.class.getName()) == null) {
            final BasicDialogFragment dialog = BasicDialogFragment.newInstance(
                    getString(LevelUpStringIds.levelup_sprint_generic_error_title),
                    getString(LevelUpStringIds.levelup_sprint_generic_error_message), true);
            fm.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(dialog, BasicDialogFragment.class.getName()).addToBackStack(null)
                    .commit();
        }
    }

    private void startRequest(final AbstractRequest request) {
        // With no callback the result could not be handled, so an error dialog is shown instead of
        // starting the request.
        if (carrierAccountCallback == null) {
            showErrorDialog();
        } else {
            final LevelUpWorkerFragment fragment = LevelUpWorkerFragment.newInstance(request,
                    carrierAccountCallback);
            final android.support.v4.app.FragmentManager fm = this.getFragmentManager();
            // Any earlier worker under the same tag is removed before the new one is added, in two
            // separate commits.
            final Fragment oldFragment = fm.findFragmentByTag(fragment.getClass().getName());
            if (oldFragment != null) {
                fm.beginTransaction().remove(oldFragment).commit();
            }
            fm.beginTransaction().add(fragment, fragment.getClass().getName()).commit();
        }
    }

    /**
     * Called when the billing registration completed successfully.
     */
    public abstract void onBillingComplete();
}
