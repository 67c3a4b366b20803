package com.elbelio.hitachievents.ui.home.navigation.model;

/**
 * An entry of the event menu: the id is one of the NavMenuProvider.MENU_ITEM_* names, matched
 * ignoring case, and the name is its title as shown on the tab.
 */
public class NavMenuItem {

    private final String id;
    private final String name;

    public NavMenuItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Compare ignoring case, as matching against the MENU_ITEM_* names does.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
