/*
 * Part of the stand-in for the LevelUp API server (see ApiStandIn): order ahead.
 * GET v15/order_ahead/locations/<id>/menu answers {"menu": {...}} in the shape of the app's Menu
 * model (the location's pickup_menu_url and delivery_menu_url point here). GET v15/order_ahead/orders/suggested
 * ?location_id=<id>&types=past lists the user's completed orders there as
 * [{"suggested_order": {...}}]. POST v15/order_ahead/orders takes {"order": {"location_id",
 * "conveyance": {"fulfillment_type", "desired_ready_time", "delivery_address_id"}, "items":
 * [{"item_id", "option_ids", "quantity", "special_instructions"}], "special_instructions",
 * "tip_amount": {"amount", "currency_code"}}}, checks it against the menu (unknown items or
 * options, a quantity under 1, or an option group with fewer than its minimum choices is 422)
 * and a delivery against the user's addresses (UserAddressesHandler: 422 when the location does
 * not deliver to the address),
 * prices it (the location's tax rate on the spend, and its service fee) and answers 202
 * {"order": {"order_url"}}. GET on that URL answers the priced order
 * ({"order": {...}} as the app's ViewableOrder): 202 while it is being priced (the first time),
 * then 200. POST <order_url>/completion places it and answers 202 {"order": {"order_url"}};
 * GET <order_url>/completion answers 404 before that, 202 while the order is being made (the
 * first time), then 200 {"order": {...}} as the app's CompletedOrder (with the location's pickup
 * or delivery instructions), and the order joins the user's history. Another user's order is 404; a missing or bad token 401.
 */
package com.meldelia.levelup.apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;

/**
 * Serves order-ahead menus and takes, prices and completes order-ahead orders.
 */
public final class OrderAheadHandler {

    /**
     * Minutes a location takes to make an order unless it is set otherwise
     * ({@link ApiState.LocationRecord#preparationMinutes}): from now to the soonest ready time, and
     * from placing an order to its ready time when no time was asked for.
     */
    static final int PREPARATION_MINUTES = 15;

    /**
     * The format of times the app reads ({@code DateFormatter}).
     */
    private static final DateTimeFormatter TIME_FORMAT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ").withZone(ZoneOffset.UTC);

    /**
     * The order-ahead records kept in {@link ApiState#orderAhead}.
     */
    public static final class Records {
        /**
         * Menus by location id.
         */
        public final Map<Long, MenuRecord> menus = new LinkedHashMap<>();

        /**
         * Orders by uuid.
         */
        public final Map<String, AheadOrderRecord> orders = new LinkedHashMap<>();

        /**
         * The number the next completed order gets.
         */
        int nextOrderNumber = 101;

        /**
         * The users' delivery addresses by id.
         */
        public final Map<Long, UserAddressesHandler.AddressRecord> addresses =
                new LinkedHashMap<>();

        /**
         * The id the next address gets.
         */
        long nextAddressId = 1;
    }

    /**
     * A location's menu.
     */
    public static final class MenuRecord {
        public final long id;
        public final long locationId;
        public final List<CategoryRecord> categories = new ArrayList<>();

        MenuRecord(final long id, final long locationId) {
            this.id = id;
            this.locationId = locationId;
        }

        /**
         * @param id a category id.
         * @param name its name.
         * @return the new category.
         */
        public CategoryRecord addCategory(final long id, final String name) {
            final CategoryRecord category = new CategoryRecord(id, name);
            categories.add(category);
            return category;
        }

        /**
         * @param itemId an item id.
         * @return the item, or null.
         */
        ItemRecord findItem(final long itemId) {
            for (final CategoryRecord category : categories) {
                for (final ItemRecord item : category.items) {
                    if (item.id == itemId) {
                        return item;
                    }
                }
            }
            return null;
        }
    }

    /**
     * A menu category.
     */
    public static final class CategoryRecord {
        public final long id;
        public final String name;
        public String description = "";
        public final List<ItemRecord> items = new ArrayList<>();

