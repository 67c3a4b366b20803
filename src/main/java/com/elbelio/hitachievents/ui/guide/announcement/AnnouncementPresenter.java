/*
 * Loads the announcements for the event stored in DataManager and hands them to the list view.
 * When the base class reports that the REST service is available, loadAnnouncements runs a SOQL
 * query on a worker thread and maps the JSON array to Announcement objects.
 * onAnnouncementsAvailable then posts to the UI thread to hide loading and show either the list or
 * a no-records message. Any exception in the worker is passed to onError.
 */
package com.elbelio.hitachievents.ui.guide.announcement;

import android.util.Log;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Announcement;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.SOQLQuery;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.util.JsonHelper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class AnnouncementPresenter extends SalesforcePresenter implements AnnouncementListContract.Presenter {


	public AnnouncementPresenter() {
	}


	@Override
	protected void onRestServiceAvailable() {
		loadAnnouncements();
	}

	private void loadAnnouncements() {
		postOnWorkerThread(new Runnable() {
			@Override
			public void run() {

				try {
					// Perform operation
					Event event = DataManager.getInstance(getBaseView().getContext()).getEvent();
					// The event id fills the placeholder in ANNOUNCEMENT_LIST_QUERY; if
					// DataManager returns no event, the NullPointerException is caught below and
					// reported through onError.
					String query = String.format(SOQLQuery.ANNOUNCEMENT_LIST_QUERY, event.getId());
					Log.d("HitachiDana", "getSOQLQuery : query = " + query);
					JSONArray result = query(query);
					List<Announcement> announcements = Arrays.asList(JsonHelper.fromJson(result, Announcement[].class));
					onAnnouncementsAvailable(announcements);
				} catch (Exception e) {
					onError(e);
				}
			}
		});
	}

	private void onAnnouncementsAvailable(final List<Announcement> announcements) {
		postOnUIThread(new Runnable() {
			@Override
			public void run() {

				// Stop loading and update announcements data
				getBaseView().hideLoading();

				// With zero rows the view only shows the no-records message, and its RecyclerView
				// never gets an adapter.
				if (announcements.size() > 0) {
					((AnnouncementListContract.View) getBaseView()).setAnnouncementList(announcements);
				} else {
					getBaseView().showInlineMessage(getBaseView().getContext().getString(R.string.no_records));
				}
			}
		});
	}

	@Override
	public void onAnnouncementSelected(Announcement announcement) {
		// The agenda becomes the title and the details become the body, with a single OK button.
		getBaseView().showInfoView(announcement.getAgenda(), announcement.getAnnouncementDetails(),
	    		getBaseView().getContext().getString(R.string.action_ok));
	}
}
