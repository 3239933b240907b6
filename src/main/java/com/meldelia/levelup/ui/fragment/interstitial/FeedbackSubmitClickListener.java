/*
 * Sends the user's feedback for an order when Submit is tapped. The listener reads the rating bar,
 * comment field and question text from the host fragment, then builds a POST request to the
 * order's feedback path. The request runs in a worker fragment that is added to the fragment
 * manager unless one with the same tag is already present.
 */
package com.meldelia.levelup.ui.fragment.interstitial;

import android.text.TextUtils;
import android.view.View;

import com.meldelia.levelup.core.model.Feedback;
import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.core.model.factory.json.FeedbackJsonFactory;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.factory.FeedbackRequestFactory;
import com.meldelia.levelup.core.net.request.factory.RequestConfig;
import com.meldelia.levelup.core.util.NullUtils;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import java.util.Locale;

/**
 * Click listener for the Submit button.
 */
final class FeedbackSubmitClickListener implements View.OnClickListener {

    /** The fragment. */
    final FeedbackInterstitialFragment fragment;

    /**
     * Initialize.
     * 
     * @param fragment The fragment.
     */
    FeedbackSubmitClickListener(final FeedbackInterstitialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // The action must be non-null here; its question text is sent along with the answer.
        final Interstitial.FeedbackAction feedbackAction =
                NullUtils.nonNull(fragment.getInterstitial().getAction());
        /*
         * Only the integral part of the rating is needed.
         */
        final int rating = (int) fragment.ratingBar.getRating();

        // An empty comment is sent as null rather than an empty string.
        final String comments = fragment.commentsField.getText().toString();
        final String feedbackQuestion = feedbackAction.getQuestionText();

        // The cast above drops the fraction, so a rating of 3.5 is sent as 3.
        final Feedback feedback =
                new Feedback(TextUtils.isEmpty(comments) ? null : comments, feedbackQuestion, rating);

        // This is used only for its context and access token retriever, which are passed to the
        // request below.
        final RequestConfig requestConfig =
                new FeedbackRequestFactory(NullUtils.nonNull(fragment.getActivity()),
                        new AccessTokenCacheRetriever());
        final String orderUuid = fragment.orderUuid;
        // An order UUID of abc yields the path orders/abc/feedback, and the feedback is serialized
        // as the request body.
        final LevelUpWorkerFragment workerFragment =
                FeedbackInterstitialFragment.createWorkerFragment(new LevelUpRequest(
                        requestConfig.context, NullUtils.nonNull(HttpMethod.POST), "v15",
                        NullUtils.nonNull(String.format(Locale.US, "orders/%s/feedback", orderUuid)),
                        null, new FeedbackJsonFactory().toRequestSerializer(feedback),
                        requestConfig.accessTokenRetriever));

        // The worker's class name is its tag, so a second tap finds the first worker and adds no
        // duplicate request.
        if (fragment.getFragmentManager().findFragmentByTag(workerFragment.getClass()
                .getName()) == null) {
            fragment.getFragmentManager().beginTransaction()
                    .add(workerFragment, workerFragment.getClass().getName())
                    .commit();
        }
    }

}
