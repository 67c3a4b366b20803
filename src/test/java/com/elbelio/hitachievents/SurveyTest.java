/*
 * Walks the survey behind event-details shortcut 3 one question at a time, filling in comments and
 * choices, then submits through a confirmation dialog and reads the Survey_Response__c records
 * back with SOQL. step moves with the next or previous button and waits until the list's last
 * visible position equals the wanted index, so each question fills the screen. choose and checked
 * work on the choice list of the view step returns. A second activity, built afterwards, shows the
 * answers kept on the device. The second test first switches questions off through the REST client
 * so that only one question remains.
 */
package com.elbelio.hitachievents;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbelio.hitachievents.ui.survey.SurveyActivity;

import com.salesforce.androidsdk.app.SalesforceSDKManager;
import com.salesforce.androidsdk.rest.ApiVersionStrings;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.rest.RestRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Survey (job 9): the survey shortcut of the event details, one question at a time, submitted
 * after confirmation as Survey_Response__c records and shown again from the device. Against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    @Rule
    public final AppHarness.Server server = new AppHarness.Server();

    @Test
    public void submittedAnswersBecomeResponsesAndShowAgainACommentOnlyOneIncluded() throws Exception {
        SurveyActivity survey = AppHarness.openShortcut(3, SurveyActivity.class);
        // Button 0 clicks nothing, because resource ids are never 0; step only waits for the first
        // question to show.
        View first = step(survey, 0, 0);
        assertEquals("How would you rate the summit overall?", text(first, R.id.question));
        ((TextView) first.findViewById(R.id.comments)).setText("Great venue");
        choose(step(survey, R.id.next_button, 1), 1);
        ((TextView) step(survey, R.id.next_button, 2).findViewById(R.id.comments)).setText("More workshops");
        choose(step(survey, R.id.next_button, 3), 0);
        // On the last question the next button is gone, which is why the submit helper expects the
        // submit button instead.
        assertEquals(View.GONE, survey.findViewById(R.id.next_button).getVisibility());

        // Back to the first question, bound again: its comment, and no choice.
        step(survey, R.id.prev_button, 2);
        step(survey, R.id.prev_button, 1);
        first = step(survey, R.id.prev_button, 0);
        assertEquals("Great venue", text(first, R.id.comments));
        assertEquals(Arrays.asList(), checked(first));
        step(survey, R.id.next_button, 1);
        step(survey, R.id.next_button, 2);
        step(survey, R.id.next_button, 3);

        // Results are sorted by SurveyQ_Id__c, not by screen order. The first screen question,
        // with only the comment "Great venue", is the second row, with nulls for both responses.
        // The "Day 2" choice from the second screen sorts first, with the chosen title in both
        // Response__c and Response2__c.
        assertEquals(Arrays.asList("a09Qy0000000A01IAE Day 2 Day 2 null", "a09Qy0000000A02IAE null null Great venue",
                "a09Qy0000000A03IAE null null More workshops", "a09Qy0000000A04IAE Yes Yes null"), submit(survey, 4));

        // Opened again, the survey shows the answers saved on the device.
        SurveyActivity again = Robolectric.buildActivity(SurveyActivity.class).setup().get();
        first = step(again, 0, 0);
        assertEquals("Great venue", text(first, R.id.comments));
        assertEquals(Arrays.asList(), checked(first));
        assertEquals(Arrays.asList("Day 2"), checked(step(again, R.id.next_button, 1)));
    }

    @Test
    public void aOneQuestionSurveyCanBeSubmitted() throws Exception {
        // The sample survey has four active questions; three are switched off on the server.
        RestClient[] client = new RestClient[1];
        // client[0] is used straight after this call, so the test expects the callback to run
        // before getRestClient returns.
        SalesforceSDKManager.getInstance().getClientManager().getRestClient(null, c -> client[0] = c);
        // Switching these three off leaves the question the test later expects alone:
        // a09Qy0000000A02IAE, answered "Excellent".
        for (String id : new String[]{"a09Qy0000000A01IAE", "a09Qy0000000A03IAE", "a09Qy0000000A04IAE"}) {
            client[0].sendSync(RestRequest.getRequestForUpdate(ApiVersionStrings.getVersionNumber(RuntimeEnvironment.getApplication()),
                    "Survey_Question__c", id, Collections.singletonMap("Active__c", false)));
        }
        SurveyActivity survey = AppHarness.openShortcut(3, SurveyActivity.class);
        choose(step(survey, 0, 0), 0);
        // The counter reads "Question 1 of 1", confirming that the inactive questions were left
        // out.
        assertEquals("Question 1 of 1", text(survey.getWindow().getDecorView(), R.id.no_of_answers));
        assertEquals(View.GONE, survey.findViewById(R.id.next_button).getVisibility());

        assertEquals(Arrays.asList("a09Qy0000000A02IAE Excellent Excellent null"), submit(survey, 1));
    }

    /**
     * Taps the button (none for 0) and waits until the question at the index is the one shown.
     */
    private static View step(SurveyActivity survey, int button, int index) throws Exception {
        if (button != 0) {
            survey.findViewById(button).performClick();
        }
        RecyclerView list = survey.findViewById(R.id.question_list);
        // The adapter check comes first because the list is empty until the questions load.
        // Matching the last visible position holds only once the wanted question is the final one
        // on screen.
        AppHarness.waitFor(() -> list.getAdapter() != null
                && ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() == index);
        // Returns null if the position is not laid out, and the callers then fail with
        // NullPointerException.
        return list.getLayoutManager().findViewByPosition(index);
    }

    private static void choose(View question, int choice) {
        ((RecyclerView) question.findViewById(R.id.choice_list)).getChildAt(choice).performClick();
    }

    private static List<String> checked(View question) {
        RecyclerView choices = question.findViewById(R.id.choice_list);
        List<String> checked = new ArrayList<>();
        // Reads attached child rows only, so choices scrolled out of view are not reported.
        for (int i = 0; i < choices.getChildCount(); i++) {
            if (((RadioButton) choices.getChildAt(i).findViewById(R.id.checked_text_item)).isChecked()) {
                checked.add(text(choices.getChildAt(i), R.id.choice_title));
            }
        }
        return checked;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Submits through the shown submit button and the confirmation dialog, and waits for the responses on the server.
     *
     * @return each response as "question response response2 comment", by question
     */
    private static List<String> submit(SurveyActivity survey, int count) throws Exception {
        // The submit button must be visible, which on these surveys happens on the last question.
        assertEquals(View.VISIBLE, survey.findViewById(R.id.submit_button).getVisibility());
        survey.findViewById(R.id.submit_button).performClick();
        // right_button confirms the dialog; the responses are not sent without it.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        String soql = "SELECT SurveyQ_Id__c, Response__c, Response2__c, Comment__c FROM Survey_Response__c ORDER BY SurveyQ_Id__c";
        // Waits until exactly count records exist, then queries again to read them.
        AppHarness.waitFor(() -> AppHarness.query(soql).length() == count);
        JSONArray records = AppHarness.query(soql);
        List<String> responses = new ArrayList<>();
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            // A null field comes back as JSONObject.NULL, which prints as "null" in the expected
            // strings.
            responses.add(r.get("SurveyQ_Id__c") + " " + r.get("Response__c") + " " + r.get("Response2__c") + " " + r.get("Comment__c"));
        }
        return responses;
    }
}
