package com.meldelia.levelup.ui.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * A volley image request which sets the HTTP headers to retrieve JPEG image data.
 */
public final class BitmapImageRequest extends com.android.volley.toolbox.ImageRequest {

    /**
     * Basic constructor for image request.
     *
     * @param url URL of the image
     * @param listener Listener to receive the {@link Bitmap} response
     * @param maxWidth Maximum width to decode this bitmap to
     * @param maxHeight Maximum height to decode this bitmap to
     * @param scaleType The ScaleType to use with the maxWidth and maxHeight parameters
     * @param decodeConfig Format to decode the bitmap to
     * @param errorListener Error listener
     */
    public BitmapImageRequest(final String url,
            final com.android.volley.Response.Listener<Bitmap> listener, final int maxWidth,
            final int maxHeight, final ImageView.ScaleType scaleType,
            final Bitmap.Config decodeConfig, final com.android.volley.Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, scaleType, decodeConfig, errorListener);
    }

    @Override
    public final Map<String, String> getHeaders() {
        // A new header map is built on every call.
        final Map<String, String> headers = new HashMap<String, String>();

        headers.put("Accept", "image/jpeg");
        // Only these two headers are sent.
        headers.put("Content-Type", "image/jpeg");

        return headers;
    }

}
