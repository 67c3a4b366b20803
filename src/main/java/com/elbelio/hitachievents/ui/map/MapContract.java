package com.elbelio.hitachievents.ui.map;

import com.elbelio.hitachievents.ui.base.BaseView;
import com.elbelio.hitachievents.ui.map.model.Place;

import java.util.List;

/**
 * Contract for maps page.
 */

public interface MapContract {

    /**
     * The view side of the map page. The presenter calls setPlaces on the UI thread with every
     * located session plus the event's own marker.
     */
    interface View extends BaseView {
        /**
         * Renders markers on the map.
         *
         * @param places  The places.
         */
        void setPlaces(List<Place> places);

    }

    /**
     * Places are loaded once the REST service becomes available, and loadPlaces only re-renders
     * what is already cached.
     */
    interface Presenter extends com.elbelio.hitachievents.ui.base.Presenter{

        /**
         * Send requests to display places.
         */
        void loadPlaces();

        /**
         * Handles requests to view floor map.
         */
        void handleFloorMapsRequest();
    }
}
