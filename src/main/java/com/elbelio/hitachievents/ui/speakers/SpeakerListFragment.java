/*
 * Shows an event's speakers in a three-column grid inside a host activity. newInstance stores the
 * Event in the arguments bundle. onActivityCreated reads it back and builds a SpeakerPresenter for
 * it. onViewCreated keeps the RecyclerView that setSpeakerList later fills. A tap goes to the
 * presenter, which calls showSpeakerDetails to open the detail screen through Navigator.
 */
package com.elbelio.hitachievents.ui.speakers;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.Speaker;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforceFragment;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.ui.home.navigation.Navigator;

import java.util.List;

public class SpeakerListFragment extends SalesforceFragment implements SpeakerListContract.View,
        SpeakersAdapter.OnItemClickListener {
    private SpeakersAdapter speakersAdapter;
    private SpeakerListContract.Presenter presenter;
    private RecyclerView speakerListView;
    private Event event;

    /**
     * The event travels through the arguments bundle, so it must be Serializable and is restored
     * from there when the fragment is recreated.
     */
    public static SpeakerListFragment newInstance(Event event) {
        SpeakerListFragment fragment = new SpeakerListFragment();
        Bundle args = new Bundle();
        // The event is stored under the platform constant Intent.EXTRA_KEY_EVENT, and
        // onActivityCreated reads it back with the same key.
        args.putSerializable(Intent.EXTRA_KEY_EVENT, event);
        fragment.setArguments(args);
        return fragment;
    }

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
        // setSpeakerList uses this field, so it must be set before the presenter delivers
        // speakers.
        speakerListView = (RecyclerView) view.findViewById(R.id.session_list);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments come only from newInstance, so a fragment created any other way gets null
        // from getArguments and fails here.
        event = (Event) getArguments().getSerializable(Intent.EXTRA_KEY_EVENT);
        // The presenter is created only after the activity exists.
        presenter = new SpeakerPresenter(event);
        setSalesforcePresenter((SalesforcePresenter) presenter);
    }

    @Override
    public void setSpeakerList(List<Speaker> speakers) {
        speakersAdapter = new SpeakersAdapter(getActivity(), speakers, this);
        // A span count of 3 gives three columns; for example, 7 speakers fill rows of 3, 3 and 1.
        speakerListView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        speakerListView.setAdapter(speakersAdapter);
    }

    @Override
    public void showSpeakerDetails(Speaker speaker) {
        Navigator navigator = new Navigator(getActivity());
        navigator.navigateToSpeakerDetails(speaker);
    }

    @Override
    public void onItemClick(Speaker item) {
        presenter.onSpeakerSelected(item);
    }
}
