package com.meldelia.levelup.ui.adapter;

import java.util.List;

/**
 * Keeps the choices made for a menu item on its detail screen: the selected options, the
 * quantity and the special instructions.
 */
public interface FavoriteOrderStore {
    List<Long> getSelectedOptionIds(long groupId);

    void toggleOption(long groupId, long optionId);

    void setSpecialInstructions(String specialInstructions);

    void setQuantity(int quantity);

    boolean isZeroPriceGroup(long groupId);

    boolean isValid(long groupId);

    boolean isSelected(long optionId);
}
