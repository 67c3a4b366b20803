/*
 * Defines the two sides of the event details screen: the view receives the event, its picture URL
 * and the menu items for its pages, and the presenter exposes loadEvent to push the event data.
 */
package com.elbelio.hitachievents.ui.events.details;

import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.ui.base.BaseView;
import com.elbelio.hitachievents.ui.home.navigation.model.NavMenuItem;

import java.util.List;

public interface EventDetailsContract {
    interface View extends BaseView {
        void setEvent(Event event);
        void setEventPic(String url);
        void setMenuItems(List<NavMenuItem> menuItems);
    }

    interface Presenter extends com.elbelio.hitachievents.ui.base.Presenter {
        void loadEvent();
    }
}
