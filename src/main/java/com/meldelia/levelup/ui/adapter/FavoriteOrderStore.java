package com.meldelia.levelup.ui.adapter;

import java.util.List;

/**
 * Stores ids of saved favorite orders.
 */
public interface FavoriteOrderStore {
    List<Long> getSavedIds(long id);

    void saveId(long id, long orderId);

    void forgetName(String name);

    void removeAt(int position);

    boolean containsId(long id);

    boolean isPending(long id);

    boolean isSaved(long id);
}
