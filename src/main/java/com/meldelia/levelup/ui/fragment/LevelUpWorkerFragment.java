package com.meldelia.levelup.ui.fragment;

import static com.meldelia.levelup.core.util.DatabaseHelperUtils.nonNull;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.BadRequestException;
import com.meldelia.levelup.core.net.CarrierAccountStatus;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.util.ArgumentChecks;
import com.meldelia.levelup.core.util.BuildFlags;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.application.BillingApplication;
import com.meldelia.levelup.ui.callback.LevelUpWorkerCallback;
import com.meldelia.levelup.ui.fragment.util.LevelUpWorkerFragmentCacheHelper;

import java.util.Arrays;
import java.util.List;

/**
 * This is a non-UI Fragment that executes a {@link AbstractRequest} in a background thread, keeping
 * track of its state if the Activity associated with it undergoes a configuration change.
 *
 * @param <T> The Parcelable type returned as a result of the {@link AbstractRequest}.
 */
public final class LevelUpWorkerFragment<T extends Parcelable> extends Fragment {

    /**
     * The request being executed.
     */
    private static final String REQUEST_KEY =
            BundleKeys.keyFor(LevelUpWorkerFragment.class, "request");

    /**
     * The key in the arguments where the listener is stored.
     */
    private static final String CALLBACK_KEY =
            BundleKeys.keyFor(LevelUpWorkerFragment.class, "mCallback");

    /**
     * The key name for the saved {@link #mResponse}.
     */
    private static final String RESPONSE_KEY =
            BundleKeys.keyForField(LevelUpWorkerFragment.class, "mResponse");

    /**
     * The key name for the saved {@link #mResult}.
     */
    private static final String RESULT_KEY =
            BundleKeys.keyForField(LevelUpWorkerFragment.class, "mResult");

    /**
     * The key name for the saved {@link #mCacheHelper}.
     */
    private static final String CACHE_HELPER_KEY =
            BundleKeys.keyForField(LevelUpWorkerFragment.class, "mCacheHelper");

    /**
     * Response statuses in {@link #mResponse} that are logged as unexpected errors.
     */
    private static final List<CarrierAccountStatus> ERROR_CODES =
            Arrays.asList(
                    CarrierAccountStatus.ERROR_PARSING,
                    CarrierAccountStatus.ERROR_RESPONSE_TOO_LARGE,
                    CarrierAccountStatus.ERROR_UNKNOWN);

    /**
     * The listener that is called back with the result of the task.
     */
    /* package */LevelUpWorkerCallback<T> mCallback;

    /**
     * The result of executing the background task.
     */
    /* package */T mResult;

    /**
     * The underlying response that was a byproduct of the {@link #mResult}.
     */
    /* package */LevelUpResponse mResponse;

    /**
     * The task this worker fragment is running.
     */
    private WorkerRequestTask mTask;

    /**
     * A wrapper around the caching activities associated with this request.
     */
    /* package */LevelUpWorkerFragmentCacheHelper mCacheHelper;

    /**
     * A string representation of the associated Request.
     */
    private String mRequestString;

    /**
     * Recorded in onResume and used only in the delivery log message.
     */
    private HttpMethod mRequestMethod;

    /**
     * Stores the response and result of the finished request and delivers them if the fragment
     * is resumed.
     *
     * @param fragment the fragment that ran the request.
     * @param response the response of the request.
     * @param result the result parsed from the response.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    /* package */static void setResponse(LevelUpWorkerFragment fragment, LevelUpResponse response,
            Parcelable result) {
        // The result is always stored. If the fragment is not resumed, onResume delivers it later
        // because mResponse is then non-null.
        fragment.mResponse = response;
        fragment.mResult = result;
        if (fragment.isResumed()) {
            fragment.deliverResponse();
        }
    }

    /**
     * Create a new Fragment instance that will execute the given {@link AbstractRequest}, using
     * the given cache parameters.
     *
     * @param request The {@link AbstractRequest} to execute.
     * @param callback A callback that should be called with the result of the request.
     * @param uri The {@link Uri} against which cached data will be queried.
     * @param contentColumn The column holding the cached content.
     * @param projection The projection used when querying the cache.
     * @return A new {@link LevelUpWorkerFragment}.
     */
    public static <Q extends Parcelable> LevelUpWorkerFragment<Q> newInstance(
            final AbstractRequest request, final LevelUpWorkerCallback<Q> callback, Uri uri,
            String contentColumn, String[] projection) {

        final Bundle arguments = createArguments(request, callback);
        // The cache parameters go into the same arguments Bundle, which the cache helper reads on
        // first creation.
        LevelUpWorkerFragmentCacheHelper.putCacheArguments(arguments, uri, contentColumn, projection);

        return newFragment(arguments);
    }

