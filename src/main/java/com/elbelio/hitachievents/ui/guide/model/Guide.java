/*
 * Maps each guide section to a string resource, which a Context turns into a localized title when
 * called.
 */
package com.elbelio.hitachievents.ui.guide.model;

import android.content.Context;

import com.elbelio.hitachievents.R;

public enum Guide {

	AGENDA(R.string.schedule),
	ANNOUNCEMENTS(R.string.information);

	private final int value;

	Guide(int value) {
		this.value = value;
	}

	public String getValue(Context context) {
		return context.getString(value);
	}
}
