/*
 * Part of the Salesforce server stand-in, used because no Salesforce org is reachable here: the
 * Chatter REST API (feed items of a record, comments, likes, polls, user photos), answered in the
 * API's JSON shapes from the org's FeedItem, FeedComment, FeedLike, FeedPollChoice and
 * FeedPollVote records and its Users.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Chatter resources. Every answer is computed from the org's records for the requesting user;
 * "version" is the API version of the request and is used in the URLs given back.
 */
final class Chatter {

    static final String TEXT_POST = "TextPost";
    static final String POLL_POST = "PollPost";

    private final Org org;

    Chatter(Org org) {
        this.org = org;
    }

    private static String base(String version) {
        return "/services/data/" + version + "/chatter";
    }

    /**
     * The feed items posted to a record, newest first.
     */
    JsonObject feed(String recordId, String userId, String version, String instanceUrl) throws SalesforceServer.ApiError {
        requireRecord(recordId);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : org.records("FeedItem")) {
            if (recordId.equals(Org.string(item, "ParentId"))) {
                items.add(item);
            }
        }
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Org.string(b, "CreatedDate").compareTo(Org.string(a, "CreatedDate"));
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject item : items) {
            out.add(feedItem(item, userId, version, instanceUrl));
        }
        JsonObject page = new JsonObject();
        page.addProperty("currentPageUrl", base(version) + "/feeds/record/" + recordId + "/feed-items");
        // Every matching feed item is returned on this one page and nextPageUrl is always null.
        // The Chatter REST API instead pages long feeds and gives a next-page URL while more items
        // remain, so client paging code never gets past the first page here.
        page.add("nextPageUrl", JsonNull.INSTANCE);
        page.add("items", out);
        return page;
    }

    /**
     * Posts a text feed item to a record as the user.
     */
    JsonObject post(String recordId, String text, String userId, String version, String instanceUrl) throws SalesforceServer.ApiError {
        requireRecord(recordId);
        requireText(text);
        JsonObject fields = new JsonObject();
        fields.addProperty("ParentId", recordId);
        fields.addProperty("Body", text);
        fields.addProperty("Type", TEXT_POST);
        String id = org.create("FeedItem", fields, userId);
        return feedItem(org.record(id), userId, version, instanceUrl);
    }

    /**
     * One feed item.
     */
    JsonObject item(String itemId, String userId, String version, String instanceUrl) throws SalesforceServer.ApiError {
        return feedItem(requireItem(itemId), userId, version, instanceUrl);
    }

    /**
     * The comments of a feed item, oldest first.
     */
    JsonObject comments(String itemId, String version, String instanceUrl) throws SalesforceServer.ApiError {
        requireItem(itemId);
        return commentPage(itemId, version, instanceUrl);
    }

    /**
     * Adds a comment to a feed item as the user.
     */
    JsonObject comment(String itemId, String text, String userId, String version, String instanceUrl) throws SalesforceServer.ApiError {
        requireItem(itemId);
        requireText(text);
        JsonObject fields = new JsonObject();
        fields.addProperty("FeedItemId", itemId);
        fields.addProperty("CommentBody", text);
        String id = org.create("FeedComment", fields, userId);
        return comment(org.record(id), version, instanceUrl);
    }

    /**
     * Likes a feed item as the user; a second like gives back the first.
     */
    JsonObject like(String itemId, String userId, String version, String instanceUrl) throws SalesforceServer.ApiError {
        requireItem(itemId);
        JsonObject like = likeOf(itemId, userId);
        if (like == null) {
            JsonObject fields = new JsonObject();
            fields.addProperty("FeedItemId", itemId);
            like = org.record(org.create("FeedLike", fields, userId));
        }
        return like(like, version, instanceUrl);
    }

    /**
     * Takes back a like.
     */
    void unlike(String likeId) throws SalesforceServer.ApiError {
        if (org.record(likeId) == null || !"FeedLike".equals(org.typeOf(likeId))) {
            throw new SalesforceServer.ApiError(404, "NOT_FOUND", "The requested resource does not exist");
        }
        org.delete(likeId);
    }

    /**
     * The poll of a poll feed item.
     */
    JsonObject poll(String itemId, String userId) throws SalesforceServer.ApiError {
        JsonObject item = requireItem(itemId);
        if (!POLL_POST.equals(Org.string(item, "Type"))) {
            throw new SalesforceServer.ApiError(404, "NOT_FOUND", "The requested resource does not exist");
        }
        return pollOf(itemId, userId);
    }

    /**
     * Votes for a choice of a poll as the user, replacing the user's earlier vote.
     */
    JsonObject vote(String itemId, String choiceId, String userId) throws SalesforceServer.ApiError {
        poll(itemId, userId);
        JsonObject choice = org.record(choiceId);
        if (choice == null || !itemId.equals(Org.string(choice, "FeedItemId"))) {
            throw new SalesforceServer.ApiError(400, "INVALID_API_INPUT", "Invalid poll choice: " + choiceId);
        }
        for (JsonObject vote : new ArrayList<>(org.records("FeedPollVote"))) {
            if (itemId.equals(Org.string(vote, "FeedItemId")) && userId.equals(Org.string(vote, "CreatedById"))) {
                org.delete(Org.string(vote, "Id"));
            }
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("FeedItemId", itemId);
        fields.addProperty("ChoiceId", choiceId);
        org.create("FeedPollVote", fields, userId);
        return pollOf(itemId, userId);
    }

    /**
     * A user's photo.
     */
    JsonObject photo(String userId, String version, String instanceUrl) throws SalesforceServer.ApiError {
        JsonObject user = org.record(userId);
        if (user == null || !"User".equals(org.typeOf(userId))) {
            throw new SalesforceServer.ApiError(404, "NOT_FOUND", "The requested resource does not exist");
        }
        String documentId = Org.string(user, "PhotoDocId");
        JsonObject photo = new JsonObject();
        String large = documentId == null ? null : instanceUrl + "/services/data/v23.0/sobjects/Document/" + documentId + "/Body";
        photo.addProperty("fullEmailPhotoUrl", large);
        photo.addProperty("largePhotoUrl", large);
        photo.addProperty("photoVersionId", documentId);
        photo.addProperty("smallPhotoUrl", large);
        photo.addProperty("standardEmailPhotoUrl", large);
        photo.addProperty("url", base(version) + "/users/" + userId + "/photo");
        return photo;
    }

    /**
     * Makes an uploaded image the user's photo.
     */
    JsonObject setPhoto(String userId, String fileName, String contentType, byte[] bytes, String version,
                        String instanceUrl) throws SalesforceServer.ApiError {
        String documentId = org.addDocument(fileName, contentType, bytes, userId);
        org.record(userId).addProperty("PhotoDocId", documentId);
        return photo(userId, version, instanceUrl);
    }

    private void requireRecord(String recordId) throws SalesforceServer.ApiError {
        if (org.record(recordId) == null) {
            throw new SalesforceServer.ApiError(404, "NOT_FOUND", "The requested resource does not exist");
        }
    }

    private JsonObject requireItem(String itemId) throws SalesforceServer.ApiError {
        JsonObject item = org.record(itemId);
        if (item == null || !"FeedItem".equals(org.typeOf(itemId))) {
            throw new SalesforceServer.ApiError(404, "NOT_FOUND", "The requested resource does not exist");
        }
        return item;
    }

    private static void requireText(String text) throws SalesforceServer.ApiError {
        if (text == null || text.trim().isEmpty()) {
            throw new SalesforceServer.ApiError(400, "INVALID_API_INPUT", "Missing required input: text");
        }
    }

    private JsonObject feedItem(JsonObject item, String userId, String version, String instanceUrl) {
        String id = Org.string(item, "Id");
        String url = base(version) + "/feed-items/" + id;
        JsonObject actor = user(Org.string(item, "CreatedById"), version, instanceUrl);

        // The feed item carries only part of what the Chatter REST API returns for one: id, type,
        // urls, dates, actor, body, parent, likes, comments and attachment. The API also returns
        // fields such as isBookmarkedByCurrentUser, which are absent here.
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("type", Org.string(item, "Type"));
        out.addProperty("url", url);
        out.addProperty("createdDate", chatterDate(Org.string(item, "CreatedDate")));
        String modified = Org.string(item, "LastModifiedDate");
        out.addProperty("modifiedDate", chatterDate(modified == null ? Org.string(item, "CreatedDate") : modified));
        out.add("actor", actor);
        out.add("photoUrl", actor.getAsJsonObject("photo").get("smallPhotoUrl"));
        out.add("body", body(Org.string(item, "Body")));
        out.add("parent", parent(Org.string(item, "ParentId"), version));

        JsonArray likes = new JsonArray();
        JsonObject myLike = null;
        for (JsonObject like : org.records("FeedLike")) {
            if (id.equals(Org.string(like, "FeedItemId"))) {
                likes.add(like(like, version, instanceUrl));
                if (userId.equals(Org.string(like, "CreatedById"))) {
                    myLike = new JsonObject();
                    myLike.addProperty("id", Org.string(like, "Id"));
                    myLike.addProperty("url", base(version) + "/likes/" + Org.string(like, "Id"));
                }
            }
        }
        JsonObject likePage = new JsonObject();
        likePage.addProperty("total", likes.size());
        likePage.add("likes", likes);
        likePage.addProperty("currentPageUrl", url + "/likes");
        // Likes are listed in full with a null nextPageUrl. The Chatter REST API returns only a
        // first page of likes inside a feed item and links to further pages.
        likePage.add("nextPageUrl", JsonNull.INSTANCE);
        out.add("likes", likePage);
        out.addProperty("isLikedByCurrentUser", myLike != null);
        out.add("myLike", myLike == null ? JsonNull.INSTANCE : myLike);

        out.add("comments", commentPage(id, version, instanceUrl));
        out.add("attachment", POLL_POST.equals(Org.string(item, "Type")) ? pollOf(id, userId) : JsonNull.INSTANCE);
        return out;
    }

    private JsonObject commentPage(String itemId, String version, String instanceUrl) {
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject comment : org.records("FeedComment")) {
            if (itemId.equals(Org.string(comment, "FeedItemId"))) {
                comments.add(comment);
            }
        }
        Collections.sort(comments, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Org.string(a, "CreatedDate").compareTo(Org.string(b, "CreatedDate"));
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject comment : comments) {
            out.add(comment(comment, version, instanceUrl));
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", out.size());
        page.add("comments", out);
        page.addProperty("currentPageUrl", base(version) + "/feed-items/" + itemId + "/comments");
        // All comments come on one page with a null nextPageUrl. The Chatter REST API pages
        // comments and gives a next-page URL when more exist.
        page.add("nextPageUrl", JsonNull.INSTANCE);
        return page;
    }

    private JsonObject comment(JsonObject comment, String version, String instanceUrl) {
        String itemId = Org.string(comment, "FeedItemId");
        JsonObject out = new JsonObject();
        out.addProperty("id", Org.string(comment, "Id"));
        out.addProperty("type", "TextComment");
        out.addProperty("url", base(version) + "/comments/" + Org.string(comment, "Id"));
        out.addProperty("createdDate", chatterDate(Org.string(comment, "CreatedDate")));
        out.add("body", body(Org.string(comment, "CommentBody")));
        out.add("user", user(Org.string(comment, "CreatedById"), version, instanceUrl));
        JsonObject feedItem = new JsonObject();
        feedItem.addProperty("id", itemId);
        feedItem.addProperty("url", base(version) + "/feed-items/" + itemId);
        out.add("feedItem", feedItem);
        return out;
    }

    private JsonObject like(JsonObject like, String version, String instanceUrl) {
        String itemId = Org.string(like, "FeedItemId");
        JsonObject out = new JsonObject();
        out.addProperty("id", Org.string(like, "Id"));
        out.addProperty("url", base(version) + "/likes/" + Org.string(like, "Id"));
        out.add("user", user(Org.string(like, "CreatedById"), version, instanceUrl));
        JsonObject likedItem = new JsonObject();
        likedItem.addProperty("id", itemId);
        likedItem.addProperty("url", base(version) + "/feed-items/" + itemId);
        out.add("likedItem", likedItem);
        return out;
    }

    private JsonObject likeOf(String itemId, String userId) {
        for (JsonObject like : org.records("FeedLike")) {
            if (itemId.equals(Org.string(like, "FeedItemId")) && userId.equals(Org.string(like, "CreatedById"))) {
                return like;
            }
        }
        return null;
    }

    /**
     * The poll attachment: choices in position order with their votes, the user's choice.
     */
    private JsonObject pollOf(String itemId, String userId) {
        List<JsonObject> choices = new ArrayList<>();
        for (JsonObject choice : org.records("FeedPollChoice")) {
            if (itemId.equals(Org.string(choice, "FeedItemId"))) {
                choices.add(choice);
            }
        }
        Collections.sort(choices, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Org.field(a, "Position").getAsInt() - Org.field(b, "Position").getAsInt();
            }
        });
        int total = 0;
        String myChoiceId = null;
        for (JsonObject vote : org.records("FeedPollVote")) {
            if (itemId.equals(Org.string(vote, "FeedItemId"))) {
                total++;
                if (userId.equals(Org.string(vote, "CreatedById"))) {
                    myChoiceId = Org.string(vote, "ChoiceId");
                }
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject choice : choices) {
            String choiceId = Org.string(choice, "Id");
            int votes = 0;
            for (JsonObject vote : org.records("FeedPollVote")) {
                if (choiceId.equals(Org.string(vote, "ChoiceId"))) {
                    votes++;
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", choiceId);
            c.addProperty("position", Org.field(choice, "Position").getAsInt());
            c.addProperty("text", Org.string(choice, "ChoiceBody"));
            c.addProperty("voteCount", votes);
            c.addProperty("voteCountRatio", total == 0 ? 0.0 : (double) votes / total);
            out.add(c);
        }
        JsonObject poll = new JsonObject();
        poll.add("choices", out);
        poll.addProperty("myChoiceId", myChoiceId);
        poll.addProperty("totalVoteCount", total);
        return poll;
    }

    /**
     * A user summary with the user's photo.
     */
    private JsonObject user(String userId, String version, String instanceUrl) {
        JsonObject user = org.record(userId);
        JsonObject out = new JsonObject();
        out.addProperty("id", userId);
        out.addProperty("type", "User");
        out.addProperty("url", base(version) + "/users/" + userId);
        if (user != null) {
            out.addProperty("name", Org.string(user, "Name"));
            out.addProperty("firstName", Org.string(user, "FirstName"));
            out.addProperty("lastName", Org.string(user, "LastName"));
            out.addProperty("title", Org.string(user, "Title"));
            try {
                out.add("photo", photo(userId, version, instanceUrl));
            } catch (SalesforceServer.ApiError e) {
                out.add("photo", JsonNull.INSTANCE);
            }
        }
        return out;
    }

    private JsonObject parent(String recordId, String version) {
        JsonObject record = org.record(recordId);
        JsonObject out = new JsonObject();
        out.addProperty("id", recordId);
        out.addProperty("type", org.typeOf(recordId));
        out.addProperty("name", record == null ? null : Org.string(record, "Name"));
        out.addProperty("url", "/services/data/" + version + "/sobjects/" + org.typeOf(recordId) + "/" + recordId);
        return out;
    }

    private static JsonObject body(String text) {
        JsonObject segment = new JsonObject();
        segment.addProperty("type", "Text");
        segment.addProperty("text", text);
        JsonArray segments = new JsonArray();
        segments.add(segment);
        JsonObject body = new JsonObject();
        body.addProperty("text", text);
        body.add("messageSegments", segments);
        return body;
    }

    /**
     * Chatter writes date-times in UTC with a "Z": "2027-03-01T09:15:00.000+0000" becomes
     * "2027-03-01T09:15:00.000Z".
     */
    private static String chatterDate(String date) {
        return date != null && date.endsWith("+0000") ? date.substring(0, date.length() - 5) + "Z" : date;
    }
}
