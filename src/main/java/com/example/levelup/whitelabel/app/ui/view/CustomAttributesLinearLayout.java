/*
 * Holds the user's home postal code as a custom attribute under the key "zip_code".
 * setUserCustomAttributes copies that entry into an EditText, and getUserCustomAttributes reads
 * the field back into a fresh map. All three constructors inflate the same layout through
 * initViews, so postalCodeField is set before either method can run. Both methods must use the
 * same key string, or a saved value will not be shown again.
 */
package com.example.levelup.whitelabel.app.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.argotea.argotea.android.app.R;
import com.meldelia.levelup.ui.view.UserCustomAttributesView;

import java.util.HashMap;
import java.util.Map;

/**
 * An implementation of {@link UserCustomAttributesView} holding the user's home postal code.
 */
public final class CustomAttributesLinearLayout extends LinearLayout implements UserCustomAttributesView {

	/**
	 * The {@link EditText} which the user enters their postal code.
	 */
	private EditText postalCodeField;

	public CustomAttributesLinearLayout(final Context context) {
		super(context);
		this.initViews(context);
	}

	public CustomAttributesLinearLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}

	@SuppressLint("NewApi")
	public CustomAttributesLinearLayout(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		this.initViews(context);
	}

	/**
	 * Inflate and setup the {@link CustomAttributesLinearLayout}'s layout.
	 *
	 * @param context The context to use in initializing the view.
	 */
	private void initViews(final Context context) {
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this as root makes the inflated views children of this LinearLayout, so the
		// findViewById call below finds the field.
		inflater.inflate(R.layout.custom_attributes, this, true);

		this.postalCodeField =
				(EditText) this
						.findViewById(R.id.custom_attributes_home_postal_code);
	}

	@Override
	public void setUserCustomAttributes(final Map<String, String> userCustomAttributes) {
		// A null map leaves the field as it is; a map without the key passes null to setText.
		if (userCustomAttributes != null) {
			this.postalCodeField.setText(userCustomAttributes.get("zip_code"));
		}
	}

	@Override
	public Map<String, String> getUserCustomAttributes() {
		// Each call builds a new map with exactly one entry holding the field's current text,
		// which is an empty string when the field is blank.
		final Map<String, String> attrs = new HashMap<String, String>();
		attrs.put("zip_code", this.postalCodeField.getText().toString());
		return attrs;
	}
}