        CategoryRecord(final long id, final String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * @param id an item id.
         * @param name its name.
         * @param priceCents its price in cents.
         * @return the new item.
         */
        public ItemRecord addItem(final long id, final String name, final long priceCents) {
            final ItemRecord item = new ItemRecord(id, name, priceCents);
            items.add(item);
            return item;
        }
    }

    /**
     * A menu item.
     */
    public static final class ItemRecord {
        public final long id;
        public final String name;
        public final long priceCents;
        public String description = "";
        public final List<OptionGroupRecord> optionGroups = new ArrayList<>();

        ItemRecord(final long id, final String name, final long priceCents) {
            this.id = id;
            this.name = name;
            this.priceCents = priceCents;
        }

        /**
         * @param id a group id.
         * @param name its name.
         * @param minimumChoices how many options must be chosen at least.
         * @param maximumChoices how many may be chosen at most, or null for any number.
         * @return the new group.
         */
        public OptionGroupRecord addOptionGroup(final long id, final String name,
                final long minimumChoices, final Long maximumChoices) {
            final OptionGroupRecord group =
                    new OptionGroupRecord(id, name, minimumChoices, maximumChoices);
            optionGroups.add(group);
            return group;
        }
    }

    /**
     * An option group of an item.
     */
    public static final class OptionGroupRecord {
        public final long id;
        public final String name;
        public final long minimumChoices;
        public final Long maximumChoices;
        public final Map<Long, OptionRecord> options = new LinkedHashMap<>();

        OptionGroupRecord(final long id, final String name, final long minimumChoices,
                final Long maximumChoices) {
            this.id = id;
            this.name = name;
            this.minimumChoices = minimumChoices;
            this.maximumChoices = maximumChoices;
        }

        /**
         * @param id an option id.
         * @param name its name.
         * @param priceCents what it adds to the item's price, in cents.
         * @return this group.
         */
        public OptionGroupRecord addOption(final long id, final String name,
                final long priceCents) {
            options.put(id, new OptionRecord(id, name, priceCents));
            return this;
        }
    }

    /**
     * An option.
     */
    public static final class OptionRecord {
        public final long id;
        public final String name;
        public final long priceCents;

        OptionRecord(final long id, final String name, final long priceCents) {
            this.id = id;
            this.name = name;
            this.priceCents = priceCents;
        }
    }

    /**
     * A line of an order.
     */
    public static final class LineRecord {
        public final ItemRecord item;
        public final List<OptionRecord> options;
        public final int quantity;
        public final String specialInstructions;

        LineRecord(final ItemRecord item, final List<OptionRecord> options, final int quantity,
                final String specialInstructions) {
            this.item = item;
            this.options = options;
            this.quantity = quantity;
            this.specialInstructions = specialInstructions;
        }

        /**
         * @return the line's price in cents: the item and its options, times the quantity.
         */
        long priceCents() {
            long each = item.priceCents;
            for (final OptionRecord option : options) {
                each += option.priceCents;
            }
            return each * quantity;
        }
    }

    /**
     * An order-ahead order.
     */
    public static final class AheadOrderRecord {
        public final String uuid;
        public final long userId;
        public final ApiState.LocationRecord location;
        public final String fulfillmentType;
        public final String desiredReadyTime;
        public final List<LineRecord> lines;
        public final String specialInstructions;
        public final long tipCents;
        public final long spendCents;
        public boolean priced;
        public boolean placed;
        public boolean completed;
        public String orderNumber;
        public String readyAt;
        public Long deliveryAddressId;

        AheadOrderRecord(final String uuid, final long userId,
                final ApiState.LocationRecord location, final String fulfillmentType,
                final String desiredReadyTime, final List<LineRecord> lines,
                final String specialInstructions, final long tipCents) {
            this.uuid = uuid;
            this.userId = userId;
            this.location = location;
            this.fulfillmentType = fulfillmentType;
            this.desiredReadyTime = desiredReadyTime;
            this.lines = lines;
            this.specialInstructions = specialInstructions;
            this.tipCents = tipCents;
            long spend = 0;
            for (final LineRecord line : lines) {
                spend += line.priceCents();
            }
            spendCents = spend;
        }
    }

