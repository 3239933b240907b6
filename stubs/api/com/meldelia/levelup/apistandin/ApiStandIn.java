/*
 * Stands in for the LevelUp API server that the app's request factories call (scheme and
 * authority from the app's levelup_api_scheme / levelup_api_authority resources, or the
 * ui.util.DebugSettings override), which can't be had here. It is a small working server on the
 * JDK's com.sun.net.httpserver, on a loopback port given at start, holding its records in memory
 * (ApiState): it checks API keys and access tokens, validates what it is sent, and answers with the
 * JSON the app's Gson model factories read (each object under its type key, field names in
 * lower case with underscores) and the error bodies its ErrorJsonFactory reads
 * ([{"error": {"code", "message", "object"}}]). A missing or bad access token gets 401.
 */
package com.meldelia.levelup.apistandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The API stand-in: starts on a loopback port, routes each request to the handler of its path, and
 * stops. A test starts it, points the app at {@link #getAuthority()} and seeds {@link #getState()}.
 */
public final class ApiStandIn {

    /**
     * The API key of the app as registered by {@link #start(int)} (the app's levelup_api_key).
     */
    public static final String DEFAULT_API_KEY = "argotea-android-api-key";

    /**
     * The port the app's levelup_api_authority resource names (127.0.0.1:18080), used when the
     * app is not pointed elsewhere through ui.util.DebugSettings.
     */
    public static final int DEFAULT_PORT = 18080;

    /**
     * The app id registered by {@link #start(int)}.
     */
    public static final long DEFAULT_APP_ID = 1;

    /**
     * One route: a method, a path pattern and the handler of its matches.
     */
    private static final class Route {
        final String method;
        final Pattern path;
        final Endpoint endpoint;

        Route(final String method, final String path, final Endpoint endpoint) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.endpoint = endpoint;
        }
    }

    /**
     * Answers one route.
     */
    interface Endpoint {
        /**
         * @param call the request.
         * @param path the path's match (groups are the ids in it).
         * @throws IOException if the answer cannot be written.
         */
        void handle(ApiCall call, Matcher path) throws IOException;
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final ApiState state;
    private final List<Route> routes = new ArrayList<>();

    private ApiStandIn(final HttpServer server, final ApiState state) {
        this.server = server;
        this.state = state;
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable r) {
                final Thread thread = new Thread(r, "api-stand-in");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(final HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
        final AccessTokensHandler tokens = new AccessTokensHandler(state);
        final UsersHandler users = new UsersHandler(state);
        final AppsHandler apps = new AppsHandler(state);
        final RegistrationsHandler registrations = new RegistrationsHandler(state);
        routes.add(new Route("POST", "/v15/access_tokens", tokens::create));
        routes.add(new Route("POST", "/v15/access_tokens/downgrades", tokens::downgrade));
        routes.add(new Route("POST", "/v15/users", users::create));
        routes.add(new Route("GET", "/v15/users", users::show));
        routes.add(new Route("PUT", "/v15/users", users::update));
        routes.add(new Route("GET", "/v15/white_label_apps/(\\d+)", apps::showConstants));
        final PermissionsRequestsHandler permissionsRequests = new PermissionsRequestsHandler(state);
        routes.add(new Route("GET", "/v15/apps/(\\d+)", permissionsRequests::showApp));
        routes.add(new Route("POST", "/v15/permissions_requests", permissionsRequests::create));
        routes.add(new Route("GET", "/v15/permissions_requests", permissionsRequests::list));
        routes.add(new Route("GET", "/v15/permissions_requests/(\\d+)",
                permissionsRequests::show));
        routes.add(new Route("PUT", "/v15/permissions_requests/(\\d+)",
                permissionsRequests::update));
        final LocationsHandler locations = new LocationsHandler(state);
        routes.add(new Route("GET", "/v15/apps/(\\d+)/locations", locations::list));
        routes.add(new Route("GET", "/v15/locations/(\\d+)", locations::show));
        routes.add(new Route("GET", "/v15/locations/(\\d+)/credit", locations::showCredit));
        routes.add(new Route("GET", "/v14/categories", locations::listCategories));
        final DevicesHandler devices = new DevicesHandler(state);
        routes.add(new Route("POST", "/v15/gcm_devices", devices::registerGcmDevice));
        routes.add(new Route("POST", "/v15/beacon_checkins", devices::checkInBeacon));
        routes.add(new Route("GET", "/v15/locations/(\\d+)/web_links",
                new WebLinksHandler(state)::list));
        routes.add(new Route("GET", "/v15/registration", registrations::show));
        routes.add(new Route("POST", "/v15/passwords", registrations::resetPassword));
        routes.add(new Route("POST", "/v14/tickets", new TicketsHandler(state)::create));
        routes.add(new Route("GET", "/v15/payment_token",
                new PaymentTokensHandler(state)::show));
        final PaymentMethodsHandler payments = new PaymentMethodsHandler(state);
        routes.add(new Route("POST", "/v14/credit_cards", payments::createCard));
        routes.add(new Route("GET", "/v14/credit_cards", payments::listCards));
        routes.add(new Route("PUT", "/v14/credit_cards/(\\d+)", payments::promoteCard));
        routes.add(new Route("DELETE", "/v14/credit_cards/(\\d+)", payments::deleteCard));
        routes.add(new Route("GET", "/v15/users/payment_method", payments::showPaymentMethod));
        routes.add(new Route("GET", "/v15/users/payment_options_summary",
                payments::showPaymentOptions));
        routes.add(new Route("PUT", "/v15/users/payment_preference",
                payments::updatePaymentPreference));
        routes.add(new Route("DELETE", "/v15/users/payment_method",
                payments::deletePaymentMethod));
        routes.add(new Route("POST", "/v15/carrier_accounts", payments::createCarrierAccount));
        routes.add(new Route("GET", "/v15/carrier_accounts/(\\d+)", payments::showCarrierAccount));
        routes.add(new Route("PUT", "/v15/carrier_accounts/(\\d+)",
                payments::updateCarrierAccount));
        routes.add(new Route("GET", "/carrier/ev/([0-9a-f]+)", payments::verifyCarrierAccount));
        final OrdersHandler orders = new OrdersHandler(state);
        routes.add(new Route("GET", "/v15/users/orders", orders::list));
        routes.add(new Route("GET", "/v15/orders/([^/]+)/interstitial", orders::showInterstitial));
        routes.add(new Route("POST", "/v15/orders/([^/]+)/feedback", orders::createFeedback));
        final OrderAheadHandler orderAhead = new OrderAheadHandler(state);
        routes.add(new Route("GET", "/v15/order_ahead/locations/(\\d+)/menu", orderAhead::showMenu));
        routes.add(new Route("GET", "/v15/order_ahead/orders/suggested", orderAhead::listSuggested));
        routes.add(new Route("POST", "/v15/order_ahead/orders", orderAhead::create));
        routes.add(new Route("GET", "/v15/order_ahead/orders/([0-9a-f]+)", orderAhead::show));
        routes.add(new Route("POST", "/v15/order_ahead/orders/([0-9a-f]+)/completion",
                orderAhead::complete));
        routes.add(new Route("GET", "/v15/order_ahead/orders/([0-9a-f]+)/completion",
                orderAhead::showCompleted));
        final UserAddressesHandler addresses = new UserAddressesHandler(state);
        routes.add(new Route("POST", "/v15/user_addresses", addresses::create));
        routes.add(new Route("GET", "/v15/user_addresses", addresses::list));
        routes.add(new Route("GET", "/v15/user_addresses/(\\d+)", addresses::show));
        routes.add(new Route("GET", "/v15/user_addresses/(\\d+)/delivery_location",
                addresses::showDeliveryLocation));
        final RewardsHandler rewards = new RewardsHandler(state);
        routes.add(new Route("GET", "/v15/merchants/(\\d+)/loyalty", rewards::showLoyalty));
        routes.add(new Route("GET", "/v15/merchants/(\\d+)/rewards", rewards::listRewards));
        routes.add(new Route("PUT", "/v15/merchants/(\\d+)/rewards/([^/]+)",
                rewards::updateReward));
        final ClaimsHandler claims =
                new ClaimsHandler(state, new ReferralsHandler(state, rewards::showCampaign)::show);
        routes.add(new Route("GET", "/v15/campaigns/(\\d+)", claims::showCampaign));
        // A code may be a link, whose slashes come decoded.
        routes.add(new Route("POST", "/v15/codes/(.+)/claims", claims::create));
        routes.add(new Route("POST", "/v15/users/gift_card_value_orders",
                new GiftCardOrdersHandler(state)::create));
        routes.add(new Route("GET", "/v15/campaigns/(\\d+)/user_state", rewards::showUserState));
        routes.add(new Route("GET", "/v15/campaigns/(\\d+)/(raw_[a-z_]+_v1|item_based_loyalty_v1)",
                rewards::showRepresentation));
    }

    /**
     * Starts the stand-in with one app, {@link #DEFAULT_APP_ID} with {@link #DEFAULT_API_KEY},
     * whose merchant is the cafés' (1), with the addresses of its menu and online ordering sites
     * (the merchant's own, not served here), and the locations of its cafés with their categories
     * ({@link LocationsHandler#addArgoTeaCafes(ApiState)}).
     *
     * @param port the loopback port, or 0 for any free one.
     * @return the running stand-in.
     * @throws IOException if the port cannot be bound.
     */
    public static ApiStandIn start(final int port) throws IOException {
        final ApiState state = new ApiState();
        final ApiState.AppRecord app = state.addApp(DEFAULT_APP_ID, DEFAULT_API_KEY, "Argo Tea");
        app.displayMerchantIds.add(1L);
        app.menuUrl = "https://www.argotea.example/menu";
        app.onlineOrderUrl = "https://order.argotea.example/order?access_token=%@&lat=%@&lng=%@";
        LocationsHandler.addArgoTeaCafes(state);
        ReferralsHandler.addArgoTeaReferralCampaign(state);
        ClaimsHandler.addArgoTeaCodeCampaigns(state);
        return start(port, state);
    }

    /**
     * @param port the loopback port, or 0 for any free one.
     * @param state the records to serve.
     * @return the running stand-in.
     * @throws IOException if the port cannot be bound.
     */
    public static ApiStandIn start(final int port, final ApiState state) throws IOException {
        final HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final ApiStandIn standIn = new ApiStandIn(server, state);
        server.start();
        return standIn;
    }

    /**
     * @return the port it listens on.
     */
    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * @return the authority the app is pointed at ("127.0.0.1:port").
     */
    public String getAuthority() {
        return server.getAddress().getAddress().getHostAddress() + ":" + getPort();
    }

    /**
     * @return the records it serves, for a test to seed and inspect.
     */
    public ApiState getState() {
        return state;
    }

    /**
     * Stops it once the app's requests and loaders still running have ended (up to five seconds),
     * so that none of them answers into the next test's application.
     */
    public void stop() {
        try {
            final ThreadPoolExecutor requests =
                    (ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
            final ThreadPoolExecutor loaders = (ThreadPoolExecutor) Class.forName(
                    "android.support.v4.content.ModernAsyncTask")
                    .getField("THREAD_POOL_EXECUTOR").get(null);
            for (int i = 0; i < 500 && (requests.getActiveCount() > 0
                    || loaders.getActiveCount() > 0 || !requests.getQueue().isEmpty()
                    || !loaders.getQueue().isEmpty()); i++) {
                Thread.sleep(10);
            }
        } catch (final ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        server.stop(0);
        executor.shutdownNow();
    }

    private void dispatch(final HttpExchange exchange) throws IOException {
        final ApiCall call = new ApiCall(exchange);
        try {
            final String path = exchange.getRequestURI().getPath();
            boolean pathKnown = false;
            for (final Route route : routes) {
                final Matcher matcher = route.path.matcher(path);
                if (matcher.matches()) {
                    pathKnown = true;
                    if (route.method.equals(exchange.getRequestMethod())) {
                        route.endpoint.handle(call, matcher);
                        return;
                    }
                }
            }
            if (pathKnown) {
                call.error(405, "request", "invalid",
                        "Method " + exchange.getRequestMethod() + " is not allowed here");
            } else {
                call.error(404, "request", "not_found", "No such endpoint: " + path);
            }
        } catch (final ApiCall.BadBodyException e) {
            call.error(400, "request", "invalid", e.getMessage());
        } catch (final RuntimeException e) {
            call.error(500, "request", "server_error", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /**
     * Runs the stand-in on its own until killed.
     *
     * @param args the port (default {@link #DEFAULT_PORT}).
     * @throws IOException if the port cannot be bound.
     */
    public static void main(final String[] args) throws IOException {
        final ApiStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("API stand-in listening on http://" + standIn.getAuthority());
    }
}
