package com.meldelia.levelup.core.model.factory.json.orderahead;

import com.meldelia.levelup.core.model.orderahead.Menu;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;

/**
 * Reads an order ahead {@link Menu}: {@code {"menu": {...}}}.
 */
public final class MenuJsonFactory extends GsonModelFactory<Menu> {

    /**
     * The name each {@link Menu} sits under.
     */
    public static final String TYPE_KEY = "menu";

    /**
     * Creates the factory.
     */
    public MenuJsonFactory() {
        // Wrapped: the menu must sit under "menu", or reading it throws JsonParseException.
        super(TYPE_KEY, Menu.class, true);
    }
}
