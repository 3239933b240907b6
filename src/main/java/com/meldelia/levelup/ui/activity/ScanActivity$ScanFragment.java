/*
 * Runs the camera scan screen. AbstractScanFragment uses getPreviewContainer for the preview and
 * reports to onScanResult or onCameraError. The first decoded result plays a sound and vibrates as
 * the ringer mode allows, and stores the code's display text in the scan table. It then opens the
 * claim activity and finishes. The scanned flag makes later results do nothing. ScanFeedback is
 * created in onViewCreated and released in onDestroyView, so its media player lives only while the
 * view exists.
 */
package com.meldelia.levelup.ui.activity;

import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meldelia.levelup.app.scan.ui.feedback.ScanFeedback;
import com.meldelia.levelup.app.scan.ui.fragment.AbstractScanFragment;
import com.meldelia.levelup.core.storage.provider.ScanTable;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ActivityIntents;

/**
 * Public scan fragment so that the framework can instantiate it.
 */
public class ScanActivity$ScanFragment extends AbstractScanFragment {

    /**
     * {@code true} if we've already registered a scan.
     */
    private boolean scanned;

    /**
     * Barcode scan feedback.
     */
    private ScanFeedback feedback;

    @Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(LayoutResources.levelup_fragment_scan,
				container, false);
	}

    @Override
    public final void onViewCreated(@NonNull final View view,
            @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The application context is used, so the feedback object does not hold a reference to the
        // activity.
        feedback = new ScanFeedback(getActivity()
                .getApplicationContext());
    }

    /**
     * Called when the fragment is no longer in use.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // The null checks allow this to run when feedback or its player was never created; setting
        // the field to null prevents a second release.
        if (null != feedback) {
            if (null != feedback.mediaPlayer) {
                feedback.mediaPlayer.release();
            }
            feedback = null;
        }
    }

    @Override
    public final FrameLayout getPreviewContainer() {
        // getView() is only non-null between onCreateView and onDestroyView, so this must not be
        // called outside that window.
        return (FrameLayout) getView()
                .findViewById(IdResources.levelup_fragment_content);
    }

    @Override
    public final void onScanResult(final com.google.zxing.Result result) {
        // The flag is set first, so results the decoder delivers before finish() takes effect are
        // ignored.
        if (!scanned) {
            scanned = true;

            // Play the sound and vibrate as far as the ringer mode allows.
            if (null != feedback.mediaPlayer
                    && AudioManager.RINGER_MODE_NORMAL == feedback.audioManager.getRingerMode()) {
                feedback.mediaPlayer.start();
            }
            if (null != feedback.vibrator) {
                // Vibration happens in normal or vibrate mode but not in silent mode; it lasts 200
                // ms.
                final int ringerMode = feedback.audioManager.getRingerMode();
                if (AudioManager.RINGER_MODE_NORMAL == ringerMode
                        || AudioManager.RINGER_MODE_VIBRATE == ringerMode) {
                    feedback.vibrator.vibrate(200L);
                }
            }

            // ResultParser turns the raw result into a typed result, and its display text is what
            // gets stored.
            final String qrData = com.google.zxing.client.result.ResultParser.parseResult(result).getDisplayResult().toString();

            // The scan row is inserted before the claim activity starts.
            getActivity()
                    .getContentResolver()
                    .insert(ScanTable.getContentUri(getActivity()),
                            ScanTable.toContentValues(qrData));

            startActivity(ActivityIntents
                    .newActivityIntent(getActivity(), LevelUpStringIds.levelup_activity_claim));
            // Finishing removes the scan screen, so Back from the claim screen does not return to
            // it.
            getActivity().finish();
        }
    }

    @Override
    public final void onCameraError() {
        // The dialog's class name serves as its tag; the lookup keeps repeated camera errors from
        // stacking several dialogs.
        final String tag = ScanActivity$CameraBasicDialogFragment.class
                .getName();
        if (null == getFragmentManager().findFragmentByTag(tag)) {
            new ScanActivity$CameraBasicDialogFragment().show(getFragmentManager(), tag);
        }
    }
}
