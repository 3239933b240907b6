package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A gauge that shows progress as an arc: a ring open at the bottom, {@link #SWEEP_DEGREES}
 * degrees long, filled clockwise from its left end in the theme's accent color as the progress
 * goes from 0.0 to 1.0. The progress is kept across configuration changes, and can be animated
 * through its {@code progressDecimal} property.
 */
public class ProgressGauge extends View implements DecimalProgressGauge {

    /**
     * Where the ring starts, in degrees (0 is 3 o'clock, clockwise).
     */
    /* package */static final float START_DEGREES = 135.0F;

    /**
     * The length of the ring, in degrees.
     */
    /* package */static final float SWEEP_DEGREES = 270.0F;

    /**
     * The width of the ring, as a share of the gauge's size.
     */
    private static final float STROKE_WIDTH_RATIO = 0.08F;

    /**
     * The color of the empty ring.
     */
    private static final int TRACK_COLOR = Color.argb(0x40, 0x80, 0x80, 0x80);

    /**
     * The paint of the empty ring.
     */
    @NonNull
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The paint of the progress.
     */
    @NonNull
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The box of the ring.
     */
    @NonNull
    private final RectF ringBounds = new RectF();

    /**
     * The progress, 0.0 to 1.0.
     */
    private float progressDecimal;

    /**
     * @param context the context.
     */
    public ProgressGauge(@NonNull final Context context) {
        super(context);
        init(context);
    }

    /**
     * @param context the context.
     * @param attrs the attributes.
     */
    public ProgressGauge(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * @param context the context.
     * @param attrs the attributes.
     * @param defStyleAttr the default style.
     */
    public ProgressGauge(@NonNull final Context context, @Nullable final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sets up the paints.
     *
     * @param context the context whose theme gives the accent color.
     */
    private void init(@NonNull final Context context) {
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(TRACK_COLOR);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(getAccentColor(context));
        // Saves the progress even without an id of its own.
        setSaveEnabled(true);
    }

    /**
     * @return the progress, 0.0 to 1.0.
     */
    @Keep
    public float getProgressDecimal() {
        // This getter and the setter are kept from shrinking because ObjectAnimator finds both by
        // reflection from the name progressDecimal. Renaming either breaks the animation.
        return progressDecimal;
    }

    /**
     * Sets the progress; values outside 0.0 to 1.0 are brought within it.
     *
     * @param progress the progress.
     */
    @Keep
    public void setProgressDecimal(final float progress) {
        // NaN is tested first because Math.min and Math.max pass NaN through. Otherwise 1.5
        // becomes 1.0 and -0.2 becomes 0.0.
        final float bounded = Float.isNaN(progress) ? 0.0F : Math.max(0.0F, Math.min(1.0F,
                progress));
        // An animator calls this every frame, and an unchanged value skips the redraw.
        if (bounded != progressDecimal) {
            progressDecimal = bounded;
            invalidate();
        }
    }

    @Override
    protected void onDraw(@NonNull final Canvas canvas) {
        super.onDraw(canvas);
        final float width = getWidth() - getPaddingLeft() - getPaddingRight();
        final float height = getHeight() - getPaddingTop() - getPaddingBottom();
        final float size = Math.min(width, height);
        // There is nothing to draw before layout, or when padding takes all the space.
        if (size <= 0) {
            return;
        }
        // For example, size 200 gives a stroke 16 wide.
        final float strokeWidth = size * STROKE_WIDTH_RATIO;
        trackPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);

        // Centres the square in the padded area and insets it by half the stroke, which is drawn
        // centred on the arc. A 300 by 200 area with no padding and stroke 16 gives a box from
        // 58,8 to 242,192.
        final float left = getPaddingLeft() + (width - size) / 2 + strokeWidth / 2;
        final float top = getPaddingTop() + (height - size) / 2 + strokeWidth / 2;
        ringBounds.set(left, top, left + size - strokeWidth, top + size - strokeWidth);

        // From 135 degrees (lower left) clockwise over the top to 45 degrees (lower right),
        // leaving the bottom quarter open.
        canvas.drawArc(ringBounds, START_DEGREES, SWEEP_DEGREES, false, trackPaint);
        if (progressDecimal > 0.0F) {
            // Progress 0.5 sweeps 135 degrees and ends at 270, straight up.
            canvas.drawArc(ringBounds, START_DEGREES, SWEEP_DEGREES * progressDecimal, false,
                    progressPaint);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return new SavedState(super.onSaveInstanceState(), progressDecimal);
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // State that this class did not make is passed to the superclass as it is.
        if (state instanceof SavedState) {
            final SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            // Goes through the setter, so the value is clamped again and the gauge redrawn.
            setProgressDecimal(savedState.progress);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * @param context a context.
     * @return the accent color of its theme, or a blue if the theme has none.
     */
    private static int getAccentColor(@NonNull final Context context) {
        final TypedArray attributes = context.obtainStyledAttributes(
                new int[] { android.support.v7.appcompat.R.attr.colorAccent });
        try {
            return attributes.getColor(0, Color.rgb(0x21, 0x96, 0xf3));
        } finally {
            // Recycled in finally because TypedArrays are pooled. The return value is read before
            // this runs.
            attributes.recycle();
        }
    }
}
