/*
 * Drives EventDetailsActivity as AppHarness.openEventDetails leaves it, reading its header, its
 * main TabLayout with the ViewPager pages behind it, and its secondary shortcut tabs. Agenda and
 * session rows are read from the RecyclerView of a page that AppHarness.tab returns, after waiting
 * for the list's adapter to be set, because the lists fill in only after loading. Launches are
 * checked through Robolectric's record of started activities. The last test adds a session record
 * through AppHarness.create to show that selecting a tab in a recreated activity reloads that
 * tab's list.
 */
package com.elbelio.hitachievents;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elbelio.hitachievents.ui.contact.ContactListActivity;
import com.elbelio.hitachievents.ui.events.details.EventDetailsActivity;
import com.elbelio.hitachievents.ui.guide.announcement.AnnouncementListActivity;
import com.elbelio.hitachievents.ui.map.MapsMarkerActivity;
import com.elbelio.hitachievents.ui.sessions.details.SessionDetailsActivity;
import com.elbelio.hitachievents.ui.survey.SurveyActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Event details: the header, the six tabs from NavMenuProvider, the overview's agenda, the
 * sessions tab and the four shortcut tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDetailsTest {

    @Rule
    public final AppHarness.Server server = new AppHarness.Server();

    @Test
    public void showsTheHeaderTheSixTabsAndTheAgendaByDay() throws Exception {
        EventDetailsActivity details = AppHarness.openEventDetails();

        assertEquals("Innovation Summit 2027", text(details.findViewById(R.id.event_title)));
        assertEquals("Harbour Convention Centre, Lisbon, Portugal", text(details.findViewById(R.id.place)));
        assertEquals("Mar 10 - Mar 12", text(details.findViewById(R.id.date)));
        TabLayout tabs = details.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // The six titles come from the tab order, so the list must match in order and size.
        assertEquals(Arrays.asList("Overview", "Sessions", "Speakers", "Exhibitors", "Posts", "Polls"), titles);

        RecyclerView agenda = AppHarness.tab(details, 0).findViewById(R.id.agenda_list);
        // The overview's list gets its adapter only after the agenda has loaded.
        AppHarness.waitFor(() -> agenda.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (View row : AppHarness.rows(agenda)) {
            View header = row.findViewById(R.id.header);
            // A day header is visible only on the first row of its day, so the header's text is
            // added only then. Day titles therefore fall between the 'time name' lines.
            if (header.getVisibility() == View.VISIBLE) {
                rows.add(text(header));
            }
            rows.add(text(row.findViewById(R.id.time)) + " " + text(row.findViewById(R.id.name)));
        }
        // Five rows over three days make eight strings: Wednesday's header and its three rows,
        // Thursday's header and one row, Friday's header and one row.
        assertEquals(Arrays.asList("Wednesday, Mar 10 2027", "08:00 - 09:00 Registration and coffee",
                "12:30 - 13:30 Lunch", "19:00 - 22:00 Welcome dinner", "Thursday, Mar 11 2027",
                "09:00 - 09:30 Registration opens", "Friday, Mar 12 2027", "17:00 - 18:00 Farewell drinks"), rows);
    }

    @Test
    public void aSessionRowOpensItsDetailsButANotASessionRowHasNoTap() throws Exception {
        EventDetailsActivity details = AppHarness.openEventDetails();
        RecyclerView sessions = AppHarness.tab(details, 1).findViewById(R.id.session_list);
        AppHarness.waitFor(() -> sessions.getAdapter() != null);

        View lunch = AppHarness.row(sessions, R.id.name, "Lunch");
        // A row that is not a session gets no click listener and a hidden arrow, so tapping it
        // starts nothing.
        assertFalse(lunch.hasOnClickListeners());
        assertEquals(View.GONE, lunch.findViewById(R.id.arrow).getVisibility());

        // A session row starts SessionDetailsActivity on click.
        AppHarness.row(sessions, R.id.name, "Opening keynote").performClick();
        assertEquals(SessionDetailsActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachShortcutTabStartsItsScreen() throws Exception {
        EventDetailsActivity details = AppHarness.openEventDetails();
        TabLayout shortcuts = details.findViewById(R.id.secondary_tabs);
        List<Class<?>> screens = Arrays.asList(AnnouncementListActivity.class, ContactListActivity.class,
                SurveyActivity.class, MapsMarkerActivity.class);

        // The map tab starts selected, so it is reached by selecting it again last.
        for (int i = 0; i < screens.size(); i++) {
            // (i + 1) % 4 visits tabs 1, 2 and 3, then 0: at i = 3 it gives 4 % 4 = 0, the map
            // tab. That matches the screens list, in which the map screen comes last.
            shortcuts.getTabAt((i + 1) % 4).select();
            assertEquals(screens.get(i).getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        }
        // Each selection started exactly one screen, so no launch is left over.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void aTabSelectedAfterARecreateReloadsTheTabItShows() throws Exception {
        // A new controller is built from the details intent, so that recreate can be driven
        // through it.
        ActivityController<EventDetailsActivity> controller = Robolectric.buildActivity(EventDetailsActivity.class,
                AppHarness.openEventDetails().getIntent()).setup();
        // Recreate replaces the activity; the views used afterwards must come from
        // controller.get(), not from the first instance.
        controller.recreate();
        EventDetailsActivity details = controller.get();
        ViewPager pager = details.findViewById(R.id.viewpager);
        AppHarness.waitFor(() -> pager.getAdapter() != null);
        // The fragment at position 1, the sessions tab, is taken from the pager's adapter to reach
        // its list.
        RecyclerView sessions = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.session_list);
        // Seven sessions are loaded first, so a later count of eight can only come from a reload.
        AppHarness.waitFor(() -> sessions.getAdapter() != null && sessions.getAdapter().getItemCount() == 7);

        // A new session for the same event on day 3. Its time slot value puts the day before the
        // start time, as '3-17:00'.
        Map<String, Object> session = new HashMap<>();
        session.put("Hitachi_Event__c", "a00Qy0000000A01IAE");
        session.put("Name", "Late addition");
        session.put("Day__c", 3);
        session.put("Day_Timeslot__c", "3-17:00");
        AppHarness.create("Session__c", session);
        ((TabLayout) details.findViewById(R.id.tabs)).getTabAt(1).select();
        // Selecting the sessions tab in the recreated activity fetches its list again, now eight
        // rows with the added session.
        AppHarness.waitFor(() -> sessions.getAdapter().getItemCount() == 8);
    }

    /**
     * The cast throws ClassCastException if the view is not a TextView, which fails the test.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
