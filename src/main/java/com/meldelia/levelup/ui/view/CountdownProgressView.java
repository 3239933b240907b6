package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.meldelia.levelup.ui.Attrs;
import com.meldelia.levelup.ui.StyleableResources;

/**
 * A widget that displays text overlaying an animated chase ("sweep") object.
 */
public final class CountdownProgressView extends TextView {

    /**
     * The paint used to draw our sweep.
     */
    @NonNull
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The progress arc.
     */
    @NonNull
    private final SweepDrawable mSweep = new SweepDrawable();

    /**
     * An internal helper for onDraw.
     */
    private final Rect mDrawingRect = new Rect();

    /**
     * An internal helper for onDraw.
     */
    private final Rect mGravityBounds = new Rect();

    /**
     * Sweep angle of the arc, in degrees.
     */
    private int mAngle;

    /**
     * The overall size of the sweep, in pixels.
     */
    private int mSweepSize;

    /**
     * A listener for countdown events.
     */
    @Nullable
    public OnCountdownFinishedListener countdownFinishedListener;

    /**
     * Create a new countdown.
     *
     * @param context The context to use.
     */
    public CountdownProgressView(@NonNull final Context context) {
        super(context);
        // Style 0 means only attributes and theme defaults apply, with no default style.
        init(context, null, 0);
    }

    /**
     * Create a new countdown.
     *
     * @param context The context to use.
     * @param attrs The attributes to use.
     */
    public CountdownProgressView(@NonNull final Context context,
            @Nullable final AttributeSet attrs) {
        super(context, attrs);
        // The two-argument constructor supplies the library's countdown style attribute so themed
        // defaults apply to inflated views.
        init(context, attrs, Attrs.levelup_countdown_progress_view_style);
    }

    /**
     * Create a new countdown.
     *
     * @param context The context to use.
     * @param attrs The attributes to use.
     * @param defStyle The default style to use.
     */
    public CountdownProgressView(@NonNull final Context context, @Nullable final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Initializes this view.
     *
     * @param context The context to use.
     * @param attrs The attributes of the widget to use.
     * @param defStyle The default style to use, if applicable.
     */
    private void init(@NonNull final Context context, @Nullable final AttributeSet attrs,
            final int defStyle) {

        // By default, we fill our sweep with color.
        mPaint.setStyle(Paint.Style.FILL);

        // The layout editor cannot resolve the styled attributes, so a fixed grey color, 64px
        // size, 225-degree angle and value 5 are shown as a preview instead.
        if (!isInEditMode()) {
            final TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
                    StyleableResources.CountdownProgressView, defStyle, 0);
            try {
                mPaint.setColor(styledAttributes.getColor(
                        StyleableResources.CountdownProgressView_sweepColor, Color.GRAY));
                // Defaults to 64 pixels when the attribute is unset; the sweep is always square.
                mSweepSize = styledAttributes.getDimensionPixelSize(
                        StyleableResources.CountdownProgressView_sweepSize, 64);
                mSweep.resize(mSweepSize, mSweepSize);
            } finally {
                styledAttributes.recycle();
            }
        } else {
            mPaint.setColor(Color.argb(0x7f, 0x7f, 0x7f, 0x7f));
            mSweepSize = 64;
            mSweep.resize(mSweepSize, mSweepSize);
            setAngle(225);
            setCountdownValue(5);
        }
        setGravity(Gravity.CENTER);
    }

    /**
     * Sets the angle for the progress sweep.
     *
     * @param degrees Angle (in degrees) to set.
     */
    @Keep
    public final void setAngle(final int degrees) {
        // Values of 360 or more are accepted on purpose; onDraw treats them as a second lap.
        mAngle = degrees;
        invalidate();
    }

    /**
     * Sets the countdown value.
     *
     * @param countdown a value to display as text.
     */
    @Keep
    public final void setCountdownValue(final int countdown) {
        // The countdown number is drawn as the TextView's own text, centered over the sweep.
        setText(String.valueOf(countdown));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onDraw(@NonNull final Canvas canvas) {

        /*
         * Normalize our angle back to the 360-degree space.
         */
        final float normalized = mAngle % 360;

        /*
         * Determine whether there was any rollover or not.
         */
        if (mAngle >= 360) {
            // Past a full turn the arc shrinks from its leading edge: at 450 degrees normalized is
            // 90, so the start moves to 0 and the sweep is 270, the arc appearing to be eaten away
            // clockwise.
            mSweep.startAngle = (normalized + 270.0F) % 360.0F;
            mSweep.sweepAngle = 360.0F - normalized;
        } else {
            // On the first lap the arc grows clockwise from 12 o'clock, which is 270 degrees in
            // canvas angles.
            mSweep.startAngle = 270.0F;
            mSweep.sweepAngle = normalized;
        }

        getDrawingRect(mDrawingRect);
        // Centers a sweep-sized square in the view's drawing rect; mGravityBounds receives its
        // position.
        Gravity.apply(Gravity.CENTER, mSweepSize, mSweepSize, mDrawingRect, mGravityBounds);

        // The translate is undone by restore so the text drawn by super.onDraw is not shifted.
        canvas.save();
        canvas.translate(mGravityBounds.left, mGravityBounds.top);
        mSweep.draw(canvas, mPaint);
        canvas.restore();

        // Draw (and position) the text after we've drawn the sweep.
        super.onDraw(canvas);
    }
}
