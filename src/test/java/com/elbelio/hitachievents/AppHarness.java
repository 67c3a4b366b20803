package com.elbelio.hitachievents;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.room.AppDatabase;
import com.elbelio.hitachievents.service.AvatarManager;
import com.elbelio.hitachievents.service.imageloader.ImageLoader;
import com.elbelio.hitachievents.ui.events.details.EventDetailsActivity;
import com.elbelio.hitachievents.ui.home.HomeViewActivity;
import com.elbelio.hitachievents.util.FontHelper;
import com.google.android.material.tabs.TabLayout;

import com.salesforce.androidsdk.app.SalesforceSDKManager;
import com.salesforce.androidsdk.rest.ApiVersionStrings;
import com.salesforce.androidsdk.rest.RestClient;
import com.salesforce.androidsdk.rest.RestRequest;

import org.json.JSONArray;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.SalesforceServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the Robolectric runs: fresh app singletons per run, and waiting for the
 * presenters' worker threads and the main looper.
 */
public final class AppHarness {

    /**
     * Only static helpers, so there are no instances.
     */
    private AppHarness() {
    }

    /**
     * Around each test: fresh app singletons and the server stand-in with its sample data.
     */
    public static final class Server extends ExternalResource {
        private SalesforceServer server;

        @Override
        protected void before() throws Exception {
            // The singletons are dropped before the server starts, so nothing from an earlier
            // test's context reaches this run.
            resetSingletons();
            server = SalesforceServer.start();
        }

        @Override
        protected void after() {
            stop();
        }

        /**
         * Stops answering, so the instance URL refuses the connection.
         */
        public void stop() {
            // A test may stop the server itself, and after() then calls this again; the null check
            // makes the second call do nothing.
            if (server != null) {
                server.stop();
                server = null;
            }
        }

        /**
         * @see SalesforceServer#pushNotifications()
         */
        public List<String> pushNotifications() {
            // Only valid between before() and stop(); after that there is no server.
            return server.pushNotifications();
        }
    }

    /**
     * Robolectric keeps static fields between tests of one sandbox, so the app's singletons that
     * hold a context are dropped before each run, and FileProvider's roots of an earlier run's
     * files folder with them.
     */
    public static void resetSingletons() throws Exception {
        clear(DataManager.class, "sDataManager");
        clear(AppDatabase.class, "sAppDatabase");
        clear(ImageLoader.class, "sImageLoader");
        clear(AvatarManager.class, "ourInstance");
        clear(FontHelper.class, "sFontHelper");
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * The field must be static, since it is set with a null target. A renamed field fails here
     * with NoSuchFieldException.
     */
    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds, giving the worker threads and the server
     * time to answer; fails after ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before the deadline, so one met on the last pass still counts.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Tasks that worker threads post to the main thread run only when the looper is idled
            // here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Gives the worker threads and the server time to answer between checks.
            Thread.sleep(20);
        }
    }

    /**
     * Asks the server stand-in with the signed-in user's client, as the app does.
     *
     * @return the records the SOQL query finds
     */
    public static JSONArray query(String soql) throws Exception {
        return client().sendSync(RestRequest.getRequestForQuery(ApiVersionStrings.getVersionNumber(RuntimeEnvironment.getApplication()), soql)).asJSONObject().getJSONArray("records");
    }

    /**
     * Creates a record on the server stand-in with the signed-in user's client, as the app does.
     */
    public static void create(String type, Map<String, Object> fields) throws Exception {
        client().sendSync(RestRequest.getRequestForCreate(ApiVersionStrings.getVersionNumber(RuntimeEnvironment.getApplication()), type, fields));
    }

    private static RestClient client() {
        final RestClient[] client = new RestClient[1];
        // The one-element array lets the lambda hand the client out. It is read straight after the
        // call, so the callback must already have run by then.
        SalesforceSDKManager.getInstance().getClientManager().getRestClient(null, c -> client[0] = c);
        return client[0];
    }

    /**
     * The texts of the shown TextViews under the view, in layout order.
     */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view drops its whole subtree, even children that are themselves visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are not collected.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, depth first, which gives the layout order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Starts the launcher screen and waits until both event pages show their speakers.
     */
    public static HomeViewActivity startHome() throws Exception {
        HomeViewActivity home = Robolectric.buildActivity(HomeViewActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.event_viewPager);
        waitFor(() -> pager.getAdapter() != null && shownTexts(pager).contains("+1")
                && shownTexts(pager).contains("+2"));
        return home;
    }

    /**
     * Taps the picture of the home pager's event page at the index.
     */
    public static void tapEvent(HomeViewActivity home, int index) {
        ViewPager pager = home.findViewById(R.id.event_viewPager);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        page.getView().findViewById(R.id.event_pic).performClick();
    }

    /**
     * Chooses the first event on the home screen, as the registered user does, and opens the
     * details screen the app starts for it, with its tabs in place.
     */
    public static EventDetailsActivity openEventDetails() throws Exception {
        HomeViewActivity home = startHome();
        tapEvent(home, 0);
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so it is kept the moment it
        // appears.
        waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        // Built from the captured intent, so the extras chosen by the home screen reach the
        // details screen.
        EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class, next[0]).setup().get();
        waitFor(() -> ((ViewPager) details.findViewById(R.id.viewpager)).getAdapter() != null);
        return details;
    }

    /**
     * @return the message of the dialog shown last, or null when none shows
     */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ShadowDialog still returns a dialog after it is dismissed, hence the isShowing check.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        // A dialog without an android.R.id.message view gives null.
        return message == null ? null : message.getText().toString();
    }

    /**
     * The view of the event details tab at the position.
     */
    public static View tab(EventDetailsActivity details, int position) {
        ((TabLayout) details.findViewById(R.id.tabs)).getTabAt(position).select();
        ViewPager pager = details.findViewById(R.id.viewpager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /**
     * Every row of the list, laid out on a screen tall enough to show them all.
     */
    public static List<View> rows(RecyclerView list) {
        // RecyclerView only lays out rows that fit on screen. A 20000 px height leaves room for
        // every row in these lists; rows past it would be missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * The row of the list whose name is the given one.
     */
    public static View row(RecyclerView list, int nameId, String name) {
        for (View row : rows(list)) {
            // Every row must hold a TextView with nameId.
            if (name.equals(((TextView) row.findViewById(nameId)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Builds the activity the given one started last, which must be of the given type.
     */
    public static <T extends Activity> T started(Activity from, Class<T> type) {
        // The intent is taken off the queue, so a later call sees only activities started after
        // this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The app's way in to a shortcut screen: the first event's details, then the shortcut tab.
     */
    public static <T extends Activity> T openShortcut(int tab, Class<T> type) throws Exception {
        EventDetailsActivity details = openEventDetails();
        ((TabLayout) details.findViewById(R.id.secondary_tabs)).getTabAt(tab).select();
        return started(details, type);
    }

    /**
     * Waits for the activity's inline message and returns its text.
     */
    public static String inlineMessage(Activity activity) throws Exception {
        // Before the message shows, findViewById returns null.
        waitFor(() -> activity.findViewById(R.id.message_view) != null);
        return ((TextView) activity.findViewById(R.id.message_view)).getText().toString();
    }
}
