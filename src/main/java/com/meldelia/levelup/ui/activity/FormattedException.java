/*
 * Checked exception whose message is built by passing the pattern and its arguments to
 * DatabaseHelperUtils.format.
 */
package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.core.util.DatabaseHelperUtils;

/**
 * Simple exception that takes format strings.
 */
public final class FormattedException extends Exception {

    public FormattedException(final String message, final Object... formatParams) {
        super(DatabaseHelperUtils.format(message, formatParams));
    }
}
