package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.LevelUpProvider;
import com.meldelia.levelup.core.storage.provider.LocationsContract;

import java.util.Date;

/**
 * Refreshes a page of the app's locations: the response's {@link LocationList} is saved in the
 * locations table ({@link LocationsContract}) by a {@link LocationListSaveTask}, in one
 * transaction. When the callback has a cutoff date ({@link #updatedBefore}), the saved rows are
 * stamped with it and the rows stamped before it, which the refresh did not return, are deleted.
 * Paging callbacks wrap it to load the following pages.
 */
public final class LocationListRefreshCallback extends AbstractErrorHandlingCallback<LocationList> {

    /**
     * Rebuilds the callback from a parcel.
     */
    public static final Parcelable.Creator<LocationListRefreshCallback> CREATOR =
            createCreator(LocationListRefreshCallback.class);

    /**
     * The date the refresh started: saved rows are stamped with it, and older rows are deleted.
     * {@code null} keeps the rows the refresh does not return.
     */
    @Nullable
    /* package */final Date updatedBefore;

    /**
     * Creates a callback that keeps the rows the refresh does not return.
     */
    public LocationListRefreshCallback() {
        // The cast picks the Date constructor over the Parcel one; a bare null would match both
        // and not compile.
        this((Date) null);
    }

    /**
     * @param updatedBefore the date the refresh started; older rows are deleted.
     */
    public LocationListRefreshCallback(@Nullable final Date updatedBefore) {
        super();
        this.updatedBefore = updatedBefore;
    }

    /**
     * @param in the parcel to read.
     */
    public LocationListRefreshCallback(@NonNull final Parcel in) {
        super(in);
        final long time = in.readLong();
        // A negative value stands for a null date, since writeToParcel writes -1 for it. This read
        // must follow super(in) to match the order of the write.
        updatedBefore = time < 0 ? null : new Date(time);
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass's fields, in the order the Parcel constructor reads them
        // back.
        dest.writeLong(null == updatedBefore ? -1 : updatedBefore.getTime());
    }

    /**
     * An empty body (a page past the last) gives an empty list.
     */
    @NonNull
    @Override
    protected LocationList parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) {
        // An empty list still goes to the save task below, with the same cutoff date.
        final LocationList locations = TextUtils.isEmpty(response.body) ? new LocationList()
                : new LocationList(new LocationJsonFactory().fromList(response.body));

        // The page is saved in one provider transaction before it is returned, so the table
        // already holds it when the result is delivered.
        LevelUpProvider.runInProviderTransaction(context, new LocationListSaveTask(this,
                locations, context, LocationsContract.getLocationsUri(context)));

        return locations;
    }
}
