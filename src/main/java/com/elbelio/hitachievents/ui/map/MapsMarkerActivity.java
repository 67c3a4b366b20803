package com.elbelio.hitachievents.ui.map;

import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforceAppCompatActivity;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.ui.map.model.Place;
import com.elbelio.hitachievents.util.FontHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

/**
 * Map page: the located sessions of the stored event and the event itself as markers on a Google
 * map, and a button to the floor plans.
 */
public class MapsMarkerActivity extends SalesforceAppCompatActivity implements MapContract.View, OnMapReadyCallback {

    /**
     * Zoom level of the camera on the first place: a few streets around the venue.
     */
    private static final float ZOOM_LEVEL = 15f;

    private MapContract.Presenter presenter;
    /**
     * Null until the map fragment calls back; without Google Play services that never happens.
     */
    private GoogleMap mMap;
    /**
     * The places last received from the presenter, kept so they can be drawn once the map is
     * ready.
     */
    private List<Place> mPlaces;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_marker);
        setToolbar((Toolbar) findViewById(R.id.toolbar), R.string.map, true);

        // The map is handed over asynchronously; places may arrive before or after it.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map is delivered later through onMapReady on the main thread.
        mapFragment.getMapAsync(this);

        Button floorPlansButton = (Button) findViewById(R.id.floor_plans_button);
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, floorPlansButton, Typeface.BOLD);
        floorPlansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Where the floor plans lead is decided by the presenter.
                presenter.handleFloorMapsRequest();
            }
        });

        // The presenter must be registered before onAttach, so that the base activity can hand it
        // the REST client and the places get loaded.
        presenter = new MapPresenter();
        // The cast requires MapPresenter to be a SalesforcePresenter.
        setSalesforcePresenter((SalesforcePresenter) presenter);
        // After this call the places may arrive through setPlaces before the map does.
        presenter.onAttach(this);
    }

    /**
     * Asks the presenter to replay the places it already has; if they are not loaded yet, they are
     * drawn when setPlaces is called.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The presenter answers through setPlaces, which draws now that mMap is set.
        presenter.loadPlaces();
    }

    /**
     * Keeps the places and draws them if the map is ready; otherwise onMapReady draws them.
     */
    @Override
    public void setPlaces(List<Place> places) {
        // The places are kept even without a map, so a later onMapReady can draw them.
        mPlaces = places;
        if (mMap != null) {
            showMarkers();
        }
    }

    /**
     * One marker per place, titled with its name, and the camera on the first place. The presenter
     * always adds the event's place, so the list is never empty.
     */
    private void showMarkers() {
        // Clearing first keeps repeated setPlaces calls from stacking duplicate markers.
        mMap.clear();
        for (Place place : mPlaces) {
            mMap.addMarker(new MarkerOptions()
                    .position(place.getLatLng())
                    .title(place.getName()));
        }
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mPlaces.get(0).getLatLng(), ZOOM_LEVEL));
    }

    @Override
    public void onDestroy() {
        // Detach before super.onDestroy so the presenter stops calling back into a dying view.
        presenter.onDetach();
        super.onDestroy();
    }
}
