package com.meldelia.levelup.rewards;

/**
 * Something the rewards screens show as a reward the user is working towards, such as their
 * loyalty progress at a merchant. It is handed to a reward selection callback when picked.
 */
public interface RewardItem {
}