    /**
     * Create a new Fragment instance that will execute the given {@link AbstractRequest}.
     *
     * @param request The {@link AbstractRequest} to execute.
     * @param callback A callback that should be called with the result of the request.
     * @return A new {@link LevelUpWorkerFragment}.
     */
    public static <Q extends Parcelable> LevelUpWorkerFragment<Q> newInstance(
            final AbstractRequest request, final LevelUpWorkerCallback<Q> callback) {

        return newFragment(createArguments(request, callback));
    }

    /**
     * Creates a Bundle of arguments for this Fragment.
     *
     * @param request the {@link AbstractRequest} to execute.
     * @param callback A callback that should be called with the result of the request.
     * @return the arguments.
     * @throws IllegalArgumentException if the callback is an anonymous or local class.
     */
    private static <Q extends Parcelable> Bundle createArguments(
            final AbstractRequest request,
            final LevelUpWorkerCallback<Q> callback) {

        ArgumentChecks.checkNotNull(request, "request");
        ArgumentChecks.checkNotNull(callback, "callback");

        final Class<?> callbackClass = callback.getClass();
        // The callback is parceled into the arguments and outlives its caller, and its class name
        // is used as the fragment tag. Anonymous and local classes can capture an enclosing
        // instance, so they are rejected here.
        if (callbackClass.isAnonymousClass() || callbackClass.isLocalClass()) {
            throw new IllegalArgumentException("callback must be a static class");
        }

        final Bundle arguments = new Bundle();
        arguments.putParcelable(REQUEST_KEY, request);
        arguments.putParcelable(CALLBACK_KEY, callback);

        return arguments;
    }

