package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.WebLink;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.LevelUpProvider;
import com.meldelia.levelup.core.storage.provider.WebLinkTable;

import java.util.Collections;
import java.util.List;

/**
 * Refreshes the web links of a location ({@code [{"web_link": {...}}, ...]}): they replace the
 * location's links in the web links table ({@link WebLinkTable}), by a {@link WebLinkSaveTask} in
 * one transaction, where the location screen's loader reads them. The links have no list model,
 * so the result is {@code null}.
 */
public final class WebLinkRefreshCallback extends AbstractErrorHandlingCallback<Parcelable> {

    /**
     * Rebuilds the callback from a parcel.
     */
    public static final Parcelable.Creator<WebLinkRefreshCallback> CREATOR =
            createCreator(WebLinkRefreshCallback.class);

    /**
     * The id of the location the links are of.
     */
    /* package */final long locationId;

    /**
     * @param locationId the id of the location the links are of.
     */
    public WebLinkRefreshCallback(final long locationId) {
        super();
        this.locationId = locationId;
    }

    /**
     * @param in the parcel to read.
     */
    public WebLinkRefreshCallback(@NonNull final Parcel in) {
        // Reads in the order writeToParcel writes: the superclass's fields first, then the
        // location id.
        super(in);
        locationId = in.readLong();
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        // Keep this order in step with the parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeLong(locationId);
    }

    /**
     * An empty body leaves the location without links.
     */
    @Nullable
    @Override
    protected Parcelable parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) {
        // An empty body is not parsed. It becomes an empty list, so the save task below still runs
        // and replaces the location's links with none.
        final List<WebLink> links = TextUtils.isEmpty(response.body)
                ? Collections.<WebLink>emptyList()
                : new GsonModelFactory<WebLink>("web_link", WebLink.class, true)
                        .fromList(response.body);

        // The save task gets this callback along with the links; the location id it saves under is
        // the package field above.
        LevelUpProvider.runInProviderTransaction(context,
                new WebLinkSaveTask(this, context, WebLinkTable.getContentUri(context), links));

        // Callers get nothing back; they read the links from the table.
        return null;
    }
}
