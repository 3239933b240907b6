/*
 * Creates, opens and migrates the app's SQLite database through one lazily built SQLiteOpenHelper
 * singleton. Android calls onConfigure, or onOpen on platforms before Jelly Bean, to switch on
 * foreign keys. It calls onCreate for a new file and onUpgrade when the stored version is below
 * 64. Tables fall into two groups: a persistent group (oauths, payment_tokens, preferences) that
 * only createTables builds, and a cache group that createCacheTables builds and dropTables wipes
 * on every upgrade. An upgrade rebuilds the cache group first, then runs version-gated
 * copy-and-rename migrations on persistent tables and moves one preference into PreferenceStore.
 * Both create and upgrade end by starting DatabasePreseedService.
 */
package com.meldelia.levelup.core.storage.provider;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Build;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance;
import com.meldelia.levelup.core.service.DatabasePreseedService;
import com.meldelia.levelup.core.storage.PreferenceStore;
import com.meldelia.levelup.core.util.BuildFlags;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;

import java.util.Locale;

/** Helper class to manage database creation and version management. */
@SuppressWarnings({ "PMD.TooManyMethods", "PMD.EnforceNamingConventionByType" })
public final class AppDatabaseHelper extends SQLiteOpenHelper {
    // Volatile so that a thread reading it outside the lock in getInstance sees a fully
    // constructed helper once another thread has published it.
    private static volatile AppDatabaseHelper sInstance;

    // Serves only as the monitor for getInstance; the array's single slot is never read or
    // written.
    private static final Object[] INSTANCE_LOCK = new Object[1];

    /** The context. */
    final Context mContext;

    /** @return the database helper instance. */
    public static AppDatabaseHelper getInstance(final Context context) {
        // Double-checked locking: the unsynchronized check avoids taking the lock once the
        // instance exists. The second check inside the lock stops two threads that both saw null
        // from each building a helper. Later calls return the first instance whatever context they
        // pass.
        if (null == sInstance) { // NOPMD - double check is intentional
            synchronized (INSTANCE_LOCK) {
                if (null == sInstance) { // NOPMD - double check is intentional
                    sInstance = new AppDatabaseHelper(context);
                }
            }
        }

        // Every caller shares this one helper, and therefore one underlying database connection
        // managed by SQLiteOpenHelper.
        return sInstance;
    }

    /**
     * Create an instance of {@link AppDatabaseHelper}. Access via {@link #getInstance(Context)}.
     *
     * @param context the {@link android.content.Context}.
     */
    private AppDatabaseHelper(final Context context) {
        // SQLiteOpenHelper compares 64 with the version stored in the file. No file leads to
        // onCreate; a stored version below 64 leads to onUpgrade, which wipes every cache table.
        // Raising this number is what makes the version-gated migration steps run on existing
        // installs.
        super(context, "com.meldelia.levelup.app.sqlite3", null, 64);

        // Only the application context is kept, because this object lives for the whole process.
        // mContext is later handed to DatabasePreseedService and PreferenceStore.
        mContext = DatabaseHelperUtils.nonNull(context.getApplicationContext());
    }

    // Runs after onCreate or onUpgrade each time the database is opened.
    @Override
    public final void onOpen(final SQLiteDatabase db) {
        super.onOpen(db);

        if (!BuildFlags.isAtLeastJellyBean()) {
            // Enable foreign keys manually on older platforms
            db.execSQL("PRAGMA foreign_keys = ON;");

            final String foreignKeys =
                    DatabaseUtils.stringForQuery(db, "PRAGMA foreign_keys;", null);
        }
    }

    // The framework calls this before onCreate, onUpgrade and onOpen, so foreign key constraints
    // are already enforced while tables are being built and migrated.
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void onConfigure(final SQLiteDatabase db) {
        super.onConfigure(db);

        db.setForeignKeyConstraintsEnabled(true);
    }

    // Builds both table groups in a new file, then starts the preseed service. The service is
    // started only after createTables returns, so the tables it may use already exist.
    @Override
    public final void onCreate(final SQLiteDatabase rawDb) {
        final SQLiteDatabase db = DatabaseHelperUtils.nonNull(rawDb);

        createTables(db);

        DatabasePreseedService.start(mContext);
    }

