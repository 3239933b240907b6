/*
 * Part of the stand-in for the LevelUp API server (see ApiStandIn): its records, held in memory
 * for the life of the server — the apps (API keys and app constants), the users, and the access
 * tokens issued to them. Tests seed and inspect it through ApiStandIn.getState().
 */
package com.meldelia.levelup.apistandin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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
     * @param token a token to revoke (later requests with it get 401).
     */
    public synchronized void revokeToken(final String token) {
        tokens.remove(token);
    }
}
