/*
 * Shows the speakers of the event held by DataManager in one vertical list. onCreate builds a
 * SpeakerPresenter for that event, registers it with the Salesforce base class, attaches this view
 * and shows a loading state. Once the REST service is available, the presenter calls
 * setSpeakerList with the sorted speakers or shows an inline message instead. A tapped row goes to
 * the presenter, which calls back showSpeakerDetails to open the detail screen through Navigator.
 */
package com.elbelio.hitachievents.ui.speakers;

import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Speaker;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforceAppCompatActivity;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.ui.home.navigation.Navigator;

import java.util.List;

/**
 * Activity that shows the speaker list of the stored event in a single vertical column.
 */
public class SpeakerListActivity extends SalesforceAppCompatActivity implements SpeakerListContract.View,
        SpeakersAdapter.OnItemClickListener {
    private SpeakersAdapter speakersAdapter;
    private SpeakerListContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sessions_view);
        setToolbar((Toolbar) findViewById(R.id.toolbar), R.string.speakers, true);
        // The presenter gets the event stored in DataManager, so the list covers that event's
        // speakers only.
        presenter = new SpeakerPresenter(DataManager.getInstance(this).getEvent());
        // The cast holds because SpeakerPresenter extends SalesforcePresenter.
        setSalesforcePresenter((SalesforcePresenter) presenter);
        presenter.onAttach(this);
        // The loading state stays until the presenter's onSpeakersAvailable hides it on the UI
        // thread.
        showLoading();
    }

    @Override
    public void setSpeakerList(List<Speaker> speakers) {
        // Each call builds a new adapter, so a later call replaces the whole list rather than
        // adding to it.
        speakersAdapter = new SpeakersAdapter(this, speakers, this);
        // Setup the RecyclerView
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.session_list);
        recyclerView.setBackgroundColor(Color.GRAY);
        // A LinearLayoutManager with default settings lays the rows out in a single vertical
        // column.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(speakersAdapter);
    }

    @Override
    public void showSpeakerDetails(Speaker speaker) {
        Navigator navigator = new Navigator(this);
        navigator.navigateToSpeakerDetails(speaker);
    }

    @Override
    public void onItemClick(Speaker item) {
        presenter.onSpeakerSelected(item);
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the base class tears the activity down.
        presenter.onDetach();
        super.onDestroy();
    }
}
