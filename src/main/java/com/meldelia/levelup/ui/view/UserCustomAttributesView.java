package com.meldelia.levelup.ui.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

/**
 * A view in the user profile form where an app asks for its own user attributes (the user's
 * {@code custom_attributes}, by name); the form reads them from it when it saves the user.
 */
public interface UserCustomAttributesView {

    /**
     * @return the attributes entered, by name.
     */
    @NonNull
    Map<String, String> getUserCustomAttributes();

    /**
     * Shows the user's attributes.
     *
     * @param userCustomAttributes the attributes, by name, or {@code null} to leave the view as
     * it is.
     */
    void setUserCustomAttributes(@Nullable Map<String, String> userCustomAttributes);
}
