/*
 * Shows an event's sessions as a single list with no day tabs, inside a host screen. newInstance
 * packs the Event into the fragment arguments; onActivityCreated unpacks it and builds a
 * SessionPresenter over it, and the same event later feeds the adapter's day headers. The
 * RecyclerView is looked up in onViewCreated, so setSessionList depends on the view existing
 * before any result arrives. Row taps go to the presenter and come back through
 * showSessionDetails, which opens the details screen through Navigator.
 */
package com.elbelio.hitachievents.ui.sessions;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.Session;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforceFragment;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.ui.home.navigation.Navigator;
import com.elbelio.hitachievents.util.ViewUtils;

import java.util.Date;
import java.util.List;

public class SessionListFragment extends SalesforceFragment implements SessionListContract.View,
        SessionsAdapter.OnItemClickListener {

    private SessionsAdapter sessionsAdapter;
    private SessionListContract.Presenter presenter;
    private RecyclerView sessionListView;
    private Event event;

    public static SessionListFragment newInstance(Event event) {
        SessionListFragment fragment = new SessionListFragment();
        Bundle args = new Bundle();
        // This key must match the one read back in onActivityCreated, and Event must be
        // Serializable to go through putSerializable.
        args.putSerializable("android.intent.extra.KEY_EVENT", event);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sessions, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sessionListView = (RecyclerView) view.findViewById(R.id.session_list);
        // The cast requires the list's parent in fragment_sessions to be a RelativeLayout. The
        // margins are set on the existing params object: 10 dp, converted to pixels, on each side.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sessionListView.getLayoutParams();
        int margin = ViewUtils.getPixelsFromDPs(getActivity(), 10);
        layoutParams.setMargins(margin, margin, margin, margin);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        event = (Event) getArguments().getSerializable("android.intent.extra.KEY_EVENT");

        // This presenter keeps the event taken from the arguments, while loadSessions(int) reads
        // the event from DataManager instead; this fragment never calls that method.
        presenter = new SessionPresenter(event);
        setSalesforcePresenter((SalesforcePresenter) presenter);
    }

    @Override
    public void setSessionList(List<Session> sessions) {
        sessionsAdapter = new SessionsAdapter(sessions, event,this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        sessionListView.setLayoutManager(mLayoutManager);
        sessionListView.setItemAnimator(new DefaultItemAnimator());
        sessionListView.setAdapter(sessionsAdapter);
    }

    @Override
    public void showSessionDetails(Session session) {
        Navigator navigator = new Navigator(getActivity());
        navigator.navigateToSessionDetails(session);
    }

    @Override
    public void setEventDays(List<Date> dates) {
    }

    @Override
    public void onItemClick(Session item) {
        presenter.onSessionSelected(item);
    }
}
