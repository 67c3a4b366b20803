package com.elbelio.hitachievents;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elbelio.hitachievents.ui.home.HomeViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.SalesforceServer;

/**
 * Starts the app as Android would (HitachiRitaApp, then the launcher HomeViewActivity) inside
 * Robolectric, against the Salesforce server stand-in, and prints what the home screen shows.
 * Run it with the README's start command; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        SalesforceServer server = SalesforceServer.start();
        try {
            final HomeViewActivity home = Robolectric.buildActivity(HomeViewActivity.class).setup().get();
            final ViewPager pager = home.findViewById(R.id.event_viewPager);
            AppHarness.waitFor(() -> pager.getAdapter() != null
                    && AppHarness.shownTexts(pager).size() >= 4 * pager.getAdapter().getCount());
            System.out.println("== Home screen");
            System.out.println(((TextView) home.findViewById(R.id.welcome)).getText()
                    + "" + ((TextView) home.findViewById(R.id.user_name)).getText());
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
                System.out.println("-- Event page " + (i + 1));
                for (String text : AppHarness.shownTexts(page.getView())) {
                    System.out.println(text);
                }
            }
        } finally {
            // Stopped in finally, so a failed wait does not leave the server answering.
            server.stop();
        }
    }
}
