/*
 * Drives the event screen from Salesforce data. When the REST service becomes available, it pushes
 * the event's fields and picture to the view. It then queries the event's speakers on a worker
 * thread, keeps the VIP ones sorted by show order and posts them with a count of the rest.
 * Selecting the event compares it with the event stored in DataManager, may ask for a switch
 * confirmation, then queries the current user's registration and, if registered, stores the event
 * and opens its details. Queries run through postOnWorkerThread, view updates through
 * postOnUIThread, and failures go to onError.
 */
package com.elbelio.hitachievents.ui.events;

import android.text.TextUtils;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.RegistrationState;
import com.elbelio.hitachievents.data.model.RestApi;
import com.elbelio.hitachievents.data.model.SOQLQuery;
import com.elbelio.hitachievents.data.model.Speaker;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.util.JsonHelper;
import com.salesforce.androidsdk.accounts.UserAccount;
import com.salesforce.androidsdk.app.SalesforceSDKManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public class EventPresenter extends SalesforcePresenter implements EventContract.Presenter {

    /**
     * The event this screen shows; it is fixed for the presenter's life and is used in every
     * query.
     */
    private final Event event;

    public EventPresenter(Event event) {
        this.event = event;
    }

    // Escapes a value for use inside a quoted SOQL string literal
    private static String escapeSoql(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so the backslash added in front of a
        // quote is not doubled again: a'b becomes a\'b and a\b becomes a\\b. A null value passes
        // through, and String.format then inserts the text null.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    public void loadEvent() {
        EventContract.View view = (EventContract.View) getBaseView();
        // Makes no REST call: the fields come from the event passed in, and only the picture URL
        // is built, from its image document id.
        view.setEvent(event);
        view.setEventPic(getResourceUrl(RestApi.DOCUMENT_API, event.getImageDocId()));
    }

    private void loadSpeakers() {
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String qry = String.format(SOQLQuery.SPEAKER_LIST_QUERY,
                            escapeSoql(event.getId()));

                    JSONArray resArray = query(qry);
                    // The full list is kept only for counting; the VIP speakers are copied into
                    // their own list, which is then sorted and shown.
                    final List<Speaker> speakers = Arrays.asList(JsonHelper.fromJson(resArray, Speaker[].class));

                    ArrayList<Speaker> vipSpeakers = new ArrayList<>();
                    for (Speaker speaker : speakers) {
                        if (speaker.getVipSpeaker()) {
                            vipSpeakers.add(speaker);
                        }
                    }

                    // Speakers with a show order come first, in ascending order
                    Collections.sort(vipSpeakers, new Comparator<Speaker>() {
                        @Override
                        public int compare(Speaker s1, Speaker s2) {
                            String order1 = s1.getSpeakerShowOrder();
                            String order2 = s2.getSpeakerShowOrder();
                            if (!TextUtils.isEmpty(order1) && !TextUtils.isEmpty(order2)) {
                                return Integer.parseInt(order1) - Integer.parseInt(order2);
                            } else if (!TextUtils.isEmpty(order1)) {
                                return -1;
                            } else if (!TextUtils.isEmpty(order2)) {
                                return 1;
                            }
                            return 0;
                        }
                    });

                    for (Speaker speaker : vipSpeakers) {
                        // A speaker without an image document keeps no URL and gets a letter avatar.
                        if (!TextUtils.isEmpty(speaker.getSpeakerImageId()))
                            speaker.setSpeakerImageUrl(getResourceUrl(RestApi.DOCUMENT_API, speaker.getSpeakerImageId()));
                    }

                    // The second argument counts the non-VIP speakers: 10 speakers with 4 VIP give
                    // 6, which the adapter shows as +6.
                    onSpeakersAvailable(vipSpeakers, speakers.size() - vipSpeakers.size());
                } catch (Exception e) {
                    onError(e);
                }
            }
        });
    }

    private void onSpeakersAvailable(final ArrayList<Speaker> speakerList, final int nonVipSpeakersCount) {
        postOnUIThread(new Runnable() {
            @Override
            public void run() {
                getBaseView().hideLoading();
                ((EventContract.View) getBaseView()).setSpeakers(speakerList, nonVipSpeakersCount);
            }
        });
    }

    @Override
    protected void onRestServiceAvailable() {
        loadEvent();
        loadSpeakers();
    }

    @Override
    public void onEventSelected(final boolean forceUpdate) {
        // The indicator stays up until a UI-thread post hides it, either the switch alert or the
        // registration result.
        getBaseView().showLoading();
        checkRegistrationState(event, forceUpdate);
    }

    private void checkRegistrationState(final Event event, final boolean forceUpdate) {
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean shouldUpdate = false;
                    // With forceUpdate false, a stored event whose id differs from this one,
                    // ignoring case, stops here and only raises the switch alert; if there is no
                    // stored event or the id matches, the query runs. With forceUpdate true, the
                    // stored event is never read.
                    if (!forceUpdate) {
                        Event storedEvent = DataManager.getInstance(getBaseView().getContext()).getEvent();
                        if (storedEvent != null && !storedEvent.getId().equalsIgnoreCase(event.getId())) {
                            showAlert();
                        } else {
                            shouldUpdate = true;
                        }
                    }

                    if (forceUpdate || shouldUpdate) {
                        // The registration query is keyed by the event id and the signed-in user's
                        // email, and both are escaped.
                        UserAccount user = SalesforceSDKManager.getInstance().getUserAccountManager().getCurrentUser();
                        String qry = String.format(SOQLQuery.REGISTRATION_STATE_QUERY,
                                escapeSoql(event.getId()), escapeSoql(user.getEmail()));

                        JSONArray results = query(qry);
                        final List<RegistrationState> states = Arrays.asList(JsonHelper.fromJson(results, RegistrationState[].class));

                        onRegistrationStateAvailable(states, event);
                    }
                } catch (Exception e) {
                    onError(e);
                }
            }
        });
    }

    private void showAlert() {
        postOnUIThread(new Runnable() {
            @Override
            public void run() {
                getBaseView().hideLoading();
                ((EventContract.View) getBaseView()).showEventSwitchAlert(event);
            }
        });
    }

    private void onRegistrationStateAvailable(final List<RegistrationState> states, final Event event) {
        postOnUIThread(new Runnable() {
            @Override
            public void run() {
                getBaseView().hideLoading();
                // Only the first returned row is checked, and an empty result counts as not
                // registered. On success, the event is stored before navigating, so a later
                // selection of a different event raises the switch alert.
                if (states.size() > 0 && states.get(0).getRegistered()) {
                    DataManager.getInstance(getBaseView().getContext()).setEvent(event);
                    ((EventContract.View) getBaseView()).showEventDetails(event);
                } else {
                    EventContract.View view = (EventContract.View) getBaseView();
                    view.showMessage(getBaseView().getContext().getString(R.string.registration_error));
                }
            }
        });
    }

}
