package com.meldelia.levelup.ui.fragment;

/**
 * A screen whose locations can be narrowed to one category: the category selection tells it the
 * category chosen ({@link #setPosition(int)}, with a category's web service ID, or -1 for all
 * locations).
 */
public interface CategoryListener extends PositionCallback {
}
