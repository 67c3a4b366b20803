package com.elbelio.hitachievents;

/**
 * Permissions the app uses.
 */
@SuppressWarnings("SpellCheckingInspection")
public final class Manifest {

    /**
     * Permissions for push notifications.
     */
    public static final class permission {
        /**
         * Must match the permission declared for the package, or push delivery through C2D
         * messages fails.
         */
        public static final String C2D_MESSAGE = "com.elbelio.hitachievents.C2D_MESSAGE";
    }
}
