package com.elbelio.hitachievents.ui.home;

import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.SOQLQuery;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.util.JsonHelper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/**
 * Loads the active events list and the currently selected event for the home screen.
 */
public class HomePresenter extends SalesforcePresenter implements HomeViewContract.Presenter {
	// Used to hold list of all Events
	private List<Event> mEvents;

	// Used to hold current Selected Event
	private Event mSelectedEvent;

	@Override
	protected void onRestServiceAvailable() {
		loadEvents();
	}

	/**
	 * Loading list of Events to ui
	 */
	public void loadEvents() {

		// Once loaded, events are reused from memory and the query is not run again.
		if(mEvents != null) {
			((HomeViewContract.View)getBaseView()).setEventList(mEvents);
		}
		else{
			// Load events from Live database
			postOnWorkerThread(new Runnable() {
				@Override
				public void run() {
					try {
						// Perform operation
						String query = SOQLQuery.EVENT_LIST_QUERY;
						// Runs on the worker thread; setting mEvents here and reading it on the UI
						// thread relies on the post that follows.
						JSONArray result = query(query);
						// Arrays.asList gives a fixed-size list.
						mEvents = Arrays.asList(JsonHelper.fromJson(result, Event[].class));
						onEventsAvailable();
					} catch (Exception e) {
						// Report Error
						onError(e);
					}
				}
			});
		}
	}

	/**
	 * Show event list in UI
	 */
	private void onEventsAvailable() {
		// setEventList touches views, so it is posted to the UI thread.
		postOnUIThread(new Runnable() {
			@Override
			public void run() {
				((HomeViewContract.View)getBaseView()).setEventList(mEvents);
			}
		});
	}

	/**
	 * Load Selected Event
	 */
	@Override
	public void loadSelectedEvent(){
		// Get current selected event from data manager
		mSelectedEvent = DataManager.getInstance(getBaseView().getContext()).getEvent();
		((HomeViewContract.View)getBaseView()).setSelectedEvent(mSelectedEvent);
	}
}
