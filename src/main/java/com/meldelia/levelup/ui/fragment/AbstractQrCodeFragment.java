package com.meldelia.levelup.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.meldelia.levelup.core.ui.view.LookupAdapter;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.util.LookupDelegate;

import java.util.EnumMap;
import java.util.Map;

/**
 * A content fragment that draws a QR code into the {@link ImageView} of its layout with the id
 * {@code levelup_qr_code}. Subclasses decide what the code holds ({@link #updateQrCode()}) and
 * when it may be shown ({@link #isQrCodeVisible()}); the data passes through the
 * {@link #lookupAdapter} before it is encoded.
 */
public abstract class AbstractQrCodeFragment extends AbstractContentFragment {

    /**
     * Pixels drawn for each module (square) of the code.
     */
    /* package */static final int MODULE_PIXELS = 8;

    /**
     * Number of codes kept drawn, e.g. the codes of the other tip presets.
     */
    private static final int CACHE_SIZE = 8;

    /**
     * Looks up the data that is encoded for the data the subclass asks for. Subclasses may
     * replace it before {@link #onCreate(Bundle)}.
     */
    @NonNull
    protected LookupAdapter lookupAdapter = new LookupDelegate();

    /**
     * Codes already drawn, by the data they encode. Null until {@link #onCreate(Bundle)}.
     */
    @Nullable
    protected QrCodeCache qrCodeCache;

    /**
     * Draws into the code's view. Null while the fragment has no view.
     */
    @Nullable
    protected QrCodeLoader qrCodeLoader;

    /**
     * Whether the code's view is hidden from the user (the screen is not in front).
     */
    private boolean hidden = true;

    /**
     * Told when the code's view becomes visible or hidden.
     */
    private final QrCodeVisibilityListener visibilityListener = new QrCodeVisibilityListener(this);

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cache keeps the adapter set at this point. A later replacement of lookupAdapter does
        // not reach it.
        qrCodeCache = new QrCodeCache(lookupAdapter);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ImageView codeView = view.findViewById(R.id.levelup_qr_code);
        // The loader holds this view and is dropped in onDestroyView, so it never outlives the
        // view.
        qrCodeLoader = new QrCodeLoader(codeView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming makes the code's view visible, and pausing hides it, through the listener.
        visibilityListener.onVisibilityChange(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        visibilityListener.onVisibilityChange(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        qrCodeLoader = null;
    }

    /**
     * Mark the code's view as hidden or visible. When it becomes visible, the code is drawn again
     * if it may be shown.
     *
     * @param isHidden {@code true} if the user cannot see the code.
     */
    /* package */final void setHidden(final boolean isHidden) {
        // Only the change from hidden to visible redraws. Repeated visible calls draw nothing.
        final boolean becameVisible = hidden && !isHidden;
        hidden = isHidden;
        // With no view there is no loader to draw into, so nothing is drawn until a view exists.
        if (becameVisible && isQrCodeVisible() && null != qrCodeLoader) {
            updateQrCode();
        }
    }

    /**
     * Load the code for the current data into the code's view (through
     * {@link QrCodeLoader#loadQrCode(String, QrCodeCache)}).
     */
    protected abstract void updateQrCode();

    /**
     * @return whether the code may be shown now.
     */
    protected abstract boolean isQrCodeVisible();

    /**
     * Encodes data as a QR code bitmap, black on white, with {@link #MODULE_PIXELS} pixels for
     * each module and a quiet zone of two modules.
     *
     * @param data the data to encode.
     * @return the bitmap of the code.
     */
    @NonNull
    /* package */static Bitmap encodeQrCode(@NonNull final String data) {
        final Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // The margin is counted in modules, so the quiet zone is 2 × MODULE_PIXELS = 16 pixels on
        // each side.
        hints.put(EncodeHintType.MARGIN, 2);
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        final BitMatrix matrix;
        try {
            // A size of 0 gives one pixel for each module; the bitmap is scaled up below.
            matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, 0, 0, hints);
        } catch (final WriterException e) {
            // Unchecked, so callers need no try; ZXing fails this way e.g. when the data is too
            // long for a QR code.
            throw new IllegalArgumentException("Cannot encode the code data", e);
        }
        // The width includes the margin, e.g. 25 modules plus 2 on each side is 29, giving a
        // 232-pixel square.
        final int modules = matrix.getWidth();
        final int size = modules * MODULE_PIXELS;
        final int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            final int row = y * size;
            for (int x = 0; x < size; x++) {
                // Integer division maps each pixel to its module, e.g. pixels 16 to 23 all read
                // module 2.
                pixels[row + x] = matrix.get(x / MODULE_PIXELS, y / MODULE_PIXELS) ? Color.BLACK
                        : Color.WHITE;
            }
        }
        final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }

    /**
     * QR codes already drawn, by the data asked for (before the lookup).
     */
    public static final class QrCodeCache {

        /**
         * Bitmaps by the data asked for.
         */
        private final LruCache<String, Bitmap> bitmaps = new LruCache<>(CACHE_SIZE);

        /**
         * Turns the data asked for into the data encoded.
         */
        @NonNull
        private final LookupAdapter lookupAdapter;

        /**
         * @param lookupAdapter turns the data asked for into the data encoded.
         */
        /* package */QrCodeCache(@NonNull final LookupAdapter lookupAdapter) {
            this.lookupAdapter = lookupAdapter;
        }

        /**
         * @param data the data asked for.
         * @return the code for {@code data}, drawn now if it was not kept.
         */
        @NonNull
        public Bitmap get(@NonNull final String data) {
            // Keyed by the data asked for. The lookup runs only when a code is drawn, and its
            // result stays cached until evicted.
            Bitmap bitmap = bitmaps.get(data);
            if (null == bitmap) {
                bitmap = encodeQrCode(lookupAdapter.lookup(data).code);
                bitmaps.put(data, bitmap);
            }
            return bitmap;
        }

        /**
         * Draw the code for {@code data} ahead of time, so switching to it shows it at once.
         *
         * @param data the data asked for.
         */
        public void prefetch(@NonNull final String data) {
            get(data);
        }
    }

    /**
     * Shows codes in an {@link ImageView}; the view's tag holds the data asked for.
     */
    public static final class QrCodeLoader {

        /**
         * The view the code is shown in.
         */
        @NonNull
        private final ImageView codeView;

        /**
         * @param codeView the view the code is shown in.
         */
        /* package */QrCodeLoader(@NonNull final ImageView codeView) {
            this.codeView = codeView;
        }

        /**
         * Show the code for {@code data}.
         *
         * @param data the data asked for.
         * @param cache where drawn codes are kept.
         */
        public void loadQrCode(@NonNull final String data, @Nullable final QrCodeCache cache) {
            // The same data already shown is not set again. A view whose drawable was cleared is
            // drawn again even if its tag matches.
            if (data.equals(codeView.getTag()) && null != codeView.getDrawable()) {
                return;
            }
            // Without a cache the code is drawn on each call and is not kept.
            final Bitmap bitmap = null != cache ? cache.get(data) : encodeQrCode(data);
            codeView.setImageBitmap(bitmap);
            // The tag is set after the image, so it names only data whose code is shown.
            codeView.setTag(data);
        }
    }
}
