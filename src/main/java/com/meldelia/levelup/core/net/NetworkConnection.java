package com.meldelia.levelup.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.Error;
import com.meldelia.levelup.core.model.factory.json.ErrorJsonFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends an {@link AbstractRequest} over HTTP ({@link HttpURLConnection}) and turns the answer, or
 * the failure to get one, into a {@link LevelUpResponse}: the status from the HTTP status code,
 * the body, the errors an unsuccessful body lists, and the headers. It blocks, so it is called off
 * the main thread.
 */
public final class NetworkConnection {

    /**
     * The largest body read, in bytes; a larger one gives
     * {@link CarrierAccountStatus#ERROR_RESPONSE_TOO_LARGE}.
     */
    public static final int MAX_RESPONSE_BYTES = 4 * 1024 * 1024;

    /**
     * How long to wait for the connection, in milliseconds.
     */
    private static final int CONNECT_TIMEOUT_MILLIS = 15000;

    /**
     * How long to wait for data, in milliseconds.
     */
    private static final int READ_TIMEOUT_MILLIS = 30000;

    /**
     * The one instance.
     */
    @Nullable
    private static NetworkConnection instance;

    /**
     * The application context.
     */
    @NonNull
    private final Context context;

    /**
     * @param context the application context.
     */
    private NetworkConnection(@NonNull final Context context) {
        this.context = context;
    }

    /**
     * @param context any context.
     * @return the connection of the application of {@code context}.
     */
    @NonNull
    public static synchronized NetworkConnection getInstance(@NonNull final Context context) {
        // Compared by identity: a context of another application replaces the instance.
        final Context appContext = context.getApplicationContext();
        // A new application (a new test, for instance) gets its own instance.
        if (null == instance || instance.context != appContext) {
            instance = new NetworkConnection(appContext);
        }
        return instance;
    }

