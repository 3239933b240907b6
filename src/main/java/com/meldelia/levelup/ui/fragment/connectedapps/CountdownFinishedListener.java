/*
 * Reveals the accept and reject buttons of the permissions screen once a CountdownProgressView
 * finishes its countdown. PermissionsRequestFragment.startCountdown builds it with the fragment's
 * root view and activity and hands it to the progress view, which then calls onCountdownFinished.
 * The stored view is searched for both buttons, and the stored context loads the fade-in animation
 * that each button plays as it appears.
 */
package com.meldelia.levelup.ui.fragment.connectedapps;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.util.ViewUtils;
import com.meldelia.levelup.ui.view.CountdownProgressView;
import com.meldelia.levelup.ui.view.OnCountdownFinishedListener;

final class CountdownFinishedListener implements OnCountdownFinishedListener {
                    /**
                     * The fragment to delegate back to.
                     */
                    /* package */final PermissionsRequestFragment fragment;

                    /**
                     * View to use.
                     */
                    /* package */final View view;

                    /**
                     * Context to use.
                     */
                    /* package */final Context context;

                    /**
                     * Create a new instance.
                     *
                     * @param fragment The fragment to delegate back to.
                     * @param view View to use.
                     * @param context Context to use.
                     */
                    /* package */CountdownFinishedListener(final PermissionsRequestFragment fragment,
                            final View view, final Context context) {
                        // The fragment is kept, but onCountdownFinished reads only view and
                        // context.
                        this.fragment = fragment;
                        this.view = view;
                        this.context = context;
                    }

                    @Override
                    public void onCountdownFinished(final CountdownProgressView progressView) {
                        // button1 is the accept button. It is looked up in the stored root view,
                        // not in progressView, so the view given at construction must be the one
                        // that holds both buttons.
                        Button acceptButton = ViewUtils.findViewById(
                                view, android.R.id.button1);
                        // GONE removes the spinner from layout, not just from sight, so the
                        // buttons can take its place.
                        progressView.setVisibility(View.GONE);
                        acceptButton.setVisibility(View.VISIBLE);
                        acceptButton.startAnimation(
                                DatabaseHelperUtils
                                        .checkNotNull(AnimationUtils.loadAnimation(context, android.R.anim.fade_in)));
                        // button2 is the reject button; it is shown with the same fade as the
                        // accept button, so the two appear together.
                        Button rejectButton = ViewUtils.findViewById(
                                view, android.R.id.button2);

                        rejectButton.setVisibility(View.VISIBLE);
                        rejectButton.startAnimation(
                                DatabaseHelperUtils
                                        .checkNotNull(AnimationUtils.loadAnimation(context, android.R.anim.fade_in)));
                    }
                }
