/*
 * Loads an event's speakers from Salesforce and hands them to the view. When the REST service
 * becomes available, loadSpeakers runs a SOQL query on a worker thread, maps the JSON records to
 * Speaker objects, sorts them by name ignoring case and fills in image URLs. onSpeakersAvailable
 * then switches to the UI thread to hide the loading state and show either the list or a
 * no-speakers message. Any exception in the worker step is passed to onError.
 */
package com.elbelio.hitachievents.ui.speakers;

import android.text.TextUtils;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.RestApi;
import com.elbelio.hitachievents.data.model.SOQLQuery;
import com.elbelio.hitachievents.data.model.Speaker;
import com.elbelio.hitachievents.data.model.SpeakersInfo;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.util.JsonHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public class SpeakerPresenter extends SalesforcePresenter implements SpeakerListContract.Presenter {
    /**
     * The event is fixed for the presenter's life; its id selects which speakers the query
     * returns.
     */
    private final Event event;

    public SpeakerPresenter(Event event) {
        this.event = event;
    }

    @Override
    protected void onRestServiceAvailable() {
        // Loading starts only from this callback, so nothing is fetched before the REST client is
        // usable.
        loadSpeakers();
    }

    private void loadSpeakers() {
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The event id is formatted into the query template.
                    String query = String.format(SOQLQuery.SPEAKER_LIST_QUERY, event.getId());
                    JSONArray records = query(query);
                    List<Speaker> speakers = Arrays.asList(
                            JsonHelper.fromJson(records, Speaker[].class));
                    // The records are copied into an ArrayList because onSpeakersAvailable takes
                    // one.
                    ArrayList<Speaker> speakerList = new ArrayList<>(speakers);
                    Collections.sort(speakerList, new Comparator<Speaker>() {
                        @Override
                        public int compare(Speaker speaker1, Speaker speaker2) {
                            // The comparison ignores case, so "anna" sorts before "Bob". A null
                            // name throws here, and the catch below sends it to onError.
                            return speaker1.getSpeakerName().compareToIgnoreCase(speaker2.getSpeakerName());
                        }
                    });
                    for (Speaker speaker : speakerList) {
                        // A speaker without an image document keeps no URL and gets a letter avatar.
                        if (!TextUtils.isEmpty(speaker.getSpeakerImageId()))
                            speaker.setSpeakerImageUrl(getResourceUrl(
                                RestApi.DOCUMENT_API,
                                speaker.getSpeakerImageId()));
                    }
                    // Speakers are handed on only after sorting and URL filling, so the view never
                    // sees a partial list.
                    onSpeakersAvailable(speakerList);
                } catch (Exception e) {
                    // A failure in the query, the JSON mapping, the sort or URL building ends up
                    // here, and no list is delivered.
                    onError(e);
                }
            }
        });
    }

    private void onSpeakersAvailable(final ArrayList<Speaker> speakerList) {
        // The view is touched only on the UI thread, because this method is called from the worker
        // thread.
        postOnUIThread(new Runnable() {
            @Override
            public void run() {
                getBaseView().hideLoading();
                // An empty result shows the inline message instead of an empty list.
                if (speakerList.size() > 0)
                    ((SpeakerListContract.View) getBaseView()).setSpeakerList(speakerList);
                else
                    getBaseView().showInlineMessage(getBaseView().getContext().getString(R.string.no_speakers));
            }
        });
    }

    @Override
    public void onSpeakerSelected(Speaker speaker) {
        ((SpeakerListContract.View) getBaseView()).showSpeakerDetails(speaker);
    }

    private List<Speaker> getSpeakers(SpeakersInfo speakersInfo) {
        String[] speakersName = null, speakersComp = null, speakersBio = null, speakersImageId = null;
        int nameCount = 0, imageIdCount = 0, bioCount = 0, companyCount = 0;
        int size = 0;
        List<Speaker> speakers = new ArrayList<>();
        for (int index = 0; index < size; index++) {
            Speaker speaker = new Speaker();
            if (nameCount != 0 && index < speakersName.length)
                speaker.setSpeakerName(speakersName[index].trim());
            if (companyCount != 0 && index < speakersComp.length)
                speaker.setSpeakerCompany(speakersComp[index].trim());
            if (bioCount != 0 && index < speakersBio.length)
                speaker.setSpeakerBio(speakersBio[index].trim());
            if (imageIdCount != 0 && index < speakersImageId.length && !TextUtils.isEmpty(speakersImageId[index].trim()))
                speaker.setSpeakerImageUrl(
                        getResourceUrl(RestApi.DOCUMENT_API,
                                speakersImageId[index].trim()));
            speakers.add(speaker);
        }
        return speakers;
    }
}
