/*
 * Reaches a session's details the way a user does, through the sessions tab of the first event's
 * details, and checks the speaker list, the rating dialog's effect on the Session_Survey__c
 * records returned by AppHarness.query, and the view menu action that hands the session's document
 * to PdfViewerActivity. Each test runs under the AppHarness.Server rule and opens the screen with
 * openSession. The rate and view helpers drive the dialog and the menu, and results are checked
 * through AppHarness.waitFor because the screen's work does not finish within the click.
 */
package com.elbelio.hitachievents;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.elbelio.hitachievents.ui.doc.PdfViewerActivity;
import com.elbelio.hitachievents.ui.events.details.EventDetailsActivity;
import com.elbelio.hitachievents.ui.sessions.details.SessionDetailsActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Session details, opened from the event details' sessions tab: its speakers, the user's rating
 * and the presentation document.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionDetailsTest {

    /**
     * Record id that the SOQL queries filter Session_Survey__c by; the rating assertions expect it
     * to be the session opened as "Opening keynote".
     */
    private static final String KEYNOTE = "a02Qy0000000A02IAE";

    @Rule
    public final AppHarness.Server server = new AppHarness.Server();

    @Before
    public void setUp() throws Exception {
        // Granted before every test, so any storage permission check on the download path passes
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void showsItsSpeakersAndTheRatingIsCreatedThenUpdated() throws Exception {
        SessionDetailsActivity session = openSession("Opening keynote");
        RecyclerView speakers = session.findViewById(R.id.speaker_list);
        AppHarness.waitFor(() -> speakers.getAdapter() != null);
        assertEquals(Arrays.asList("Marcus Gray", "Dr. Hana Kim"), speakerNames(speakers));
        RatingBar bar = session.findViewById(R.id.rating_bar);
        // No rating of the user's exists yet, so the bar starts at 0.
        assertEquals(0f, bar.getRating(), 0f);

        // Spinner positions map to ratings in reverse, as the waits show: position 1 gives 4 stars
        // stored as "Very Good", and position 3 below gives 2 stars stored as "Fair".
        rate(bar, 1);
        AppHarness.waitFor(() -> bar.getRating() == 4f);
        // MyFlg__c = 1 selects only the user's own survey record for the session.
        JSONArray mine = AppHarness.query("SELECT Id, Rating__c FROM Session_Survey__c WHERE Session__c = '" + KEYNOTE + "' and MyFlg__c = 1");
        assertEquals(1, mine.length());
        assertEquals("Very Good", mine.getJSONObject(0).getString("Rating__c"));

        rate(bar, 3);
        AppHarness.waitFor(() -> bar.getRating() == 2f);
        JSONArray updated = AppHarness.query("SELECT Id, Rating__c FROM Session_Survey__c WHERE Session__c = '" + KEYNOTE + "' and MyFlg__c = 1");
        assertEquals(1, updated.length());
        // The same Id before and after shows that the second rating updated the existing record
        // instead of inserting another.
        assertEquals(mine.getJSONObject(0).getString("Id"), updated.getJSONObject(0).getString("Id"));
        assertEquals("Fair", updated.getJSONObject(0).getString("Rating__c"));
        // Two records in all, while the user has one: the other record is not the user's and
        // remains after the update.
        assertEquals(2, AppHarness.query("SELECT Id FROM Session_Survey__c WHERE Session__c = '" + KEYNOTE + "'").length());
    }

    @Test
    public void viewDownloadsTheDocumentOnceAndOpensItInItsViewer() throws Exception {
        SessionDetailsActivity session = openSession("Opening keynote");

        File file = view(session);
        assertTrue(file.getName(), file.getName().endsWith(".pdf"));
        // Stamps the stored file with a known time; a second download would rewrite the file and
        // change the timestamp, which the last assertion would catch.
        file.setLastModified(1000);

        // The second time the stored copy opens; it is not downloaded again.
        assertEquals(file, view(session));
        assertEquals(1000, file.lastModified());
    }

    @Test
    public void aSessionWithoutADocumentSaysSoAndASpeakerWithoutAPictureGetsALetterAvatar() throws Exception {
        SessionDetailsActivity session = openSession("Predictive maintenance on rails");
        RecyclerView speakers = session.findViewById(R.id.speaker_list);
        AppHarness.waitFor(() -> speakers.getAdapter() != null);
        assertEquals(Arrays.asList("Yuki Ito"), speakerNames(speakers));
        ImageView photo = AppHarness.rows(speakers).get(0).findViewById(R.id.speaker_photo);
        // A speaker without a picture still shows a BitmapDrawable, the generated letter avatar.
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);

        shadowOf(session).clickMenuItem(R.id.action_view);

        String message = session.getString(R.string.doc_not_available);
        // The message is looked for anywhere in the window, then the null check confirms that the
        // PDF viewer was not started.
        AppHarness.waitFor(() -> AppHarness.shownTexts(session.getWindow().getDecorView()).contains(message));
        assertNull(shadowOf(session).getNextStartedActivity());
    }

    /**
     * Opens the session as the user does: the first event's details, then its row in the sessions
     * tab.
     */
    private static SessionDetailsActivity openSession(String name) throws Exception {
        EventDetailsActivity details = AppHarness.openEventDetails();
        RecyclerView sessions = AppHarness.tab(details, 1).findViewById(R.id.session_list);
        AppHarness.waitFor(() -> sessions.getAdapter() != null);
        AppHarness.row(sessions, R.id.name, name).performClick();
        // The click only records the intent, so the session screen is built from it by hand and
        // driven through the whole lifecycle with setup.
        Intent intent = shadowOf(details).getNextStartedActivity();
        return Robolectric.buildActivity(SessionDetailsActivity.class, intent).setup().get();
    }

    private static List<String> speakerNames(RecyclerView speakers) {
        List<String> names = new ArrayList<>();
        for (View row : AppHarness.rows(speakers)) {
            names.add(((android.widget.TextView) row.findViewById(R.id.speaker_name)).getText().toString());
        }
        return names;
    }

    /**
     * Touches the rating bar, picks the rating at the position in the dialog and submits it.
     */
    private static void rate(RatingBar bar, int position) throws Exception {
        // A single ACTION_DOWN at 0,0 is enough to open the rating dialog, which is then fetched
        // as the latest dialog.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.rate_spinner)).setSelection(position);
        AppHarness.waitFor(() -> true);
        dialog.findViewById(R.id.submit_btn).performClick();
    }

    /**
     * Chooses "view" and returns the file the PDF viewer is started with.
     */
    private static File view(SessionDetailsActivity session) throws Exception {
        shadowOf(session).clickMenuItem(R.id.action_view);
        // A one-element array lets the lambda keep the intent. getNextStartedActivity removes the
        // intent from the queue, so it has to be stored on the call that returns it.
        Intent[] next = new Intent[1];
        AppHarness.waitFor(() -> (next[0] = shadowOf(session).getNextStartedActivity()) != null);
        assertEquals(PdfViewerActivity.class.getName(), next[0].getComponent().getClassName());
        // The title is fixed, so this helper only fits the "Opening keynote" session.
        assertEquals("Opening keynote", next[0].getStringExtra("title"));
        return (File) next[0].getSerializableExtra("file");
    }
}
