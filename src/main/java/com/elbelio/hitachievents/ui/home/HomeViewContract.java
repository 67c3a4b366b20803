package com.elbelio.hitachievents.ui.home;

import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.ui.base.BaseView;

import java.util.List;

/**
 * Pairs the home screen with its presenter.
 */
public interface HomeViewContract {
    // Presenter Class Interface
    public interface Presenter extends com.elbelio.hitachievents.ui.base.Presenter{
        // load Events
        void loadEvents();
        /**
         * get current selected event
         */
        void loadSelectedEvent();
    }

    // View Class Interface
    public interface View extends BaseView {
        /**
         * A null list is ignored by the view.
         */
        void setEventList(List<Event> events);
        /**
         * A null event means nothing was selected, and nothing happens.
         */
        void setSelectedEvent(Event event);
    }

}
