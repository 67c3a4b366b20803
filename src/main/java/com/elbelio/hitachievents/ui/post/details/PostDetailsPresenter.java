/*
 * Loads one post and its comments over REST, posts new comments and like changes, and sends push
 * notifications after them. Requests run through postOnWorkerThread, and results reach the view
 * through postOnUIThread. Every reload in loadPostDetails replaces the shared post field, and
 * mComments holds the last comment list for the commenter notification. Work starts when
 * onRestServiceAvailable fires: it shows the held post, then loads its comments.
 */
package com.elbelio.hitachievents.ui.post.details;

import android.text.TextUtils;
import android.util.Log;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Comment;
import com.elbelio.hitachievents.data.model.CommentRequest;
import com.elbelio.hitachievents.data.model.DeviceType;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.Post;
import com.elbelio.hitachievents.data.model.PostLikeRequest;
import com.elbelio.hitachievents.data.model.PushMessage;
import com.elbelio.hitachievents.data.model.RestApi;
import com.elbelio.hitachievents.service.notification.PushNotificationManager;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.util.JsonHelper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostDetailsPresenter extends SalesforcePresenter implements PostDetailsContract.Presenter {
    /**
     * Last loaded comments. It is null until the first load finishes and is written on a worker
     * thread.
     */
    private List<Comment> mComments;
    /**
     * Starts as the post from the intent and is replaced by each reload. Every request URL is
     * built from its url.
     */
    private Post post;

    public PostDetailsPresenter(Post post) {
        this.post = post;
    }

    @Override
    protected void onRestServiceAvailable() {
        showPostDetails();
        loadComments();
    }

    private void loadComments(){
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                CommentRequest commentRequest = new CommentRequest();
                commentRequest.setText("");
                try {
                    // Comments are read from the post URL plus COMMENTS_PATH, and the response's
                    // comments array is mapped to Comment objects.
                    JSONObject responsePost = sendGETRequest(post.getUrl() + RestApi.COMMENTS_PATH, null);
                    JSONArray jsonArray = responsePost.getJSONArray("comments");
                    // Arrays.asList gives a fixed-size list backed by the parsed array.
                    List<Comment> records = Arrays.asList(JsonHelper.fromJson(jsonArray, Comment[].class));
                    Log.d("HitachiRita", "loadComments : records = " + records);
                    // Kept here on the worker thread, so the commenter notifications queued after
                    // this load read the fresh list.
                    mComments = records;
                    onCommentsAvailable(records);
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }
        });
    }

    private void onCommentsAvailable(final List<Comment> comments) {
        postOnUIThread(new Runnable() {
            @Override
            public void run() {
                // hideLoading runs even when the list is empty, which ends the loading shown by
                // submitComments.
                getBaseView().hideLoading();
                // An empty or null result leaves the previous list untouched.
                if (comments != null && !comments.isEmpty()) {
                    ((PostDetailsContract.View) getBaseView()).setComments(comments);
                }
            }
        });
    }
    @Override
    public void loadPostDetails() {
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject response = sendGETRequest(post.getUrl(), null);
                    // The parsed post replaces the field, so later requests and notifications use
                    // the server's current state, such as its myLike.
                    post = JsonHelper.fromJson(response, Post.class);
                    showPostDetails();
                } catch (Exception e) {
                    onError(e);
                }
            }
        });
    }

    private void showPostDetails(){
        postOnUIThread(new Runnable() {
            @Override
            public void run() {
                getBaseView().hideLoading();
                ((PostDetailsContract.View) getBaseView()).showPostDetails(post);
            }
        });

    }

    @Override
    public void submitComments(final String comments) {
        // showLoading runs on the caller's thread before the work is queued. It is hidden when the
        // reloaded comments or post reach the UI.
        getBaseView().showLoading();
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CommentRequest commentRequest = new CommentRequest();
                    commentRequest.setText(comments);
                    JSONObject jsonObject = sendPOSTRequest(post.getUrl() + RestApi.COMMENTS_PATH, commentRequest);
                    // A response with a body field counts as success. Comments and post are then
                    // reloaded and notifications queued, each as its own worker task.
                    if(jsonObject.has("body")){
                        loadComments();
                        loadPostDetails();
                        sendPushNotification();
                    }else{
                        showError(getBaseView().getContext().getString(R.string.comment_submission_failed));
                    }
                } catch (Exception e) {
                    // Any exception, network or parsing, gives the same failure message as a
                    // response without a body.
                    showError(getBaseView().getContext().getString(R.string.comment_submission_failed));
                }
            }
        });
    }

    @Override
    public void submitPostLikeStatus(final boolean isLiked) {
        // Read on the UI thread, while the view is surely attached.
        final String failed = getBaseView().getContext().getString(R.string.like_submission_failed);
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    PostLikeRequest postLikeRequest = new PostLikeRequest();
                    // The like state is sent as the string "1" or "0".
                    if(isLiked){
                        postLikeRequest.setIsLikedByCurrentUser("1");
                        JSONObject jsonObject = sendPOSTRequest(post.getUrl() + RestApi.LIKES_PATH, postLikeRequest);
                        // The new like gives the URL an unlike made before the reload deletes.
                        post.setMyLike(JsonHelper.fromJson(jsonObject, Post.MyLike.class));
                        sendLikePushNotification();
                    }else{
                        postLikeRequest.setIsLikedByCurrentUser("0");
                        // Unliking deletes through the post's own myLike URL, set by the load of
                        // the post or by the like just made.
                        sendDELETERequest(post.getMyLike().getUrl(), postLikeRequest);
                    }
                    // Reloading after either branch refreshes the counts and the myLike state on
                    // screen.
                    loadPostDetails();
                } catch (Exception e) {
                    // The held post is shown again, so the like icon flipped on the tap goes back.
                    showPostDetails();
                    showError(failed);
                }
            }
        });
    }

    private void sendLikePushNotification(){
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Event event = DataManager.getInstance(getBaseView().getContext()).getEvent();
                    // One message is built and POSTed for each DeviceType value. An exception
                    // stops the loop for the remaining types and is only logged.
                    for (DeviceType type : DeviceType.values()) {
                        PushMessage pushMessage = PushNotificationManager.getInstance().getForPostLike(type, event.getName(), post);
                        sendPOSTRequest(RestApi.PUSH_NOTIFICATION_API, pushMessage);
                    }
                } catch (Exception e) {
                    Log.e("HitachiRita", "sendLikePushNotification failed", e);
                }
            }
        });
    }

    private void sendPushNotification() {
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // The creator is notified first, then the commenters, in one worker task. Each
                // method catches its own errors, so a failure in the first still lets the second
                // run.
                sendToPostCreator();
                sendToPostCommenters();
            }
        });
    }

    private void sendToPostCreator() {
        try {
            final Event event = DataManager.getInstance(getBaseView().getContext()).getEvent();
            for (DeviceType type : DeviceType.values()) {
                PushMessage pushMessage = PushNotificationManager.getInstance().getForPostCreator(type, event.getName(), post);
                sendPOSTRequest(RestApi.PUSH_NOTIFICATION_API, pushMessage);
            }
        } catch (Exception e) {
            Log.e("HitachiRita", "sendToPostCreator failed", e);
        }
    }

    private void sendToPostCommenters(){
        try {
            final Event event = DataManager.getInstance(getBaseView().getContext()).getEvent();
            for (DeviceType type : DeviceType.values()) {
                // The builder is made anew for each device type, so the IDs are gathered again on
                // each pass.
                StringBuilder userIds = new StringBuilder();
                if(mComments!=null ){
                    for (Comment comment : mComments) {
                        // A comma goes before every ID but the first, so users a, b and a give
                        // "a,b,a". Repeated commenters are kept.
                        if (!TextUtils.isEmpty(userIds)) {
                            userIds.append(",");
                        }
                        userIds.append(comment.getUser().getId());
                    }
                    // Nothing is sent when there are no comments, or when mComments is still null.
                    if (mComments.size() > 0) {
                        PushMessage pushMessage = PushNotificationManager.getInstance().getForPostCommenters(type, event.getName(), post, userIds.toString());
                        sendPOSTRequest(RestApi.PUSH_NOTIFICATION_API, pushMessage);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("HitachiRita", "sendToPostCommenters failed", e);
        }
    }
}
