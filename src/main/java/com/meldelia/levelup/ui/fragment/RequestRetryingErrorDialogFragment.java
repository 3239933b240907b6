package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.util.ArgumentChecks;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.callback.LevelUpWorkerCallback;
import com.meldelia.levelup.ui.fragment.dialog.AbstractRetryingBasicDialogFragment;

/**
 * A basic dialog-based fragment that retries {@link AbstractRequest}s for
 * {@link LevelUpWorkerFragment}s.
 */
public final class RequestRetryingErrorDialogFragment extends AbstractRetryingBasicDialogFragment {

    /**
     * The {@link LevelUpWorkerCallback} to delegate the result to.
     */
    @NonNull
    /* package */LevelUpWorkerCallback<Parcelable> callback;

    private static final String KEY_CALLBACK = BundleKeys
            .argumentKey(RequestRetryingErrorDialogFragment.class, "mCallback");

    /**
     * If this is true, and the dialog was cancelled, the activity that
     * launched the dialog will be finished.
     */
    /* package */boolean finishOnDismiss;

    private static final String KEY_FINISH_ON_DISMISS = BundleKeys
            .argumentKey(RequestRetryingErrorDialogFragment.class, "mFinishOnDismiss");

    /**
     * The {@link AbstractRequest} to retry.
     */
    @NonNull
    /* package */AbstractRequest request;

    /**
     * The tag of the worker fragment that retries the request.
     */
    @NonNull
    /* package */String retryWorkerFragmentTag;

    private static final String KEY_RETRY_WORKER_FRAGMENT_TAG = BundleKeys
            .argumentKey(RequestRetryingErrorDialogFragment.class, "mRetryWorkerFragmentTag");

    private static final String KEY_REQUEST = BundleKeys
            .argumentKey(RequestRetryingErrorDialogFragment.class, "mRequest");

    /**
     * Add arguments to the fragment.
     *
     * @param args to populate
     * @param title The title for the dialogue to display
     * @param message The message for the dialogue to display.
     * @param callback The callback to call on success or failure.
     * @param request The request that failed.
     * @param retryWorkerFragmentTag the tag to use when adding the fragment that retries the
     *        request.
     * @param finishOnDismiss if {@code true}, the activity that launched this {@link
     *        AbstractRetryingBasicDialogFragment} will be finished on cancel.
     */
    public final void putArguments(
                @NonNull final Bundle args,
                @Nullable final String title,
                @Nullable final String message,
                @NonNull final LevelUpWorkerCallback<?> callback,
                @NonNull final AbstractRequest request,
                @NonNull final String retryWorkerFragmentTag,
                final boolean finishOnDismiss) {
        // Title and message go in through the parent so its keys are used; the remaining values
        // use this class's keys.
        super.putTitleAndMessage(args, title, message);
        args.putParcelable(KEY_CALLBACK, callback);
        args.putParcelable(KEY_REQUEST, request);
        args.putString(KEY_RETRY_WORKER_FRAGMENT_TAG, retryWorkerFragmentTag);
        args.putBoolean(KEY_FINISH_ON_DISMISS, finishOnDismiss);
    }

    @Override
    public final void onAttach(final Context activity) {
        super.onAttach(activity);

        // All values are read from the arguments, so putArguments must have been called before
        // attaching.
        final Bundle arguments = getArguments();
        callback = arguments.getParcelable(KEY_CALLBACK);
        request = arguments.getParcelable(KEY_REQUEST);
        retryWorkerFragmentTag = arguments.getString(KEY_RETRY_WORKER_FRAGMENT_TAG);
        // A missing flag defaults to true, so cancelling finishes the activity unless putArguments
        // said otherwise.
        finishOnDismiss = arguments.getBoolean(KEY_FINISH_ON_DISMISS, true);

        // Fails fast here, on attach, rather than later when retrying with a null callback,
        // request or tag.
        ArgumentChecks.checkNotNull(callback, "callback");
        ArgumentChecks.checkNotNull(request, "request");
        ArgumentChecks.checkNotNull(retryWorkerFragmentTag, "retry worker fragment tag");
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);

        // Only cancelling finishes the activity; the abort and retry buttons go through their own
        // listeners.
        if (finishOnDismiss) {
            getActivity().finish();
        }
    }

    @Override
    public final DialogInterface.OnClickListener getAbortListener() {
        return new RequestRetryDismissListener(this);
    }

    @Override
    public final DialogInterface.OnClickListener getRetryListener() {
        return new RequestRetryClickListener(this);
    }
}
