package com.meldelia.levelup.ui.util;

import android.support.annotation.NonNull;
import android.text.InputType;
import android.util.Patterns;
import android.widget.EditText;

import com.meldelia.levelup.ui.LevelUpStringIds;

/**
 * Checks a required form field: it must not be blank, and an e-mail field (one whose input type
 * is an e-mail address) must hold a valid address. An invalid field shows the reason as its error;
 * a valid one has its error cleared.
 */
public final class FieldValidator {

    /**
     * @param field the field to check.
     * @return whether it is valid.
     */
    public static boolean validate(@NonNull final EditText field) {
        // Trimmed, so a field of only spaces counts as blank and the address is matched without
        // surrounding spaces. The field's own text stays as typed.
        final String text = field.getText().toString().trim();
        final int errorId;
        if (text.isEmpty()) {
            errorId = LevelUpStringIds.levelup_global_error_field_cannot_be_blank;
        } else if (isEmailField(field) && !Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            errorId = LevelUpStringIds.levelup_global_error_field_email_not_valid;
        } else {
            // 0 means no error, since 0 is never a valid resource id.
            errorId = 0;
        }

        if (0 == errorId) {
            field.setError(null);
        } else {
            field.setError(field.getContext().getString(errorId));
        }
        return 0 == errorId;
    }

    /**
     * @param field a field.
     * @return whether its input type is an e-mail address.
     */
    /* package */static boolean isEmailField(@NonNull final EditText field) {
        // Both the class and variation masks are kept. Flags such as TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // then don't stop a match, and a non-text class with the same variation bits is not taken
        // for e-mail.
        final int variation = field.getInputType()
                & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        return variation == (InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                || variation == (InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
    }

    private FieldValidator() {
        throw new UnsupportedOperationException();
    }
}
