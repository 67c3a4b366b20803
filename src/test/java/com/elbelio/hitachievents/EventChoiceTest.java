/*
 * Checks what a tap on an event page of the home screen leads to. Each test starts the home screen
 * with AppHarness, taps a page by index, then watches three things: the next started activity, the
 * latest dialog's message and the event held by DataManager. Page 0 is an event the user is
 * registered for and page 1 is one they are not, so the outcome depends on the server's
 * registration answer. The DataManager taken in setUp is read after the screens act, so it shows
 * whether a tap stored an event.
 */
package com.elbelio.hitachievents;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.ui.events.details.EventDetailsActivity;
import com.elbelio.hitachievents.ui.home.HomeViewActivity;
import com.elbelio.hitachievents.util.JsonHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choose an event: tapping an event's picture on the home screen checks the user's registration
 * before the event is stored and its details open.
 */
@RunWith(RobolectricTestRunner.class)
public class EventChoiceTest {

    /**
     * Id of page 0's event, which the stored event and the intent extra are compared against.
     */
    private static final String SUMMIT = "a00Qy0000000A01IAE";

    @Rule
    public final AppHarness.Server server = new AppHarness.Server();

    private DataManager dataManager;

    @Before
    public void setUp() throws Exception {
        // Taken once per test; each test reads the stored event from this instance after acting on
        // the home screen.
        dataManager = DataManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aRegisteredAttendeeStoresTheEventAndItsDetailsOpen() throws Exception {
        HomeViewActivity home = AppHarness.startHome();

        AppHarness.tapEvent(home, 0);

        // A one-element array lets the lambda keep the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null result must
        // be saved here rather than fetched again.
        AppHarness.waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(EventDetailsActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(SUMMIT, ((Event) next[0].getSerializableExtra("event")).getId());
        assertEquals(SUMMIT, dataManager.getEvent().getId());
    }

    @Test
    public void anEventTheUserIsNotRegisteredForIsNotStored() throws Exception {
        HomeViewActivity home = AppHarness.startHome();

        AppHarness.tapEvent(home, 1);

        // Waiting for the registration error dialog first makes the following checks run only
        // after the registration answer was handled.
        AppHarness.waitFor(() -> home.getString(R.string.registration_error).equals(AppHarness.dialogMessage()));
        assertNull(dataManager.getEvent());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void anotherStoredEventIsKeptUnlessTheSwitchIsConfirmedAndAllowed() throws Exception {
        // The event of page 0 is stored before the screen starts, so page 1 becomes a switch to
        // another event.
        dataManager.setEvent(JsonHelper.fromJson("{\"Event_ID__c\":\"" + SUMMIT + "\",\"Name\":\"Innovation Summit 2027\"}", Event.class));
        HomeViewActivity home = AppHarness.startHome();
        // Drains the details launch that the stored event triggers at start, so the final
        // assertNull only sees launches caused by the taps.
        shadowOf(home).getNextStartedActivity();

        // No: nothing changes.
        AppHarness.tapEvent(home, 1);
        AppHarness.waitFor(() -> home.getString(R.string.switch_events).equals(AppHarness.dialogMessage()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waits for the switch dialog to close, so the second tap's dialog cannot be mistaken for
        // this one.
        AppHarness.waitFor(() -> AppHarness.dialogMessage() == null);
        assertEquals(SUMMIT, dataManager.getEvent().getId());

        // Yes: the registration is checked again, and the user is not registered for this one.
        AppHarness.tapEvent(home, 1);
        AppHarness.waitFor(() -> home.getString(R.string.switch_events).equals(AppHarness.dialogMessage()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(() -> home.getString(R.string.registration_error).equals(AppHarness.dialogMessage()));
        // Even after the switch is confirmed, the failed registration check leaves page 0's event
        // stored.
        assertEquals(SUMMIT, dataManager.getEvent().getId());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
