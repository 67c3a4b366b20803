/*
 * Shows the current event's floor maps as a list and hands taps to the presenter. onCreate builds
 * the screen, creates a FloorMapsPresenter, registers it as the Salesforce presenter and then
 * attaches this view to it. The presenter later calls setFloorMaps, and onDestroy detaches it.
 */
package com.elbelio.hitachievents.ui.map.floor;

import android.os.Bundle;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.FloorMap;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforceAppCompatActivity;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;

import java.util.List;

/**
 * List of floor maps.
 */

public class FloorMapsActivity extends SalesforceAppCompatActivity implements FloorMapsContract.View, FloorMapsAdapter.OnItemClickListener {

    private FloorMapsContract.Presenter presenter;
    private FloorMapsAdapter floorMapsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sessions_view);
        setToolbar((Toolbar) findViewById(R.id.toolbar), R.string.floor_plans, true);
        // The field is typed as the contract interface, so it is cast back to SalesforcePresenter
        // for registration, which happens before onAttach.
        presenter = new FloorMapsPresenter();
        setSalesforcePresenter((SalesforcePresenter) presenter);
        presenter.onAttach(this);
    }

    @Override
    public void setFloorMaps(List<FloorMap> floorMaps) {
        // This runs again on every reload; the divider decoration is added only once, so repeated
        // loads do not stack the dividers.
        floorMapsAdapter = new FloorMapsAdapter(floorMaps, this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.session_list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
        recyclerView.setAdapter(floorMapsAdapter);
    }

    @Override
    public void onItemClick(FloorMap item) {
        // Selection handling, including the loading indicator and the file download, is left to
        // the presenter.
        presenter.onFloorMapSelected(item);
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the activity's own teardown runs.
        presenter.onDetach();
        super.onDestroy();
    }
}
