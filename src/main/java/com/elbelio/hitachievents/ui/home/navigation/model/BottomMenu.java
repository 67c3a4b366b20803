package com.elbelio.hitachievents.ui.home.navigation.model;

import com.elbelio.hitachievents.R;

/**
 * Entries of the bottom tab bar, in tab order: BaseActivity.setNavigationMenu builds one tab per
 * value and tells them apart by position (0 home, 1 profile, 2 more).
 */
public enum BottomMenu {

    /**
     * Moving a constant changes which tab the position checks treat it as, so keep this order in
     * step with them.
     */
    HOME(R.drawable.ic_nav_home, R.string.bottom_menu_home),
    PROFILE(R.drawable.ic_nav_profile, R.string.bottom_menu_profile),
    MORE(R.drawable.ic_nav_more, R.string.bottom_menu_more);

    private final int icon;
    private final int title;

    BottomMenu(int icon, int title) {
        this.icon = icon;
        this.title = title;
    }

    /**
     * @return the drawable resource id of the tab icon
     */
    public int getIcon() {
        return icon;
    }

    /**
     * @return the string resource id of the tab title
     */
    public int getTitle() {
        return title;
    }
}
