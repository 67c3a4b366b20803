/*
 * Drives one user's notes through the list and details screens against the device database. A note
 * owned by a different user id is written first, and the list must still show its empty view. The
 * helpers must run in the order openDetails, then save or delete, then backTo. openDetails takes
 * the intent the list started and sends the list to the background. save types and waits for the
 * details to finish. backTo restarts the list and waits until a new adapter shows the expected
 * number of rows, because the list reads the notes again only on restart.
 */
package com.elbelio.hitachievents;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Note;
import com.elbelio.hitachievents.ui.notes.NoteListActivity;
import com.elbelio.hitachievents.ui.notes.details.NoteDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notes: the signed-in user's notes in the device database, added, edited and deleted through the
 * list and details screens.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.resetSingletons();
    }

    @Test
    public void theUserAddsEditsAndDeletesANoteAndSeesNoOtherUsersNotes() throws Exception {
        // This note has a user id different from the signed-in user's, so it must never appear in
        // the list.
        Note other = new Note();
        other.setUserId("005Qy0000000A02IAE");
        other.setTitle("Priya's note");
        // Room refuses the main thread, so the note is stored as the presenters do, off it.
        Thread store = new Thread(() -> DataManager.getInstance(RuntimeEnvironment.getApplication()).addNote(other));
        store.start();
        // Joining the thread means the foreign note is written before the list loads.
        store.join();

        ActivityController<NoteListActivity> list = Robolectric.buildActivity(NoteListActivity.class).setup();
        RecyclerView rows = list.get().findViewById(R.id.note_list);
        View empty = list.get().findViewById(R.id.empty_view);
        // Once an adapter is set, the notes have been read, so the visible empty view reflects the
        // database, with the foreign note left out.
        AppHarness.waitFor(() -> rows.getAdapter() != null);
        assertEquals(View.VISIBLE, empty.getVisibility());

        list.get().findViewById(R.id.add_note_button).performClick();
        NoteDetailsActivity details = openDetails(list);
        // A new note has nothing to delete, so its delete button is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.delete_button).getVisibility());
        save(details, "Badge pickup", "Desk in the foyer");
        backTo(list, 1);
        // Only the first two texts of the row, title then body, are checked; any further texts in
        // the row are ignored.
        assertEquals(Arrays.asList("Badge pickup", "Desk in the foyer"), AppHarness.shownTexts(rows.getChildAt(0)).subList(0, 2));

        rows.getChildAt(0).performClick();
        details = openDetails(list);
        assertEquals("Badge pickup", ((EditText) details.findViewById(R.id.note_title)).getText().toString());
        save(details, "Badge pickup at 8", "Desk in the foyer");
        backTo(list, 1);
        assertEquals("Badge pickup at 8", AppHarness.shownTexts(rows.getChildAt(0)).get(0));

        rows.getChildAt(0).performClick();
        details = openDetails(list);
        details.findViewById(R.id.delete_button).performClick();
        NoteDetailsActivity deleted = details;
        // Delete finishes the details screen without a save, so the test waits for that before
        // going back to the list.
        AppHarness.waitFor(deleted::isFinishing);
        backTo(list, 0);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    /**
     * Opens the details screen the list started, the list going to the background.
     */
    private static NoteDetailsActivity openDetails(ActivityController<NoteListActivity> list) {
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(NoteDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Pausing and stopping the list mirrors it going behind the details screen, so the restart
        // in backTo re-runs the reload.
        list.pause().stop();
        return Robolectric.buildActivity(NoteDetailsActivity.class, next).setup().get();
    }

    private static void save(NoteDetailsActivity details, String title, String text) throws Exception {
        ((EditText) details.findViewById(R.id.note_title)).setText(title);
        ((EditText) details.findViewById(R.id.note_text)).setText(text);
        details.findViewById(R.id.save_button).performClick();
        // The details screen finishes once the save is done, so after this wait the note is stored
        // before the list reloads.
        AppHarness.waitFor(details::isFinishing);
    }

    /**
     * Back on the list, which reads the notes again, until it shows the given number of rows.
     */
    private static void backTo(ActivityController<NoteListActivity> list, int count) throws Exception {
        RecyclerView rows = list.get().findViewById(R.id.note_list);
        // The old adapter is kept so the wait can tell a reloaded list from the stale one. After
        // an edit the count is 1 both before and after, so the row count alone would pass too
        // early.
        RecyclerView.Adapter<?> before = rows.getAdapter();
        list.restart().resume();
        AppHarness.waitFor(() -> rows.getAdapter() != before && rows.getChildCount() == count);
    }
}
