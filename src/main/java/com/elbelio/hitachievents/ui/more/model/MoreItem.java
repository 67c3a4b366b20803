package com.elbelio.hitachievents.ui.more.model;

import android.content.Context;

import com.elbelio.hitachievents.R;

/**
 * Entries of the More screen: what no other screen opens, each tied to a string resource for its
 * label.
 */
public enum MoreItem {

    /**
     * Declaration order is the order the screen lists; every new entry needs a string resource for
     * its label.
     */
    NOTES(R.string.notes),
    LOGOUT(R.string.logout);

    private final int value;

    MoreItem(int value) {
        this.value = value;
    }

    /**
     * Resolves the label with the given context so it follows the current locale.
     */
    public String getValue(Context context) {
        return context.getString(value);
    }
}
