/*
 * Salesforce REST path constants. DOCUMENT_API and CHATTERS_API contain a %s slot for an id,
 * filled with String.format. The three _PATH constants are suffixes that each start with a slash.
 */
package com.elbelio.hitachievents.data.model;

public interface RestApi {

    String PUSH_NOTIFICATION_API = "/services/data/v31.0/connect/notifications/push";
    String PROFILE_PIC_API = "/services/data/v29.0/chatter/users/me/photo";
    /**
     * For example, String.format(DOCUMENT_API, "someId") gives
     * "/services/data/v23.0/sobjects/Document/someId/Body".
     */
    String DOCUMENT_API = "/services/data/v23.0/sobjects/Document/%s/Body";
    String CHATTERS_API = "/services/data/v26.0/chatter/feeds/record/%s/feed-items";

    String LIKES_PATH = "/likes";
    String POLL_PATH = "/poll";
    String COMMENTS_PATH = "/comments";

}