    // Works for any pair of versions. The cache group is thrown away and rebuilt empty no matter
    // how far apart the versions are, while persistent tables are touched only by the gated steps
    // below.
    @Override
    public final void onUpgrade(final SQLiteDatabase rawDb, final int oldVersion,
            final int newVersion) {

        final SQLiteDatabase db = DatabaseHelperUtils.nonNull(rawDb);
        // Dropping before recreating matters: createCacheTables issues a create for each cache
        // table, and those tables must no longer exist when it does.
        dropTables(db);
        createCacheTables(db);

        // The steps run in ascending version order and each checks its own threshold. For example,
        // old 35 and new 64 skip 33 but run 37 and 40, while old 40 runs none. The steps still
        // read the existing oauths, payment_tokens and preferences tables, because dropTables
        // leaves those in place.
        if (isUpgradingTo(33, oldVersion, newVersion)) {
            // Before we drop the table, we manually copy the data to a temp table
            upgradeToVersion33(db);
        }

        if (isUpgradingTo(37, oldVersion, newVersion)) {
            upgradeToVersion37(db);
        }

        if (isUpgradingTo(40, oldVersion, newVersion)) {
            upgradeToVersion40(db);
        }

        // Started again because the cache tables were just rebuilt empty.
        DatabasePreseedService.start(mContext);
    }

    /**
     * Creates all tables.
     */
    public static void createTables(final SQLiteDatabase db) {
        // OAuths
        createOauthTable(db, "oauths");

        // Payment Tokens
        createPaymentTokensTable(db, "payment_tokens");

        // Preferences
        {

            // Persistent key/value table. It is not listed in dropTables, and upgradeToVersion40
            // reads it by key.
            final SQLiteTableBuilder builder = new SQLiteTableBuilder("preferences");

            builder.addColumn(BaseColumns._ID);
            builder.addColumn("key", ColumnType.TEXT, 6);
            builder.addColumn("value", ColumnType.TEXT, 0);
            db.execSQL(builder.build());
        }

        // The cache group is created last and through the same routine onUpgrade uses, so a new
        // and an upgraded database end up with identical cache schemas.
        createCacheTables(db);
    }

