/*
 * Loads and updates one session's data on worker threads and pushes results to the view on the UI
 * thread. Once the REST service is available it runs two separate queries by session id, one for
 * speakers and one for ratings. The ratings list it keeps decides whether rateSession creates a
 * new survey record or updates the first existing one, and every successful write reloads that
 * list. showSessionDocs reuses a stored copy of the presentation document or downloads and saves
 * it, then opens it in a viewer.
 */
package com.elbelio.hitachievents.ui.sessions.details;

import android.text.TextUtils;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.RestApi;
import com.elbelio.hitachievents.data.model.SOQLQuery;
import com.elbelio.hitachievents.data.model.SOQLSchema;
import com.elbelio.hitachievents.data.model.Session;
import com.elbelio.hitachievents.data.model.SessionRating;
import com.elbelio.hitachievents.data.model.SessionRatingRequest;
import com.elbelio.hitachievents.data.model.SessionSpeaker;
import com.elbelio.hitachievents.data.model.Speaker;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.ui.home.navigation.Navigator;
import com.elbelio.hitachievents.ui.sessions.model.Ratings;
import com.elbelio.hitachievents.util.FileUtil;
import com.elbelio.hitachievents.util.JsonHelper;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class SessionDetailsPresenter extends SalesforcePresenter implements
        SessionDetailsContract.Presenter {
    private final Session session;
    /**
     * Written on a worker thread by loadRatings and read by onRatingsAvailable and rateSession; it
     * is null until the first load finishes, and rateSession treats null like an empty list, so a
     * rating sent before then creates a new record.
     */
    private List<SessionRating> sessionRatings;

    public SessionDetailsPresenter(Session session) {
        this.session = session;
    }

    /**
     * Starts both loads as separate worker tasks, so speakers and ratings reach the view
     * independently of each other.
     */
    @Override
    protected void onRestServiceAvailable() {
        loadSessionSpeakers();
        loadRatings();
    }

    private void loadSessionSpeakers() {
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The session id is substituted into the query's format string, so the query
                    // only returns rows for this session.
                    String query = String.format(SOQLQuery.SESSION_SPEAKERS_QUERY, session.getId());

                    JSONArray response = query(query);
                    // Each JSON row maps to a SessionSpeaker that wraps one Speaker; the loop
                    // below unwraps them in query order.
                    List<SessionSpeaker> sessionSpeakers = Arrays.asList(JsonHelper.fromJson(response, SessionSpeaker[].class));

                    List<Speaker> speakers = new ArrayList<>();
                    for (SessionSpeaker sessionSpeaker : sessionSpeakers) {
                        Speaker speaker = sessionSpeaker.getSpeaker();
                        // Each speaker's image URL is built from its document id; the adapter
                        // loads it with the access token. Without one it gets a letter avatar.
                        if (!TextUtils.isEmpty(speaker.getSpeakerImageId()))
                            speaker.setSpeakerImageUrl(getResourceUrl(RestApi.DOCUMENT_API, speaker.getSpeakerImageId()));
                        speakers.add(speaker);
                    }
                    onSpeakersAvailable(speakers);
                } catch (Exception e) {
                    showError(getBaseView().getContext().getString(R.string.ratings_error));
                }
            }
        });
    }

    /**
     * Hands the speakers to the view on the UI thread; a null or empty list leaves the speaker
     * list as it was.
     */
    private void onSpeakersAvailable(final List<Speaker> speakers) {
        postOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (speakers != null && !speakers.isEmpty()) {
                    ((SessionDetailsContract.View) getBaseView()).setSpeakerList(speakers);
                }
            }
        });
    }

    private void loadRatings() {
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String query = String.format(SOQLQuery.SESSION_RATINGS_QUERY, session.getId());

                    JSONArray response = query(query);
                    // Replaces the shared list with a fixed-size list from the latest query, which
                    // rateSession reads on its next call.
                    sessionRatings = Arrays.asList(JsonHelper.fromJson(response, SessionRating[].class));
                    onRatingsAvailable();
                } catch (Exception e) {
                    showError(getBaseView().getContext().getString(R.string.ratings_error));
                }
            }
        });
    }

    /**
     * The shared field is read when the UI task runs, not when it is posted, so the view gets
     * whatever the latest load stored; an empty result leaves the rating bar unchanged.
     */
    private void onRatingsAvailable() {
        postOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (sessionRatings != null && !sessionRatings.isEmpty()) {
                    ((SessionDetailsContract.View) getBaseView()).setSessionRatings(sessionRatings);
                }
            }
        });
    }

    /**
     * Writes the rating's value and comments as a survey record. With no ratings loaded it creates
     * a record tied to this session and counts a non-empty returned id as success; otherwise it
     * updates the first loaded rating by its id and counts true as success. Each success reloads
     * ratings and each failure or exception shows rate_error. Example: the first rating on a
     * session finds an empty list, creates a record, and the reload fills the list, so the next
     * submit takes the update branch.
     */
    @Override
    public void rateSession(final Ratings ratings, final String comments) {
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SessionRatingRequest ratingRequest = new SessionRatingRequest();
                    ratingRequest.setRatings(ratings.getValue());
                    ratingRequest.setComments(comments);
                    if (sessionRatings == null || sessionRatings.isEmpty()) {
                        ratingRequest.setSessionId(session.getId());
                        String id = create(ratingRequest, SOQLSchema.SessionSurvey.OBJECT_TYPE);
                        if (!TextUtils.isEmpty(id)) {
                            loadRatings();
                        } else {
                            showError(getBaseView().getContext().getString(R.string.rate_error));
                        }
                    } else {
                        boolean result = update(ratingRequest, sessionRatings.get(0).getId(), SOQLSchema.SessionSurvey.OBJECT_TYPE);
                        if (result) {
                            loadRatings();
                        } else {
                            showError(getBaseView().getContext().getString(R.string.rate_error));
                        }
                    }
                } catch (Exception e) {
                    showError(getBaseView().getContext().getString(R.string.rate_error));
                }
            }
        });
    }

    @Override
    public void showSessionDocs() {
        // showLoading runs on the calling thread before the worker task is posted; onFileAvailable
        // hides it again on the UI thread.
        getBaseView().showLoading();
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String fileId = session.getSessionPresentationDocId();
                    if (TextUtils.isEmpty(fileId)) {
                        showError(getBaseView().getContext().getString(R.string.doc_not_available));
                    } else {
                        // A file already stored under this document id is reused; otherwise the
                        // document is downloaded and written to internal storage under the same
                        // id, so later calls skip the download.
                        File file = FileUtil.checkIfExists(getBaseView().getContext(), fileId);
                        if (file == null) {
                            InputStream inputStream = getFile(fileId, null);
                            file = FileUtil.writeFileOnInternalStorage(getBaseView().getContext(), fileId, inputStream);
                        }
                        onFileAvailable(file);
                    }
                } catch (Exception e) {
                    showError(getBaseView().getContext().getString(R.string.doc_error));
                }
            }
        });
    }

    /**
     * On the UI thread, hides the loading indicator and opens the file in a viewer titled with the
     * session name, or shows doc_error when no file was produced.
     */
    private void onFileAvailable(final File file) {
        postOnUIThread(new Runnable() {
            @Override
            public void run() {
                getBaseView().hideLoading();
                if (file != null) {
                    Navigator navigator = new Navigator(getBaseView().getContext());
                    navigator.navigateToViewer(file, session.getName());
                } else {
                    showError(getBaseView().getContext().getString(R.string.doc_error));
                }
            }
        });
    }

    @Override
    public void showSessionLocation() {

    }

    private void prepareSpeakerList() {
        String[] speakersComp = null, speakersBio = null, speakersImageId = null;
        boolean speakerCompFlag = false, speakerBioFlag = false, speakerImageFlag = false;
        int count = 0;
        List<Speaker> speakers = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Speaker speaker = new Speaker();
            if (speakerCompFlag && i < speakersComp.length) {
                String[] temp1 = speakersComp[i].split("-|,|\n");
                speaker.setSpeakerName(temp1[0]);
                speaker.setSpeakerCompany(speakersComp[i]);
            }
            if (speakerBioFlag && i < speakersBio.length) {
                speaker.setSpeakerBio(speakersBio[i]);
            }
            if (speakerImageFlag && i < speakersImageId.length && !TextUtils.isEmpty(speakersImageId[i].trim())) {
                speaker.setSpeakerImageUrl(getResourceUrl(RestApi.DOCUMENT_API, speakersImageId[i].trim()));
            }
            speakers.add(speaker);
        }
        ((SessionDetailsContract.View) getBaseView()).setSpeakerList(speakers);
    }
}
