package com.elbelio.hitachievents;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elbelio.hitachievents.ui.events.details.EventDetailsActivity;
import com.elbelio.hitachievents.ui.home.HomeViewActivity;
import com.elbelio.hitachievents.ui.contact.ContactListActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.SalesforceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Contact (job 9): the contact shortcut of the event details and where each contact type leads,
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    private SalesforceServer server;

    @Before
    public void setUp() throws Exception {
        AppHarness.resetSingletons();
        server = SalesforceServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachContactTypeGoesToItsOwnView() throws Exception {
        ContactListActivity contacts = openShortcut(2, ContactListActivity.class);
        RecyclerView list = contacts.findViewById(R.id.contact_list);
        AppHarness.waitFor(() -> list.getChildCount() > 0);
        assertEquals(Arrays.asList("Event office: events@example.com", "Help desk: +351 210 000 000",
                "Event website: https://example.com/events", "Lost and found: Ask at the registration desk in the foyer."), rows(list));

        list.getChildAt(0).performClick();
        Intent mail = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO + " mailto:events@example.com", mail.getAction() + " " + mail.getData());

        // The phone first asks for the call permission; granted, a tap calls the number.
        list.getChildAt(1).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(contacts).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(contacts).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(contacts).getNextStartedActivity());
        shadowOf(contacts.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        list.getChildAt(1).performClick();
        Intent call = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:+351 210 000 000", call.getAction() + " " + call.getData());

        list.getChildAt(2).performClick();
        Intent web = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://example.com/events", web.getAction() + " " + web.getData());

        // Any other type shows its text in a dialog.
        list.getChildAt(3).performClick();
        assertEquals("Lost and found: Ask at the registration desk in the foyer.", dialogText(ShadowDialog.getLatestDialog()));
        assertNull(shadowOf(contacts).getNextStartedActivity());
    }

    /**
     * The app's way in: the summit's picture on the home screen, then a shortcut tab of its
     * details.
     */
    private static <T extends Activity> T openShortcut(int tab, Class<T> type) throws Exception {
        HomeViewActivity home = Robolectric.buildActivity(HomeViewActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.event_viewPager);
        AppHarness.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.event_pic).performClick();
        AppHarness.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((TabLayout) details.findViewById(R.id.secondary_tabs)).getTabAt(tab).select();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Title and text of each row of the list.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText() + ": "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.desc)).getText());
        }
        return rows;
    }

    private static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.title)).getText() + ": " + ((TextView) dialog.findViewById(R.id.info)).getText();
    }
}