    // Builds every cache table plus one default row in order_ahead_configurations. It is called
    // from createTables and from onUpgrade right after dropTables. A table added here must also be
    // dropped in dropTables. Otherwise it keeps its old schema and rows across upgrades, and this
    // method would issue its create statement against a table that still exists.
    private static void createCacheTables(final SQLiteDatabase db) {
        // App constants
        {
            // custom_attributes and merchant_ids are BLOB columns, so their contents are stored as
            // raw bytes rather than text.
            final SQLiteTableBuilder builder = new SQLiteTableBuilder("app_constants");
            builder.addColumn(BaseColumns._ID);
            builder.addColumn("android_deeplink_prefix", ColumnType.TEXT, 0);
            builder.addColumn("custom_attributes", ColumnType.BLOB, 0);
            builder.addColumn("description", ColumnType.TEXT, 0);
            builder.addColumn("merchant_ids", ColumnType.BLOB, 0);
            builder.addColumn("id", ColumnType.INTEGER, 6);
            builder.addColumn("image_url", ColumnType.TEXT, 0);
            builder.addColumn("ios_deeplink_prefix", ColumnType.TEXT, 0);
            builder.addColumn("menu_url", ColumnType.TEXT, 0);
            builder.addColumn("name", ColumnType.TEXT, 0);
            builder.addColumn("online_order_url", ColumnType.TEXT, 0);
            builder.addColumn("windows_deeplink_prefix", ColumnType.TEXT, 0);
            db.execSQL(builder.build());
        }

        // Apps
        {
            final SQLiteTableBuilder builder = new SQLiteTableBuilder("apps");
            builder.addColumn(BaseColumns._ID);
            builder.addColumn("id", ColumnType.INTEGER, 6);
            builder.addColumn("description", ColumnType.TEXT, 2);
            builder.addColumn("image_url", ColumnType.TEXT, 0);
            builder.addColumn("name", ColumnType.TEXT, 2);
            db.execSQL(builder.build());
        }

        // Campaign details
        {

            final SQLiteTableBuilder builder = new SQLiteTableBuilder("campaign_details");

            // The first column comes from CampaignDetailsColumns.ID instead of BaseColumns._ID,
            // unlike most tables here.
            builder.addColumn(CampaignDetailsColumns.ID);
            builder.addColumn("campaign_id", ColumnType.INTEGER, 0);
            builder.addColumn("representation_type", ColumnType.TEXT, 0);
            builder.addColumn("details", ColumnType.TEXT, 0);
            db.execSQL(builder.build());
        }

        // Campaigns V1.5 Campaigns
        {
            // Column set almost matches the campaigns table below. This table has campaign_type
            // and steps, where campaigns has type and no steps.
            final SQLiteTableBuilder builder = new SQLiteTableBuilder("campaigns_v15");

            builder.addColumn(BaseColumns._ID);
            builder.addColumn("applies_to_all_merchants", ColumnType.BOOLEAN, 0);
            builder.addColumn("campaign_type", ColumnType.TEXT, 2);
            builder.addColumn("confirmation_html", ColumnType.TEXT, 2);
            builder.addColumn("id", ColumnType.INTEGER, 6);
            builder.addColumn("message_for_email_body", ColumnType.TEXT, 0);
            builder.addColumn("message_for_email_subject", ColumnType.TEXT, 0);
            builder.addColumn("message_for_facebook", ColumnType.TEXT, 0);
            builder.addColumn("message_for_email_twitter", ColumnType.TEXT, 0);
            builder.addColumn("name", ColumnType.TEXT, 2);
            builder.addColumn("offer_html", ColumnType.TEXT, 2);
            builder.addColumn("shareable", ColumnType.BOOLEAN, 0);
            builder.addColumn("share_url_email", ColumnType.TEXT, 0);
            builder.addColumn("share_url_facebook", ColumnType.TEXT, 0);
            builder.addColumn("share_url_twitter", ColumnType.TEXT, 0);
            builder.addColumn("sponsor", ColumnType.TEXT, 0);
            builder.addColumn("steps", ColumnType.TEXT, 0);
            builder.addColumn("value_amount", ColumnType.INTEGER, 2);
            db.execSQL(builder.build());
        }

        // Campaigns
        {
            final SQLiteTableBuilder builder = new SQLiteTableBuilder("campaigns");

            builder.addColumn(BaseColumns._ID);
            builder.addColumn("applies_to_all_merchants", ColumnType.BOOLEAN, 0);
            builder.addColumn("confirmation_html", ColumnType.TEXT, 2);
            builder.addColumn("id", ColumnType.INTEGER, 6);
            builder.addColumn("message_for_email_body", ColumnType.TEXT, 0);
            builder.addColumn("message_for_email_subject", ColumnType.TEXT, 0);
            builder.addColumn("message_for_facebook", ColumnType.TEXT, 0);
            builder.addColumn("message_for_email_twitter", ColumnType.TEXT, 0);
            builder.addColumn("name", ColumnType.TEXT, 2);
            builder.addColumn("offer_html", ColumnType.TEXT, 2);
            builder.addColumn("shareable", ColumnType.BOOLEAN, 0);
            builder.addColumn("share_url_email", ColumnType.TEXT, 0);
            builder.addColumn("share_url_facebook", ColumnType.TEXT, 0);
            builder.addColumn("share_url_twitter", ColumnType.TEXT, 0);
            builder.addColumn("sponsor", ColumnType.TEXT, 0);
            builder.addColumn("type", ColumnType.TEXT, 2);
            builder.addColumn("value_amount", ColumnType.INTEGER, 2);
            db.execSQL(builder.build());
        }

        // Categories
        {
            final SQLiteTableBuilder builder = new SQLiteTableBuilder("categories");
            builder.addColumn(BaseColumns._ID);
            builder.addColumn("id", ColumnType.INTEGER, 6);
            builder.addColumn("name", ColumnType.TEXT, 2);
            db.execSQL(builder.build());
        }

        // Cause Affiliations
        {
            final SQLiteTableBuilder builder = new SQLiteTableBuilder("cause_affiliations");
            builder.addColumn(BaseColumns._ID);
            builder.addColumn("id", ColumnType.INTEGER, 0);
            builder.addColumn("percent_donation", ColumnType.REAL, 2);
            db.execSQL(builder.build());
        }

        // Claims
        {

            final SQLiteTableBuilder builder = new SQLiteTableBuilder("claims");

            builder.addColumn(BaseColumns._ID);
            builder.addColumn("campaign_id", ColumnType.INTEGER, 0);
            builder.addColumn("code", ColumnType.TEXT, 0);
            builder.addColumn("id", ColumnType.INTEGER, 6);
            builder.addColumn("value_amount", ColumnType.INTEGER, 0);
            builder.addColumn("value_remaining_amount", ColumnType.INTEGER, 0);
            db.execSQL(builder.build());
        }

        // Credit Card
        {
            final SQLiteTableBuilder builder = new SQLiteTableBuilder("credit_cards");

            builder.addColumn(BaseColumns._ID);
            builder.addColumn("bin", ColumnType.INTEGER, 0);
            builder.addColumn("debit", ColumnType.INTEGER, 0);
            builder.addColumn("description", ColumnType.TEXT, 0);
            builder.addColumn("expiration_month", ColumnType.TEXT, 0);
            builder.addColumn("expiration_year", ColumnType.TEXT, 0);
            builder.addColumn("id", ColumnType.INTEGER, 6);
            builder.addColumn("last_4", ColumnType.TEXT, 0);
            builder.addColumn("promoted", ColumnType.INTEGER, 0);
            builder.addColumn("type", ColumnType.TEXT, 0);
            db.execSQL(builder.build());
        }

        // Last updates
        {
            final SQLiteTableBuilder builder = new SQLiteTableBuilder("last_updates");

            builder.addColumn(BaseColumns._ID);
            builder.addColumn("content_id", ColumnType.TEXT, 0);
            builder.addColumn("updated_at", ColumnType.TEXT, 0);
            db.execSQL(builder.build());
        }

        // Location
        {

            final SQLiteTableBuilder builder = new SQLiteTableBuilder("locations");

            builder.addColumn(BaseColumns._ID);
            builder.addColumn("id", ColumnType.INTEGER, 6);

            // Normal fields
            builder.addColumn("categories", ColumnType.TEXT, 0);
            builder.addColumn("delivery_menu_url", ColumnType.TEXT, 0);
            builder.addColumn("extended_address", ColumnType.TEXT, 0);
            builder.addColumn("hours", ColumnType.TEXT, 0);
            builder.addColumn("latitude", ColumnType.INTEGER, 0);
            builder.addColumn("locality", ColumnType.TEXT, 0);
            builder.addColumn("longitude", ColumnType.INTEGER, 0);
            builder.addColumn("merchant_id", ColumnType.INTEGER, 0);
            builder.addColumn("merchant_name", ColumnType.TEXT, 0);
            builder.addColumn("name", ColumnType.TEXT, 0);
            builder.addColumn("phone", ColumnType.TEXT, 0);
            builder.addColumn("pickup_menu_url", ColumnType.TEXT, 0);
            builder.addColumn("postal_code", ColumnType.TEXT, 0);
            builder.addColumn("region", ColumnType.TEXT, 0);
            builder.addColumn("shown", ColumnType.BOOLEAN, 0);
            builder.addColumn("street_address", ColumnType.TEXT, 0);
            builder.addColumn("last_updated", ColumnType.TEXT, 0);
            db.execSQL(builder.build());

        }

        // Loyalties
        {

            final SQLiteTableBuilder builder = new SQLiteTableBuilder("loyalties");

            // The first column comes from LoyaltiesContract.idColumn rather than BaseColumns._ID.
            builder.addColumn(LoyaltiesContract.idColumn);
            builder.addColumn("loyalty_enabled", ColumnType.BOOLEAN, 0);
            builder.addColumn("merchant_id", ColumnType.INTEGER, 4);
            builder.addColumn("orders_count", ColumnType.INTEGER, 0);
            builder.addColumn("progress_percentage", ColumnType.INTEGER, 0);
            // MonetaryValue instances: created all at the same time, with these column prefixes
            builder.addColumn("merchant_earn_amount", ColumnType.INTEGER, 0);
            builder.addColumn("merchant_spend_amount", ColumnType.INTEGER, 0);
            builder.addColumn("potential_credit_amount", ColumnType.INTEGER, 0);
            builder.addColumn("savings_amount", ColumnType.INTEGER, 0);
            builder.addColumn("spend_remaining_amount", ColumnType.INTEGER, 0);
            builder.addColumn("total_volume_amount", ColumnType.INTEGER, 0);
            db.execSQL(builder.build());

        }

        // Order Ahead Cart Items
        {

            final SQLiteTableBuilder builder = new SQLiteTableBuilder("order_ahead_cart_items");

            builder.addColumn(BaseColumns._ID);
            builder.addColumn("amount", ColumnType.INTEGER, 2);
            builder.addColumn("description", ColumnType.TEXT, 2);
            builder.addColumn("menu_item_id", ColumnType.INTEGER, 2);
            builder.addColumn("name", ColumnType.TEXT, 2);
            // option_ids is a BLOB, so the list of option ids for a cart item is stored as a
            // single byte value.
            builder.addColumn("option_ids", ColumnType.BLOB,
                    2);
            builder.addColumn("quantity", ColumnType.INTEGER, 2);
            builder.addColumn("special_instructions", ColumnType.TEXT, 0);
            db.execSQL(builder.build());

        }

        // Order Ahead Configurations
        {
            final SQLiteTableBuilder builder = new SQLiteTableBuilder(
                    "order_ahead_configurations");

            builder.addColumn(BaseColumns._ID);
            builder.addColumn("cart_location_id", ColumnType.INTEGER,
                    0);
            builder.addColumn("delivery_address_id",
                    ColumnType.INTEGER, 0);
            builder.addColumn("fulfillment_type", ColumnType.TEXT,
                    2);
            builder.addColumn("last_cart_add_at", ColumnType.INTEGER,
                    0);
            builder.addColumn("last_delivery_address_id",
                    ColumnType.INTEGER, 0);
            builder.addColumn("last_pickup_location_id",
                    ColumnType.INTEGER, 0);
            builder.addColumn("menu_url", ColumnType.TEXT, 0);
            builder.addColumn("selected_ready_time",
                    ColumnType.INTEGER, 0);
            builder.addColumn("tip_percent", ColumnType.INTEGER,
                    2);
            builder.addColumn("special_instructions",
                    ColumnType.TEXT, 0);
            // The table must exist before the default row below is inserted. Because this method
            // also runs from onUpgrade, every rebuild of the cache tables leaves
            // order_ahead_configurations holding this single PICKUP configuration.
            db.execSQL(builder.build());

            // Insert the default order ahead configuration
            db.insert(
                    "order_ahead_configurations",
                    null,
                    OrderAheadConfigurationsContract.toContentValues(new OrderAheadConfiguration(
                            null, null, OrderConveyance.FulfillmentType.PICKUP, null, null, null,
                            null, null, null, 0)));
        }

        // Orders
        {

            // Orders are identified by the text uuid column; the table has no numeric id column.
            final SQLiteTableBuilder builder = new SQLiteTableBuilder("orders");

            builder.addColumn(BaseColumns._ID);
            builder.addColumn("uuid", ColumnType.TEXT, 6);
            builder.addColumn("balance_amount", ColumnType.INTEGER, 0);
            builder.addColumn("bundle_closed_at", ColumnType.TEXT, 0);
            builder.addColumn("bundle_descriptor", ColumnType.TEXT, 0);
            builder.addColumn("contribution_amount", ColumnType.INTEGER, 0);
            builder.addColumn("contribution_target_name", ColumnType.TEXT, 0);
            builder.addColumn("created_at", ColumnType.TEXT, 2);
            builder.addColumn("credit_applied_amount", ColumnType.INTEGER, 0);
            builder.addColumn("credit_earned_amount", ColumnType.INTEGER, 0);
            builder.addColumn("display_balance_amount", ColumnType.INTEGER, 0);
            builder.addColumn("location_extended_address", ColumnType.TEXT, 0);
            builder.addColumn("location_locality", ColumnType.TEXT, 0);
            builder.addColumn("location_name", ColumnType.TEXT, 0);
            builder.addColumn("location_postal_code", ColumnType.TEXT, 0);
            builder.addColumn("location_region", ColumnType.TEXT, 0);
            builder.addColumn("location_street_address", ColumnType.TEXT, 0);
            builder.addColumn("location_id", ColumnType.INTEGER, 0);
            builder.addColumn("merchant_name", ColumnType.TEXT, 0);
            builder.addColumn("merchant_id", ColumnType.INTEGER, 0);
            builder.addColumn("refunded_at", ColumnType.TEXT, 0);
            builder.addColumn("requested_spend_amount", ColumnType.INTEGER, 0);
            builder.addColumn("requested_total_amount", ColumnType.INTEGER, 0);
            builder.addColumn("spend_amount", ColumnType.INTEGER, 0);
            builder.addColumn("tip_amount", ColumnType.INTEGER, 0);
            builder.addColumn("total_amount", ColumnType.INTEGER, 0);
            builder.addColumn("transacted_at", ColumnType.TEXT, 0);
            db.execSQL(builder.build());
        }

        // Payment Methods
        {

            final SQLiteTableBuilder builder = new SQLiteTableBuilder("payment_methods");

            builder.addColumn(BaseColumns._ID);
            builder.addColumn("description", ColumnType.TEXT, 2);
            builder.addColumn("metadata", ColumnType.BLOB, 2);
            builder.addColumn("monthly_billing_day", ColumnType.INTEGER, 0);
            builder.addColumn("monthly_transaction_limit_amount",
                    ColumnType.INTEGER, 0);
            builder.addColumn("payment_preference_type", ColumnType.TEXT,
                    2);
            builder.addColumn("preload_reload_threshold_amount",
                    ColumnType.INTEGER, 0);
            builder.addColumn("preload_value_amount", ColumnType.INTEGER, 0);
            builder.addColumn("type", ColumnType.TEXT, 2);
            db.execSQL(builder.build());
        }

        // Recently completed orders
        {

            final SQLiteTableBuilder builder = new SQLiteTableBuilder(
                    "recently_completed_orders");

            builder.addColumn(BaseColumns._ID);
            builder.addColumn("order_number", ColumnType.TEXT,
                    2);
            builder.addColumn("order_url", ColumnType.TEXT,
                    2);
            builder.addColumn("ready_time", ColumnType.INTEGER,
                    2);
            db.execSQL(builder.build());
        }

        // Rewards
        {

            // Here id is TEXT, while most other cache tables declare id as INTEGER.
            final SQLiteTableBuilder builder = new SQLiteTableBuilder("rewards");

            builder.addColumn(BaseColumns._ID);
            builder.addColumn("created_at", ColumnType.TEXT, 2);
            builder.addColumn("description", ColumnType.TEXT, 2);
            builder.addColumn("expires_at", ColumnType.TEXT, 0);
            builder.addColumn("id", ColumnType.TEXT, 2);
            builder.addColumn("pausable", ColumnType.BOOLEAN, 0);
            builder.addColumn("paused", ColumnType.BOOLEAN, 0);
            builder.addColumn("source_campaign_id", ColumnType.INTEGER, 0);
            builder.addColumn("tags", ColumnType.TEXT, 2);
            builder.addColumn("title", ColumnType.TEXT, 2);
            builder.addColumn("usable", ColumnType.BOOLEAN, 0);
            builder.addColumn("usable_as_credit", ColumnType.BOOLEAN, 0);
            builder.addColumn("usable_now", ColumnType.BOOLEAN, 0);
            builder.addColumn("value_remaining_amount", ColumnType.INTEGER, 0);
            db.execSQL(builder.build());
        }

        // Scans
        {
            final SQLiteTableBuilder builder = new SQLiteTableBuilder("scans");

            builder.addColumn(BaseColumns._ID);
            builder.addColumn("data", ColumnType.TEXT, 0);
            db.execSQL(builder.build());
        }

        // User addresses
        {
            final SQLiteTableBuilder builder = new SQLiteTableBuilder("user_addresses");

            builder.addColumn(BaseColumns._ID);
            builder.addColumn("address_type", ColumnType.TEXT, 2);
            builder.addColumn("extended_address", ColumnType.TEXT, 0);
            builder.addColumn("id", ColumnType.INTEGER, 6);
            builder.addColumn("latitude", ColumnType.REAL, 2);
            builder.addColumn("locality", ColumnType.TEXT, 2);
            builder.addColumn("longitude", ColumnType.REAL, 2);
            builder.addColumn("postal_code", ColumnType.TEXT, 2);
            builder.addColumn("region", ColumnType.TEXT, 2);
            builder.addColumn("street_address", ColumnType.TEXT, 2);
            db.execSQL(builder.build());
        }

        // User
        {

            final SQLiteTableBuilder builder = new SQLiteTableBuilder("users");

            builder.addColumn(BaseColumns._ID);
            builder.addColumn("id", ColumnType.INTEGER, 4);
            builder.addColumn("born_at", ColumnType.TEXT, 0);
            builder.addColumn("connected_to_facebook", ColumnType.BOOLEAN, 0);
            builder.addColumn("custom_attributes", ColumnType.BLOB, 0);
            builder.addColumn("debit_card_only", ColumnType.BOOLEAN, 0);
            builder.addColumn("email", ColumnType.TEXT, 0);
            builder.addColumn("first_name", ColumnType.TEXT, 0);
            builder.addColumn("gender", ColumnType.TEXT, 0);
            builder.addColumn("last_name", ColumnType.TEXT, 0);
            builder.addColumn("merchants_visited_count", ColumnType.INTEGER,
                    2);
            builder.addColumn("order_count", ColumnType.INTEGER, 2);
            builder.addColumn("phone", ColumnType.TEXT, 0);
            builder.addColumn("terms_accepted_at", ColumnType.TEXT, 0);
            builder.addColumn("global_credit_amount", ColumnType.INTEGER, 0);
            builder.addColumn("total_savings_amount", ColumnType.INTEGER, 0);
            db.execSQL(builder.build());
        }

        // User State
        {
            final SQLiteTableBuilder builder = new SQLiteTableBuilder("user_states");

            builder.addColumn(BaseColumns._ID);
            builder.addColumn("campaign_id", ColumnType.INTEGER,
                    6);
            builder.addColumn("current_cycle_percent_complete", ColumnType.REAL,
                    2);
            builder.addColumn("current_cycle_visit_number", ColumnType.INTEGER,
                    2);
            builder.addColumn("num_qualified_visits", ColumnType.INTEGER,
                    2);
            builder.addColumn("num_visits_from_next_reward", ColumnType.INTEGER,
                    2);
            builder.addColumn("visit_number_of_next_reward", ColumnType.INTEGER,
                    2);
            db.execSQL(builder.build());
        }

        // Web Links
        {
            final SQLiteTableBuilder builder = new SQLiteTableBuilder("web_link");

            builder.addColumn(BaseColumns._ID);
            builder.addColumn("location_id", ColumnType.INTEGER,
                    2);
            builder.addColumn("web_link_type_id", ColumnType.INTEGER,
                    2);
            builder.addColumn("title", ColumnType.TEXT, 2);
            builder.addColumn("web_url", ColumnType.TEXT, 2);

            db.execSQL(builder.build());
        }
    }

