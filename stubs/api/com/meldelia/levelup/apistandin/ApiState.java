/*
 * Part of the stand-in for the LevelUp API server (see ApiStandIn): its records, held in memory
 * for the life of the server — the apps (API keys and app constants), the users, and the access
 * tokens issued to them. Tests seed and inspect it through ApiStandIn.getState().
 */
package com.meldelia.levelup.apistandin;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's records. Every method is synchronized, as the server answers on several threads.
 */
public final class ApiState {

    /**
     * An app: its API key and the constants {@code white_label_apps/<id>} answers with.
     */
    public static final class AppRecord {
        public final long id;
        public final String apiKey;
        public String name;
        public String description = "";
        public String imageUrl;
        public String menuUrl;
        public String onlineOrderUrl;
        public String androidDeeplinkPrefix;
        public String iosDeeplinkPrefix;
        public String windowsDeeplinkPrefix;
        public final Map<String, String> customAttributes = new LinkedHashMap<>();
        public final List<Long> displayMerchantIds = new ArrayList<>();

        AppRecord(final long id, final String apiKey, final String name) {
            this.id = id;
            this.apiKey = apiKey;
            this.name = name;
        }
    }

    /**
     * A user.
     */
    public static final class UserRecord {
        public final long id;
        public String email;
        public String password;
        public String firstName;
        public String lastName;
        public String phone;
        public String gender;
        public String bornAt;
        public String termsAcceptedAt;
        public final Map<String, String> customAttributes = new LinkedHashMap<>();

        UserRecord(final long id) {
            this.id = id;
        }
    }

    /**
     * An access token: whose it is and, for a downgraded one, the permissions it keeps (null for
     * all).
     */
    public static final class TokenRecord {
        public final String token;
        public final long userId;
        public final List<String> permissions;

