/*
 * Shows the current event's polls as a vertical list and opens a poll's details when a row is
 * tapped. The fragment builds its presenter once its activity exists, asks it to reload polls on
 * every resume, and gets the filtered list back through setPolls. Row taps go from the adapter to
 * the presenter, which calls showPollDetails back on this view. The presenter is created in
 * onActivityCreated, which runs before onResume, so it exists by the time loadPolls is called.
 */
package com.elbelio.hitachievents.ui.poll;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.Post;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforceFragment;
import com.elbelio.hitachievents.ui.home.navigation.Navigator;

import java.util.List;

public class PollListFragment extends SalesforceFragment implements PollListContract.View, PollsAdapter.OnItemClickListener {

    private RecyclerView pollListView;
    private Event event;
    private PollsAdapter pollsAdapter;
    private PollListPresenter presenter;


    /**
     * Carries the event in the argument bundle under the framework's event extra key, so it
     * survives the fragment being recreated.
     */
    public static PollListFragment newInstance(Event event) {
        PollListFragment pollListFragment = new PollListFragment();
        Bundle args = new Bundle();
        args.putSerializable(Intent.EXTRA_KEY_EVENT, event);
        pollListFragment.setArguments(args);
        return pollListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Reuses the sessions layout; onViewCreated looks up its session_list RecyclerView.
        return inflater.inflate(R.layout.fragment_sessions, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pollListView = (RecyclerView) view.findViewById(R.id.session_list);
        pollListView.setBackgroundColor(Color.parseColor("#F8F8F8"));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Reads back the event stored by newInstance; getArguments() is null if the fragment was
        // not built through newInstance.
        event = (Event) getArguments().getSerializable(Intent.EXTRA_KEY_EVENT);
        presenter = new PollListPresenter();
        setSalesforcePresenter(presenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polls are fetched again on every resume, so the list is refreshed whenever the fragment
        // comes back to the foreground.
        presenter.loadPolls();
    }

    @Override
    public void setPolls(List<Post> posts) {
        // Each call builds a new adapter over the given list and reattaches the layout manager and
        // animator, replacing whatever list was shown before.
        pollsAdapter = new PollsAdapter(getActivity(), posts, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        pollListView.setLayoutManager(mLayoutManager);
        pollListView.setItemAnimator(new DefaultItemAnimator());
        pollListView.setAdapter(pollsAdapter);
    }

    @Override
    public void showPollDetails(Post poll) {
        Navigator navigator = new Navigator(getActivity());
        navigator.navigateToPollDetails(poll);
    }

    @Override
    public void onItemClick(Post poll) {
        // Taps go through the presenter rather than straight to showPollDetails, which the
        // presenter then calls back.
        presenter.onPollSelected(poll);
    }
}
