package com.meldelia.levelup.ui.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds the saved state of a {@link DecimalProgressGauge} from a parcel.
 */
/* package */final class SavedStateCreator
        implements Parcelable.Creator<DecimalProgressGauge.SavedState> {

    @Override
    public DecimalProgressGauge.SavedState createFromParcel(final Parcel in) {
        return new DecimalProgressGauge.SavedState(in);
    }

    @Override
    public DecimalProgressGauge.SavedState[] newArray(final int size) {
        // Required by the Parcelable contract for arrays of this type. The elements start null.
        return new DecimalProgressGauge.SavedState[size];
    }
}
