/*
 * Opens the contact list through the details shortcut of the first event and taps every row,
 * checking for each contact type what it starts: a mail intent, a permission request and then a
 * call, a browser view, or a dialog with the row's text. Each check reads the intent queue with
 * getNextStartedActivity, which pops one intent per call, so every assertion sees only what the
 * tap just before it started. The call permission is granted only after the first phone tap, so
 * that one tap can show the request path.
 */
package com.elbelio.hitachievents;

import android.Manifest;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.elbelio.hitachievents.data.model.Contact;
import com.elbelio.hitachievents.ui.contact.ContactListActivity;
import com.elbelio.hitachievents.util.JsonHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Contact (job 9): the contact shortcut of the event details and where each contact type leads,
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    /**
     * Before each test the rule resets the app singletons and starts SalesforceServer, and after
     * the test it stops the server, so the rows come from that server's sample data.
     */
    @Rule
    public final AppHarness.Server server = new AppHarness.Server();

    @Test
    public void eachContactTypeGoesToItsOwnView() throws Exception {
        // Index 2 of the secondary tabs leads to the contacts screen, and openShortcut fails if
        // the started activity is of another class.
        ContactListActivity contacts = AppHarness.openShortcut(2, ContactListActivity.class);
        RecyclerView list = contacts.findViewById(R.id.contact_list);
        // The rows arrive only after the worker threads and the main looper have handled the
        // server's answer, so waitFor idles the looper until a row is attached.
        AppHarness.waitFor(() -> list.getChildCount() > 0);
        // The expected order fixes the positions tapped below: 0 is mail, 1 is phone, 2 is the
        // website and 3 is the other type.
        assertEquals(Arrays.asList("Event office: events@example.com", "Help desk: +351 210 000 000",
                "Event website: https://example.com/events", "Lost and found: Ask at the registration desk in the foyer."), InformationTest.rows(list));

        list.getChildAt(0).performClick();
        Intent mail = shadowOf(contacts).getNextStartedActivity();
        // Action and data are joined into one string, so a failure shows both.
        assertEquals(Intent.ACTION_SENDTO + " mailto:events@example.com", mail.getAction() + " " + mail.getData());

        // The phone first asks for the call permission; granted, a tap calls the number.
        list.getChildAt(1).performClick();
        // Without the permission, the first tap starts only the system's permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(contacts).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(contacts).getLastRequestedPermission().requestedPermissions[0]);
        // The request has been popped above, so null here means the tap started no call.
        assertNull(shadowOf(contacts).getNextStartedActivity());
        shadowOf(contacts.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // After the grant through the application's shadow, the same tap now passes the permission
        // check.
        list.getChildAt(1).performClick();
        Intent call = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:+351 210 000 000", call.getAction() + " " + call.getData());

        list.getChildAt(2).performClick();
        Intent web = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://example.com/events", web.getAction() + " " + web.getData());

        // Any other type shows its text in a dialog.
        list.getChildAt(3).performClick();
        assertEquals("Lost and found: Ask at the registration desk in the foyer.", InformationTest.dialogText(ShadowDialog.getLatestDialog()));
        assertNull(shadowOf(contacts).getNextStartedActivity());

        // So does a contact whose type was left empty in the backend.
        contacts.setContactList(Arrays.asList(JsonHelper.fromJson("{\"Agenda__c\":\"Press\",\"AnnouncementDetails__c\":\"Ask the event office.\"}", Contact.class)));
        // AppHarness.rows measures and lays the list out first, so the row from setContactList is
        // attached before it is tapped.
        AppHarness.rows(list).get(0).performClick();
        // The parsed contact has a name and details but no type field, and its dialog text takes
        // the same "name: details" form as the typed rows.
        assertEquals("Press: Ask the event office.", InformationTest.dialogText(ShadowDialog.getLatestDialog()));
    }
}
