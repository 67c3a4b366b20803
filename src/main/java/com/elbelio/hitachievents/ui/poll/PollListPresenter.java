/*
 * Fetches the current event's feed on a worker thread, keeps only posts whose type matches the
 * poll type, and hands them to the list view on the UI thread, or an inline no-records message
 * when none match. Adding a text post uses the same feed endpoint and, on success, runs the load
 * again. The view is reached through getBaseView, so it must be attached while these tasks run.
 * Failures inside either worker task go to onError.
 */
package com.elbelio.hitachievents.ui.poll;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Chatter;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.Post;
import com.elbelio.hitachievents.data.model.PostRequest;
import com.elbelio.hitachievents.data.model.RestApi;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.util.JsonHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PollListPresenter extends SalesforcePresenter implements PollListContract.Presenter {
    @Override
    protected void onRestServiceAvailable() {

    }

    @Override
    public void loadPolls() {
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // With no REST client, nothing is fetched and no view callback is made.
                if (isRestClientAvailable()) {
                    // The event comes from the shared DataManager, not from the fragment's
                    // arguments.
                    Event event = DataManager.getInstance(getBaseView().getContext()).getEvent();
                    try {
                        List<Post> pollPosts = new ArrayList<>();
                        JSONObject result = sendGETRequest(RestApi.CHATTERS_API, event.getId());
                        // A response without an items array leaves pollPosts empty, which ends in
                        // the no-records message.
                        if (result.has("items")) {
                            JSONArray records = result.getJSONArray("items");
                            List<Post> posts = Arrays.asList(JsonHelper.fromJson(records, Post[].class));
                            for (Post post : posts) {
                                // Type matching ignores case; a post with a null type throws here
                                // and the exception is routed to onError.
                                if (post.getType().equalsIgnoreCase(Chatter.POLL.getValue())) {
                                    pollPosts.add(post);
                                }
                            }
                        }
                        onPollsAvailable(pollPosts);
                    } catch (Exception e) {
                        onError(e);
                    }
                }
            }
        });
    }

    /**
     * Switches to the UI thread because it hides the loading indicator and updates views.
     */
    private void onPollsAvailable(final List<Post> pollPosts) {
        postOnUIThread(new Runnable() {
            @Override
            public void run() {
                getBaseView().hideLoading();
                // For example, a feed of five items with two polls calls setPolls with those two;
                // zero polls shows the no_records string instead.
                if (pollPosts.size() > 0) {
                    ((PollListContract.View) getBaseView()).setPolls(pollPosts);
                }else{
                    getBaseView().showInlineMessage(getBaseView().getContext().getString(R.string.no_records));
                }
            }
        });
    }

    @Override
    public void onPollSelected(Post poll) {
        ((PollListContract.View) getBaseView()).showPollDetails(poll);
    }

    @Override
    public void addPost(final String message) {
        // Called on the caller's thread before the worker starts, so the indicator is visible
        // during the request.
        getBaseView().showLoading();
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                Event event = DataManager.getInstance(getBaseView().getContext()).getEvent();
                try {
                    PostRequest postRequest = new PostRequest();
                    postRequest.setText(message);
                    // Body of a new feed item: the given text, element type FeedItem and subject
                    // id me.
                    postRequest.setFeedElementType("FeedItem");
                    postRequest.setSubjectId("me");
                    JSONObject result = sendPOSTRequest(String.format(RestApi.CHATTERS_API, event.getId()), postRequest);
                    // A body field in the response is taken as success; loadPolls then queues its
                    // own worker task, whose result callback hides the loading indicator.
                    if (result.has("body")) {
                        loadPolls();
                    } else {
                        showError(getBaseView().getContext().getString(R.string.create_post_error));
                    }
                } catch (Exception e) {
                    onError(e);
                }
            }
        });
    }
}
