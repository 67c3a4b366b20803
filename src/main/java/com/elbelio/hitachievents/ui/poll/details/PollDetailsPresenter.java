/*
 * Keeps the poll post being shown, turns its attachment into a choice list plus the user's current
 * choice, and submits a new answer. Submission runs on a worker thread and sends the chosen id. It
 * then fetches the post again and replaces the stored one, so the next load shows the server's
 * counts.
 */
package com.elbelio.hitachievents.ui.poll.details;

import android.text.TextUtils;
import android.util.Log;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Choice;
import com.elbelio.hitachievents.data.model.PollAnswer;
import com.elbelio.hitachievents.data.model.Post;
import com.elbelio.hitachievents.data.model.RestApi;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.util.JsonHelper;

import java.util.List;

import org.json.JSONObject;

public class PollDetailsPresenter extends SalesforcePresenter implements PollDetailsContract.Presenter {

    /**
     * Replaced on the worker thread after a successful submit, before loadPollDetails is posted to
     * read it on the UI thread.
     */
    private Post post;
    public PollDetailsPresenter(Post post) {
        this.post = post;
    }

    @Override
    protected void onRestServiceAvailable() {
        // The first load of the choices is triggered from here.
        loadPollDetails();
    }

    @Override
    public void loadPollDetails() {
        List<Choice> choices = post.getAttachment().getChoices();
        Choice selectedChoice = null;
        String myChoiceId = post.getAttachment().getMyChoiceId();
        // With no prior answer, or an id that matches no choice, selectedChoice stays null and no
        // row starts checked.
        if(!TextUtils.isEmpty(myChoiceId)){
            for(Choice choice : choices){
                if(choice.getId().equalsIgnoreCase(myChoiceId)){
                    selectedChoice = choice;
                    break;
                }
            }
        }
        ((PollDetailsContract.View) getBaseView()).setPollChoices(choices, selectedChoice);
    }

    @Override
    public void submitPollAnswer(final Choice selectedChoice) {
        // Called on the caller's thread before the worker starts.
        getBaseView().showLoading();
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    PollAnswer pollAnswer = new PollAnswer();
                    pollAnswer.setMyChoiceId(selectedChoice.getId());
                    Log.d("HitachiRita","submitPollAnswer : selectedChoice = "+selectedChoice);
                    // Sends the chosen id as a PATCH to the post URL plus the poll path.
                    JSONObject result = sendPATCHRequest(post.getUrl()+RestApi.POLL_PATH, pollAnswer);
                    // A choices field in the response marks success; the post is then fetched
                    // again from its own URL.
                    if(result.has("choices")){
                        JSONObject pollJsonObject = sendGETRequest(post.getUrl(), null);
                        post = JsonHelper.fromJson(pollJsonObject, Post.class);
                        // loadPollDetails touches the view, so it is posted back to the UI thread.
                        postOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                loadPollDetails();
                            }
                        });
                        // The success message goes through the same showError path as failures.
                        showError(getBaseView().getContext().getString(R.string.answer_submission_success));
                    }else {
                        showError(getBaseView().getContext().getString(R.string.answer_submission_failed));
                    }
                } catch (Exception e) {
                    // Any exception, including a failure to parse the refetched post after the
                    // PATCH went through, ends in the failure message.
                    showError(getBaseView().getContext().getString(R.string.answer_submission_failed));
                }
            }
        });
    }
}
