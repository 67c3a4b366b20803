/*
 * Opens the guide, agenda, announcement, session, speaker and exhibitor screens the way the app's
 * menu does. A Navigator on a bare host Activity is given a NavMenuItem, and AppHarness.started
 * picks up the activity that this launch recorded. setUp stores an event with id, name and start
 * and end dates in DataManager before any screen opens; one test replaces it with a copy that has
 * no dates. The rows helper waits until a list has an adapter and enough child views, because rows
 * exist only after the load has bound them. Texts are compared in order through
 * AppHarness.shownTexts.
 */
package com.elbelio.hitachievents;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.ui.exhibitors.ExhibitorListActivity;
import com.elbelio.hitachievents.ui.exhibitors.details.ExhibitorDetailsActivity;
import com.elbelio.hitachievents.ui.guide.GuideActivity;
import com.elbelio.hitachievents.ui.guide.agenda.AgendaListActivity;
import com.elbelio.hitachievents.ui.guide.announcement.AnnouncementListActivity;
import com.elbelio.hitachievents.ui.home.navigation.NavMenuProvider;
import com.elbelio.hitachievents.ui.home.navigation.Navigator;
import com.elbelio.hitachievents.ui.home.navigation.model.NavMenuItem;
import com.elbelio.hitachievents.ui.sessions.SessionListActivity;
import com.elbelio.hitachievents.ui.speakers.SpeakerListActivity;
import com.elbelio.hitachievents.ui.speakers.details.SpeakerDetailsActivity;
import com.elbelio.hitachievents.util.JsonHelper;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Guide and list screens opened through the Navigator, on the stored event.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideListsTest {

    @Rule
    public final AppHarness.Server server = new AppHarness.Server();

    private Activity host;

    @Before
    public void setUp() throws Exception {
        // With the start and end dates stored, the lists can turn day numbers into dated headers
        // such as 'Wednesday, Mar 10 2027'. The dateless test depends on removing them.
        DataManager.getInstance(RuntimeEnvironment.getApplication()).setEvent(JsonHelper.fromJson(
                "{\"Event_ID__c\":\"a00Qy0000000A01IAE\",\"Name\":\"Innovation Summit 2027\","
                        + "\"Start_Date__c\":\"2027-03-10\",\"End_Date__c\":\"2027-03-12\"}", Event.class));
        // A plain Activity serves as the Navigator's host; the launches it makes are read back
        // from its shadow.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void theGuideOpensTheAgendaListWithItsDialogAndTheAnnouncements() throws Exception {
        GuideActivity guide = open(GuideActivity.class, NavMenuProvider.MENU_ITEM_OVERVIEW);
        // Two guide entries are expected, so the helper waits for at least two rows.
        RecyclerView guides = rows(guide, R.id.guide_list, 2);
        assertEquals(Arrays.asList("Schedule", "Information"), AppHarness.shownTexts(guides));

        // The first guide entry, Schedule, starts the agenda list.
        guides.getChildAt(0).performClick();
        AgendaListActivity agenda = AppHarness.started(guide, AgendaListActivity.class);
        RecyclerView items = rows(agenda, R.id.session_list, 1);
        // subList(0, 4) keeps the first row's header, time, name and venue and ignores any texts
        // after them.
        assertEquals(Arrays.asList("Wednesday, Mar 10 2027", "08:00 - 09:00", "Registration and coffee", "Foyer"),
                AppHarness.shownTexts(items.getChildAt(0)).subList(0, 4));
        items.getChildAt(0).performClick();
        // The latest dialog is the one the row click just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Registration and coffee", ((TextView) dialog.findViewById(R.id.agenda)).getText().toString());
        assertEquals("08:00 - 09:00", ((TextView) dialog.findViewById(R.id.time)).getText().toString());
        assertEquals("Foyer", ((TextView) dialog.findViewById(R.id.venue)).getText().toString());
        dialog.findViewById(R.id.ok_button).performClick();
        // The OK button closes the dialog.
        assertFalse(dialog.isShowing());

        // The second guide entry, Information, starts the announcement list.
        guides.getChildAt(1).performClick();
        AnnouncementListActivity announcements = AppHarness.started(guide, AnnouncementListActivity.class);
        List<String> texts = AppHarness.shownTexts(rows(announcements, R.id.session_list, 1));
        // Each announcement row shows its title before its text.
        assertEquals(Arrays.asList("Welcome", "Badges are at the registration desk in the foyer."), texts.subList(0, 2));
    }

    @Test
    public void aSessionsDayTabLoadsThatDaysSessions() throws Exception {
        SessionListActivity sessions = open(SessionListActivity.class, NavMenuProvider.MENU_ITEM_SESSION);
        RecyclerView list = sessions.findViewById(R.id.session_list);
        // The list starts with seven rows, the sessions of all days, before any tab is chosen.
        AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);

        ((TabLayout) sessions.findViewById(R.id.tabs)).getTabAt(1).select();
        // Both the adapter count and the child count must reach two, so the two day-2 rows are
        // laid out before they are read.
        AppHarness.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        // The first row of a day carries the day header, so it has four leading texts; the second
        // row has three.
        assertEquals(Arrays.asList("Thursday, Mar 11 2027", "09:30 - 11:00", "Hybrid cloud workshop", "Lab 2"),
                AppHarness.shownTexts(list.getChildAt(0)).subList(0, 4));
        assertEquals(Arrays.asList("14:00 - 14:45", "Cloud in the hospital", "Room 1.04"),
                AppHarness.shownTexts(list.getChildAt(1)).subList(0, 3));

        // The list opens with every day; the first tab starts selected and a tap on it loads day 1.
        sessions = open(SessionListActivity.class, NavMenuProvider.MENU_ITEM_SESSION);
        RecyclerView first = sessions.findViewById(R.id.session_list);
        // A new screen is opened so the first tab starts selected again, with all seven sessions
        // shown.
        AppHarness.waitFor(() -> first.getAdapter() != null && first.getAdapter().getItemCount() == 7);
        ((TabLayout) sessions.findViewById(R.id.tabs)).getTabAt(0).select();
        // The count falls from seven to three, the day 1 sessions, so selecting the first tab did
        // load its day.
        AppHarness.waitFor(() -> first.getAdapter().getItemCount() == 3);
    }

    @Test
    public void withoutTheEventsDatesTheListsShowTheirRowsWithoutDayHeaders() throws Exception {
        // Replaces the event from setUp with one that has no start or end date.
        DataManager.getInstance(RuntimeEnvironment.getApplication()).setEvent(JsonHelper.fromJson(
                "{\"Event_ID__c\":\"a00Qy0000000A01IAE\",\"Name\":\"Innovation Summit 2027\"}", Event.class));

        // The agenda list is built directly, without the Navigator.
        AgendaListActivity agenda = Robolectric.buildActivity(AgendaListActivity.class).setup().get();
        // Without dates no day can be computed, so the first row's header stays hidden.
        assertEquals(View.GONE, rows(agenda, R.id.session_list, 1).getChildAt(0).findViewById(R.id.header).getVisibility());
        SessionListActivity sessions = open(SessionListActivity.class, NavMenuProvider.MENU_ITEM_SESSION);
        assertEquals(View.GONE, rows(sessions, R.id.session_list, 1).getChildAt(0).findViewById(R.id.header).getVisibility());
    }

    @Test
    public void theSpeakersAndExhibitorsListsOpenTheirDetails() throws Exception {
        SpeakerListActivity speakers = open(SpeakerListActivity.class, NavMenuProvider.MENU_ITEM_SPEAKERS);
        // The first speaker row opens that speaker's details.
        rows(speakers, R.id.session_list, 1).getChildAt(0).performClick();
        SpeakerDetailsActivity speaker = AppHarness.started(speakers, SpeakerDetailsActivity.class);
        assertEquals("Carmen Perez", ((TextView) speaker.findViewById(R.id.speaker_name)).getText().toString());
        assertEquals("Works on forecasting at scale.", ((TextView) speaker.findViewById(R.id.speaker_bio)).getText().toString());

        ExhibitorListActivity exhibitors = open(ExhibitorListActivity.class, NavMenuProvider.MENU_ITEM_EXHIBITORS);
        // The first exhibitor row opens that exhibitor's details.
        rows(exhibitors, R.id.session_list, 1).getChildAt(0).performClick();
        ExhibitorDetailsActivity exhibitor = AppHarness.started(exhibitors, ExhibitorDetailsActivity.class);
        List<String> texts = AppHarness.shownTexts(exhibitor.findViewById(android.R.id.content));
        // containsAll ignores order and other texts. If the check fails, the message shows every
        // text found.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Adatum", "C07", "Hybrid cloud services.")));
    }

    /**
     * Opens the screen of an event menu item as the Navigator does.
     */
    private <T extends Activity> T open(Class<T> type, String menuItem) {
        // The same key is passed as both arguments of NavMenuItem.
        new Navigator(host).navigate(new NavMenuItem(menuItem, menuItem));
        // The screen is the activity the navigation recorded on the host.
        return AppHarness.started(host, type);
    }

    /**
     * Waits until the list shows at least the given number of rows.
     */
    private static RecyclerView rows(Activity activity, int id, int count) throws Exception {
        RecyclerView list = activity.findViewById(id);
        // Only a lower bound on the child count is checked, so a list with more rows also passes.
        AppHarness.waitFor(() -> list.getAdapter() != null && list.getChildCount() >= count);
        return list;
    }
}
