/*
 * Builds the home screen's navigation menu by pairing each id in MENU_ITEMS with the string
 * resource at the same position in MENU_ITEM_TITLES, resolved through the given Context. Navigator
 * later matches these ids when a menu item is chosen.
 */
package com.elbelio.hitachievents.ui.home.navigation;

import android.content.Context;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.ui.home.navigation.model.NavMenuItem;

import java.util.ArrayList;
import java.util.List;

public class NavMenuProvider {
    public static String MENU_ITEM_OVERVIEW = "overview";
    public static String MENU_ITEM_SESSION = "sessions";
    public static String MENU_ITEM_SPEAKERS = "speakers";
    public static String MENU_ITEM_EXHIBITORS = "exhibitors";
    public static String MENU_ITEM_POST = "post";
    public static String MENU_ITEM_POLL = "poll";
    public static String MENU_ITEM_MAP = "map";
    public static String MENU_ITEM_SURVEY = "survey";
    public static String MENU_ITEM_CONTACT_US = "contact_us";
    public static String MENU_ITEM_PROFILE = "profile";

    /**
     * Only six of the ten ids are listed, so only these six become menu entries. The two arrays
     * are read in step: MENU_ITEMS must never be longer than MENU_ITEM_TITLES, and the order must
     * match.
     */
    public static String MENU_ITEMS[] = {MENU_ITEM_OVERVIEW, MENU_ITEM_SESSION, MENU_ITEM_SPEAKERS, MENU_ITEM_EXHIBITORS, MENU_ITEM_POST, MENU_ITEM_POLL};
    private static int[] MENU_ITEM_TITLES = {R.string.overview, R.string.sessions, R.string.speakers, R.string.exhibitors, R.string.post, R.string.poll};

    public static List<NavMenuItem> getNavMenuItems(Context context) {

        List<NavMenuItem> navMenuItems = new ArrayList<>();
        int index = 0;
        for (String menu : MENU_ITEMS) {
            // index++ takes the title at the same position as the id, so "sessions" at position 1
            // gets R.string.sessions.
            NavMenuItem navMenuItem = new NavMenuItem(menu, context.getString(MENU_ITEM_TITLES[index++]));
            navMenuItems.add(navMenuItem);
        }
        return navMenuItems;
    }
}