    private final ApiState state;

    OrderAheadHandler(final ApiState state) {
        this.state = state;
    }

    /**
     * Gives a location a menu served by this stand-in, for pickup and for delivery to addresses in
     * its postal code.
     *
     * @param state the records.
     * @param location the location.
     * @param baseUrl the stand-in's base URL ("http://host:port").
     * @param menuId the menu's id.
     * @return the empty menu, to be filled.
     */
    public static MenuRecord addMenu(final ApiState state, final ApiState.LocationRecord location,
            final String baseUrl, final long menuId) {
        synchronized (state) {
            final MenuRecord menu = new MenuRecord(menuId, location.id);
            state.orderAhead.menus.put(location.id, menu);
            location.pickupMenuUrl =
                    baseUrl + "/v15/order_ahead/locations/" + location.id + "/menu";
            location.deliveryMenuUrl = location.pickupMenuUrl;
            return menu;
        }
    }

    /**
     * Records an order the user placed and picked up earlier at a location with a menu, as
     * placing it through the API would.
     *
     * @param state the records.
     * @param userId the user.
     * @param location the location, which has a menu ({@link #addMenu}).
     * @param itemId the menu item ordered.
     * @param optionIds the options chosen.
     * @param quantity how many.
     * @return the completed order.
     */
    public static AheadOrderRecord addCompletedOrder(final ApiState state, final long userId,
            final ApiState.LocationRecord location, final long itemId,
            final List<Long> optionIds, final int quantity) {
        synchronized (state) {
            final JsonObject line = new JsonObject();
            line.addProperty("item_id", itemId);
            line.addProperty("quantity", quantity);
            final JsonArray options = new JsonArray();
            for (final Long optionId : optionIds) {
                options.add(optionId);
            }
            line.add("option_ids", options);
            final List<LineRecord> lines = new ArrayList<>();
            final String problem = addLine(state.orderAhead.menus.get(location.id), line, lines);
            if (null != problem) {
                throw new IllegalArgumentException(problem);
            }
            final String uuid = UUID.randomUUID().toString().replace("-", "");
            final AheadOrderRecord order = new AheadOrderRecord(uuid, userId, location, "PICKUP",
                    null, lines, null, 0);
            state.orderAhead.orders.put(uuid, order);
            order.priced = true;
            order.placed = true;
            new OrderAheadHandler(state).complete(order);
            return order;
        }
    }

    /**
     * GET v15/order_ahead/locations/(id)/menu.
     */
    void showMenu(final ApiCall call, final Matcher path) throws IOException {
        final JsonObject json = new JsonObject();
        synchronized (state) {
            final MenuRecord menu = state.orderAhead.menus.get(Long.parseLong(path.group(1)));
            if (null == menu) {
                call.error(404, "menu", "not_found", "This location has no menu.");
                return;
            }
            json.addProperty("id", menu.id);
            final JsonArray categories = new JsonArray();
            for (final CategoryRecord category : menu.categories) {
                final JsonObject categoryJson = new JsonObject();
                categoryJson.addProperty("id", category.id);
                categoryJson.addProperty("name", category.name);
                categoryJson.addProperty("description", category.description);
                final JsonArray items = new JsonArray();
                for (final ItemRecord item : category.items) {
                    items.add(itemJson(item));
                }
                categoryJson.add("items", items);
                categories.add(categoryJson);
            }
            json.add("categories", categories);
        }
        final JsonObject wrapper = new JsonObject();
        wrapper.add("menu", json);
        call.respond(200, wrapper);
    }