    /**
     * Performs DROP TABLE statements for all caching tables.
     */
    /* package */static void dropTables(final SQLiteDatabase db) {
        // Caching tables.
        db.execSQL(dropTableSql("app_constants"));
        // This list covers exactly the tables created in createCacheTables. oauths, payment_tokens
        // and preferences are absent, which is why their rows survive onUpgrade.
        db.execSQL(dropTableSql("apps"));
        db.execSQL(dropTableSql("campaigns"));
        db.execSQL(dropTableSql("campaign_details"));
        db.execSQL(dropTableSql("campaigns_v15"));
        db.execSQL(dropTableSql("categories"));
        db.execSQL(dropTableSql("cause_affiliations"));
        db.execSQL(dropTableSql("claims"));
        db.execSQL(dropTableSql("credit_cards"));
        db.execSQL(dropTableSql("last_updates"));
        db.execSQL(dropTableSql("locations"));
        db.execSQL(dropTableSql("loyalties"));
        db.execSQL(dropTableSql("order_ahead_cart_items"));
        db.execSQL(dropTableSql("order_ahead_configurations"));
        db.execSQL(dropTableSql("orders"));
        db.execSQL(dropTableSql("payment_methods"));
        db.execSQL(dropTableSql("recently_completed_orders"));
        db.execSQL(dropTableSql("rewards"));
        db.execSQL(dropTableSql("scans"));
        db.execSQL(dropTableSql("user_addresses"));
        db.execSQL(dropTableSql("users"));
        db.execSQL(dropTableSql("user_states"));
        db.execSQL(dropTableSql("web_link"));
        // Graveyard (deprecated) caching tables.
        db.execSQL(dropTableSql("cohorts"));
        db.execSQL(dropTableSql("merchant_rewards"));
        db.execSQL(dropTableSql("merchants"));
        db.execSQL(dropTableSql("monetary_values"));
        db.execSQL(dropTableSql("order_ahead_order_items"));
    }

