/*
 * Opens the announcement list from the event details' information shortcut, which
 * AppHarness.openShortcut reaches by index 1. It then compares the list's rows and the dialog that
 * a row opens with the server's announcements. The rows and dialogText helpers both build 'title:
 * text' strings, so a row and its dialog can be checked against the same expected value. Both
 * helpers are static and visible to the package.
 */
package com.elbelio.hitachievents;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbelio.hitachievents.ui.guide.announcement.AnnouncementListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Information (job 9): the information shortcut of the event details lists the announcements; a tap
 * shows one. Against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

    @Rule
    public final AppHarness.Server server = new AppHarness.Server();

    @Test
    public void theActiveAnnouncementsListInOrderAndATapShowsOne() throws Exception {
        AnnouncementListActivity info = AppHarness.openShortcut(1, AnnouncementListActivity.class);
        RecyclerView list = info.findViewById(R.id.session_list);
        // Rows exist only once the load has bound them, so a child is awaited before the texts are
        // read.
        AppHarness.waitFor(() -> list.getChildCount() > 0);
        // Two active announcements, in the order the server gives.
        assertEquals(Arrays.asList("Welcome: Badges are at the registration desk in the foyer.",
                "Shuttle buses: Buses leave the hotels every 20 minutes from 07:30."), rows(list));

        // The second row is tapped; its dialog must repeat that row's title and text.
        list.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Shuttle buses: Buses leave the hotels every 20 minutes from 07:30.", dialogText(dialog));
        TextView ok = dialog.findViewById(R.id.button);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        assertFalse(dialog.isShowing());
        // The tap shows a dialog on the same screen; no other activity starts.
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    /**
     * Title and text of each row of the list.
     */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Only children that are currently laid out are read, so rows outside the visible area
        // would be missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText() + ": "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.desc)).getText());
        }
        return rows;
    }

    static String dialogText(Dialog dialog) {
        // Same 'title: text' format as rows, built from the dialog's title and info views.
        return ((TextView) dialog.findViewById(R.id.title)).getText() + ": " + ((TextView) dialog.findViewById(R.id.info)).getText();
    }
}