    /**
     * GET v15/order_ahead/orders/suggested?location_id=(id)&types=past.
     */
    void listSuggested(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.UserRecord user = state.authenticate(call);
        if (null == user) {
            return;
        }
        final long locationId;
        try {
            locationId = Long.parseLong(String.valueOf(call.query().get("location_id")));
        } catch (final NumberFormatException e) {
            call.error(422, "request", "invalid", "location_id must be a location's id.");
            return;
        }
        final JsonArray json = new JsonArray();
        synchronized (state) {
            final List<AheadOrderRecord> orders = new ArrayList<>(state.orderAhead.orders.values());
            for (int i = orders.size() - 1; i >= 0; i--) {
                final AheadOrderRecord order = orders.get(i);
                if (order.completed && order.userId == user.id
                        && order.location.id == locationId) {
                    final JsonObject wrapper = new JsonObject();
                    wrapper.add("suggested_order", suggestedJson(order));
                    json.add(wrapper);
                }
            }
        }
        call.respond(200, json);
    }

    /**
     * POST v15/order_ahead/orders.
     */
    void create(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.UserRecord user = state.authenticate(call);
        if (null == user) {
            return;
        }
        final JsonObject fields = ApiCall.object(call.body(), "order");
        final String uuid;
        synchronized (state) {
            final JsonElement locationId = fields.get("location_id");
            final ApiState.LocationRecord location = null == locationId || locationId.isJsonNull()
                    ? null : state.getLocation(locationId.getAsLong());
            final MenuRecord menu =
                    null == location ? null : state.orderAhead.menus.get(location.id);
            if (null == menu) {
                call.error(422, "order", "location_id", "This location does not take orders.");
                return;
            }
            final JsonElement itemsElement = fields.get("items");
            final List<LineRecord> lines = new ArrayList<>();
            if (null != itemsElement && itemsElement.isJsonArray()) {
                for (final JsonElement element : itemsElement.getAsJsonArray()) {
                    final String problem = addLine(menu, unwrap(element, "item"), lines);
                    if (null != problem) {
                        call.error(422, "order", "items", problem);
                        return;
                    }
                }
            }
            if (lines.isEmpty()) {
                call.error(422, "order", "items", "An order needs at least one item.");
                return;
            }
            final JsonObject conveyance = fields.has("conveyance")
                    && fields.get("conveyance").isJsonObject()
                    ? fields.getAsJsonObject("conveyance") : new JsonObject();
            final String fulfillment = ApiCall.string(conveyance, "fulfillment_type");
            if (!"PICKUP".equals(fulfillment) && !"DELIVERY".equals(fulfillment)) {
                call.error(422, "order", "conveyance", "Choose pickup or delivery.");
                return;
            }
            final JsonElement addressId = conveyance.get("delivery_address_id");
            final UserAddressesHandler.AddressRecord address =
                    null == addressId || addressId.isJsonNull() ? null
                            : state.orderAhead.addresses.get(addressId.getAsLong());
            if ("DELIVERY".equals(fulfillment) && (null == address || address.userId != user.id
                    || location != UserAddressesHandler.findDeliveryLocation(state, address))) {
                call.error(422, "order", "delivery_address_id",
                        "This location does not deliver to this address.");
                return;
            }
            final JsonElement tip = fields.get("tip_amount");
            final long tipCents = null == tip || !tip.isJsonObject() ? 0
                    : tip.getAsJsonObject().get("amount").getAsLong();
            if (tipCents < 0) {
                call.error(422, "order", "tip_amount", "The tip cannot be negative.");
                return;
            }
            uuid = UUID.randomUUID().toString().replace("-", "");
            final AheadOrderRecord order = new AheadOrderRecord(uuid, user.id, location,
                    fulfillment, ApiCall.string(conveyance, "desired_ready_time"), lines,
                    ApiCall.string(fields, "special_instructions"), tipCents);
            order.deliveryAddressId = "DELIVERY".equals(fulfillment) ? address.id : null;
            state.orderAhead.orders.put(uuid, order);
        }
        call.respond(202, statusJson(call.baseUrl() + "/v15/order_ahead/orders/" + uuid));
    }