    /**
     * Sends the request and waits for the answer.
     *
     * @param request the request to send.
     * @return the response; never {@code null}: a failure to send gives a response with the
     * failure's status ({@link CarrierAccountStatus#ERROR_NETWORK} when offline or unreachable,
     * {@link CarrierAccountStatus#LOGIN_REQUIRED} when the token cannot be read).
     */
    @NonNull
    public LevelUpResponse send(@NonNull final AbstractRequest request) {
        // Offline, nothing is sent, and the IOException is not a timeout, so RequestManager does
        // not try again.
        if (!isNetworkAvailable()) {
            return new LevelUpResponse(CarrierAccountStatus.ERROR_NETWORK,
                    new IOException("No network connection"));
        }

        final URL url;
        final Map<String, String> requestHeaders;
        // An unreadable token gives LOGIN_REQUIRED; any other failure to build the URL or headers
        // gives ERROR_UNKNOWN.
        try {
            url = request.getUrl();
            requestHeaders = request.getRequestHeaders(context);
        } catch (final AuthenticationNeededException e) {
            return new LevelUpResponse(CarrierAccountStatus.LOGIN_REQUIRED, e);
        } catch (final LevelUpException e) {
            return new LevelUpResponse(CarrierAccountStatus.ERROR_UNKNOWN, e);
        }

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
            connection.setReadTimeout(READ_TIMEOUT_MILLIS);
            // No HTTP cache, so every answer comes from the server.
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod(request.method.name());
            for (final Map.Entry<String, String> header : requestHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }

            final RequestBody body = request.getBody();
            // The body is only sent for POST and PUT, even when a GET or DELETE carries one.
            if (null != body && request.method.hasBody()) {
                final byte[] bytes = body.getBytes();
                connection.setDoOutput(true);
                // Fixed length sends a Content-Length and streams without buffering the body
                // again; the count must equal the bytes written.
                connection.setFixedLengthStreamingMode(bytes.length);
                final OutputStream out = connection.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }

            // This sends the request if it is not yet sent, and blocks until the status line
            // arrives.
            final int statusCode = connection.getResponseCode();
            final Map<String, String> responseHeaders = readHeaders(connection);
            // From 400 up, getInputStream throws, so the error stream is read; it can be null,
            // which readBody turns into a null body.
            final InputStream in = statusCode >= HttpURLConnection.HTTP_BAD_REQUEST
                    ? connection.getErrorStream() : connection.getInputStream();
            final String responseBody;
            try {
                responseBody = readBody(in);
            } catch (final ResponseTooLargeException e) {
                // Too large: the status code and headers are kept, the body is dropped.
                return new LevelUpResponse(CarrierAccountStatus.ERROR_RESPONSE_TOO_LARGE,
                        statusCode, null, null, responseHeaders, e);
            }

            final CarrierAccountStatus status =
                    CarrierAccountStatus.fromHttpStatusCode(statusCode);
            // Only an answer other than OK is parsed for errors; PROCESSING and every error code
            // are parsed.
            final List<Error> errors = CarrierAccountStatus.OK == status
                    ? new ArrayList<Error>() : new ErrorJsonFactory().fromResponse(responseBody);
            return new LevelUpResponse(status, statusCode, responseBody, errors,
                    responseHeaders, null);
        } catch (final IOException e) {
            // Timeouts land here too, as ERROR_NETWORK with the SocketTimeoutException, which
            // RequestManager tries once more for a GET.
            return new LevelUpResponse(CarrierAccountStatus.ERROR_NETWORK, e);
        } catch (final RuntimeException e) {
            // Any other runtime failure while sending or reading gives ERROR_UNKNOWN instead of
            // reaching the caller.
            return new LevelUpResponse(CarrierAccountStatus.ERROR_UNKNOWN, e);
        } finally {
            if (null != connection) {
                // Runs on every path out of the try, the early return for a large body included.
                connection.disconnect();
            }
        }
    }

    /**
     * @return whether the device reports a network connection; {@code true} when it cannot
     * tell.
     */
    private boolean isNetworkAvailable() {
        // True by default, so a device that cannot report its network still tries to send.
        boolean available = true;
        try {
            final ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != manager) {
                final NetworkInfo info = manager.getActiveNetworkInfo();
                available = null != info && info.isConnected();
            }
        } catch (final SecurityException e) {
            // Without permission to read the network state, the request is tried anyway.
            available = true;
        }
        return available;
    }

    /**
     * @param connection a connection that has answered.
     * @return its headers (the first value of each).
     */
    @NonNull
    private static Map<String, String> readHeaders(@NonNull final HttpURLConnection connection) {
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        for (final Map.Entry<String, List<String>> entry
                : connection.getHeaderFields().entrySet()) {
            // The null key is the status line; headers without a value are dropped.
            if (null != entry.getKey() && null != entry.getValue()
                    && !entry.getValue().isEmpty()) {
                // Only the first value of a repeated header is kept.
                headers.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        return headers;
    }

    /**
     * @param in the body's stream, or {@code null} for none.
     * @return the body as UTF-8 text, or {@code null} if empty.
     * @throws IOException if reading fails.
     * @throws ResponseTooLargeException if the body is longer than {@link #MAX_RESPONSE_BYTES}.
     */
    @Nullable
    private static String readBody(@Nullable final InputStream in)
            throws IOException, ResponseTooLargeException {
        if (null == in) {
            return null;
        }
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Checked before writing, so the buffer never exceeds the limit: a body of exactly
                // 4,194,304 bytes is read, one more byte throws.
                if (out.size() + read > MAX_RESPONSE_BYTES) {
                    throw new ResponseTooLargeException();
                }
                out.write(buffer, 0, read);
            }
            // An empty body gives null, never an empty string.
            return out.size() == 0 ? null : out.toString("UTF-8");
        } finally {
            // Closed on every path, a throw included.
            in.close();
        }
    }

    /**
     * Thrown by {@link #readBody(InputStream)} when a body is too long.
     */
    private static final class ResponseTooLargeException extends Exception {
        private static final long serialVersionUID = 1L;

        /**
         * Creates the exception.
         */
        /* package */ResponseTooLargeException() {
            super("Response larger than " + MAX_RESPONSE_BYTES + " bytes");
        }
    }
}