    // Takes the table name as a parameter so upgradeToVersion33 can build a temporary table with
    // exactly the current oauths schema and then rename it.
    private static void createOauthTable(final SQLiteDatabase db, final String tableName) {
        final SQLiteTableBuilder builder = new SQLiteTableBuilder(tableName);

        builder.addColumn(BaseColumns._ID);
        builder.addColumn("oauth_token", ColumnType.TEXT, 2);
        builder.addColumn("merchant_id", ColumnType.INTEGER, 0);
        builder.addColumn("user_id", ColumnType.INTEGER, 0);
        db.execSQL(builder.build());
    }

    // Parameterised by table name for the same reason as createOauthTable: upgradeToVersion37
    // builds payment_tokens_UPGRADE with the current schema.
    private static void createPaymentTokensTable(final SQLiteDatabase db,
            final String tableName) {
        final SQLiteTableBuilder builder = new SQLiteTableBuilder(tableName);

        builder.addColumn(BaseColumns._ID);
        builder.addColumn("id", ColumnType.INTEGER,
                6);
        builder.addColumn("data",
                ColumnType.TEXT, 2);
        builder.addColumn("action",
                ColumnType.TEXT, 0);
        builder.addColumn("message",
                ColumnType.TEXT, 0);
        db.execSQL(builder.build());
    }