    /**
     * GET v15/order_ahead/orders/(uuid).
     */
    void show(final ApiCall call, final Matcher path) throws IOException {
        final AheadOrderRecord order = findUsersOrder(call, path.group(1));
        if (null == order) {
            return;
        }
        final JsonObject json = new JsonObject();
        final boolean wasPriced;
        synchronized (state) {
            wasPriced = order.priced;
            order.priced = true;
            // The tax is rounded to the nearest cent, half a cent up.
            final long taxCents = (order.spendCents * order.location.taxRate + 5000) / 10000;
            final long feeCents = order.location.serviceFeeAmount;
            json.addProperty("uuid", order.uuid);
            json.addProperty("state", order.completed ? "completed" : "pending");
            json.addProperty("allows_special_instructions", true);
            json.addProperty("special_instructions_character_limit", 140);
            json.addProperty("location_title", order.location.name);
            json.addProperty("location_subtitle", order.location.streetAddress);
            json.addProperty("order_completion_url",
                    call.baseUrl() + "/v15/order_ahead/orders/" + order.uuid + "/completion");
            json.addProperty("soonest_available_at", TIME_FORMAT.format(
                    Instant.now().plus(order.location.preparationMinutes, ChronoUnit.MINUTES)));
            json.add("spend_amount", money(order.spendCents));
            json.add("tip_amount", money(order.tipCents));
            json.add("tax_amount", money(taxCents));
            json.add("discount_amount", money(0));
            json.add("service_fee_amount", money(feeCents));
            json.add("total_amount",
                    money(order.spendCents + order.tipCents + taxCents + feeCents));
        }
        final JsonObject wrapper = new JsonObject();
        wrapper.add("order", json);
        call.respond(wasPriced ? 200 : 202, wrapper);
    }

    /**
     * POST v15/order_ahead/orders/(uuid)/completion.
     */
    void complete(final ApiCall call, final Matcher path) throws IOException {
        final AheadOrderRecord order = findUsersOrder(call, path.group(1));
        if (null == order) {
            return;
        }
        synchronized (state) {
            if (!order.priced) {
                call.error(422, "order", "state", "The order has not been priced yet.");
                return;
            }
            order.placed = true;
        }
        call.respond(202, statusJson(
                call.baseUrl() + "/v15/order_ahead/orders/" + order.uuid + "/completion"));
    }

    /**
     * GET v15/order_ahead/orders/(uuid)/completion.
     */
    void showCompleted(final ApiCall call, final Matcher path) throws IOException {
        final AheadOrderRecord order = findUsersOrder(call, path.group(1));
        if (null == order) {
            return;
        }
        final JsonObject json;
        final boolean wasCompleted;
        synchronized (state) {
            if (!order.placed) {
                call.error(404, "order", "not_found", "The order has not been placed.");
                return;
            }
            wasCompleted = order.completed;
            if (!wasCompleted) {
                complete(order);
            }
            json = completedJson(order);
        }
        final JsonObject wrapper = new JsonObject();
        wrapper.add("order", json);
        call.respond(wasCompleted ? 200 : 202, wrapper);
    }

    /**
     * Makes the order: gives it its number and ready time, and adds it to the user's history.
     */
    private void complete(final AheadOrderRecord order) {
        order.completed = true;
        order.orderNumber = String.valueOf(state.orderAhead.nextOrderNumber++);
        order.readyAt = null != order.desiredReadyTime ? order.desiredReadyTime
                : TIME_FORMAT.format(Instant.now().truncatedTo(ChronoUnit.MINUTES)
                        .plus(order.location.preparationMinutes, ChronoUnit.MINUTES));
        final ApiState.OrderRecord history = state.addOrder(order.userId,
                order.location.merchantName, order.location.name, order.spendCents,
                order.tipCents);
        history.merchantId = order.location.merchantId;
        history.locationId = order.location.id;
        history.locationStreetAddress = order.location.streetAddress;
    }

