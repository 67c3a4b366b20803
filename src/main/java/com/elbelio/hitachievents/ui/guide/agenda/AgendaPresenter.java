/*
 * Loads an event's agenda items off the main thread and delivers them, sorted, to an agenda view.
 * When the base class reports the REST service available, loadAgendas builds a query with the
 * escaped event id on a worker thread. It parses the JSON records into Agenda objects and sorts
 * them by day number, then by start time. Results are posted to the UI thread, which hides loading
 * and shows either the list or a no-records message. Any exception goes to onError.
 */
package com.elbelio.hitachievents.ui.guide.agenda;

import android.util.Log;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Agenda;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.SOQLQuery;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.util.JsonHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class AgendaPresenter extends SalesforcePresenter implements AgendaListContract.Presenter {

    private final Event event;
    /**
     * Parses timestamps with milliseconds and a literal Z suffix; the sort comparator is its only
     * user.
     */
    SimpleDateFormat inputFormatter;
    SimpleDateFormat outputFormatter;

    public AgendaPresenter(Event event) {
        this.event = event;
        inputFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                Locale.ENGLISH);
        outputFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.ENGLISH);
    }

    @Override
    protected void onRestServiceAvailable() {
        loadAgendas();
    }

    private void loadAgendas() {
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Escaping backslashes and single quotes keeps the id inside the query's
                    // quoted literal; for example, ab'c becomes ab\'c.
                    String query = String.format(SOQLQuery.AGENDA_LIST_QUERY, escapeSoqlLiteral(event.getId()));
                    Log.d("HitachiDev", "getSOQLQuery : query = " + query);
                    JSONArray records = query(query);
                    // Arrays.asList gives a fixed-size list backed by the array, which
                    // Collections.sort can reorder in place.
                    final List<Agenda> agendas = Arrays.asList(JsonHelper.fromJson(records, Agenda[].class));
                    // Order by day, then by start time within the same day
                    Collections.sort(agendas, new Comparator<Agenda>() {
                        @Override
                        public int compare(Agenda o1, Agenda o2) {
                            // A non-numeric day makes parseInt throw, which the outer catch sends
                            // to onError.
                            int day1 = Integer.parseInt(o1.getDayPick());
                            int day2 = Integer.parseInt(o2.getDayPick());
                            if (day1 == day2) {
                                try {
                                    // Offsets written as +0000 are turned into Z to match the
                                    // pattern's literal suffix; a null start time throws into the
                                    // outer catch.
                                    Date date1 = inputFormatter.parse(o1.getStartTime().replace("+0000", "Z"));
                                    Date date2 = inputFormatter.parse(o2.getStartTime().replace("+0000", "Z"));
                                    return date1.compareTo(date2);
                                } catch (ParseException e) {
                                }
                            }
                            // Reached for different days, or on the same day when a time fails to
                            // parse, which gives 0 so those two items tie; days 2 and 1 give 1,
                            // which puts day 1 first.
                            return day1 - day2;
                        }
                    });
                    // Runs on the worker thread; onAgendasAvailable moves delivery to the UI
                    // thread.
                    onAgendasAvailable(agendas);
                } catch (Exception e) {
                    onError(e);
                }
            }
        });
    }

    private static String escapeSoqlLiteral(String value) {
        // A null id stays null, and String.format then writes the text null into the query.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    private void onAgendasAvailable(final List<Agenda> agendas) {
        postOnUIThread(new Runnable() {
            @Override
            public void run() {
                getBaseView().hideLoading();
                // An empty result shows the message instead of calling setAgendaList, so no
                // adapter is set.
                if (agendas.size() > 0) {
                    ((AgendaListContract.View) getBaseView()).setAgendaList(agendas);
                } else {
                    getBaseView().showInlineMessage(getBaseView().getContext().getString(R.string.no_records));
                }
            }
        });
    }

    @Override
    public void onAgendaSelected(Agenda agenda) {
        ((AgendaListContract.View) getBaseView()).showAgendaDetails(agenda);
    }
}
