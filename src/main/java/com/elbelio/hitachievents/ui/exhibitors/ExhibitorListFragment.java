/*
 * Embeds the same exhibitor list as the activity inside a host screen, for an event handed in
 * through newInstance. The event travels in the fragment arguments and is read back in
 * onActivityCreated, where the ExhibitorPresenter is built and registered with the Salesforce base
 * fragment. The RecyclerView is looked up in onViewCreated, before the presenter exists, so it is
 * in place when setExhibitorList fills it. Row taps go to the presenter, which answers with
 * showExhibitorDetails.
 */
package com.elbelio.hitachievents.ui.exhibitors;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.Exhibitor;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforceFragment;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.ui.home.navigation.Navigator;

import java.util.List;

public class ExhibitorListFragment extends SalesforceFragment
        implements ExhibitorListContract.View, ExhibitorsAdapter.OnItemClickListener {

    /**
     * Use this factory instead of the constructor: the Event is stored as a Serializable argument,
     * so it comes back with the fragment's arguments.
     */
    public static ExhibitorListFragment newInstance(Event event) {
        ExhibitorListFragment fragment = new ExhibitorListFragment();
        Bundle args = new Bundle();
        // This key must match the one read in onActivityCreated.
        args.putSerializable("android.intent.extra.KEY_EVENT", event);
        fragment.setArguments(args);
        return fragment;
    }

    private ExhibitorListContract.Presenter presenter;
    private RecyclerView exhibitorListView;
    private Event event;
    private ExhibitorsAdapter exhibitorsAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_sessions, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        exhibitorListView = (RecyclerView) view.findViewById(R.id.session_list);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Get event passed as parameter to this fragment.
        this.event = (Event) getArguments().getSerializable("android.intent.extra.KEY_EVENT");

        // A presenter is created from the argument event on each activity creation, so a recreated
        // fragment gets a fresh presenter for the same event.
        presenter = new ExhibitorPresenter(event);
        setSalesforcePresenter((SalesforcePresenter) presenter);
    }

    @Override
    public void setExhibitorList(List<Exhibitor> exhibitors) {
        // getActivity() supplies the Context that the adapter uses for fonts and image loading.
        exhibitorsAdapter = new ExhibitorsAdapter(getActivity(), exhibitors, this);
        exhibitorListView.addItemDecoration(new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL));

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        exhibitorListView.setLayoutManager(mLayoutManager);
        exhibitorListView.setAdapter(exhibitorsAdapter);
    }

    @Override
    public void showExhibitorDetails(Exhibitor exhibitor) {
        Navigator navigator = new Navigator(getActivity());
        navigator.navigateToExhibitorDetails(exhibitor);
    }

    @Override
    public void onItemClick(Exhibitor item) {
        presenter.onExhibitorSelected(item);
    }

}