    /* package */static String dropTableSql(final String tableName) {
        // The %s placeholder is filled with tableName. IF EXISTS lets dropTables and the
        // migrations drop a table that is absent without an SQL error.
        return DatabaseHelperUtils.formatSql("DROP TABLE IF EXISTS %s", new Object[] { tableName });
    }

    // True only when the upgrade crosses the given version. For version 33: old 32 and new 64 give
    // true; old 33 and new 64 give false because that database already had the change; old 10 and
    // new 20 give false.
    private static boolean isUpgradingTo(final int version, final int oldVersion, final int newVersion) {
        return (oldVersion < version) && (newVersion >= version);
    }

    /**
     * Copies the notifications toggle preference into the beacon scan preference.
     */
    private void upgradeToVersion40(final SQLiteDatabase db) {
        // The key looked up is the notifications toggle preference stored in the persistent
        // preferences table.
        String beaconScanningPreference = "com.meldelia.levelup.push.storage.preference.boolean_notifications_toggle";
        final String[] projection = {"value"};
        // Produces "key = ?"; the key itself is bound through selectionArgs rather than placed in
        // the SQL text.
        final String selection = String.format(Locale.US, "%s = ?", "key");
        final String[] selectionArgs = {beaconScanningPreference};
        Cursor cursor = null;
        // Stays true unless a stored value says otherwise, so an install without the old
        // preference ends with beacon scanning enabled.
        boolean scanEnabled = true;
        try {
            cursor = db.query("preferences", projection, selection,
                    selectionArgs, null, null, null);

            // Throws if the query result lacks a value column. The finally block still closes the
            // cursor, and the exception then propagates out of onUpgrade.
            int valueIndex = cursor.getColumnIndexOrThrow("value");

            // The stored value is used only when exactly one row matches. Zero matches, or
            // duplicate rows for the key, leave scanEnabled at its default of true.
            if (1 == cursor.getCount()) {
                cursor.moveToFirst();
                final String value = cursor.getString(valueIndex);
                if (value != null) {
                    // Boolean.valueOf returns true only for "true" in any letter case. A stored
                    // "TRUE" gives true, while "1" or "yes" give false.
                    scanEnabled = Boolean.valueOf(value);
                }
            }
        } finally {
            // Closing in finally releases the cursor even when getColumnIndexOrThrow or a read
            // throws partway through.
            if (cursor != null) {
                cursor.close();
            }
        }

        // The result goes to PreferenceStore under the beacon scan key, not back into the
        // preferences table. The old toggle row is left as it was.
        PreferenceStore.putBoolean(mContext, "com.meldelia.levelup.beacon.storage.preference.BEACON_SCAN_ENABLED", scanEnabled);
    }

