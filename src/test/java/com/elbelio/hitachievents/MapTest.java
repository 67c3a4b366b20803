/*
 * Opens MapsMarkerActivity through shortcut 0 of the event details, then checks the places it
 * builds and the floor plan list it starts. The places come from the activity's private mPlaces
 * field, read by reflection; the test waits until it is non-null before reading it. The floor plan
 * screen is built from the intent the map recorded. A plan row either starts ImageViewerActivity
 * once the image has downloaded, or shows a message when the plan has no document.
 */
package com.elbelio.hitachievents;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbelio.hitachievents.ui.imageeditor.zoomable.ImageViewerActivity;
import com.elbelio.hitachievents.ui.map.MapsMarkerActivity;
import com.elbelio.hitachievents.ui.map.floor.FloorMapsActivity;
import com.elbelio.hitachievents.ui.map.model.Place;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Map (job 8): the map shortcut of the event details, its places, and the floor plans, against
 * the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Rule
    public final AppHarness.Server server = new AppHarness.Server();

    @Test
    public void theMapGetsTheLocatedSessionsAndTheEvent() throws Exception {
        MapsMarkerActivity map = AppHarness.openShortcut(0, MapsMarkerActivity.class);
        // mPlaces stays null until the places are loaded.
        AppHarness.waitFor(() -> places(map) != null);

        List<String> places = new ArrayList<>();
        for (Place place : places(map)) {
            // Each place becomes its name followed by latitude,longitude. Double.toString drops
            // trailing zeros, as in -9.095.
            places.add(place.getName() + " " + place.getLatLng().latitude + "," + place.getLatLng().longitude);
        }
        // Sessions without a location are left out; the event comes last.
        assertEquals(Arrays.asList("Closing remarks 38.7683,-9.0941", "Cloud in the hospital 38.7679,-9.095",
                "Opening keynote 38.7683,-9.0941", "Predictive maintenance on rails 38.7679,-9.095",
                "Innovation Summit 2027 38.7681,-9.0946"), places);
    }

    @Test
    public void floorPlansListInOrderAndOpenInTheirViewer() throws Exception {
        MapsMarkerActivity map = AppHarness.openShortcut(0, MapsMarkerActivity.class);
        // The floor plans button records a launch of FloorMapsActivity.
        map.findViewById(R.id.floor_plans_button).performClick();
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(FloorMapsActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric records launches without running them, so the started intent is fed into a
        // new controller.
        FloorMapsActivity plans = Robolectric.buildActivity(FloorMapsActivity.class, next).setup().get();
        RecyclerView list = plans.findViewById(R.id.session_list);
        // Rows appear only after the plans have loaded.
        AppHarness.waitFor(() -> list.getChildCount() > 0);

        // Active plans only, by their order field.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        assertEquals(Arrays.asList("Ground floor", "First floor", "Terrace"), names);

        // The ground floor plan is an image: it downloads and opens in the image viewer.
        list.getChildAt(0).performClick();
        // peekNextStartedActivity leaves the intent in place, so the get that follows returns that
        // same intent.
        AppHarness.waitFor(() -> shadowOf(plans).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(plans).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the plan's name as its 'title' extra.
        assertEquals("Ground floor", viewer.getStringExtra("title"));

        // The terrace has no document.
        list.getChildAt(2).performClick();
        // The message is searched for in the window's decor view, which holds all of the screen's
        // views.
        AppHarness.waitFor(() -> AppHarness.shownTexts(plans.getWindow().getDecorView()).contains("No document is available."));
        // No viewer starts for a plan without a document.
        assertNull(shadowOf(plans).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static List<Place> places(MapsMarkerActivity map) throws Exception {
        // The field name must match the activity's field, or NoSuchFieldException fails the test.
        Field field = MapsMarkerActivity.class.getDeclaredField("mPlaces");
        field.setAccessible(true);
        return (List<Place>) field.get(map);
    }
}
