/*
 * Loads an event's feed items over REST, keeps only plain text posts, and hands them to the view
 * on the UI thread; it also creates new posts and then notifies the event's attendees by push.
 * Network work runs through postOnWorkerThread and view updates through postOnUIThread, both
 * inherited from the Salesforce presenter base. The current event is read from DataManager rather
 * than from the fragment. Adding a post triggers a fresh load plus a separate notification task.
 */
package com.elbelio.hitachievents.ui.post;

import android.text.TextUtils;
import android.util.Log;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Attendee;
import com.elbelio.hitachievents.data.model.Chatter;
import com.elbelio.hitachievents.data.model.DeviceType;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.Post;
import com.elbelio.hitachievents.data.model.PostRequest;
import com.elbelio.hitachievents.data.model.PushMessage;
import com.elbelio.hitachievents.data.model.RestApi;
import com.elbelio.hitachievents.data.model.SOQLQuery;
import com.elbelio.hitachievents.service.notification.PushNotificationManager;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.util.JsonHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostListPresenter extends SalesforcePresenter implements PostListContract.Presenter {


    @Override
    protected void onRestServiceAvailable() {
        // Reloads from the base-class hook, which covers a loadPosts call from onResume that found
        // no REST client and so did nothing.
        loadPosts();
    }

    @Override
    public void loadPosts() {
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // Without a client the task ends silently: no request is sent, no callback runs
                // and the loading state is left as it was.
                if (isRestClientAvailable()) {
                    Event event = DataManager.getInstance(getBaseView().getContext()).getEvent();
                    try {
                        List<Post> textPosts = new ArrayList<>();
                        JSONObject object = sendGETRequest(RestApi.CHATTERS_API, event.getId());
                        // A response without an items array gives an empty list, which
                        // onPostsAvailable turns into the no-records message.
                        if (object.has("items")) {
                            JSONArray records = object.getJSONArray("items");
                            List<Post> posts = Arrays.asList(JsonHelper.fromJson(records, Post[].class));
                            for (Post post : posts) {
                                // Only items whose type matches the Chatter POST value, ignoring
                                // case, are kept; other feed element types are dropped.
                                if (post.getType().equalsIgnoreCase(Chatter.POST.getValue())) {
                                    textPosts.add(post);
                                }
                            }
                        }
                        onPostsAvailable(textPosts);
                    } catch (Exception e) {
                        // Any failure in the request, parsing or filtering goes to onError instead
                        // of onPostsAvailable.
                        onError(e);
                    }
                }
            }
        });
    }

    private void onPostsAvailable(final List<Post> textPosts) {
        postOnUIThread(new Runnable() {
            @Override
            public void run() {
                getBaseView().hideLoading();
                // An empty list never reaches setPosts, so any adapter set by an earlier load is
                // not replaced.
                if (textPosts.size() > 0) {
                    ((PostListContract.View) getBaseView()).setPosts(textPosts);
                } else {
                    getBaseView().showInlineMessage(getBaseView().getContext().getString(R.string.no_records));
                }
            }
        });
    }

    @Override
    public void onPostSelected(Post post) {
        ((PostListContract.View) getBaseView()).showPostDetails(post);
    }

    @Override
    public void addPost(final String message) {
        // Loading is shown on the calling thread before the request starts; hideLoading in
        // onPostsAvailable clears it after the follow-up load.
        getBaseView().showLoading();
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                Event event = DataManager.getInstance(getBaseView().getContext()).getEvent();
                try {

                    // Feed element type and subject are fixed for every new post; only the text
                    // comes from the caller.
                    PostRequest postRequest = new PostRequest();
                    postRequest.setText(message);
                    postRequest.setFeedElementType("FeedItem");
                    postRequest.setSubjectId("me");

                    JSONObject object = sendPOSTRequest(String.format(RestApi.CHATTERS_API, event.getId()),
                            postRequest);
                    // A body field in the response is taken as success. Only then is the list
                    // reloaded and the attendees notified, each on its own worker task.
                    if (object.has("body")) {
                        loadPosts();
                        sendPostPushNotification(message);
                    } else {
                        showError(getBaseView().getContext().getString(R.string.create_post_error));
                    }

                } catch (Exception e) {
                    onError(e);
                }
            }
        });
    }

    private void sendPostPushNotification(final String message) {
        // Runs as a separate worker task, so a notification failure cannot stop the reload; errors
        // here are only logged and never reach the view.
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Event event = DataManager.getInstance(getBaseView().getContext()).getEvent();
                    String query = String.format(SOQLQuery.EVENT_ATTENDEES_QUERY, event.getId());
                    Log.d("HitachiRita", "sendPostPushNotification : query = " + query);
                    JSONArray records = query(query);
                    List<Attendee> attendees = Arrays.asList(JsonHelper.fromJson(records, Attendee[].class));
                    // Ids are joined by commas and flushed at every tenth attendee and at the last
                    // one: with 23 attendees, batches of 10, 10 and 3 ids go out, and with none
                    // nothing is sent.
                    int userCount  = 0;
                    StringBuilder userIds = new StringBuilder();
                    for (Attendee attendee : attendees) {
                        // The comma is skipped while the builder is empty, so each batch starts
                        // with a bare id.
                        if (!TextUtils.isEmpty(userIds)) {
                            userIds.append(",");
                        }
                        userIds.append(attendee.getUserID());
                        userCount++;
                        // notifications go out in batches of ten user ids
                        if (userCount%10==0 || userCount == attendees.size()) {
                            // Each batch is sent once per DeviceType value, so three batches make
                            // three times as many POST requests as there are device types.
                            for (DeviceType deviceType : DeviceType.values()) {

                                PushMessage pushMessage = PushNotificationManager.getInstance().getForCreatePost(deviceType, event.getName(),
                                        message, userIds.toString());
                                sendPOSTRequest(RestApi.PUSH_NOTIFICATION_API, pushMessage);
                            }
                            // A fresh builder empties the batch, so ids already sent are not
                            // repeated in the next one.
                            userIds = new StringBuilder();
                        }
                    }
                } catch (Exception e) {
                    Log.e("HitachiRita", "sendPostPushNotification failed", e);
                }
            }
        });
    }

}
