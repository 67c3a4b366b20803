/*
 * Pairs the event screen's view callbacks with its presenter actions: the presenter pushes event
 * fields, picture URL, VIP speakers, navigation and switch prompts to the view, which reports
 * selections back.
 */
package com.elbelio.hitachievents.ui.events;

import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.Speaker;
import com.elbelio.hitachievents.ui.base.BaseView;

import java.util.List;

public interface EventContract {
    interface View extends BaseView {
        void setEvent(Event event);

        void setEventPic(String url);

        void setSpeakers(List<Speaker> speakers, int nonVipSpeakersCount);

        void showEventDetails(Event event);

        void showEventSwitchAlert(Event event);
    }

    interface Presenter extends com.elbelio.hitachievents.ui.base.Presenter {
        public void loadEvent();

        void onEventSelected(boolean forceUpdate);
    }

}
