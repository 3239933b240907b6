/*
 * Common type for the adapter's rows, each reporting an integer view type.
 */
package com.meldelia.levelup.ui.adapter;

interface ListItem {
    int getViewType();
}