    /**
     * Reads one line of a submitted order and adds it, checked against the menu.
     *
     * @return the problem, or null when the line was added.
     */
    private static String addLine(final MenuRecord menu, final JsonObject line,
            final List<LineRecord> lines) {
        final JsonElement itemId = line.get("item_id");
        final ItemRecord item = null == itemId || itemId.isJsonNull() ? null
                : menu.findItem(itemId.getAsLong());
        if (null == item) {
            return "An item is not on the menu.";
        }
        final JsonElement quantity = line.get("quantity");
        if (null == quantity || quantity.isJsonNull() || quantity.getAsInt() < 1) {
            return item.name + " needs a quantity of at least 1.";
        }
        final List<OptionRecord> options = new ArrayList<>();
        final Map<OptionGroupRecord, Integer> chosen = new LinkedHashMap<>();
        final JsonElement optionIds = line.get("option_ids");
        if (null != optionIds && optionIds.isJsonArray()) {
            for (final JsonElement optionId : optionIds.getAsJsonArray()) {
                OptionGroupRecord found = null;
                for (final OptionGroupRecord group : item.optionGroups) {
                    if (group.options.containsKey(optionId.getAsLong())) {
                        found = group;
                    }
                }
                if (null == found) {
                    return "An option is not one of " + item.name + "'s.";
                }
                options.add(found.options.get(optionId.getAsLong()));
                chosen.merge(found, 1, Integer::sum);
            }
        }
        for (final OptionGroupRecord group : item.optionGroups) {
            final int count = chosen.getOrDefault(group, 0);
            if (count < group.minimumChoices) {
                return "Choose " + group.name + " for " + item.name + ".";
            }
            if (null != group.maximumChoices && count > group.maximumChoices) {
                return "Too many choices of " + group.name + " for " + item.name + ".";
            }
        }
        lines.add(new LineRecord(item, options, quantity.getAsInt(),
                ApiCall.string(line, "special_instructions")));
        return null;
    }

    /**
     * @return the object itself, or the one under {@code key} when it is wrapped.
     */
    private static JsonObject unwrap(final JsonElement element, final String key) {
        final JsonObject object = element.getAsJsonObject();
        return object.has(key) && object.get(key).isJsonObject() ? object.getAsJsonObject(key)
                : object;
    }

    private static JsonObject itemJson(final ItemRecord item) {
        final JsonObject json = new JsonObject();
        json.addProperty("id", item.id);
        json.addProperty("name", item.name);
        json.addProperty("description", item.description);
        json.add("image_url", JsonNull.INSTANCE);
        json.add("price_amount", money(item.priceCents));
        json.add("price_with_defaults_amount", money(item.priceCents));
        final JsonArray groups = new JsonArray();
        for (final OptionGroupRecord group : item.optionGroups) {
            final JsonObject groupJson = new JsonObject();
            groupJson.addProperty("id", group.id);
            groupJson.addProperty("name", group.name);
            groupJson.addProperty("minimum_choices", group.minimumChoices);
            groupJson.addProperty("maximum_choices", group.maximumChoices);
            groupJson.addProperty("free_choices", 0);
            groupJson.add("default_option_ids", new JsonArray());
            final JsonArray options = new JsonArray();
            for (final OptionRecord option : group.options.values()) {
                final JsonObject optionJson = new JsonObject();
                optionJson.addProperty("id", option.id);
                optionJson.addProperty("name", option.name);
                optionJson.add("price_amount", money(option.priceCents));
                optionJson.add("option_groups", new JsonArray());
                options.add(optionJson);
            }
            groupJson.add("options", options);
            groups.add(groupJson);
        }
        json.add("option_groups", groups);
        return json;
    }