    /**
     * Creates a Fragment with the specified set of arguments.
     *
     * @param arguments A bundle
     * @return A new {@link LevelUpWorkerFragment}.
     */
    private static <Q extends Parcelable> LevelUpWorkerFragment<Q> newFragment(
            final Bundle arguments) {
        final LevelUpWorkerFragment<Q> fragment = new LevelUpWorkerFragment<Q>();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Add a {@link LevelUpWorkerFragment} to the given {@link FragmentManager} if one that performs
     * the same action (keyed by the {@link LevelUpWorkerCallback}) is not currently present.
     *
     * @param fragmentManager The FragmentManager to which to add the Fragment
     * @param request The {@link AbstractRequest} to handle.
     * @param callback The {@link LevelUpWorkerCallback} that will be called back.
     * @throws IllegalArgumentException if the given {@link LevelUpWorkerCallback} is an anonymous
     *         or local class.
     */
    public static void addIfAbsent(
            final FragmentManager fragmentManager,
            final AbstractRequest request,
            final LevelUpWorkerCallback<?> callback) {

        addIfAbsent(fragmentManager, request, callback, null, null, null);
    }

    /**
     * Add a {@link LevelUpWorkerFragment} to the given {@link FragmentManager} if one that performs
     * the same action (keyed by the {@link LevelUpWorkerCallback}) is not currently present.
     *
     * @param fragmentManager The FragmentManager to which to add the Fragment
     * @param request The {@link AbstractRequest} to handle.
     * @param callback The {@link LevelUpWorkerCallback} that will be called back.
     * @param cacheUri The {@link Uri} against which cached data will be queried.
     * @param contentColumn The column holding the cached content.
     * @param projection The projection used when querying the cache.
     * @throws IllegalArgumentException if the given {@link LevelUpWorkerCallback} is an anonymous
     *         or local class.
     */
    public static void addIfAbsent(
            final FragmentManager fragmentManager,
            final AbstractRequest request,
            final LevelUpWorkerCallback<?> callback,
            Uri cacheUri,
            String contentColumn,
            String[] projection) {

        // The tag is the callback's class name, so at most one worker exists per callback class. A
        // second call with the same callback class is ignored, even when its request differs.
        if (fragmentManager.findFragmentByTag(callback.getClass().getName()) == null) {

            final LevelUpWorkerFragment<?> fragment =
                    newInstance(request, callback, cacheUri, contentColumn, projection);

            // Plain commit throws if state has already been saved. Use
            // addIfAbsentAllowingStateLoss when that can happen.
            fragmentManager.beginTransaction()
                    .add(fragment, callback.getClass().getName())
                    .commit();
        }
    }

    /**
     * Add a {@link LevelUpWorkerFragment} to the given {@link FragmentManager} if one that performs
     * the same action (keyed by the {@link LevelUpWorkerCallback}) is not currently present. The
     * transaction is committed allowing state loss.
     *
     * @param fragmentManager The FragmentManager to which to add the Fragment
     * @param request The {@link AbstractRequest} to handle.
     * @param callback The {@link LevelUpWorkerCallback} that will be called back.
     * @throws IllegalArgumentException if the given {@link LevelUpWorkerCallback} is an anonymous
     *         or local class.
     */
    public static void addIfAbsentAllowingStateLoss(
            final FragmentManager fragmentManager,
            final AbstractRequest request,
            final LevelUpWorkerCallback<?> callback) {

        addIfAbsentAllowingStateLoss(fragmentManager, request, callback, null, null, null);
    }

    /**
     * Add a {@link LevelUpWorkerFragment} to the given {@link FragmentManager} if one that performs
     * the same action (keyed by the {@link LevelUpWorkerCallback}) is not currently present. The
     * transaction is committed allowing state loss.
     *
     * @param fragmentManager The FragmentManager to which to add the Fragment
     * @param request The {@link AbstractRequest} to handle.
     * @param callback The {@link LevelUpWorkerCallback} that will be called back.
     * @param cacheUri The {@link Uri} against which cached data will be queried.
     * @param contentColumn The column holding the cached content.
     * @param projection The projection used when querying the cache.
     * @throws IllegalArgumentException if the given {@link LevelUpWorkerCallback} is an anonymous
     *         or local class.
     */
    public static void addIfAbsentAllowingStateLoss(
            FragmentManager fragmentManager,
            AbstractRequest request,
            LevelUpWorkerCallback<?> callback,
            Uri cacheUri,
            String contentColumn,
            String[] projection) {

        if (fragmentManager.findFragmentByTag(callback.getClass().getName()) == null) {

            final LevelUpWorkerFragment<?> fragment =
                    newInstance(request, callback, cacheUri, contentColumn, projection);

            fragmentManager.beginTransaction()
                    .add(fragment, callback.getClass().getName())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Add a {@link LevelUpWorkerFragment} to the given {@link FragmentManager}, removing the
     * worker already kept under the callback's tag ({@link LevelUpWorkerCallback#getWorkerTag()})
     * so only the latest request for it runs. The transaction is committed allowing state loss.
     *
     * @param fragmentManager The FragmentManager to which to add the Fragment
     * @param request The {@link AbstractRequest} to handle.
     * @param callback The {@link LevelUpWorkerCallback} that will be called back.
     * @throws IllegalArgumentException if the given {@link LevelUpWorkerCallback} is an anonymous
     *         or local class.
     */
    public static void replaceWorker(
            @NonNull final FragmentManager fragmentManager,
            @NonNull final AbstractRequest request,
            @NonNull final LevelUpWorkerCallback<?> callback) {

        replaceWorker(fragmentManager, request, callback, null, null, null);
    }

    /**
     * Add a {@link LevelUpWorkerFragment} to the given {@link FragmentManager}, removing the
     * worker already kept under the callback's tag ({@link LevelUpWorkerCallback#getWorkerTag()})
     * so only the latest request for it runs. The transaction is committed allowing state loss.
     *
     * @param fragmentManager The FragmentManager to which to add the Fragment
     * @param request The {@link AbstractRequest} to handle.
     * @param callback The {@link LevelUpWorkerCallback} that will be called back.
     * @param cacheUri The {@link Uri} against which cached data will be queried.
     * @param selection The selection of the cached rows, or null for all.
     * @param selectionArgs The arguments of the selection, or null.
     * @throws IllegalArgumentException if the given {@link LevelUpWorkerCallback} is an anonymous
     *         or local class.
     */
    public static void replaceWorker(
            @NonNull final FragmentManager fragmentManager,
            @NonNull final AbstractRequest request,
            @NonNull final LevelUpWorkerCallback<?> callback,
            @Nullable final Uri cacheUri,
            @Nullable final String selection,
            @Nullable final String[] selectionArgs) {

        final String tag = callback.getWorkerTag();
        final LevelUpWorkerFragment<?> fragment =
                newInstance(request, callback, cacheUri, selection, selectionArgs);
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        final Fragment existing = fragmentManager.findFragmentByTag(tag);

        if (null != existing) {
            transaction.remove(existing);
        }

        transaction.add(fragment, tag).commitAllowingStateLoss();
    }

    @Override
    public final void onAttach(Context activity) {
        super.onAttach(activity);

        /*
         * Validate arguments.
         */
        final Bundle arguments = getArguments();

        // Checks the arguments at attach time, so the casts in onCreate and onResume cannot fail
        // on a missing or wrong entry.
        if (arguments == null) {
            throw new IllegalArgumentException("Fragment is missing required arguments");
        }

        if (!(arguments.getParcelable(REQUEST_KEY) instanceof AbstractRequest)) {
            throw new IllegalArgumentException(
                    "Fragment arguments must contain a AbstractRequest");
        }

        if (!(arguments.getParcelable(CALLBACK_KEY) instanceof LevelUpWorkerCallback)) {
            throw new IllegalArgumentException(
                    "Fragment arguments must contain a LevelUpWorkerCallback");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance keeps mTask and mCallback across configuration changes, and onCreate
        // does not run again for it. The savedInstanceState branch below is reached only when the
        // fragment is re-created, not when it is retained.
        setRetainInstance(true);

        mCallback = (LevelUpWorkerCallback<T>) getArguments().getParcelable(CALLBACK_KEY);

        if (savedInstanceState != null) {
            // After re-creation, a saved response is delivered in onResume. If there is none, the
            // request runs again, because the task itself is not saved.
            mResponse = (LevelUpResponse) savedInstanceState.getParcelable(RESPONSE_KEY);
            mResult = savedInstanceState.getParcelable(RESULT_KEY);
            mCacheHelper =
                    (LevelUpWorkerFragmentCacheHelper) savedInstanceState.getParcelable(CACHE_HELPER_KEY);
        } else {
            mCacheHelper = new LevelUpWorkerFragmentCacheHelper(getArguments());
        }
    }

    @TargetApi(VERSION_CODES.HONEYCOMB)
    @Override
    public final void onResume() {
        super.onResume();

        // A finished response takes priority. A new task starts only when there is no response and
        // no task running, so a request is never run twice at once.
        if (mResponse != null) {
            deliverResponse();

        } else if (mResponse == null && mTask == null) {

            // Notified before the task starts, on the main thread.
            mCallback.onRequestStarted(getActivity());
            mTask = new WorkerRequestTask(this);

            final AbstractRequest request = (AbstractRequest) getArguments().getParcelable(REQUEST_KEY);
            mRequestMethod = request.method;

            try {
                nonNull(getActivity());
                mRequestString = request.getUrl().toString();
            } catch (BadRequestException e) {
                mRequestString = null;
            }

            // From Honeycomb on, AsyncTask.execute runs tasks one at a time. The thread pool lets
            // this request run alongside other tasks.
            if (BuildFlags.isHoneycombOrLater()) {
                mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new AbstractRequest[] { request });
            } else {
                mTask.execute(new AbstractRequest[] { request });
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(RESPONSE_KEY, mResponse);
        outState.putParcelable(RESULT_KEY, mResult);
        // mResponse and mResult stay null until the request finishes.
        outState.putParcelable(CACHE_HELPER_KEY, mCacheHelper);

    }

    @Override
    public final void onStop() {
        super.onStop();
        if (mTask != null) {
            // The task is cancelled and forgotten on stop. If no response arrived, the next
            // onResume starts the request from scratch.
            mTask.cancel(true);
            mTask = null;
        }
    }

    /**
     * Get the current callback associated with this worker.
     *
     * @return the callback this fragment will return results to.
     */
    public final LevelUpWorkerCallback<T> getCallback() {
        if (mCallback == null) {
            throw new AssertionError("cannot be null");
        }
        return mCallback;
    }

    /**
     * Deliver the response in {@link #mResponse} to the callback and remove this fragment.
     */
    /* package */final void deliverResponse() {
        // Order matters: onPreDeliver, then logging, then onDeliver, then removal. Removing the
        // fragment makes delivery happen once and frees the tag so a new worker with the same
        // callback class can be added.
        mCallback.onPreDeliver(getActivity());

        final LevelUpResponse response = nonNull(mResponse);

        // Diagnostic logging happens only when the application is a BillingApplication.
        if (getActivity().getApplication() instanceof BillingApplication) {
            DatabaseHelperUtils
                    .log("Delivering response from LevelUpWorkerFragment for %s to %s", mRequestMethod,
                            mRequestString);

            // Only the statuses in ERROR_CODES are logged as unexpected errors.
            if (ERROR_CODES.contains(response.status)) {
                DatabaseHelperUtils.log(
                        "Unexpected error with LevelUp API request/response in %s; status %s",
                        getActivity().getClass().getName(),
                        response.status.toString());
                if (response.getError() == null) {
                    new UnknownError("LevelUpResponse error with no underlying errror traceback available.");
                }
            }
        }

        // The last argument reports whether the cache helper flagged this result as cached.
        mCallback.onDeliver(getActivity(), mResponse, mResult,
                mCacheHelper.isCached.get());

        // A plain commit is used because deliverResponse runs only while the fragment is resumed,
        // before state is saved.
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
