package com.meldelia.levelup.rewards;

/**
 * Something the rewards screens show as a loyalty campaign the user takes part in, such as their
 * progress in a visit-based campaign. It is handed to a loyalty selection callback when picked.
 */
public interface LoyaltyItem {
}
