package com.meldelia.levelup.ui.fragment.tip;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.SeekBar;

import com.meldelia.levelup.feature.tip.TipConfig;
import com.meldelia.levelup.ui.R;

/**
 * A tip selector whose panel is a slider over the percentage presets of
 * {@link TipConfig#getTipPresets(Context)}.
 */
public abstract class AbstractSeekbarTipSelectorFragment extends AbstractTipSelectorFragment {

    /**
     * The percentages offered, e.g. {@code {0, 10, 15, 20}}.
     */
    @NonNull
    private int[] presets = new int[] { 0 };

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int[] configured = TipConfig.getTipPresets(requireContext());
        // An empty configuration keeps the single 0% preset. The slider then always has at least
        // one position, and setMax never goes below 0.
        if (configured.length > 0) {
            presets = configured;
        }
    }

    @NonNull
    @Override
    protected final View onCreateSelectorView(@NonNull final Context context) {
        final SeekBar seekBar = new SeekBar(context);
        seekBar.setId(R.id.levelup_tip_seekbar);
        // Progress is the index into presets: with 4 presets, it runs from 0 to 3.
        seekBar.setMax(presets.length - 1);
        seekBar.setOnSeekBarChangeListener(new PresetChangeListener(this));
        return seekBar;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final SeekBar seekBar = view.findViewById(R.id.levelup_tip_seekbar);
        // Shows the preset at the slider's current progress, e.g. presets[0] before any move.
        setSummary(getString(R.string.levelup_tip_title_format,
                getString(R.string.levelup_tip_percentage_format, presets[seekBar.getProgress()])));
    }

    /**
     * Called when the user moves the slider to another preset.
     *
     * @param value the tip in percent, e.g. 15.
     */
    public void onPercentageTipChanged(final int value) {
        setSummary(getString(R.string.levelup_tip_title_format,
                getString(R.string.levelup_tip_percentage_format, value)));
    }

    /**
     * Passes the preset under the slider on to {@link #onPercentageTipChanged(int)}.
     */
    /* package */static final class PresetChangeListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * The fragment told of changes.
         */
        @NonNull
        /* package */final AbstractSeekbarTipSelectorFragment fragment;

        /**
         * @param fragment the fragment told of changes.
         */
        /* package */PresetChangeListener(@NonNull final AbstractSeekbarTipSelectorFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onProgressChanged(final SeekBar seekBar, final int progress,
                final boolean fromUser) {
            final int[] presets = fragment.presets;
            // Clamped to the array's bounds, so an out-of-range progress picks the nearest end
            // instead of throwing. fromUser is ignored, so changes not made by the user are
            // reported too.
            fragment.onPercentageTipChanged(presets[Math.max(0,
                    Math.min(progress, presets.length - 1))]);
        }

        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {
            // Only the resulting value matters.
        }

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {
            // Only the resulting value matters.
        }
    }
}