    /**
     * Upgrades auth tokens.
     */
    private static void upgradeToVersion33(final SQLiteDatabase db) {
        // SQLite's ALTER TABLE cannot drop or retype columns here, so the table is rebuilt: create
        // a copy with the current schema, copy the rows over, drop the original and rename the
        // copy.
        String sourceTableName = "oauths";
        String destinationTableName = "oauths_UPGRADE";

        // Only these two columns are carried over. merchant_id, which createOauthTable also
        // defines, is left out of the insert and gets whatever default the new table gives it.
        final String[] columns = new String[] { "oauth_token",
                "user_id" };
        createOauthTable(db, destinationTableName);

        final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(sourceTableName);
        // buildQuery with no selection, grouping or ordering yields a plain "SELECT oauth_token,
        // user_id FROM oauths" over every row.
        final String query = queryBuilder.buildQuery(columns, null, null, null, null, null);

        // INSERT ... SELECT matches columns by position, so the column list in the INSERT and the
        // SELECT come from the same array and stay in the same order.
        db.execSQL("INSERT INTO " + destinationTableName + " (" + TextUtils.join(", ", columns)
                + ") " + query);
        // The original is dropped only after its rows are copied. The drop must also come before
        // the rename, because the rename would fail while a table called oauths still exists.
        db.execSQL(dropTableSql(sourceTableName));

        // We have to rename the table because of how we created it above
        db.execSQL("ALTER TABLE " + destinationTableName + " RENAME TO " + sourceTableName);
    }

