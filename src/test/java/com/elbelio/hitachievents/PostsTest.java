/*
 * Drives the Posts tab of the first event and the post details screen, with a local server rule
 * recording feed items, likes and pushes. The first test lists the text posts newest first. It
 * then shows that an empty post keeps the dialog open and sends nothing, while a real post is
 * prepended and pushed to the registered attendees in batches of up to ten ids, once per app name.
 * The second test comments on, likes and unlikes a post and checks the counts, the button drawable
 * and that only the like sends pushes to the author. postList finds the Posts fragment's list
 * through the pager, and postTexts reads the adapter's whole list by reflection.
 */
package com.elbelio.hitachievents;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elbelio.hitachievents.data.model.Post;
import com.elbelio.hitachievents.ui.events.details.EventDetailsActivity;
import com.elbelio.hitachievents.ui.post.PostsAdapter;
import com.elbelio.hitachievents.ui.post.details.PostDetailsActivity;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posts (job 6): the Posts tab of the event details, adding a post with its pushes, and the post
 * details screen with comments and likes, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {

    @Rule
    public final AppHarness.Server server = new AppHarness.Server();

    @Test
    public void thePostsTabListsTextPostsAndASentPostGoesOutToTheAttendeesInBatchesOfTen() throws Exception {
        EventDetailsActivity details = openPostsTab();
        RecyclerView list = postList(details);
        // Only text posts appear, newest first; the later check that a new post lands at index 0
        // relies on this order.
        assertEquals(Arrays.asList("Is there a cloakroom at the venue?", "Who else is joining the hybrid cloud workshop?",
                "Welcome to the Innovation Summit! Share your highlights here."), postTexts(list));

        // An empty post is not sent: the dialog stays open.
        details.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.submit_btn).performClick();
        // An always-true wait only gives queued work a turn, so a send, had one started, would
        // show in the checks below.
        AppHarness.waitFor(() -> true);
        assertTrue(dialog.isShowing());
        // The server still holds seven feed items, the count before any send, so the empty post
        // was not stored.
        assertEquals(7, AppHarness.query("SELECT Id FROM FeedItem").length());

        ((EditText) dialog.findViewById(R.id.comments)).setText("Slides are up");
        dialog.findViewById(R.id.submit_btn).performClick();
        assertFalse(dialog.isShowing());
        // Twelve ids split as 10 and 2, and each batch goes once per app name, making 4 pushes;
        // the wait covers both the list refresh and all four pushes.
        AppHarness.waitFor(() -> postTexts(postList(details)).contains("Slides are up") && server.pushNotifications().size() == 4);
        assertEquals("Slides are up", postTexts(postList(details)).get(0));

        // Twelve registered attendees (the unregistered one left out): ten ids, then two, each
        // batch once per device type.
        List<String> batches = new ArrayList<>();
        for (String push : server.pushNotifications()) {
            JSONObject json = new JSONObject(push);
            assertEquals("New Post by Alex Morgan : Slides are up", json.getJSONObject("payload").getJSONObject("aps").getJSONObject("alert").getString("body"));
            // Each push is summarised as its app name and the number of comma-separated user ids.
            batches.add(json.getString("appName") + " " + json.getString("userIds").split(",").length);
            assertFalse(json.getString("userIds").contains("005Qy0000000A0DIAU"));
        }
        // Both app names are sent for the first batch before the second batch, so the order is 10,
        // 10, 2, 2.
        assertEquals(Arrays.asList("HitachiEventsAndroid 10", "HitachiEvents 10", "HitachiEventsAndroid 2", "HitachiEvents 2"), batches);
    }

    @Test
    public void postDetailsCommentLikeAndUnlike() throws Exception {
        EventDetailsActivity details = openPostsTab();
        postList(details).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(PostDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // A tap on like before the post is shown does nothing.
        ActivityController<PostDetailsActivity> controller = Robolectric.buildActivity(PostDetailsActivity.class, intent).create();
        controller.get().findViewById(R.id.like_button_view).performClick();
        // The remaining lifecycle steps are run by hand on the same controller, because setup()
        // would repeat create().
        PostDetailsActivity post = controller.start().postCreate(null).resume().visible().get();
        AppHarness.waitFor(() -> texts(post).contains("1 likes"));
        assertTrue(texts(post).containsAll(Arrays.asList("Lena Fischer", "Is there a cloakroom at the venue?", "0 comments")));

        // A comment refreshes the list and the count.
        ((EditText) post.findViewById(R.id.comments_edittext)).setText("Yes, by the entrance.");
        post.findViewById(R.id.send_comment_btn).performClick();
        AppHarness.waitFor(() -> texts(post).containsAll(Arrays.asList("Yes, by the entrance.", "1 comments")));

        // Like: count, pressed button, and a push to the author per device type.
        ImageView button = post.findViewById(R.id.like_button);
        post.findViewById(R.id.like_button_view).performClick();
        AppHarness.waitFor(() -> texts(post).contains("2 likes") && likePushes().size() == 2);
        // The pressed drawable's resource id shows that the button switched to its liked state.
        assertEquals(R.drawable.like_counter_pressed, shadowOf(button.getDrawable()).getCreatedFromResId());
        for (JSONObject push : likePushes()) {
            // The like push is addressed to the post's author alone, as a single id.
            assertEquals("005Qy0000000A04IAE", push.getString("userIds"));
            assertEquals("Alex Morgan likes your post: Is there a cloakroom at the venue?",
                    push.getJSONObject("payload").getJSONObject("aps").getJSONObject("alert").getString("body"));
        }
        assertEquals(Arrays.asList("HitachiEventsAndroid", "HitachiEvents"),
                Arrays.asList(likePushes().get(0).getString("appName"), likePushes().get(1).getString("appName")));

        // Unlike: back to one like and the plain button, with no push.
        post.findViewById(R.id.like_button_view).performClick();
        AppHarness.waitFor(() -> texts(post).contains("1 likes"));
        assertEquals(R.drawable.like_counter, shadowOf(button.getDrawable()).getCreatedFromResId());
        // The unlike removed the user's like row for this post on the server, not only the count
        // on screen.
        assertEquals(0, AppHarness.query("SELECT Id FROM FeedLike WHERE FeedItemId = '0D5Qy0000000A03KAE' AND CreatedById = '005Qy0000000A01IAE'").length());
        // Still two like pushes: the unlike sent none.
        assertEquals(2, likePushes().size());
    }

    /**
     * The app's way in: the first event's details, then the Posts tab.
     */
    private static EventDetailsActivity openPostsTab() throws Exception {
        EventDetailsActivity details = AppHarness.openEventDetails();
        ((TabLayout) details.findViewById(R.id.tabs)).getTabAt(4).select();
        // The fragment's view, and with it the list, exists only once the pager has created that
        // tab, so both may be null at first.
        AppHarness.waitFor(() -> postList(details) != null && postList(details).getAdapter() != null);
        return details;
    }

    private static RecyclerView postList(EventDetailsActivity details) {
        ViewPager pager = details.findViewById(R.id.viewpager);
        // Asks the pager's adapter for the item at position 4, the Posts tab, to reach that
        // fragment's view.
        Fragment posts = (Fragment) pager.getAdapter().instantiateItem(pager, 4);
        return posts.getView() == null ? null : posts.getView().findViewById(R.id.session_list);
    }

    /**
     * The texts of the posts the list holds, shown or scrolled off.
     */
    @SuppressWarnings("unchecked")
    private static List<String> postTexts(RecyclerView list) throws Exception {
        // Reading the adapter's private "posts" field includes posts scrolled off screen; renaming
        // that field breaks this helper.
        Field field = PostsAdapter.class.getDeclaredField("posts");
        field.setAccessible(true);
        List<String> texts = new ArrayList<>();
        for (Post post : (List<Post>) field.get(list.getAdapter())) {
            texts.add(post.getBody().getText());
        }
        return texts;
    }

    private static List<String> texts(PostDetailsActivity post) {
        return AppHarness.shownTexts(post.getWindow().getDecorView());
    }

    private List<JSONObject> likePushes() throws Exception {
        List<JSONObject> pushes = new ArrayList<>();
        for (String push : server.pushNotifications()) {
            // Only like pushes are kept by their text, so the new-post pushes from other tests or
            // steps are not counted.
            if (push.contains("likes your post")) {
                pushes.add(new JSONObject(push));
            }
        }
        return pushes;
    }
}
