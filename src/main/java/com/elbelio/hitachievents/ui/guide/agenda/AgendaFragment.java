/*
 * Shows an event's description and its agenda list inside a fragment. newInstance stores the Event
 * in the arguments. onViewCreated binds and styles the views and sets up the list.
 * onActivityCreated reads the event back, fills the description and registers a new
 * AgendaPresenter with the base class. The list arrives later through setAgendaList, which builds
 * the adapter with the same event so day headers can be dated. Row clicks and showAgendaDetails do
 * nothing here.
 */
package com.elbelio.hitachievents.ui.guide.agenda;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Agenda;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforceFragment;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.util.FontHelper;

import java.util.List;

public class AgendaFragment extends SalesforceFragment implements AgendaListContract.View, AgendasAdapter.OnItemClickListener {

    private AgendaListContract.Presenter presenter;
    private AgendasAdapter agendasAdapter;
    private RecyclerView mAgendaListView;
    private TextView mEventDescView;

    public static AgendaFragment newInstance(Event event) {
        AgendaFragment fragment = new AgendaFragment();
        Bundle args = new Bundle();
        // The framework constant is used here only as a key string; both reads below use the same
        // key and must stay in step with it.
        args.putSerializable(Intent.EXTRA_KEY_EVENT, event);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's view is added to the container by the
        // fragment system, not by the inflater.
        return inflater.inflate(R.layout.fragment_agenda, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEventDescView = (TextView) view.findViewById(R.id.event_desc);
        FontHelper.getInstance(getActivity()).applyFont(FontHelper.Font.OPENSANS_REGULAR, mEventDescView);

        // The schedule heading is only styled; its text is not set here.
        FontHelper.getInstance(getActivity()).applyFont(FontHelper.Font.OPENSANS_BOLD, (TextView) view.findViewById(R.id.schedule));

        mAgendaListView = (RecyclerView) view.findViewById(R.id.agenda_list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mAgendaListView.setLayoutManager(mLayoutManager);
        mAgendaListView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onViewCreated, so mEventDescView is already bound when its
        // text is set.
        Event event = (Event) getArguments().getSerializable(Intent.EXTRA_KEY_EVENT);
        mEventDescView.setText(event.getDescription());

        presenter = new AgendaPresenter(event);
        // The presenter is registered with the base class, and results come back through
        // setAgendaList.
        setSalesforcePresenter((SalesforcePresenter) presenter);
    }

    @Override
    public void setAgendaList(List<Agenda> agendaList) {
        // The event is read again from the arguments so the adapter can map each agenda's day
        // number to a date for its header.
        Event event = (Event) getArguments().getSerializable(Intent.EXTRA_KEY_EVENT);
        agendasAdapter = new AgendasAdapter(getActivity(), agendaList, event, this);
        mAgendaListView.setAdapter(agendasAdapter);
    }

    @Override
    public void showAgendaDetails(Agenda agenda) {
    }

    @Override
    public void onItemClick(Agenda item) {
    }
}
