package com.elbelio.hitachievents.ui.guide.announcement;

import com.elbelio.hitachievents.data.model.Announcement;
import com.elbelio.hitachievents.ui.base.BaseView;

import java.util.List;

/**
 * Pairs the announcement screen with its presenter.
 */
public interface AnnouncementListContract {
	// Presenter Class Interface
	public interface Presenter extends com.elbelio.hitachievents.ui.base.Presenter {

		/**
		 * Called with the tapped row's announcement; the presenter shows it in an info view.
		 */
		void onAnnouncementSelected(Announcement item);
	}

	// View Class Interface
	public interface View extends BaseView {

		/**
		 * Set Announcements list
		 * 
		 * @param announcements
		 */
		void setAnnouncementList(List<Announcement> announcements);

		/**
		 * Announcement Details View
		 */
		void showAnnouncementDetails(Announcement announcement);

	}
}
