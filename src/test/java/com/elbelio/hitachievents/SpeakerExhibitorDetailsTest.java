/*
 * Checks the speaker and exhibitor detail screens reached from tabs 2 and 3 of the event details.
 * Each test finds a row by its text, clicks it, gets the started activity from AppHarness.started
 * and reads its fields through the text helper. The expected names and values come from the data
 * served by the AppHarness.Server rule.
 */
package com.elbelio.hitachievents;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbelio.hitachievents.ui.events.details.EventDetailsActivity;
import com.elbelio.hitachievents.ui.exhibitors.details.ExhibitorDetailsActivity;
import com.elbelio.hitachievents.ui.speakers.details.SpeakerDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Speaker and exhibitor details, opened from their tabs on the event details screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerExhibitorDetailsTest {

    @Rule
    public final AppHarness.Server server = new AppHarness.Server();

    @Test
    public void aSpeakerWithoutAPictureHasALetterAvatarInTheGridAndInTheDetails() throws Exception {
        EventDetailsActivity details = AppHarness.openEventDetails();
        // Every tab's list is found through the same view id, so only the tab index tells them
        // apart: 2 here for speakers, 3 below for exhibitors.
        RecyclerView speakers = AppHarness.tab(details, 2).findViewById(R.id.session_list);
        AppHarness.waitFor(() -> speakers.getAdapter() != null);
        View row = AppHarness.row(speakers, R.id.speaker_name, "Yuki Ito");
        // The grid already shows the generated letter avatar, a BitmapDrawable, for a speaker with
        // no picture.
        assertTrue(((ImageView) row.findViewById(R.id.speaker_photo)).getDrawable() instanceof BitmapDrawable);

        row.performClick();

        SpeakerDetailsActivity speaker = AppHarness.started(details, SpeakerDetailsActivity.class);
        assertEquals("Speaker Info", speaker.getSupportActionBar().getTitle());
        // Expected values are listed in the same order as the view ids read below: name, role,
        // company, bio.
        assertEquals(Arrays.asList("Yuki Ito", "Head of Digital", "Fabrikam Rail", "Builds predictive maintenance for trains."),
                Arrays.asList(text(speaker, R.id.speaker_name), text(speaker, R.id.speaker_role),
                        text(speaker, R.id.speaker_company), text(speaker, R.id.speaker_bio)));
        assertTrue(((ImageView) speaker.findViewById(R.id.speaker_photo)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void anExhibitorsWebsiteOpensTheBrowser() throws Exception {
        EventDetailsActivity details = AppHarness.openEventDetails();
        RecyclerView exhibitors = AppHarness.tab(details, 3).findViewById(R.id.session_list);
        AppHarness.waitFor(() -> exhibitors.getAdapter() != null);
        AppHarness.row(exhibitors, R.id.name, "Northwind Labs").performClick();

        ExhibitorDetailsActivity exhibitor = AppHarness.started(details, ExhibitorDetailsActivity.class);
        assertEquals(Arrays.asList("Northwind Labs", "A12", "Platinum", "Industrial AI toolkits."),
                Arrays.asList(text(exhibitor, R.id.exhibitor), text(exhibitor, R.id.booth),
                        text(exhibitor, R.id.sponser), text(exhibitor, R.id.exhibitor_desc)));
        exhibitor.findViewById(R.id.website).performClick();

        // The website click starts an ACTION_VIEW intent carrying the exhibitor's URL. It is only
        // recorded, so no browser is needed.
        Intent browser = shadowOf(exhibitor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/northwind", browser.getDataString());
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
