package com.meldelia.levelup.ui;

/**
 * Styleable resources: the attribute arrays that views and activities read with
 * {@code obtainStyledAttributes}, and the index of each attribute in its array.
 *
 * The ids come from the generated {@link R}, so they stay in step with the resources.
 */
public final class StyleableResources {

    /** Attributes of styleable/CarouselView. */
    public static final int[] CarouselView = R.styleable.CarouselView;

    /** Index of {@code imageList} in {@link #CarouselView}. */
    public static final int CarouselView_imageList = R.styleable.CarouselView_imageList;

    /** Attributes of styleable/CountdownProgressView. */
    public static final int[] CountdownProgressView = R.styleable.CountdownProgressView;

    /** Index of {@code sweepColor} in {@link #CountdownProgressView}. */
    public static final int CountdownProgressView_sweepColor =
            R.styleable.CountdownProgressView_sweepColor;

    /** Index of {@code sweepSize} in {@link #CountdownProgressView}. */
    public static final int CountdownProgressView_sweepSize =
            R.styleable.CountdownProgressView_sweepSize;

    /** Attributes of styleable/LevelUpActivity. */
    public static final int[] LevelUpActivity = R.styleable.LevelUpActivity;

    /** Index of {@code levelup_navigationMode} in {@link #LevelUpActivity}. */
    public static final int LevelUpActivity_levelup_navigationMode =
            R.styleable.LevelUpActivity_levelup_navigationMode;

    /**
     * Holds constants only.
     */
    private StyleableResources() {
        // Any instantiation fails, including through reflection. Each index constant is only valid
        // in the TypedArray obtained with its own array, e.g. CarouselView_imageList with
        // CarouselView. Using it with another array reads the wrong attribute.
        throw new UnsupportedOperationException();
    }
}
