/*
 * Shows the announcements for the current event as a tappable list. onCreate sets up the toolbar,
 * creates an AnnouncementPresenter, registers it with the Salesforce base activity, attaches this
 * view to it and shows a loading indicator. Once its REST service is available, the presenter
 * queries the data and calls setAnnouncementList on the UI thread, which builds the RecyclerView
 * adapter. A tap on a row goes through onItemClick to the presenter, which opens an info view.
 * onDestroy detaches the presenter.
 */
package com.elbelio.hitachievents.ui.guide.announcement;

import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Announcement;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforceAppCompatActivity;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.ui.guide.model.Guide;

import java.util.List;

public class AnnouncementListActivity extends SalesforceAppCompatActivity implements AnnouncementListContract.View,
		AnnouncementsAdapter.OnItemClickListener {
	private AlertDialog mAlertDialog;
	private AnnouncementListContract.Presenter presenter;
	private AnnouncementsAdapter announcementsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sessions_view);

		// Set a Toolbar to replace the ActionBar.
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// The title comes from the Guide enum's string resource, so it matches the label used for
		// this section elsewhere.
		getSupportActionBar().setTitle(Guide.ANNOUNCEMENTS.getValue(this));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The navigation arrow simply finishes this activity and returns to whatever screen
		// launched it.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		presenter = new AnnouncementPresenter();
		// The cast only works because AnnouncementPresenter extends SalesforcePresenter; any other
		// Presenter implementation would throw ClassCastException here.
		setSalesforcePresenter((SalesforcePresenter) presenter);
		presenter.onAttach(this);

		// The indicator stays until the presenter's onAnnouncementsAvailable calls hideLoading,
		// with either the list or a no-records message.
		showLoading();
	}

	/**
	 * Each call builds a new adapter and layout manager, replacing whatever the list showed
	 * before; session_list comes from the shared activity_sessions_view layout.
	 */
	public void setAnnouncementList(List<Announcement> announcements) {

		announcementsAdapter = new AnnouncementsAdapter(this, announcements, this);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.session_list);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());

		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(announcementsAdapter);
	}

	@Override
	public void showAnnouncementDetails(Announcement announcement) {

	}

	@Override
	public void onItemClick(Announcement item) {
		// The presenter decides how the details appear: it shows the agenda and details in an info
		// view.
		presenter.onAnnouncementSelected(item);
	}

	@Override
	public void onDestroy() {
		// The presenter is detached first, while the activity is still intact.
		presenter.onDetach();
		super.onDestroy();
	}
}
