package com.elbelio.hitachievents.ui.map.floor;

import com.elbelio.hitachievents.data.model.FloorMap;
import com.elbelio.hitachievents.ui.base.BaseView;

import java.util.List;

/**
 * Contract for list of floor plans.
 */

public interface FloorMapsContract {
    /**
     * The view side of the floor plan list. setFloorMaps is only called with a non-empty list, and
     * an empty result shows an inline message instead.
     */
    interface View extends BaseView {
        /**
         * Renders the floor plans.
         *
         * @param floorMaps The floor maps.
         */
        void setFloorMaps(List<FloorMap> floorMaps);

    }

    /**
     * Selecting a floor map downloads its document when needed and then opens the viewer.
     */
    interface Presenter extends com.elbelio.hitachievents.ui.base.Presenter{

        /**
         * Send a request to load floor maps.
         */
        void loadFloorMaps();

        /**
         * Handles the selection of a floor map.
         */
        void onFloorMapSelected(FloorMap selectedFloorMap);

    }
}
