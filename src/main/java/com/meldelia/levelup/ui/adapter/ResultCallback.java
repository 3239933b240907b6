package com.meldelia.levelup.ui.adapter;

/**
 * Receives each section a {@link SectionedListAdapter}'s {@link ItemComparator} finds while the
 * sections are rebuilt.
 */
/* package */interface ResultCallback {

    /**
     * @param section the section, shown as a row of its own.
     * @param position the position, in the wrapped adapter, of the item the section comes before.
     */
    void onResult(Object section, int position);
}
