package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.factory.cursor.CampaignDetailsCursorFactory;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.storage.provider.CampaignDetailsColumns;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;

/**
 * A loader for a campaign details model, parameterized by the specific model class you want.

 * @param <T> the kind of CampaignDetails object to load from the database.
 */
public final class CampaignDetailsLoader<T> extends AbstractCursorLoader<T> {

    /**
     * A SQL selection that picks out a single campaign's details by campaign ID and
     * representation_type.
     */
    private static final String SELECTION = DatabaseHelperUtils.format(
            "%s = ? AND %s = ?",
            "campaign_id",
            "representation_type");

    /**
     * The factory to build new CampaignDetails-derived objects
     * from our cursor.
     **/
    private final GsonModelFactory<T> modelFactory;

    /**
     * Create a new loader with the given model factory and campaign details information.
     *
     * @param context A context to query against.
     * @param newModelFactory the factory to build model objects with.
     * @param campaignId The campaign id for which to load details.
     * @param representationKey The representation key for which to load details.
     */
    private CampaignDetailsLoader(final Context context,
            final GsonModelFactory<T> newModelFactory, final long campaignId,
            final String representationKey) {
        // The selection matches both the campaign id and the representation type, so each model
        // class reads its own rows.
        super(
                context,
                CampaignDetailsColumns.getContentUri(context),
                // only load information for this campaign.
                SELECTION,
                // set the selection arguments, a campaign ID and a representation key.
                new String[] {
                        Long.toString(campaignId), representationKey
                }, null);
        modelFactory = newModelFactory;
    }

    /**
     * Create a new loader for the given class and campaign details information.
     *
     * @param context A context to query against.
     * @param modelClass the class object for the Model we're loading a descriptor for.
     * @param campaignId The campaign id for which to load details.
     * @param representationKey The representation key for which to load details.
     */
    private CampaignDetailsLoader(final Context context,
            final Class<T> modelClass, final long campaignId,
            final String representationKey) {
        // The factory is built with "campaign" and true as fixed arguments.
        this(context, new GsonModelFactory<T>("campaign", modelClass, true), campaignId,
                representationKey);
    }

    /**
     * Create a new loader for the given class and campaign ID. This constructor requires that the
     * given class has a representation key, provided as a static String in the model class.
     *
     * @param context A context to query against.
     * @param modelClass the class object for the Model we're loading a descriptor for.
     * @param campaignId The campaign id for which to load details.
     */
    public CampaignDetailsLoader(final Context context,
            final Class<T> modelClass, final long campaignId) {
        // The key is looked up by reflection before the constructors chain, so a model class
        // without the field fails at construction, not during the load.
        this(context, modelClass, campaignId, getRepresentationKey(modelClass));
    }

    /**
     * Get the representation key for the provided class via reflection. The provided class must
     * have a static String field called "REPRESENTATION_KEY".
     *
     * @param modelClass the class from which to get the representation key.
     * @return the representation key for the class.
     */
    private static String getRepresentationKey(final Class<?> modelClass) {
        String representationKey = null;
        try {
            // get(null) reads a static field. A non-static field would throw a
            // NullPointerException, which is not caught here.
            representationKey = (String)modelClass.getDeclaredField("REPRESENTATION_KEY").get(null);
        } catch (final NoSuchFieldException e) {
            // A missing field is reported as an IllegalArgumentException that names the class.
            throw new IllegalArgumentException(String.format(
                    "Missing representation key on a campaign details model class (%s).",
                    modelClass.getName()), e);
        } catch (final IllegalAccessException e) {
            throw new IllegalArgumentException(String.format(
                    "The representation key for %s isn't visible in the loader scope.", modelClass),
                    e);
        }

        return representationKey;
    }

    @SuppressWarnings("null")
    @Override
    protected final T buildResult(final Cursor cursor) {
        // A new cursor factory is made for each build, and it reads the first row.
        return new CampaignDetailsCursorFactory<T>(getContext(), modelFactory).from(cursor);
    }
}
