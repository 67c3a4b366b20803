/*
 * Holds the event given by the details screen and pushes it to the attached view once the REST
 * service is available: first the event fields and picture URL, then the navigation menu items
 * that define the pager pages.
 */
package com.elbelio.hitachievents.ui.events.details;

import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.RestApi;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.ui.home.navigation.NavMenuProvider;

public class EventDetailsPresenter extends SalesforcePresenter implements EventDetailsContract.Presenter {
    private final Event event;

    public EventDetailsPresenter(Event event) {
        this.event = event;
    }

    @Override
    public void loadEvent() {
        EventDetailsContract.View view = (EventDetailsContract.View) getBaseView();
        view.setEvent(this.event);
        // The picture URL is built from the document API and the event's image document id.
        view.setEventPic(getResourceUrl(RestApi.DOCUMENT_API, event.getImageDocId()));
    }

    @Override
    protected void onRestServiceAvailable() {
        loadEvent();
        ((EventDetailsContract.View) getBaseView()).setMenuItems(NavMenuProvider.getNavMenuItems(getBaseView().getContext()));
    }

}
