/*
 * Builds the markers for the map page from the current event's sessions. When
 * onRestServiceAvailable fires, a runnable posted through postOnWorkerThread queries the event's
 * session locations and turns each located session into a Place. It appends the event's own Place
 * last and stores the list in mPlaces. A second runnable posted through postOnUIThread then hands
 * that list to the view, and loadPlaces later re-sends the same cached list without querying
 * again.
 */
package com.elbelio.hitachievents.ui.map;

import com.google.android.gms.maps.model.LatLng;
import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.Geolocation;
import com.elbelio.hitachievents.data.model.SOQLQuery;
import com.elbelio.hitachievents.data.model.Session;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.ui.home.navigation.Navigator;
import com.elbelio.hitachievents.ui.map.model.Place;
import com.elbelio.hitachievents.util.JsonHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/**
 * Presenter for Maps fragment.
 */

public class MapPresenter extends SalesforcePresenter implements MapContract.Presenter {

    /**
     * Null until the first successful load; written inside the worker runnable and read by the UI
     * runnable and by loadPlaces.
     */
    private List<Place> mPlaces;

    @Override
    protected void onRestServiceAvailable() {
        loadSessionLocations();
    }

    private void loadSessionLocations() {

        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Event event = DataManager.getInstance(getBaseView().getContext()).getEvent();
                    // The event id is substituted into the query template, so a null event fails
                    // here and the exception goes to onError.
                    String query = String.format(SOQLQuery.SESSION_LOCATION_QUERY, event.getId());
                    JSONArray result = query(query);

                    Session[] sessionArr = JsonHelper.fromJson(result, Session[].class);
                    List<Session> sessions = Arrays.asList(sessionArr);
                    List<Place> places = new ArrayList<>();
                    Place place;
                    for (Session session : sessions) {
                        place = new Place();
                        place.setName(session.getName());
                        Geolocation loc = session.getSessionLocation();
                        // Sessions without a location are dropped, so three sessions with one
                        // unlocated give two session places plus the event place, three in all.
                        if (loc != null) {
                            place.setLatLng(new LatLng(loc.getLatitude(), loc.getLongitude()));
                            places.add(place);
                        }
                    }
                    // Create a place for the event marker.
                    Place eventPlace = new Place();
                    eventPlace.setName(event.getName());
                    // The event marker is added even when no session has a location; a null event
                    // location throws, and then no places are set.
                    eventPlace.setLatLng(new LatLng(event.getEventLocation().getLatitude(), event.getEventLocation().getLongitude()));
                    places.add(eventPlace);

                    mPlaces = places;
                    onLocationsAvailable();
                } catch (Exception e) {
                    onError(e);
                }
            }
        });
    }

    private void onLocationsAvailable() {
        postOnUIThread(new Runnable() {
            @Override
            public void run() {
                ((MapContract.View) getBaseView()).setPlaces(mPlaces);
            }
        });
    }




    @Override
    public void loadPlaces() {
        // Before the first load finishes this does nothing; the places arrive later through
        // onLocationsAvailable.
        if (mPlaces != null) {
            ((MapContract.View) getBaseView()).setPlaces(mPlaces);
        }
    }

    @Override
    public void handleFloorMapsRequest() {
        Navigator navigator = new Navigator(getBaseView().getContext());
        navigator.navigateToFloorMaps();
    }
}
