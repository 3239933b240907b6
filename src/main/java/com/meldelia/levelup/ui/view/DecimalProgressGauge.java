package com.meldelia.levelup.ui.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * A progress gauge that uses a 1.0-0.0 (inclusive) decimal range to show progress values.
 */
public interface DecimalProgressGauge {

    /**
     * A class for saving the state of this view.
     */
    class SavedState extends View.BaseSavedState {
        /**
         * Parcelable requires this public static CREATOR field to rebuild the state from a parcel.
         */
        @NonNull
        public static final Creator<SavedState> CREATOR = new SavedStateCreator();

        /**
         * The saved decimal progress value.
         */
        final float progress;

        /**
         * Create a new SavedState.
         *
         * @param superState The super state of the view.
         * @param progress The decimal progress value (1.0-0.0).
         */
        public SavedState(@NonNull final Parcelable superState, final float progress) {
            super(superState);
            // The value is stored as given; the 1.0-0.0 range is not checked.
            this.progress = progress;
        }

        /**
         * Constructor for use inside of the creator.
         *
         * @param in The parcel that represents us.
         */
        public SavedState(@NonNull final Parcel in) {
            super(in);
            // Must read the float in the same order writeToParcel writes it, after the superclass
            // state.
            this.progress = in.readFloat();
        }

        @Override
        public void writeToParcel(@NonNull final Parcel dest, final int flags) {
            super.writeToParcel(dest, flags);
            dest.writeFloat(this.progress);
        }
    }
}
