/*
 * Exercises the launcher screen, HomeViewActivity, and the parts it uses: the event ViewPager
 * whose pages show an event and its speakers, AvatarManager's letter avatars,
 * ZoomOutPageTransformer and the push registration queued at app start. Page contents are read
 * through the pager adapter's instantiateItem and AppHarness.shownTexts. Private fields are
 * reached by reflection where the code offers no getter. Two tests recreate or destroy the
 * activity while a page loads, to check that the new instance reloads and that a late answer to
 * the old one does not throw. With an event already stored in DataManager, the screen opens that
 * event's details at once.
 */
package com.elbelio.hitachievents;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.JobIntentService;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.Speaker;
import com.elbelio.hitachievents.ui.events.details.EventDetailsActivity;
import com.elbelio.hitachievents.service.AvatarManager;
import com.elbelio.hitachievents.ui.home.HomeViewActivity;
import com.elbelio.hitachievents.ui.home.ZoomOutPageTransformer;
import com.elbelio.hitachievents.util.JsonHelper;

import com.salesforce.androidsdk.push.SFDCRegistrationIntentService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start / home: the launcher screen against the server stand-in and its sample data.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public final AppHarness.Server server = new AppHarness.Server();

    @Test
    public void greetsTheUserAndShowsTheActiveEventsWithTheirVipSpeakers() throws Exception {
        HomeViewActivity home = AppHarness.startHome();
        ViewPager pager = home.findViewById(R.id.event_viewPager);

        // The greeting text begins with a space before the user's name, so the expected value
        // includes it.
        assertEquals(" Alex Morgan!", ((TextView) home.findViewById(R.id.user_name)).getText().toString());
        // Two pages, one for each active event.
        assertEquals(2, pager.getAdapter().getCount());
        // instantiateItem gives the page's fragment, whose view is then searched.
        Fragment first = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        List<String> texts = AppHarness.shownTexts(first.getView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Innovation Summit 2027",
                "Harbour Convention Centre, Lisbon, Portugal", "Mar 10 - Mar 12", "+2")));

        // VIP speakers by show order, the one without an order last, then the "+N" tile.
        RecyclerView speakers = first.getView().findViewById(R.id.speakers_recycler_view);
        List<String> names = new ArrayList<>();
        for (Speaker speaker : speakerList(speakers.getAdapter())) {
            names.add(speaker.getSpeakerName());
        }
        assertEquals(java.util.Arrays.asList("Marcus Gray", "Dr. Hana Kim", "Chidi Okafor", "Yuki Ito"), names);
        // Four VIP speakers plus the '+N' tile make five items.
        assertEquals(5, speakers.getAdapter().getItemCount());
    }

    @Test
    public void picturesLoadWithTheTokenAndASpeakerWithoutOneGetsALetterAvatar() throws Exception {
        HomeViewActivity home = AppHarness.startHome();
        ViewPager pager = home.findViewById(R.id.event_viewPager);
        Fragment first = (Fragment) pager.getAdapter().instantiateItem(pager, 0);

        // The server answers 401 without the user's token, so a drawn picture proves it was sent.
        ImageView eventPic = first.getView().findViewById(R.id.event_pic);
        // The test waits for the drawable because the picture arrives asynchronously.
        AppHarness.waitFor(() -> eventPic.getDrawable() != null);

        // Yuki Ito has no image document: a letter avatar bitmap instead of a download.
        RecyclerView speakers = first.getView().findViewById(R.id.speakers_recycler_view);
        // Position 3 is the fourth VIP speaker, the one without an order.
        ImageView avatar = speakers.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.speaker_photo);
        assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
        // 'Y' (89) takes the palette's colour 89 % 8.
        int[] palette = home.getResources().getIntArray(R.array.avatar_colors);
        // The top-left pixel holds the background colour; 89 % 8 = 1, so palette[1] is expected.
        assertEquals(palette[89 % 8], ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(0, 0));
        // Initials skip empty words; a blank name has none, and so no avatar.
        AvatarManager avatars = AvatarManager.getInstance(home);
        // ' Ann  Lee' has a leading and a double space, yet the first initial is still 'A' (65).
        // 65 % 8 = 1 gives the same palette index as 'Y'.
        assertEquals(palette['A' % 8], avatars.getAlphaAvatar(" Ann  Lee").getPixel(0, 0));
        // An empty name gives null rather than a bitmap.
        assertNull(avatars.getAlphaAvatar(""));
    }

    @Test
    public void aPageFadesAwayFromTheCentreWithOrWithoutZoom() {
        View page = new View(RuntimeEnvironment.getApplication());
        // A page half a page away from the centre, at position 0.5, fades to alpha 0.85 without
        // zoom.
        new ZoomOutPageTransformer(false).transformPage(page, 0.5f);
        assertEquals(0.85f, page.getAlpha(), 0.001f);
        // The same View is reused: at position 0, the centred page, alpha returns to 1 with zoom
        // on.
        new ZoomOutPageTransformer(true).transformPage(page, 0f);
        assertEquals(1f, page.getAlpha(), 0.001f);
    }

    @Test
    public void swipingToAPageAfterARecreateReloadsThatPage() throws Exception {
        ActivityController<HomeViewActivity> controller = Robolectric.buildActivity(HomeViewActivity.class).setup();
        // After recreate the pager and its pages belong to the new activity, which
        // controller.get() returns.
        controller.recreate();
        HomeViewActivity home = controller.get();
        ViewPager pager = home.findViewById(R.id.event_viewPager);
        // '+1' is the second event's page, which has one speaker beyond its VIP ones, so seeing it
        // proves the recreated pager loaded its pages.
        AppHarness.waitFor(() -> pager.getAdapter() != null && AppHarness.shownTexts(pager).contains("+1"));

        Map<String, Object> speaker = new HashMap<>();
        speaker.put("Hitachi_Event__c", "a00Qy0000000A02IAE");
        speaker.put("Name", "Rui Costa");
        speaker.put("VipSpeaker__c", false);
        // Adds a non-VIP speaker to the second event after its page was first loaded.
        AppHarness.create("Speaker__c", speaker);
        // Moving to page 1 makes the recreated activity fetch that page again, which is why the
        // count rises from '+1' to '+2'.
        pager.setCurrentItem(1);
        // The forum's page now counts two speakers beyond its VIP ones.
        View forum = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        AppHarness.waitFor(() -> AppHarness.shownTexts(forum).contains("+2"));
    }

    @Test
    public void theAppStartQueuesThePushRegistration() throws Exception {
        // JobIntentService keeps the scheduler of the first app it saw in a static map, which
        // outlives Robolectric's app of an earlier test; dropped, the app start is run again.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        // setAccessible lifts the private access check. get(null) reads the static field without
        // an instance.
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        // Running onCreate again on the test application replays the app start with the map
        // cleared, so the job lands on this test's scheduler.
        RuntimeEnvironment.getApplication().onCreate();

        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        // Exactly one job is pending: the push registration.
        assertEquals(1, jobs.size());
        // 8 is the job id the registration work is enqueued under.
        assertEquals(8, jobs.get(0).getId());
        assertEquals(SFDCRegistrationIntentService.class.getName(), jobs.get(0).getService().getClassName());
    }

    @Test
    public void aStoredEventOpensItsDetailsAtOnce() throws Exception {
        Event stored = JsonHelper.fromJson("{\"Event_ID__c\":\"a00Qy0000000A01IAE\",\"Name\":\"Innovation Summit 2027\"}", Event.class);
        DataManager.getInstance(RuntimeEnvironment.getApplication()).setEvent(stored);

        // Nothing is tapped: the launch happens while the activity is set up.
        HomeViewActivity home = Robolectric.buildActivity(HomeViewActivity.class).setup().get();

        // The details launch is already recorded once setup returns.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(EventDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The stored event travels as the serializable 'event' extra.
        assertEquals("Innovation Summit 2027", ((Event) next.getSerializableExtra("event")).getName());
    }

    @Test
    public void leavingTheHomeScreenWhileAPageReloadsDropsTheAnswer() throws Exception {
        ActivityController<HomeViewActivity> controller = Robolectric.buildActivity(HomeViewActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.event_viewPager);
        AppHarness.waitFor(() -> pager.getAdapter() != null && AppHarness.shownTexts(pager).contains("+1"));

        pager.setCurrentItem(1);
        // The page's speakers arrive after the screen has gone.
        Thread.sleep(300);
        // The screen is paused, stopped and destroyed while the page's reload is still pending;
        // the sleep before it gives the answer time to arrive.
        controller.pause().stop().destroy();
        // Idling the main looper runs the late answer against the destroyed screen; the test
        // passes as long as nothing throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static List<Speaker> speakerList(Object adapter) throws Exception {
        // The field name must match the adapter class's own field, or NoSuchFieldException fails
        // the test.
        Field field = adapter.getClass().getDeclaredField("speakers");
        field.setAccessible(true);
        // The cast is unchecked: element types are checked only when items are used as Speaker.
        return (List<Speaker>) field.get(adapter);
    }
}