        TokenRecord(final String token, final long userId, final List<String> permissions) {
            this.token = token;
            this.userId = userId;
            this.permissions = permissions;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<Long, AppRecord> apps = new LinkedHashMap<>();
    private final Map<Long, UserRecord> users = new LinkedHashMap<>();
    private final Map<String, TokenRecord> tokens = new LinkedHashMap<>();
    private final Map<Long, String> passwordResets = new LinkedHashMap<>();

    /**
     * Order ahead: menus by location, and orders (see {@link OrderAheadHandler}).
     */
    public final OrderAheadHandler.Records orderAhead = new OrderAheadHandler.Records();
    private long nextUserId = 1;

    /**
     * @param id the app id.
     * @param apiKey its API key.
     * @param name its name.
     * @return the app.
     */
    public synchronized AppRecord addApp(final long id, final String apiKey, final String name) {
        final AppRecord app = new AppRecord(id, apiKey, name);
        apps.put(id, app);
        return app;
    }

    /**
     * @param id an app id.
     * @return the app, or null.
     */
    public synchronized AppRecord getApp(final long id) {
        return apps.get(id);
    }

    /**
     * @param apiKey an API key.
     * @return whether an app has it.
     */
    public synchronized boolean isApiKey(final String apiKey) {
        for (final AppRecord app : apps.values()) {
            if (app.apiKey.equals(apiKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a user (sign-up does its checks before).
     *
     * @param email the email.
     * @param password the password.
     * @param firstName the first name, or null.
     * @param lastName the last name, or null.
     * @return the user.
     */
    public synchronized UserRecord addUser(final String email, final String password,
            final String firstName, final String lastName) {
        final UserRecord user = new UserRecord(nextUserId++);
        user.email = email;
        user.password = password;
        user.firstName = firstName;
        user.lastName = lastName;
        users.put(user.id, user);
        return user;
    }

    /**
     * @param id a user id.
     * @return the user, or null.
     */
    public synchronized UserRecord getUser(final long id) {
        return users.get(id);
    }

    /**
     * @param email an email, in any case.
     * @return the user with it, or null.
     */
    public synchronized UserRecord findUserByEmail(final String email) {
        if (null == email) {
            return null;
        }
        for (final UserRecord user : users.values()) {
            if (user.email.toLowerCase(Locale.US).equals(email.trim().toLowerCase(Locale.US))) {
                return user;
            }
        }
        return null;
    }

    /**
     * @param userId the user.
     * @param permissions the permissions it keeps, or null for all.
     * @return a new token.
     */
    public synchronized TokenRecord issueToken(final long userId, final List<String> permissions) {
        final byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        final StringBuilder hex = new StringBuilder();
        for (final byte b : bytes) {
            hex.append(String.format(Locale.US, "%02x", b));
        }
        final TokenRecord token = new TokenRecord(hex.toString(), userId, permissions);
        tokens.put(token.token, token);
        return token;
    }

    /**
     * @param token a token.
     * @return its record, or null if it was never issued or was revoked.
     */
    public synchronized TokenRecord findToken(final String token) {
        return null == token ? null : tokens.get(token);
    }

    /**
     * @param call a request.
     * @return the user of its access token, or null after answering 401.
     * @throws IOException if the answer cannot be sent.
     */
    UserRecord authenticate(final ApiCall call) throws IOException {
        final TokenRecord token = findToken(call.accessToken());
        final UserRecord user = null == token ? null : getUser(token.userId);
        if (null == user) {
            call.unauthorized();
        }
        return user;
    }

    /**
     * Starts a password reset for a user: the reset token its mail would carry replaces any
     * earlier one.
     *
     * @param userId the user.
     * @return the reset token.
     */
    public synchronized String requestPasswordReset(final long userId) {
        final String token = issueToken(userId, new ArrayList<String>()).token;
        tokens.remove(token);
        passwordResets.put(userId, token);
        return token;
    }

    /**
     * @param userId a user.
     * @return the token of the user's pending password reset, or null if none was asked for.
     */
    public synchronized String findPasswordReset(final long userId) {
        return passwordResets.get(userId);
    }

    /**
     * @param token a token to revoke (later requests with it get 401).
     */
    public synchronized void revokeToken(final String token) {
        tokens.remove(token);
    }

    /**
     * A web link of a location (its menu, its site...): {@code locations/<id>/web_links} lists
     * them.
     */
    public static final class WebLinkRecord {
        public final String title;
        public final long webLinkTypeId;
        public final String webUrl;

        WebLinkRecord(final String title, final long webLinkTypeId, final String webUrl) {
            this.title = title;
            this.webLinkTypeId = webLinkTypeId;
            this.webUrl = webUrl;
        }
    }

    private final Map<Long, List<WebLinkRecord>> webLinks = new LinkedHashMap<>();

    /**
     * @param locationId the location.
     * @param title the link's title.
     * @param webLinkTypeId its type (which icon it shows).
     * @param webUrl its URL.
     * @return the link, listed after the location's earlier ones.
     */
    public synchronized WebLinkRecord addWebLink(final long locationId, final String title,
            final long webLinkTypeId, final String webUrl) {
        final WebLinkRecord link = new WebLinkRecord(title, webLinkTypeId, webUrl);
        List<WebLinkRecord> links = webLinks.get(locationId);
        if (null == links) {
            links = new ArrayList<>();
            webLinks.put(locationId, links);
        }
        links.add(link);
        return link;
    }

    /**
     * @param locationId a location.
     * @return its web links, in the order added (none for a location without any).
     */
    public synchronized List<WebLinkRecord> getWebLinks(final long locationId) {
        final List<WebLinkRecord> links = webLinks.get(locationId);
        return null == links ? new ArrayList<WebLinkRecord>() : new ArrayList<>(links);
    }

    /**
     * A device's push registration: its latest push token and how many times it was registered.
     */
    public static final class GcmDeviceRecord {
        public final long id;
        public final long userId;
        public final String deviceIdentifier;
        public String registrationId;
        public int registrations;

        GcmDeviceRecord(final long id, final long userId, final String deviceIdentifier) {
            this.id = id;
            this.userId = userId;
            this.deviceIdentifier = deviceIdentifier;
        }
    }

    /**
     * A beacon check-in: the user's device came near the beacon with these ids.
     */
    public static final class BeaconCheckinRecord {
        public final long id;
        public final long userId;
        public final String deviceIdentifier;
        public final int majorId;
        public final int minorId;
        public final String createdAt;

        BeaconCheckinRecord(final long id, final long userId, final String deviceIdentifier,
                final int majorId, final int minorId, final String createdAt) {
            this.id = id;
            this.userId = userId;
            this.deviceIdentifier = deviceIdentifier;
            this.majorId = majorId;
            this.minorId = minorId;
            this.createdAt = createdAt;
        }
    }

    private final List<GcmDeviceRecord> gcmDevices = new ArrayList<>();
    private final List<BeaconCheckinRecord> beaconCheckins = new ArrayList<>();

    /**
     * Registers a device's push token for a user: the user's record of the device takes the
     * token (a new record on the first registration) and counts one more registration.
     *
     * @param userId the user.
     * @param deviceIdentifier the device.
     * @param registrationId its push token.
     * @return the device's record.
     */
    public synchronized GcmDeviceRecord registerGcmDevice(final long userId,
            final String deviceIdentifier, final String registrationId) {
        GcmDeviceRecord device = null;
        for (final GcmDeviceRecord known : gcmDevices) {
            if (known.userId == userId && known.deviceIdentifier.equals(deviceIdentifier)) {
                device = known;
            }
        }
        if (null == device) {
            device = new GcmDeviceRecord(gcmDevices.size() + 1, userId, deviceIdentifier);
            gcmDevices.add(device);
        }
        device.registrationId = registrationId;
        device.registrations++;
        return device;
    }

    /**
     * @return the devices registered for push, in the order first registered.
     */
    public synchronized List<GcmDeviceRecord> getGcmDevices() {
        return new ArrayList<>(gcmDevices);
    }

    /**
     * @param userId the user.
     * @param deviceIdentifier the device, or null if not sent.
     * @param majorId the beacon's major id.
     * @param minorId the beacon's minor id.
     * @return the check-in, recorded now.
     */
    public synchronized BeaconCheckinRecord addBeaconCheckin(final long userId,
            final String deviceIdentifier, final int majorId, final int minorId) {
        final BeaconCheckinRecord checkin = new BeaconCheckinRecord(beaconCheckins.size() + 1,
                userId, deviceIdentifier, majorId, minorId, java.time.Instant.now().toString());
        beaconCheckins.add(checkin);
        return checkin;
    }

    /**
     * @return the beacon check-ins, in the order made.
     */
    public synchronized List<BeaconCheckinRecord> getBeaconCheckins() {
        return new ArrayList<>(beaconCheckins);
    }

    /**
     * A support ticket a user filed: {@code v14/tickets}.
     */
    public static final class TicketRecord {
        public final long id;
        public final long userId;
        public final String body;
        public final String category;
        public final String createdAt;

        TicketRecord(final long id, final long userId, final String body, final String category,
                final String createdAt) {
            this.id = id;
            this.userId = userId;
            this.body = body;
            this.category = category;
            this.createdAt = createdAt;
        }
    }

    private final List<TicketRecord> tickets = new ArrayList<>();

    /**
     * @param userId the user filing it.
     * @param body its text.
     * @param category its category key.
     * @return the ticket, filed now.
     */
    public synchronized TicketRecord addTicket(final long userId, final String body,
            final String category) {
        final TicketRecord ticket = new TicketRecord(tickets.size() + 1, userId, body, category,
                java.time.Instant.now().toString());
        tickets.add(ticket);
        return ticket;
    }

    /**
     * @return the support tickets, in the order filed.
     */
    public synchronized List<TicketRecord> getTickets() {
        return new ArrayList<>(tickets);
    }

    /**
     * An order a user paid for (pay, order ahead, or a test): {@code users/orders} pages them
     * newest first. Amounts are in cents; {@code creditAppliedAmount} is the credit spent on it
     * and {@code creditEarnedAmount} the credit it earned.
     */
    public static final class OrderRecord {
        public final String uuid;
        public final long userId;
        public String createdAt;
        public String merchantName;
        public Long merchantId;
        public String locationName;
        public Long locationId;
        public String locationStreetAddress;
        public String locationLocality;
        public String locationRegion;
        public String locationPostalCode;
        public long spendAmount;
        public long tipAmount;
        public long creditAppliedAmount;
        public long creditEarnedAmount;
        public String refundedAt;
        /** The order's interstitial, or null for none. */
        public InterstitialRecord interstitial;
        /** The feedback given on the order, in the order sent. */
        public final List<FeedbackRecord> feedback = new ArrayList<>();

        OrderRecord(final String uuid, final long userId) {
            this.uuid = uuid;
            this.userId = userId;
        }
    }

    /**
     * An order's interstitial: its type ("claim", "feedback", "navigation", "no_action", "share",
     * "url") and the fields of its action for that type.
     */
    public static final class InterstitialRecord {
        public final String type;
        public String title;
        public String calloutText;
        public String descriptionHtml;
        public String imageUrl;
        public final Map<String, String> action = new LinkedHashMap<>();

        public InterstitialRecord(final String type) {
            this.type = type;
        }
    }

    /**
     * Feedback on an order: the question answered, the rating (1 to 5) and an optional comment.
     */
    public static final class FeedbackRecord {
        public final String questionText;
        public final int rating;
        public final String comment;

        FeedbackRecord(final String questionText, final int rating, final String comment) {
            this.questionText = questionText;
            this.rating = rating;
            this.comment = comment;
        }
    }

    private final List<OrderRecord> orders = new ArrayList<>();
    private java.time.Instant lastOrderTime = java.time.Instant.EPOCH;

    /**
     * Records an order made now (a second after the user's last one at the latest, so each
     * order is newer than the one before).
     *
     * @param userId the user who paid.
     * @param merchantName the merchant.
     * @param locationName the location.
     * @param spendAmount the amount spent, in cents.
     * @param tipAmount the tip, in cents.
     * @return the order, whose other fields the caller may set.
     */
    public synchronized OrderRecord addOrder(final long userId, final String merchantName,
            final String locationName, final long spendAmount, final long tipAmount) {
        final OrderRecord order = new OrderRecord(java.util.UUID.randomUUID().toString()
                .replace("-", ""), userId);
        final java.time.Instant now = java.time.Instant.now()
                .truncatedTo(java.time.temporal.ChronoUnit.SECONDS);
        lastOrderTime = now.isAfter(lastOrderTime) ? now : lastOrderTime.plusSeconds(1);
        order.createdAt = lastOrderTime.toString();
        order.merchantName = merchantName;
        order.locationName = locationName;
        order.spendAmount = spendAmount;
        order.tipAmount = tipAmount;
        orders.add(order);
        return order;
    }

    /**
     * @param userId a user.
     * @return the user's orders, newest first.
     */
    public synchronized List<OrderRecord> getOrders(final long userId) {
        final List<OrderRecord> mine = new ArrayList<>();
        for (final OrderRecord order : orders) {
            if (order.userId == userId) {
                mine.add(0, order);
            }
        }
        mine.sort((a, b) -> b.createdAt.compareTo(a.createdAt));
        return mine;
    }

    /**
     * @param uuid an order's uuid.
     * @return the order, or null.
     */
    public synchronized OrderRecord findOrder(final String uuid) {
        for (final OrderRecord order : orders) {
            if (order.uuid.equals(uuid)) {
                return order;
            }
        }
        return null;
    }

    /**
     * Keeps feedback given on an order.
     *
     * @param order the order.
     * @param questionText the question answered.
     * @param rating the rating.
     * @param comment the comment, or null.
     * @return the feedback.
     */
    public synchronized FeedbackRecord addFeedback(final OrderRecord order,
            final String questionText, final int rating, final String comment) {
        final FeedbackRecord feedback = new FeedbackRecord(questionText, rating, comment);
        order.feedback.add(feedback);
        return feedback;
    }

    /**
     * A card on file: a user has one or none; payment tokens are issued against it.
     */
    public static final class CardRecord {
        public final long userId;
        public final String last4;
        /**
         * The card's bank allows only debit transactions, so no payment token is issued.
         */
        public final boolean debitOnly;
        /**
         * The card's id, its issuer ("Visa", "MasterCard", ...) and expiration month and year.
         */
        public long id;
        public String type = "Card";
        public int expirationMonth;
        public int expirationYear;

        public CardRecord(final long userId, final String last4, final boolean debitOnly) {
            this.userId = userId;
            this.last4 = last4;
            this.debitOnly = debitOnly;
        }
    }

    /**
     * A payment token: the data of the user's payment code.
     */
    public static final class PaymentTokenRecord {
        public final long id;
        public final long userId;
        public final String data;

        PaymentTokenRecord(final long id, final long userId, final String data) {
            this.id = id;
            this.userId = userId;
            this.data = data;
        }
    }

    private final Map<Long, CardRecord> cards = new LinkedHashMap<>();
    private final Map<Long, PaymentTokenRecord> paymentTokens = new LinkedHashMap<>();
    private long nextPaymentTokenId = 1;

    /**
     * Put a card on file for a user, replacing any other; the user's payment token is reissued.
     *
     * @param userId the user.
     * @param last4 the card number's last four digits.
     * @param debitOnly whether the card takes only debit transactions.
     * @return the card.
     */
    public synchronized CardRecord setCardOnFile(final long userId, final String last4,
            final boolean debitOnly) {
        final CardRecord card = new CardRecord(userId, last4, debitOnly);
        removeCards(userId);
        return addCard(card);
    }

    /**
     * The cards each user has added, oldest first; the card on file is the one paid with.
     */
    private final Map<Long, List<CardRecord>> userCards = new LinkedHashMap<>();
    private long nextCardId = 1;

    /**
     * Adds a card for its user and makes it the card on file; the user's payment token is
     * reissued.
     *
     * @param card the card, without an id.
     * @return the card, with its id.
     */
    public synchronized CardRecord addCard(final CardRecord card) {
        card.id = nextCardId++;
        getCards(card.userId).add(card);
        cards.put(card.userId, card);
        paymentTokens.remove(card.userId);
        return card;
    }

    /**
     * @param userId the user.
     * @return the user's cards, oldest first (the live list).
     */
    public synchronized List<CardRecord> getCards(final long userId) {
        List<CardRecord> list = userCards.get(userId);
        if (null == list) {
            list = new ArrayList<>();
            userCards.put(userId, list);
        }
        return list;
    }

    /**
     * Makes one of the user's cards the card on file.
     *
     * @param userId the user.
     * @param cardId the card.
     * @return the card, or null if the user has no such card.
     */
    public synchronized CardRecord promoteCard(final long userId, final long cardId) {
        for (final CardRecord card : getCards(userId)) {
            if (card.id == cardId) {
                if (cards.get(userId) != card) {
                    cards.put(userId, card);
                    paymentTokens.remove(userId);
                }
                return card;
            }
        }
        return null;
    }

    /**
     * Deletes one of the user's cards; if it was the card on file, the newest other card takes
     * its place.
     *
     * @param userId the user.
     * @param cardId the card.
     * @return whether the user had the card.
     */
    public synchronized boolean deleteCard(final long userId, final long cardId) {
        final List<CardRecord> list = getCards(userId);
        for (final CardRecord card : list) {
            if (card.id == cardId) {
                list.remove(card);
                if (cards.get(userId) == card) {
                    paymentTokens.remove(userId);
                    if (list.isEmpty()) {
                        cards.remove(userId);
                    } else {
                        cards.put(userId, list.get(list.size() - 1));
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes all the user's cards.
     *
     * @param userId the user.
     */
    public synchronized void removeCards(final long userId) {
        getCards(userId).clear();
        cards.remove(userId);
        paymentTokens.remove(userId);
    }

    /**
     * A carrier billing account: created, then verified by the carrier (its ev_url names the
     * phone's number), then finalized with the carrier and number the app read there. The server
     * works on each step for one poll, answering 202 meanwhile.
     */
    public static final class CarrierAccountRecord {
        public final long id;
        public final long userId;
        public final String evToken;
        public String carrier;
        public String mobileDeviceNumber;
        public boolean finalized;
        public int pendingPolls = 1;

        CarrierAccountRecord(final long id, final long userId, final String evToken) {
            this.id = id;
            this.userId = userId;
            this.evToken = evToken;
        }
    }

    private final Map<Long, CarrierAccountRecord> carrierAccounts = new LinkedHashMap<>();
    private long nextCarrierAccountId = 1;

    /**
     * @param userId the user.
     * @return a new carrier account of the user, with a fresh verification token.
     */
    public synchronized CarrierAccountRecord addCarrierAccount(final long userId) {
        final byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        final StringBuilder evToken = new StringBuilder();
        for (final byte b : bytes) {
            evToken.append(String.format(Locale.US, "%02x", b));
        }
        final CarrierAccountRecord account = new CarrierAccountRecord(nextCarrierAccountId++,
                userId, evToken.toString());
        carrierAccounts.put(account.id, account);
        return account;
    }

    /**
     * @param id an id.
     * @return the carrier account, or null.
     */
    public synchronized CarrierAccountRecord getCarrierAccount(final long id) {
        return carrierAccounts.get(id);
    }

    /**
     * @param evToken a verification token.
     * @return the carrier account it verifies, or null.
     */
    public synchronized CarrierAccountRecord findCarrierAccountByEvToken(final String evToken) {
        for (final CarrierAccountRecord account : carrierAccounts.values()) {
            if (account.evToken.equals(evToken)) {
                return account;
            }
        }
        return null;
    }

    /**
     * @param userId the user.
     * @return the user's newest finalized carrier account, or null.
     */
    public synchronized CarrierAccountRecord getFinalizedCarrierAccount(final long userId) {
        CarrierAccountRecord found = null;
        for (final CarrierAccountRecord account : carrierAccounts.values()) {
            if (account.userId == userId && account.finalized) {
                found = account;
            }
        }
        return found;
    }

    /**
     * Deletes the user's carrier accounts.
     *
     * @param userId the user.
     */
    public synchronized void removeCarrierAccounts(final long userId) {
        carrierAccounts.values().removeIf(account -> account.userId == userId);
    }

    /**
     * The users who chose to preload value onto their payment method.
     */
    private final Set<Long> preloadingUsers = new LinkedHashSet<>();

    /**
     * @param userId the user.
     * @param preload whether the user's payments use preloaded value.
     */
    public synchronized void setPreloadPreference(final long userId, final boolean preload) {
        if (preload) {
            preloadingUsers.add(userId);
        } else {
            preloadingUsers.remove(userId);
        }
    }

    /**
     * @param userId the user.
     * @return whether the user's payments use preloaded value.
     */
    public synchronized boolean isPreloadPreferred(final long userId) {
        return preloadingUsers.contains(userId);
    }

    /**
     * @param userId the user.
     * @return the user's card on file, or null.
     */
    public synchronized CardRecord getCardOnFile(final long userId) {
        return cards.get(userId);
    }

    /**
     * @param userId a user who can pay (a card on file or a finalized carrier account).
     * @return the user's payment token, issued on first use and kept until the card changes.
     */
    public synchronized PaymentTokenRecord paymentToken(final long userId) {
        PaymentTokenRecord token = paymentTokens.get(userId);
        if (null == token) {
            final byte[] bytes = new byte[12];
            random.nextBytes(bytes);
            final StringBuilder data = new StringBuilder("LU02");
            for (final byte b : bytes) {
                data.append(String.format(Locale.US, "%02X", b & 0xFF));
            }
            token = new PaymentTokenRecord(nextPaymentTokenId++, userId, data.toString());
            paymentTokens.put(userId, token);
        }
        return token;
    }

    /**
     * A merchant's spend-based loyalty program: spending {@code spendGoal} cents earns a reward
     * of {@code earnAmount} cents ({@code merchants/<id>/loyalty} answers the user's progress).
     */
    public static final class LoyaltyProgramRecord {
        public final long merchantId;
        public final long spendGoal;
        public final long earnAmount;

        LoyaltyProgramRecord(final long merchantId, final long spendGoal, final long earnAmount) {
            this.merchantId = merchantId;
            this.spendGoal = spendGoal;
            this.earnAmount = earnAmount;
        }
    }

    /**
     * A visit-based campaign at a merchant: every {@code requiredVisitCount} visits earn a reward
     * of {@code valueAmount} cents; its status levels are reached at their visit thresholds.
     */
    public static final class CampaignRecord {
        public final long id;
        public final long merchantId;
        public final String name;
        public final long requiredVisitCount;
        public final long valueAmount;
        /** Its type, which names the representation of its details. */
        public String type = "raw_visit_based_loyalty";
        /** Its status levels, ascending by the visits they need, the first one the baseline. */
        public final List<StatusLevelRecord> statusLevels = new ArrayList<>();

        CampaignRecord(final long id, final long merchantId, final String name,
                final long requiredVisitCount, final long valueAmount) {
            this.id = id;
            this.merchantId = merchantId;
            this.name = name;
            this.requiredVisitCount = requiredVisitCount;
            this.valueAmount = valueAmount;
        }
    }

    /**
     * A status level of a visit-based campaign, reached at {@code requiredVisitCount} visits and
     * shown in its colour as its concept: "a" (article) "Gold" (name) "member" (type).
     */
    public static final class StatusLevelRecord {
        public final String name;
        public final long requiredVisitCount;
        public final String color;
        public final String conceptArticle;
        public final String conceptType;

        public StatusLevelRecord(final String name, final long requiredVisitCount,
                final String color, final String conceptArticle, final String conceptType) {
            this.name = name;
            this.requiredVisitCount = requiredVisitCount;
            this.color = color;
            this.conceptArticle = conceptArticle;
            this.conceptType = conceptType;
        }
    }

    /**
     * A reward of a user at a merchant, earned from a campaign ({@code sourceCampaignId}) or the
     * loyalty program (null); a paused one is kept for later and not applied as credit.
     */
    public static final class RewardRecord {
        public final String id;
        public final long userId;
        public final long merchantId;
        public final String createdAt;
        public String title;
        public String description;
        public Long sourceCampaignId;
        public boolean pausable = true;
        public boolean paused;
        public long valueAmount;
        public long valueRemainingAmount;

        RewardRecord(final String id, final long userId, final long merchantId,
                final String createdAt) {
            this.id = id;
            this.userId = userId;
            this.merchantId = merchantId;
            this.createdAt = createdAt;
        }
    }

    private final Map<Long, LoyaltyProgramRecord> loyaltyPrograms = new LinkedHashMap<>();
    private final Map<Long, CampaignRecord> campaigns = new LinkedHashMap<>();
    private final List<RewardRecord> rewards = new ArrayList<>();

    /**
     * @param merchantId the merchant.
     * @param spendGoal the spend that earns a reward, in cents.
     * @param earnAmount the reward's value, in cents.
     * @return the program, replacing any earlier one of the merchant.
     */
    public synchronized LoyaltyProgramRecord setLoyaltyProgram(final long merchantId,
            final long spendGoal, final long earnAmount) {
        final LoyaltyProgramRecord program =
                new LoyaltyProgramRecord(merchantId, spendGoal, earnAmount);
        loyaltyPrograms.put(merchantId, program);
        return program;
    }

    /**
     * @param merchantId a merchant.
     * @return its loyalty program, or null if it has none.
     */
    public synchronized LoyaltyProgramRecord getLoyaltyProgram(final long merchantId) {
        return loyaltyPrograms.get(merchantId);
    }

    /**
     * @param id the campaign id.
     * @param merchantId the merchant whose visits count.
     * @param name its name.
     * @param requiredVisitCount the visits that earn a reward.
     * @param valueAmount the reward's value, in cents.
     * @return the campaign, whose status levels the caller may add.
     */
    public synchronized CampaignRecord addCampaign(final long id, final long merchantId,
            final String name, final long requiredVisitCount, final long valueAmount) {
        final CampaignRecord campaign =
                new CampaignRecord(id, merchantId, name, requiredVisitCount, valueAmount);
        campaigns.put(id, campaign);
        return campaign;
    }

    /**
     * @param id a campaign id.
     * @return the campaign, or null.
     */
    public synchronized CampaignRecord getCampaign(final long id) {
        return campaigns.get(id);
    }

    /**
     * @return the campaigns, in the order added.
     */
    public synchronized List<CampaignRecord> getCampaigns() {
        return new ArrayList<>(campaigns.values());
    }

    /**
     * @param userId the user.
     * @param merchantId the merchant.
     * @param title the reward's title.
     * @param valueAmount its value, in cents.
     * @param sourceCampaignId the campaign it came from, or null for the loyalty program.
     * @return the reward, unpaused, whose other fields the caller may set.
     */
    public synchronized RewardRecord addReward(final long userId, final long merchantId,
            final String title, final long valueAmount, final Long sourceCampaignId) {
        final RewardRecord reward = new RewardRecord(java.util.UUID.randomUUID().toString(),
                userId, merchantId, java.time.Instant.now().toString());
        reward.title = title;
        reward.description = title;
        reward.valueAmount = valueAmount;
        reward.valueRemainingAmount = valueAmount;
        reward.sourceCampaignId = sourceCampaignId;
        rewards.add(reward);
        return reward;
    }

    /**
     * @param userId a user.
     * @param merchantId a merchant.
     * @return the user's rewards at the merchant, oldest first.
     */
    public synchronized List<RewardRecord> getRewards(final long userId, final long merchantId) {
        final List<RewardRecord> mine = new ArrayList<>();
        for (final RewardRecord reward : rewards) {
            if (reward.userId == userId && reward.merchantId == merchantId) {
                mine.add(reward);
            }
        }
        return mine;
    }

    /**
     * A merchant's location, as {@code apps/<id>/locations} and {@code locations/<id>} show it.
     */
    public static final class LocationRecord {
        public final long id;
        public final long merchantId;
        public String merchantName;
        public final double latitude;
        public final double longitude;
        public String name;
        public String streetAddress;
        public String extendedAddress;
        public String locality;
        public String region;
        public String postalCode;
        public String phone;
        public String hours;
        public String pickupMenuUrl;
        public String deliveryMenuUrl;
        /** The sales tax on an order ahead's spend, in hundredths of a percent (1025 is 10.25 %). */
        public long taxRate;
        /** The service fee of an order ahead, in cents. */
        public long serviceFeeAmount;
        /** Minutes from now to the soonest an order ahead here can be ready. */
        public int preparationMinutes = OrderAheadHandler.PREPARATION_MINUTES;
        /** What a completed order ahead tells the user, for pickup and for delivery. */
        public String pickupInstructions;
        public String deliveryInstructions;
        public boolean shown = true;
        public final List<Long> categories = new ArrayList<>();

        LocationRecord(final long id, final long merchantId, final String merchantName,
                final double latitude, final double longitude) {
            this.id = id;
            this.merchantId = merchantId;
            this.merchantName = merchantName;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /**
     * A location category ({@code v14/categories}).
     */
    public static final class CategoryRecord {
        public final long id;
        public final String name;

        CategoryRecord(final long id, final String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final Map<Long, LocationRecord> locations = new LinkedHashMap<>();
    private final Map<Long, CategoryRecord> categories = new LinkedHashMap<>();
    private int locationsPageSize = 20;

    /**
     * @param id the location id.
     * @param merchantId its merchant.
     * @param merchantName the merchant's name.
     * @param latitude its latitude.
     * @param longitude its longitude.
     * @return the location, listed after the earlier ones.
     */
    public synchronized LocationRecord addLocation(final long id, final long merchantId,
            final String merchantName, final double latitude, final double longitude) {
        final LocationRecord location =
                new LocationRecord(id, merchantId, merchantName, latitude, longitude);
        locations.put(id, location);
        return location;
    }

    /**
     * @param id a location id.
     * @return the location, or null.
     */
    public synchronized LocationRecord getLocation(final long id) {
        return locations.get(id);
    }

    /**
     * @return the locations, in the order added.
     */
    public synchronized List<LocationRecord> getLocations() {
        return new ArrayList<>(locations.values());
    }

    /**
     * @param id the category id.
     * @param name its name.
     * @return the category.
     */
    public synchronized CategoryRecord addCategory(final long id, final String name) {
        final CategoryRecord category = new CategoryRecord(id, name);
        categories.put(id, category);
        return category;
    }

    /**
     * @return the categories, in the order added.
     */
    public synchronized List<CategoryRecord> getCategories() {
        return new ArrayList<>(categories.values());
    }

    /**
     * @param pageSize the number of locations a page of {@code apps/<id>/locations} holds.
     */
    public synchronized void setLocationsPageSize(final int pageSize) {
        locationsPageSize = pageSize;
    }

    /**
     * @return the number of locations a page of {@code apps/<id>/locations} holds.
     */
    public synchronized int getLocationsPageSize() {
        return locationsPageSize;
    }

    /**
     * A permissions request: an app asking for some of a user's permissions, with the user's
     * answer and, once accepted, the access token granted to the app.
     */
    public static final class PermissionsRequestRecord {
        public final long id;
        public final long userId;
        public final long appId;
        public final String mobileAppIdentifier;
        public final List<String> permissions;
        public String state = "PENDING";
        public String token;

        PermissionsRequestRecord(final long id, final long userId, final long appId,
                final String mobileAppIdentifier, final List<String> permissions) {
            this.id = id;
            this.userId = userId;
            this.appId = appId;
            this.mobileAppIdentifier = mobileAppIdentifier;
            this.permissions = permissions;
        }
    }

    private final Map<String, String> permissionDescriptions = new LinkedHashMap<>();
    {
        permissionDescriptions.put("read_user_basic_info", "See your name and email address");
        permissionDescriptions.put("create_orders", "Pay with your account");
        permissionDescriptions.put("read_qr_code", "See your payment code");
    }
    private final List<PermissionsRequestRecord> permissionsRequests = new ArrayList<>();

    /**
     * @param keyname a permission's key name.
     * @return what it lets an app do, or null for an unknown permission.
     */
    public synchronized String getPermissionDescription(final String keyname) {
        return permissionDescriptions.get(keyname);
    }

    /**
     * @param userId the user asked.
     * @param appId the app that asks.
     * @param mobileAppIdentifier the asking app's signature.
     * @param permissions the permissions' key names.
     * @return the request, pending.
     */
    public synchronized PermissionsRequestRecord addPermissionsRequest(final long userId,
            final long appId, final String mobileAppIdentifier, final List<String> permissions) {
        final PermissionsRequestRecord request = new PermissionsRequestRecord(
                permissionsRequests.size() + 1, userId, appId, mobileAppIdentifier,
                new ArrayList<>(permissions));
        permissionsRequests.add(request);
        return request;
    }

    /**
     * @param id a permissions request id.
     * @return the request, or null.
     */
    public synchronized PermissionsRequestRecord getPermissionsRequest(final long id) {
        for (final PermissionsRequestRecord request : permissionsRequests) {
            if (request.id == id) {
                return request;
            }
        }
        return null;
    }

    /**
     * @param userId a user.
     * @return the user's permissions requests, in the order made.
     */
    public synchronized List<PermissionsRequestRecord> getPermissionsRequests(final long userId) {
        final List<PermissionsRequestRecord> result = new ArrayList<>();
        for (final PermissionsRequestRecord request : permissionsRequests) {
            if (request.userId == userId) {
                result.add(request);
            }
        }
        return result;
    }

    /**
     * A gift card of a merchant ordered by a user for a recipient, paid with the user's card.
     */
    public static final class GiftCardOrderRecord {
        public final long userId;
        public final long merchantId;
        public final String recipientEmail;
        public final String recipientName;
        public final String recipientMessage;
        /** The value in cents, charged to the user's card. */
        public final long valueAmount;

        GiftCardOrderRecord(final long userId, final long merchantId, final String recipientEmail,
                final String recipientName, final String recipientMessage,
                final long valueAmount) {
            this.userId = userId;
            this.merchantId = merchantId;
            this.recipientEmail = recipientEmail;
            this.recipientName = recipientName;
            this.recipientMessage = recipientMessage;
            this.valueAmount = valueAmount;
        }
    }

    /**
     * A refer-a-friend campaign: a friend who joins through a user's link gets
     * {@code valueAmount} cents at the merchant.
     */
    public static final class ReferralCampaignRecord {
        public final long id;
        public final String merchantName;
        public final long valueAmount;
        /** The merchant where the friend's credit applies. */
        public long merchantId;

        ReferralCampaignRecord(final long id, final String merchantName, final long valueAmount) {
            this.id = id;
            this.merchantName = merchantName;
            this.valueAmount = valueAmount;
        }
    }

    private final List<GiftCardOrderRecord> giftCardOrders = new ArrayList<>();
    private final Map<Long, ReferralCampaignRecord> referralCampaigns = new LinkedHashMap<>();
    private final Map<Long, String> referralCodes = new LinkedHashMap<>();

    /**
     * Records a gift card order.
     *
     * @return the order, listed after the earlier ones.
     */
    public synchronized GiftCardOrderRecord addGiftCardOrder(final long userId,
            final long merchantId, final String recipientEmail, final String recipientName,
            final String recipientMessage, final long valueAmount) {
        final GiftCardOrderRecord order = new GiftCardOrderRecord(userId, merchantId,
                recipientEmail, recipientName, recipientMessage, valueAmount);
        giftCardOrders.add(order);
        return order;
    }

    /**
     * @return the gift card orders, in the order placed.
     */
    public synchronized List<GiftCardOrderRecord> getGiftCardOrders() {
        return new ArrayList<>(giftCardOrders);
    }

    /**
     * @param merchantId a merchant id.
     * @return whether a location or the app's constants name the merchant.
     */
    public synchronized boolean isMerchant(final long merchantId) {
        for (final LocationRecord location : locations.values()) {
            if (location.merchantId == merchantId) {
                return true;
            }
        }
        for (final AppRecord app : apps.values()) {
            if (app.displayMerchantIds.contains(merchantId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param id the campaign id.
     * @param merchantName the merchant a referred friend gets credit at.
     * @param valueAmount the friend's credit, in cents.
     * @return the campaign, replacing any earlier one with the id.
     */
    public synchronized ReferralCampaignRecord addReferralCampaign(final long id,
            final String merchantName, final long valueAmount) {
        final ReferralCampaignRecord campaign =
                new ReferralCampaignRecord(id, merchantName, valueAmount);
        referralCampaigns.put(id, campaign);
        return campaign;
    }

    /**
     * @param id a campaign id.
     * @return the refer-a-friend campaign, or null.
     */
    public synchronized ReferralCampaignRecord getReferralCampaign(final long id) {
        return referralCampaigns.get(id);
    }

    /**
     * @param userId a user.
     * @return the user's referral code, made on first use and kept.
     */
    public synchronized String referralCode(final long userId) {
        String code = referralCodes.get(userId);
        if (null == code) {
            final byte[] bytes = new byte[5];
            random.nextBytes(bytes);
            final StringBuilder text = new StringBuilder();
            for (final byte b : bytes) {
                text.append(String.format(Locale.US, "%02x", b & 0xFF));
            }
            code = text.toString();
            referralCodes.put(userId, code);
        }
        return code;
    }

    /**
     * @param code a referral code, in any case.
     * @return the id of the user whose referral code it is, or null.
     */
    public synchronized Long findReferrer(final String code) {
        for (final Map.Entry<Long, String> entry : referralCodes.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(code)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * A campaign claimed by code: each of its codes gives a user {@code valueAmount} cents of
     * credit at the merchant, once.
     */
    public static final class CodeCampaignRecord {
        public final long id;
        public final long merchantId;
        public final String name;
        public final String offerHtml;
        public final long valueAmount;
        /** Its codes, in upper case. */
        public final Set<String> codes = new LinkedHashSet<>();

        CodeCampaignRecord(final long id, final long merchantId, final String name,
                final String offerHtml, final long valueAmount) {
            this.id = id;
            this.merchantId = merchantId;
            this.name = name;
            this.offerHtml = offerHtml;
            this.valueAmount = valueAmount;
        }
    }

    /**
     * A user's claim of a code.
     */
    public static final class ClaimRecord {
        public final long id;
        public final long userId;
        public final long campaignId;
        public final String code;
        public final long valueAmount;

        ClaimRecord(final long id, final long userId, final long campaignId, final String code,
                final long valueAmount) {
            this.id = id;
            this.userId = userId;
            this.campaignId = campaignId;
            this.code = code;
            this.valueAmount = valueAmount;
        }
    }

    private final Map<Long, CodeCampaignRecord> codeCampaigns = new LinkedHashMap<>();
    private final List<ClaimRecord> claims = new ArrayList<>();

    /**
     * @param id the campaign id.
     * @param merchantId the merchant where its credit applies.
     * @param name its name.
     * @param offerHtml its offer.
     * @param valueAmount the credit each code gives, in cents.
     * @param campaignCodes its codes (matched without regard to case).
     * @return the campaign.
     */
    public synchronized CodeCampaignRecord addCodeCampaign(final long id, final long merchantId,
            final String name, final String offerHtml, final long valueAmount,
            final String... campaignCodes) {
        final CodeCampaignRecord campaign =
                new CodeCampaignRecord(id, merchantId, name, offerHtml, valueAmount);
        for (final String code : campaignCodes) {
            campaign.codes.add(code.toUpperCase(Locale.US));
        }
        codeCampaigns.put(id, campaign);
        return campaign;
    }

    /**
     * @param id a campaign id.
     * @return the code campaign, or null.
     */
    public synchronized CodeCampaignRecord getCodeCampaign(final long id) {
        return codeCampaigns.get(id);
    }

    /**
     * @param code a code.
     * @return the campaign it belongs to, or null.
     */
    public synchronized CodeCampaignRecord findCodeCampaign(final String code) {
        final String key = code.toUpperCase(Locale.US);
        for (final CodeCampaignRecord campaign : codeCampaigns.values()) {
            if (campaign.codes.contains(key)) {
                return campaign;
            }
        }
        return null;
    }

    /**
     * @param userId a user.
     * @param campaignId a campaign.
     * @param code one of its codes.
     * @return the user's claim of the code, or null.
     */
    public synchronized ClaimRecord findClaim(final long userId, final long campaignId,
            final String code) {
        for (final ClaimRecord claim : claims) {
            if (claim.userId == userId && claim.campaignId == campaignId
                    && claim.code.equalsIgnoreCase(code)) {
                return claim;
            }
        }
        return null;
    }

    /**
     * Records a claim (the caller checks it is the first of the user's for the code).
     *
     * @return the claim.
     */
    public synchronized ClaimRecord addClaim(final long userId, final CodeCampaignRecord campaign,
            final String code) {
        final ClaimRecord claim = new ClaimRecord(claims.size() + 1, userId, campaign.id,
                code.toUpperCase(Locale.US), campaign.valueAmount);
        claims.add(claim);
        return claim;
    }

    /**
     * @param userId a user.
     * @return the user's claims, oldest first.
     */
    public synchronized List<ClaimRecord> getClaims(final long userId) {
        final List<ClaimRecord> mine = new ArrayList<>();
        for (final ClaimRecord claim : claims) {
            if (claim.userId == userId) {
                mine.add(claim);
            }
        }
        return mine;
    }
}
