/*
 * Shows one event's sessions on a screen with one tab per event day. onCreate builds a
 * SessionPresenter over the event held by DataManager, registers and attaches it, and asks it for
 * the event days. In the shown presenter code those days come back on the same call through
 * setEventDays, which builds the tabs. Picking a tab sends its 1-based day number to loadSessions;
 * the presenter queries on a worker thread and hands the result back on the UI thread through
 * setSessionList. Row taps go to the presenter, which routes them back to showSessionDetails.
 */
package com.elbelio.hitachievents.ui.sessions;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Session;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforceAppCompatActivity;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.ui.home.navigation.Navigator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SessionListActivity extends SalesforceAppCompatActivity implements SessionListContract.View,
    SessionsAdapter.OnItemClickListener, TabLayout.OnTabSelectedListener {

    private SessionListContract.Presenter presenter;
    private SessionsAdapter sessionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sessions_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbar(toolbar, R.string.sessions, true);

        presenter = new SessionPresenter(DataManager.getInstance(this).getEvent());
        // The same object is registered with the Salesforce base class and used through the
        // contract interface; the cast only holds because SessionPresenter extends
        // SalesforcePresenter.
        setSalesforcePresenter((SalesforcePresenter) presenter);
        presenter.onAttach(this);

        // Tabs are built before any session list exists; the list shows every day's sessions
        // until a tab selection triggers loadSessions.
        presenter.loadEventDays();

        // The loading state is shown after the tabs are built; the presenter hides it once a
        // session result arrives, whether that result has rows or is empty.
        showLoading();
    }

    @Override
    public void setSessionList(List<Session> sessions) {
        // Each call builds a new adapter and rebinds the RecyclerView, so switching tabs replaces
        // the whole list rather than updating it.
        sessionsAdapter = new SessionsAdapter(sessions, DataManager.getInstance(this).getEvent(),this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.session_list);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(sessionsAdapter);
    }

    @Override
    public void showSessionDetails(Session session) {
        Navigator navigator = new Navigator(this);
        navigator.navigateToSessionDetails(session);
    }

    @Override
    public void setEventDays(List<Date> dates) {
        TabLayout tabLayout = ((TabLayout) findViewById(R.id.tabs));
        // Up to 5 dates use fixed tabs, more dates use scrollable tabs
        tabLayout.setTabMode(dates.size() <= 5 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        tabLayout.setVisibility(View.VISIBLE);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd");
        for (Date date : dates) {
            String dateStr = simpleDateFormat.format(date);
            tabLayout.addTab(tabLayout.newTab()
                .setText(dateStr));
        }
        // The listener is attached after the tabs are added, so adding them does not trigger a
        // load; the first tab starts selected, and a tap on it loads its day as a reselection.
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onItemClick(Session item) {
        presenter.onSessionSelected(item);
    }

    @Override
    public void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions are 0-based and Day__c is 1-based, so the first tab (position 0) asks for
        // day 1 and the third tab asks for day 3.
        presenter.loadSessions(tab.getPosition() + 1);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting is treated as a fresh selection, so tapping the current day queries it again
        // and rebuilds the list.
        onTabSelected(tab);
    }

}
