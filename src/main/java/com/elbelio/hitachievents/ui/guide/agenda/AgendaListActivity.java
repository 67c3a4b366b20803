/*
 * Standalone agenda screen for the event held by DataManager. onCreate titles the toolbar with
 * Guide.AGENDA's text, makes the up arrow finish the activity, creates an AgendaPresenter for the
 * stored event, registers it with the base activity, attaches this view and shows loading. When
 * results arrive, setAgendaList builds a divided list. A row tap goes to the presenter, which
 * calls showAgendaDetails to open a modal dialog. onDestroy detaches the presenter before the base
 * teardown.
 */
package com.elbelio.hitachievents.ui.guide.agenda;

import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Agenda;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforceAppCompatActivity;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.ui.guide.model.Guide;

import java.util.List;

public class AgendaListActivity extends SalesforceAppCompatActivity implements AgendaListContract.View, AgendasAdapter.OnItemClickListener {

    private AgendaListContract.Presenter presenter;
    private AgendasAdapter agendasAdapter;
    /**
     * Holds the open dialog so the OK button's listener can dismiss it; it is replaced each time a
     * dialog is shown.
     */
    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sessions_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(Guide.AGENDA.getValue(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        presenter = new AgendaPresenter(DataManager.getInstance(this).getEvent());
        setSalesforcePresenter((SalesforcePresenter) presenter);
        presenter.onAttach(this);
        // The indicator stays up until the presenter calls hideLoading on the UI thread after its
        // query finishes.
        showLoading();
    }


    @Override
    public void setAgendaList(List<Agenda> agendaList) {
        // The event comes from DataManager, the same source given to the presenter, so the headers
        // date the agendas that were loaded.
        agendasAdapter = new AgendasAdapter(this, agendaList, DataManager.getInstance(this).getEvent(), this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.session_list);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(agendasAdapter);

    }

    @Override
    public void showAgendaDetails(Agenda agenda) {
        showAgendaDialog(agenda);
    }

    private void showAgendaDialog(Agenda agenda) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        // The root is null because the dialog supplies the container; the inflated view is handed
        // to the builder above.
        View view = getLayoutInflater().inflate(R.layout.dialog_agenda_info, null);
        builderSingle.setView(view);

        TextView time = (TextView) view.findViewById(R.id.time);
        TextView agendaTV = (TextView) view.findViewById(R.id.agenda);
        TextView venue = (TextView) view.findViewById(R.id.venue);
        time.setText(agenda.getEventTime());
        agendaTV.setText(agenda.getAgenda());
        venue.setText(agenda.getEventGuideLocation());

        view.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAlertDialog is assigned by show() before the dialog can receive a click, so it
                // is set when this runs.
                mAlertDialog.dismiss();
            }
        });

        // Back presses and outside taps do not close the dialog; only the OK button does.
        builderSingle.setCancelable(false);
        mAlertDialog = builderSingle.show();
    }

    @Override
    public void onItemClick(Agenda item) {
        presenter.onAgendaSelected(item);
    }

    @Override
    public void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }
}
