package com.elbelio.hitachievents;

import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.ui.guide.announcement.AnnouncementListActivity;
import com.elbelio.hitachievents.ui.home.HomeViewActivity;
import com.elbelio.hitachievents.util.JsonHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SalesforceServer;

import static org.junit.Assert.assertEquals;

/**
 * The inline messages of failed loads: an unreachable server is a network problem, an empty
 * answer is "no records".
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorMessagesTest {

    /**
     * Each test here builds its own state, so anything a singleton kept from an earlier test is
     * cleared first.
     */
    @Before
    public void setUp() throws Exception {
        AppHarness.resetSingletons();
    }

    @Test
    public void anUnreachableServerAsksForANetwork() throws Exception {
        // No server stand-in runs, so the instance URL refuses the connection.
        HomeViewActivity home = Robolectric.buildActivity(HomeViewActivity.class).setup().get();

        // Compared with the string resource rather than literal text, so the check does not depend
        // on the wording.
        assertEquals(home.getString(R.string.connect_to_network), AppHarness.inlineMessage(home));
    }

    @Test
    public void aQueryWithoutRecordsSaysSo() throws Exception {
        // The inactive sample event has no announcements.
        Event event = JsonHelper.fromJson("{\"Event_ID__c\":\"a00Qy0000000A03IAE\",\"Name\":\"Partner Kick-off 2026\"}", Event.class);
        // The announcement list reads the stored event when it is built, so the event has to be
        // stored before the activity is set up.
        DataManager.getInstance(RuntimeEnvironment.getApplication()).setEvent(event);
        SalesforceServer server = SalesforceServer.start();
        try {
            AnnouncementListActivity list = Robolectric.buildActivity(AnnouncementListActivity.class).setup().get();

            assertEquals(list.getString(R.string.no_records), AppHarness.inlineMessage(list));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running into
            // the next test.
            server.stop();
        }
    }
}
