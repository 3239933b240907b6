package com.meldelia.levelup.ui.fragment.interstitial;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.core.model.Interstitial.FeedbackAction;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.StringResolver;
import com.meldelia.levelup.ui.util.ViewUtils;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * Shows feedback question prompt and rating bar to get user rating score. The user can then submit
 * their rating back to the server.
 */
public final class FeedbackInterstitialFragment extends AbstractInterstitialFragment {

    /** Rating bar where user rating is selected. */
    RatingBar ratingBar;

    /**
     * Allows users to leave optional comments.
     */
    EditText commentsField;

    /**
     * Fires when the "Submit" button is pressed.
     */
    private final View.OnClickListener submitClickListener =
            new FeedbackSubmitClickListener(this);

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        // The superclass view is ignored; this fragment inflates its own layout.
        super.onCreateView(inflater, container, savedInstanceState);

        final View view =
                DatabaseHelperUtils.checkNotNull(inflater.inflate(
                        LayoutResources.levelup_fragment_feedback_interstitial,
                        container, false));
        final Interstitial interstitial = getInterstitial();

        this.ratingBar = ViewUtils.findView(view, IdResources.levelup_rating_bar);
        this.commentsField =
                ViewUtils.findView(view, IdResources.levelup_optional_comments);

        // checkNotNull raises AssertionError when there is no action, and that error is caught
        // below to skip the prompt.
        try {
            final FeedbackAction feedbackAction =
                    DatabaseHelperUtils.checkNotNull(interstitial.getAction());

            final TextView questionPrompt =
                    ViewUtils.findView(view, IdResources.levelup_question_prompt);
            questionPrompt.setText(feedbackAction.getQuestionText());
        } catch (final AssertionError ex) {
            // Without an action the question prompt stays unset.
        }

        // Title fallback chain: the interstitial's callout text first, then the feedback title,
        // feedback callout and generic callout resources.
        final String title =
                StringResolver.resolve(getActivity(),
                        new int[] {LevelUpStringIds.levelup_title_feedback_interstitial,
                                LevelUpStringIds.levelup_callout_feedback_interstitial,
                                LevelUpStringIds.levelup_callout_generic_interstitial},
                        interstitial.getCalloutText());
        getActivity().setTitle(title);

        ViewUtils.findView(view, android.R.id.button1).setOnClickListener(
                this.submitClickListener);

        return view;
    }

    /**
     * Create the {@link LevelUpWorkerFragment}.
     *
     * @param request the {@link AbstractRequest}
     * @return the instantiated fragment.
     */
    protected static LevelUpWorkerFragment<?> createWorkerFragment(
            final AbstractRequest request) {
        // Each call makes a new worker fragment with a fresh submit callback.
        return LevelUpWorkerFragment.newInstance(request, new FeedbackSubmitCallback());
    }

    /**
     * A {@link AbstractSubmitRequestCallback} for the {@link FeedbackInterstitialFragment}.
     */
    public static final class FeedbackSubmitCallback
            extends AbstractSubmitRequestCallback<Parcelable> {

        /** A creator capable of unpacking objects of this class from a {@link Parcel}. */
        public static final Parcelable.Creator<FeedbackSubmitCallback> CREATOR =
                newCreator(FeedbackSubmitCallback.class);

        /** Default constructor. */
        public FeedbackSubmitCallback() { }

        /**
         * Constructor used by {@link Parcelable.Creator}.
         *
         * @param in the parcel.
         */
        public FeedbackSubmitCallback(final Parcel in) {
            super(in);
        }

        /**
         * Called when the request has successfully completed.
         *
         * @param activityContext the {@link FragmentActivity} that initiated and continues to own
         *        this request.
         * @param result the submission result.
         */
        @Override
        protected void onSuccess(final FragmentActivity activityContext,
                final Parcelable result) {

            // On success the toast is shown and the activity finishes, leaving the interstitial.
            final CharSequence message = activityContext
                    .getString(LevelUpStringIds.levelup_feedback_success_toast);

            Toast.makeText(activityContext, message, Toast.LENGTH_LONG).show();

            activityContext.finish();
        }
    }
}
