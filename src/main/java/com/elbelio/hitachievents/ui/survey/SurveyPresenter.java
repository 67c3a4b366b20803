/*
 * Loads the current event's survey questions through a Salesforce query and stores answers both
 * locally and remotely. Work runs on a worker thread. Successful loads and submit or save outcomes
 * are posted back to the UI thread, which clears the loading state. loadSurvey starts once the
 * base reports the REST service available. submitSurvey and saveSurvey each save answers through
 * DataManager, create one EventSurvey record per answer, pause five seconds, then show a success
 * or failure snackbar.
 */
package com.elbelio.hitachievents.ui.survey;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.SOQLQuery;
import com.elbelio.hitachievents.data.model.SOQLSchema;
import com.elbelio.hitachievents.data.model.SurveyAnswer;
import com.elbelio.hitachievents.data.model.SurveyQuestion;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.util.JsonHelper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class SurveyPresenter extends SalesforcePresenter implements SurveyContract.Presenter{


    @Override
    protected void onRestServiceAvailable() {
        loadSurvey();
    }


    private void loadSurvey() {

        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try{
                    Event event = DataManager.getInstance(getBaseView().getContext()).getEvent();
                    // The event id is escaped before formatting because it is inserted into the
                    // query text.
                    String query = String.format(SOQLQuery.EVENT_SURVEY_QUERY, escapeSoql(event.getId()));

                    JSONArray records = query(query);
                    // Each JSON record becomes one SurveyQuestion, and Arrays.asList gives a
                    // fixed-size list backed by the array.
                    final List<SurveyQuestion> surveyQuestions = Arrays.asList(JsonHelper.fromJson(records, SurveyQuestion[].class));

                    onSurveyQuestionsAvailable(surveyQuestions);

                }catch (Exception e){
                    // Any failure in reading the event, querying or parsing goes to the base's
                    // onError, and no questions are delivered.
                    onError(e);
                }

            }
        });
    }

    // Escapes a value for use inside a single-quoted SOQL string literal
    private static String escapeSoql(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the ones added before quotes are not doubled again: a'b
        // becomes a\'b, whereas escaping quotes first would give a\\'b and end the literal early.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    private void onSurveyQuestionsAvailable(final List<SurveyQuestion> surveyQuestions) {
        postOnUIThread(new Runnable() {
            @Override
            public void run() {
                getBaseView().hideLoading();
                // An empty result shows the no-survey message inline instead of an empty question
                // list.
                if (surveyQuestions.size() > 0) {
                    ((SurveyContract.View)getBaseView()).setSurveyQuestions(surveyQuestions);
                }
                else{
                    getBaseView().showInlineMessage(getBaseView().getContext().getString(R.string.no_survey));
                }
            }
        });
    }

    @Override
    public void submitSurvey(final List<SurveyAnswer> surveyAnswers) {
        // This runs on the caller's thread, so loading shows before the worker starts.
        getBaseView().showLoading();

        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {

                try {

                    // Answers are stored locally before any remote create, so a failing create
                    // still leaves them saved while failure is reported.
                    save(surveyAnswers);

                    for (SurveyAnswer answer : surveyAnswers) {

                        create(answer, SOQLSchema.EventSurvey.OBJECT_TYPE);
                    }

                    try {
                        // A fixed five-second wait comes before reporting; an interrupt only ends
                        // it early, and success is still reported.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    notifyResult(getBaseView().getContext().getString(R.string.survey_submitted));
                }catch (Exception e){
                    notifyResult(getBaseView().getContext().getString(R.string.survey_submition_failed));
                }
            }
        });
    }

    /**
     * Same steps as submitSurvey with save-specific messages; an interrupt during the wait is
     * ignored without output.
     */
    @Override
    public void saveSurvey(final List<SurveyAnswer> surveyAnswers) {
        getBaseView().showLoading();

        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {

                try {

                    save(surveyAnswers);

                    for (SurveyAnswer answer : surveyAnswers) {

                        create(answer, SOQLSchema.EventSurvey.OBJECT_TYPE);
                    }

                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                    }

                    notifyResult(getBaseView().getContext().getString(R.string.survey_saved));
                }catch (Exception e){
                    notifyResult(getBaseView().getContext().getString(R.string.survey_save_failed));
                }
            }
        });
    }

    private void notifyResult(final String message) {

        postOnUIThread(new Runnable() {
            @Override
            public void run() {
                getBaseView().hideLoading();
                // hideLoading comes before the snackbar on the UI thread for both success and
                // failure.
                getBaseView().showSnackbar(message);
            }
        });
    }

    private void save(List<SurveyAnswer> surveyAnswers){

        // Answers go to the local store one at a time, so a failure part-way leaves the earlier
        // ones added.
        DataManager dataManager = DataManager.getInstance(getBaseView().getContext());

        for (SurveyAnswer surveyResponse : surveyAnswers){

            dataManager.addSurveyAnswer(surveyResponse);
        }
    }
}