    private static JsonObject completedJson(final AheadOrderRecord order) {
        final JsonObject json = new JsonObject();
        json.add("conveyance", conveyanceJson(order));
        json.addProperty("instructions", "PICKUP".equals(order.fulfillmentType)
                ? order.location.pickupInstructions : order.location.deliveryInstructions);
        final JsonArray items = new JsonArray();
        for (final LineRecord line : order.lines) {
            final JsonObject item = new JsonObject();
            item.addProperty("name", line.item.name);
            item.addProperty("quantity", line.quantity);
            final List<String> names = new ArrayList<>();
            for (final OptionRecord option : line.options) {
                names.add(option.name);
            }
            item.addProperty("selected_options_description", String.join(", ", names));
            items.add(item);
        }
        json.add("items", items);
        json.addProperty("latitude", order.location.latitude);
        json.addProperty("longitude", order.location.longitude);
        json.addProperty("location_title", order.location.name);
        json.addProperty("location_subtitle", order.location.streetAddress);
        json.addProperty("order_number", order.orderNumber);
        json.addProperty("phone", order.location.phone);
        json.addProperty("ready_at", order.readyAt);
        return json;
    }

    private static JsonObject suggestedJson(final AheadOrderRecord order) {
        final JsonObject json = new JsonObject();
        json.addProperty("uuid", order.uuid);
        json.addProperty("banner", "PAST");
        json.addProperty("created_at", order.readyAt);
        json.add("conveyance", conveyanceJson(order));
        json.addProperty("location_id", order.location.id);
        json.addProperty("merchant_name", order.location.merchantName);
        json.addProperty("special_instructions", order.specialInstructions);
        json.add("total_amount", money(order.spendCents + order.tipCents));
        final List<String> names = new ArrayList<>();
        final JsonArray items = new JsonArray();
        for (final LineRecord line : order.lines) {
            names.add(line.item.name);
            final JsonObject item = new JsonObject();
            item.addProperty("id", line.item.id);
            item.addProperty("name", line.item.name);
            item.addProperty("quantity", line.quantity);
            item.addProperty("special_instructions", line.specialInstructions);
            item.add("price_amount", money(line.priceCents()));
            final JsonArray optionIds = new JsonArray();
            final JsonArray selected = new JsonArray();
            for (final OptionRecord option : line.options) {
                optionIds.add(option.id);
                final JsonObject optionJson = new JsonObject();
                optionJson.addProperty("id", option.id);
                optionJson.addProperty("name", option.name);
                selected.add(optionJson);
            }
            item.add("option_ids", optionIds);
            item.add("selected_options", selected);
            items.add(item);
        }
        json.addProperty("description", String.join(", ", names));
        json.add("items", items);
        return json;
    }

    private static JsonObject conveyanceJson(final AheadOrderRecord order) {
        final JsonObject json = new JsonObject();
        json.addProperty("fulfillment_type", order.fulfillmentType);
        json.addProperty("desired_ready_time", order.desiredReadyTime);
        json.addProperty("delivery_address_id", order.deliveryAddressId);
        return json;
    }

    private static JsonObject statusJson(final String orderUrl) {
        final JsonObject json = new JsonObject();
        json.addProperty("order_url", orderUrl);
        final JsonObject wrapper = new JsonObject();
        wrapper.add("order", json);
        return wrapper;
    }

    private static JsonObject money(final long cents) {
        final JsonObject json = new JsonObject();
        json.addProperty("amount", cents);
        json.addProperty("currency_code", "USD");
        return json;
    }

    /**
     * @return the order if it is the access token's user's, or null after answering 401 or 404.
     */
    private AheadOrderRecord findUsersOrder(final ApiCall call, final String uuid)
            throws IOException {
        final ApiState.UserRecord user = state.authenticate(call);
        if (null == user) {
            return null;
        }
        final AheadOrderRecord order;
        synchronized (state) {
            order = state.orderAhead.orders.get(uuid);
        }
        if (null == order || order.userId != user.id) {
            call.error(404, "order", "not_found", "Order not found.");
            return null;
        }
        return order;
    }
}
