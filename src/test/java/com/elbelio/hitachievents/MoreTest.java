/*
 * Exercises the More screen under Robolectric, starting from the home screen's bottom bar.
 * Selecting the third tab starts the More activity, whose two-row list starts either the notes
 * list or the sign-out screen. The sign-out screen opens a warning dialog during setup: its left
 * button closes the dialog and the activity and changes nothing, while its right button clears the
 * stored event and the SDK's current user. Each test starts from reset singletons, so a stored
 * event or user state left by another test cannot leak in.
 */
package com.elbelio.hitachievents;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.ui.auth.AuthActivity;
import com.elbelio.hitachievents.ui.home.HomeViewActivity;
import com.elbelio.hitachievents.ui.more.MoreActivity;
import com.elbelio.hitachievents.ui.notes.NoteListActivity;
import com.elbelio.hitachievents.util.JsonHelper;
import com.google.android.material.tabs.TabLayout;
import com.salesforce.androidsdk.app.SalesforceSDKManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * More (bottom tab): its list opens the notes and the logout; logout asks first.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    @Before
    public void setUp() throws Exception {
        // DataManager and similar singletons outlive a single test in the same process, so they
        // are reset before each test to start with no stored event.
        AppHarness.resetSingletons();
    }

    @Test
    public void moreListsNotesAndLogoutAndOpensEach() throws Exception {
        HomeViewActivity home = Robolectric.buildActivity(HomeViewActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.navigation)).getTabAt(2).select();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), next.getComponent().getClassName());

        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, next).setup().get();
        RecyclerView list = more.findViewById(R.id.more_list);
        // The list is filled asynchronously, so the texts are read only once both rows are bound.
        AppHarness.waitFor(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("Notes", "Logout"), AppHarness.shownTexts(list));
        // getNextStartedActivity removes the intent it returns, so each click is matched to the
        // one activity it started, in click order.
        list.getChildAt(0).performClick();
        assertEquals(NoteListActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        list.getChildAt(1).performClick();
        assertEquals(AuthActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutAsksFirstCancelKeepsAllAndLogoutClearsTheEventAndSignsOut() throws Exception {
        DataManager data = DataManager.getInstance(RuntimeEnvironment.getApplication());
        // An event is stored first so the test can show that cancel keeps it and confirming logout
        // clears it.
        data.setEvent(JsonHelper.fromJson("{\"Event_ID__c\":\"a00Qy0000000A01IAE\"}", Event.class));

        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // The warning dialog is shown while the activity is set up, so the latest dialog is that
        // warning.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(auth.getString(R.string.logout_warning), ((TextView) dialog.findViewById(R.id.info)).getText().toString());
        // The left button is the cancel path: the dialog and the activity close, but the stored
        // event and the current user stay.
        dialog.findViewById(R.id.left_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(auth.isFinishing());
        assertNotNull(data.getEvent());
        assertNotNull(SalesforceSDKManager.getInstance().getUserAccountManager().getCurrentUser());

        // A second AuthActivity opens a fresh warning dialog, and getLatestDialog now returns that
        // one rather than the closed first one.
        auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        assertTrue(auth.isFinishing());
        assertNull(data.getEvent());
        assertNull(SalesforceSDKManager.getInstance().getUserAccountManager().getCurrentUser());
    }
}
