/*
 * Checks the polls flow through the app's own screens, with a local server rule answering the
 * requests. openPoll goes from the first event's details to the tab at index 5 and opens a poll by
 * its list position. choices renders each bound row as an optional "[x] " mark, the title and the
 * percentage, and texts collects every shown text in the window. The first test changes an
 * existing vote and expects the percentages to swap. The second shows that nothing is sent without
 * a choice or before the choices load, and that a stopped server yields the failure message.
 */
package com.elbelio.hitachievents;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbelio.hitachievents.ui.events.details.EventDetailsActivity;
import com.elbelio.hitachievents.ui.poll.details.PollDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Polls (job 7): the Polls tab of the event details and the poll details screen, against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PollsTest {

    @Rule
    public final AppHarness.Server server = new AppHarness.Server();

    @Test
    public void pollDetailsShowThePercentagesAndTheUsersChoiceAndAVoteChangesThem() throws Exception {
        PollDetailsActivity poll = openPoll(0, "Best time for the meetup?");
        // Three votes split one to two give 33% and 66%: 2/3 shows as 66, not 67, so percentages
        // are cut down, not rounded.
        assertEquals(Arrays.asList("Lunch 33%", "[x] After the sessions 66%"), choices(poll));
        assertTrue(texts(poll).containsAll(Arrays.asList("3 Votes", "Update Vote")));

        RecyclerView list = poll.findViewById(R.id.choices_list);
        // Picking the first row moves the user's vote. Lunch then has two of three votes and the
        // other choice one, so the shares become 66% and 33%, and the mark follows.
        list.getChildAt(0).performClick();
        poll.findViewById(R.id.update_poll_btn).performClick();
        // The percentages are read only after the confirmation text appears, since the vote is
        // sent asynchronously.
        AppHarness.waitFor(() -> texts(poll).contains("Your vote has been submitted."));
        assertEquals(Arrays.asList("[x] Lunch 66%", "After the sessions 33%"), choices(poll));
    }

    @Test
    public void aFirstVoteNeedsAChoiceAndAFailedVoteSaysSo() throws Exception {
        PollDetailsActivity poll = openPoll(1, "Which track interests you most?");
        // Three votes split two, one and zero give 66%, 33% and 0%. With no choice marked, the
        // button reads Submit rather than Update.
        assertEquals(Arrays.asList("Connected industry 66%", "Cloud 33%", "Data and AI 0%"), choices(poll));
        assertTrue(texts(poll).contains("Submit Vote"));

        // Nothing chosen: nothing is sent, so no loading layer is put over the screen.
        ViewGroup content = poll.findViewById(android.R.id.content);
        // A loading layer would be added as another child of the content view, so an unchanged
        // child count shows that no request was started.
        int layers = content.getChildCount();
        poll.findViewById(R.id.update_poll_btn).performClick();
        assertEquals(layers, content.getChildCount());
        // Nor is a tap before the choices have loaded.
        PollDetailsActivity early = Robolectric.buildActivity(PollDetailsActivity.class, poll.getIntent()).create().get();
        ViewGroup earlyContent = early.findViewById(android.R.id.content);
        layers = earlyContent.getChildCount();
        early.findViewById(R.id.update_poll_btn).performClick();
        assertEquals(layers, earlyContent.getChildCount());

        ((RecyclerView) poll.findViewById(R.id.choices_list)).getChildAt(1).performClick();
        // The server is stopped after a choice is picked, so the vote request itself is what
        // fails.
        server.stop();
        poll.findViewById(R.id.update_poll_btn).performClick();
        AppHarness.waitFor(() -> texts(poll).contains("Your vote could not be submitted."));
        // A failure must not also show the success text.
        assertFalse(texts(poll).contains("Your vote has been submitted."));
    }

    /**
     * The app's way in: the first event's details, the Polls tab, then a poll.
     */
    private static PollDetailsActivity openPoll(int position, String title) throws Exception {
        EventDetailsActivity details = AppHarness.openEventDetails();
        // The tab at index 5 lists the polls.
        View polls = AppHarness.tab(details, 5);
        AppHarness.waitFor(() -> AppHarness.shownTexts(polls).containsAll(Arrays.asList("Best time for the meetup?", "Which track interests you most?")));
        // Text posts stay on the Posts tab.
        assertFalse(AppHarness.shownTexts(polls).contains("Is there a cloakroom at the venue?"));

        RecyclerView list = polls.findViewById(R.id.session_list);
        // A view holder exists only for a bound row, which the wait above guarantees for both
        // polls.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        PollDetailsActivity poll = AppHarness.started(details, PollDetailsActivity.class);
        // The title is read only after the choices have arrived, so it comes from the loaded poll.
        AppHarness.waitFor(() -> ((RecyclerView) poll.findViewById(R.id.choices_list)).getChildCount() > 0);
        assertEquals(title, ((TextView) poll.findViewById(R.id.poll)).getText().toString());
        return poll;
    }

    /**
     * Each shown choice as "[x] text percentage", the mark only on the checked one.
     */
    private static List<String> choices(PollDetailsActivity poll) {
        RecyclerView list = poll.findViewById(R.id.choices_list);
        List<String> choices = new ArrayList<>();
        // Only rows currently laid out as children are read, so choices scrolled off the list are
        // not included.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            choices.add((((RadioButton) row.findViewById(R.id.checked_text_item)).isChecked() ? "[x] " : "")
                    + ((TextView) row.findViewById(R.id.choice_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.percentage_view)).getText());
        }
        return choices;
    }

    private static List<String> texts(PollDetailsActivity poll) {
        return AppHarness.shownTexts(poll.getWindow().getDecorView());
    }
}