    /**
     * Upgrades the Payment Token table.
     */
    private static void upgradeToVersion37(final SQLiteDatabase db) {
        // Same rebuild as upgradeToVersion33, applied to the payment tokens table.
        String sourceTableName = "payment_tokens";
        String destinationTableName = "payment_tokens_UPGRADE";

        // Only data and id are copied. The action and message columns that
        // createPaymentTokensTable defines are not part of the insert and start out without copied
        // values.
        final String[] columns = new String[] { "data",
                "id" };
        createPaymentTokensTable(db, destinationTableName);

        final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(sourceTableName);
        // Selects data and id from every row of payment_tokens, in the order the columns array
        // lists them.
        final String query = queryBuilder.buildQuery(columns, null, null, null, null, null);

        // Runs as one INSERT ... SELECT inside the upgrade; no row passes through Java code.
        db.execSQL("INSERT INTO " + destinationTableName + " (" + TextUtils.join(", ", columns)
                + ") " + query);
        // Dropping after the copy keeps the rows, and dropping before the rename frees the
        // payment_tokens name for the rebuilt table.
        db.execSQL(dropTableSql(sourceTableName));

        // We have to rename the table because of how we created it above
        db.execSQL("ALTER TABLE " + destinationTableName + " RENAME TO " + sourceTableName);
    }
}
