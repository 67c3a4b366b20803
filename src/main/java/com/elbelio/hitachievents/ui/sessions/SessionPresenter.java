/*
 * Loads an event's sessions from Salesforce for the session list screens and routes row taps back
 * to the view. Both loads build a SOQL string, run it with query on a worker thread, map the JSON
 * records to Session objects and pass them to onSessionsAvailable. That method switches to the UI
 * thread to hide the loading state and show either the list or a no-records message. Any failure
 * in a load goes to onError. loadEventDays instead runs on the caller's thread and gives the view
 * the event's calendar days for its tabs.
 */
package com.elbelio.hitachievents.ui.sessions;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.SOQLQuery;
import com.elbelio.hitachievents.data.model.Session;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.util.AppUtil;
import com.elbelio.hitachievents.util.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class SessionPresenter extends SalesforcePresenter implements SessionListContract.Presenter {

    private static final int DEFAULT_DAY_COUNT = 1;
    private final Event event;

    public SessionPresenter(Event event) {
        this.event = event;
    }

    @Override
    protected void onRestServiceAvailable() {
        // When the REST service becomes available, sessions are loaded through the fixed
        // SESSION_LIST_QUERY_V1 query rather than for a single day.
        loadSessions();
    }

    @Override
    public void loadSessions(final int dayNumber) {
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The event is read from DataManager here, not from the event field given to
                    // the constructor.
                    Event event = DataManager.getInstance(getBaseView().getContext()).getEvent();
                    // dayNumber is written in quotes, so day 2 becomes Day__c ='2'. Results come
                    // back in Day_Timeslot__c order, which the adapter relies on to group its
                    // headers.
                    String query = String.format("SELECT Session_Id__c, SpeakerImageURL__c, Name, Day__c, Timeslot__c, Day_Timeslot__c, "
                                    + "Session_Location__c, Is_Not_a_Session__c, Surveys_Completed__c, Survey_Completed_Per__c, "
                                    + "Surveys_Sum__c, Time_Slot_Session_Name__c, Program_Description__c, SessionPresentationDocId__c "
                                    + "FROM Session__c where Hitachi_Event__c = '%s' and Day__c ='%d' ORDER BY Day_Timeslot__c",
                            event.getId(), dayNumber);
                    JSONArray records = query(query);

                    // Arrays.asList gives a fixed-size list backed by the parsed array.
                    List<Session> sessions = Arrays.asList(
                            JsonHelper.fromJson(records, Session[].class));

                    onSessionsAvailable(sessions);
                } catch (Exception e) {
                    onError(e);
                }
            }
        });
    }

    private void loadSessions() {
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String query = String.format(SOQLQuery.SESSION_LIST_QUERY_V1,
                            event.getId());
                    JSONArray records = query(query);

                    List<Session> sessions = Arrays.asList(
                            JsonHelper.fromJson(records, Session[].class));

                    onSessionsAvailable(sessions);
                } catch (Exception e) {
                    onError(e);
                }
            }
        });

    }

    private void onSessionsAvailable(final List<Session> sessions) {
        postOnUIThread(new Runnable() {
            @Override
            public void run() {
                getBaseView().hideLoading();
                // An empty result shows the no_records message instead of setting a list, so the
                // view keeps whatever list it showed before.
                if (sessions.size() > 0) {
                    ((SessionListContract.View) getBaseView()).setSessionList(sessions);
                } else {
                    getBaseView().showInlineMessage(getBaseView().getContext().getString(R.string.no_records));
                }
            }
        });
    }

    @Override
    public void onSessionSelected(Session session) {
        ((SessionListContract.View) getBaseView()).showSessionDetails(session);
    }

    @Override
    public void loadEventDays() {
        Event event = DataManager.getInstance(getBaseView().getContext()).getEvent();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Both dates must be in yyyy-MM-dd form. A parse failure or a null date ends in the
            // catch below, so the view never gets setEventDays and no tabs appear.
            Date startDate = simpleDateFormat.parse(event.getStartDate());
            Date endDate = simpleDateFormat.parse(event.getEndDate());
            ((SessionListContract.View) getBaseView()).setEventDays(AppUtil.getDatesBetweenUsingJava7(startDate, endDate));
        } catch (Exception e) { /* Do nothing */ }
    }
}
