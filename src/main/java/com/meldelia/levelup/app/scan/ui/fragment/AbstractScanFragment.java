package com.meldelia.levelup.app.scan.ui.fragment;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans QR codes with the back camera while resumed: the preview is shown in
 * {@link #getPreviewContainer()}, each preview frame is decoded off the main thread with ZXing,
 * and the first code found is handed to {@link #onScanResult(Result)} on the main thread. When no
 * camera can be opened, {@link #onCameraError()} is called instead.
 */
public abstract class AbstractScanFragment extends Fragment {

    /**
     * The open camera, null while paused or when none could be opened.
     */
    @Nullable
    /* package */Camera camera;

    /**
     * The view the preview is drawn on, null while paused.
     */
    @Nullable
    private SurfaceView previewView;

    /**
     * The reader of the frames, set up for QR codes.
     */
    @NonNull
    /* package */final MultiFormatReader reader = newReader();

    /**
     * @return the container the camera preview is added to.
     */
    public abstract FrameLayout getPreviewContainer();

    /**
     * Called on the main thread with a decoded code.
     *
     * @param result the decoded code.
     */
    public abstract void onScanResult(Result result);

    /**
     * Called on the main thread when the camera could not be opened or started.
     */
    public abstract void onCameraError();

    @Override
    public void onResume() {
        super.onResume();

        // The camera is opened on every resume and released on every pause, so it is never held
        // while the screen is in the background.
        camera = openBackCamera();

        if (null == camera) {
            onCameraError();
        } else {
            // A new surface is made on each resume. Its creation callback starts the preview,
            // because the camera cannot draw before the surface exists.
            previewView = new SurfaceView(getActivity());
            previewView.getHolder().addCallback(new PreviewSurfaceCallback(this));
            getPreviewContainer().addView(previewView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (null != camera) {
            // The callback is cleared before the preview stops and the camera is released, so no
            // frame is delivered for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // With the camera null, startPreview and requestFrame do nothing for any callback that
            // is still pending.
            camera = null;
        }

        if (null != previewView) {
            getPreviewContainer().removeView(previewView);
            previewView = null;
        }
    }

    /**
     * Starts the preview on the surface once it exists.
     *
     * @param holder the preview's surface.
     */
    /* package */final void startPreview(@NonNull final SurfaceHolder holder) {
        // The surface can be created after onPause has released the camera; in that case there is
        // nothing to start.
        if (null != camera) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
                // Frames are taken one at a time: a new frame is requested only after the previous
                // one has been decoded with no code found.
                requestFrame();
            } catch (final IOException | RuntimeException e) {
                // A failure here is reported the same way as having no camera at all.
                onCameraError();
            }
        }
    }

    /**
     * Asks the camera for the next preview frame, which is then decoded.
     */
    /* package */final void requestFrame() {
        // A one-shot callback means at most one frame waits for decoding. Nothing is requested
        // once the fragment has paused.
        if (null != camera && isResumed()) {
            camera.setOneShotPreviewCallback(new FramePreviewCallback(this));
        }
    }

    /**
     * Decodes one preview frame.
     *
     * @param data the frame, in the camera's default NV21 format.
     * @param width its width.
     * @param height its height.
     * @return the code found, or null.
     */
    @Nullable
    /* package */final Result decode(@NonNull final byte[] data, final int width,
            final int height) {
        Result result = null;

        try {
            // The crop covers the whole frame, (0, 0, width, height). ZXing reads only the first
            // width*height bytes, which are the NV21 luminance plane. Example: a 640x480 frame has
            // 307200 luminance bytes out of 460800.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height,
                            false))));
        } catch (final ReaderException e) {
            // No code in this frame.
        } finally {
            // Reset runs after every frame, whether a code was found or not, so no state carries
            // over into the next decode.
            reader.reset();
        }

        return result;
    }

    /**
     * @return the back camera (or the first one), or null if there is none or it is in use.
     */
    @Nullable
    private static Camera openBackCamera() {
        final int count = Camera.getNumberOfCameras();
        int cameraId = -1;

        // The loop condition ends the search at the first back-facing camera.
        for (int i = 0; i < count && -1 == cameraId; i++) {
            final Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);

            if (Camera.CameraInfo.CAMERA_FACING_BACK == info.facing) {
                cameraId = i;
            }
        }

        // When there is no back camera but there is some camera, the first one is used.
        if (-1 == cameraId && count > 0) {
            cameraId = 0;
        }

        Camera opened = null;

        if (-1 != cameraId) {
            try {
                // Camera.open throws when the camera is in use or disabled; that case becomes
                // null, and the caller reports it through onCameraError.
                opened = Camera.open(cameraId);
            } catch (final RuntimeException e) {
                // In use by another app, or disabled.
                opened = null;
            }
        }

        return opened;
    }

    /**
     * @return a reader of QR codes.
     */
    @NonNull
    private static MultiFormatReader newReader() {
        final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only QR codes are tried, so other barcodes in view are never reported.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        final MultiFormatReader multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        return multiFormatReader;
    }

    /**
     * Starts the preview when its surface is created.
     */
    private static final class PreviewSurfaceCallback implements SurfaceHolder.Callback {

        @NonNull
        private final AbstractScanFragment mFragment;

        /**
         * @param fragment the scanning fragment.
         */
        /* package */PreviewSurfaceCallback(@NonNull final AbstractScanFragment fragment) {
            mFragment = fragment;
        }

        @Override
        public void surfaceCreated(@NonNull final SurfaceHolder holder) {
            mFragment.startPreview(holder);
        }

        @Override
        public void surfaceChanged(@NonNull final SurfaceHolder holder, final int format,
                final int width, final int height) {
            // The preview keeps the camera's default size.
        }

        @Override
        public void surfaceDestroyed(@NonNull final SurfaceHolder holder) {
            // The camera is released in onPause.
        }
    }

    /**
     * Decodes a preview frame off the main thread.
     */
    private static final class FramePreviewCallback implements Camera.PreviewCallback {

        @NonNull
        private final AbstractScanFragment mFragment;

        /**
         * @param fragment the scanning fragment.
         */
        /* package */FramePreviewCallback(@NonNull final AbstractScanFragment fragment) {
            mFragment = fragment;
        }

        @Override
        public void onPreviewFrame(final byte[] data, final Camera frameCamera) {
            final Camera.Size size = frameCamera.getParameters().getPreviewSize();
            // The serial executor runs decodes one after another, so the fragment's single reader
            // is never used by two threads at once.
            new DecodeTask(mFragment, data, size.width, size.height)
                    .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    /**
     * Decodes one frame; hands a found code to the fragment, or asks for the next frame.
     */
    private static final class DecodeTask extends AsyncTask<Void, Void, Result> {

        @NonNull
        private final AbstractScanFragment mFragment;

        @NonNull
        private final byte[] mData;

        private final int mWidth;

        private final int mHeight;

        /**
         * @param fragment the scanning fragment.
         * @param data the frame.
         * @param width its width.
         * @param height its height.
         */
        /* package */DecodeTask(@NonNull final AbstractScanFragment fragment,
                @NonNull final byte[] data, final int width, final int height) {
            mFragment = fragment;
            mData = data;
            mWidth = width;
            mHeight = height;
        }

        @Override
        protected Result doInBackground(final Void... params) {
            // Runs off the main thread. The fragment may pause before this finishes, which
            // onPostExecute checks.
            return mFragment.decode(mData, mWidth, mHeight);
        }

        @Override
        protected void onPostExecute(@Nullable final Result result) {
            // A result that arrives after onPause is dropped, and no further frame is requested,
            // which ends the decode loop.
            if (mFragment.isResumed()) {
                if (null != result) {
                    mFragment.onScanResult(result);
                } else {
                    mFragment.requestFrame();
                }
            }
        }
    }
}
