package com.meldelia.levelup.app.scan.ui.feedback;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * What tells the user a code was scanned: a sound (the device's notification sound) and a
 * vibration, each as far as the device has it. The owner plays them as the ringer mode allows
 * ({@link #audioManager}) and releases {@link #mediaPlayer} when done.
 */
public final class ScanFeedback {

    /**
     * Gives the ringer mode.
     */
    @NonNull
    public final AudioManager audioManager;

    /**
     * Plays the sound, or null if the device has none that can be played.
     */
    @Nullable
    public final MediaPlayer mediaPlayer;

    /**
     * Vibrates, or null if the device has no vibrator.
     */
    @Nullable
    public final Vibrator vibrator;

    /**
     * @param context the application context (the player keeps it).
     */
    public ScanFeedback(@NonNull final Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        MediaPlayer player;
        // Whether opening the sound throws or returns null, the player ends up null and the
        // constructor still succeeds.
        try {
            // create() answers null when the sound cannot be prepared.
            player = MediaPlayer.create(context, Settings.System.DEFAULT_NOTIFICATION_URI);
        } catch (final RuntimeException e) {
            player = null;
        }
        mediaPlayer = player;

        final Vibrator deviceVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A vibrator service can exist with no vibration hardware behind it; hasVibrator() filters
        // that out, so callers only need to check for null.
        vibrator = null != deviceVibrator && deviceVibrator.hasVibrator() ? deviceVibrator : null;
    }
}
