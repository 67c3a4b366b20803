/*
 * Shows one event's exhibitors in a full-screen list with a toolbar whose up arrow closes the
 * screen. onCreate builds an ExhibitorPresenter for the event held by DataManager, registers it
 * with the Salesforce base activity, attaches itself as the view and shows the loading state. The
 * presenter later calls setExhibitorList with the fetched rows. A row tap goes from the adapter to
 * onItemClick, then to the presenter, and comes back as showExhibitorDetails, which opens the
 * detail screen.
 */
package com.elbelio.hitachievents.ui.exhibitors;

import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Exhibitor;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforceAppCompatActivity;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.ui.home.navigation.Navigator;

import java.util.List;

public class ExhibitorListActivity extends SalesforceAppCompatActivity
        implements ExhibitorListContract.View, ExhibitorsAdapter.OnItemClickListener {

    private ExhibitorListContract.Presenter presenter;
    private ExhibitorsAdapter exhibitorsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sessions layout is reused, and setExhibitorList relies on it holding a RecyclerView
        // with id session_list.
        setContentView(R.layout.activity_sessions_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.exhibitors);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        presenter = new ExhibitorPresenter(DataManager.getInstance(this).getEvent());
        // The cast is needed because the contract's Presenter type does not extend
        // SalesforcePresenter, while ExhibitorPresenter does.
        setSalesforcePresenter((SalesforcePresenter) presenter);

        presenter.onAttach(this);
        // The presenter hides this indicator when a result arrives on the UI thread.
        showLoading();
    }

    @Override
    public void setExhibitorList(List<Exhibitor> exhibitors) {
        // A new adapter is built on every call, so the list shows exactly the latest rows passed
        // in.
        exhibitorsAdapter = new ExhibitorsAdapter(this, exhibitors, this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.session_list);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(exhibitorsAdapter);
    }

    @Override
    public void showExhibitorDetails(Exhibitor exhibitor) {
        Navigator navigator = new Navigator(this);
        navigator.navigateToExhibitorDetails(exhibitor);
    }

    @Override
    public void onItemClick(Exhibitor item) {
        presenter.onExhibitorSelected(item);
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the activity's own teardown runs.
        presenter.onDetach();
        super.onDestroy();
    }
}
