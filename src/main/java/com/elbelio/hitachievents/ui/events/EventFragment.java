/*
 * Shows one event passed in through the fragment arguments: its title, place, date range,
 * description and picture, plus a horizontal strip of speakers. Once the activity exists, the
 * fragment builds an EventPresenter from that argument and hands it to the Salesforce base class;
 * the presenter then fills the views through the EventContract.View methods. Tapping the picture
 * starts the registration check. The switch dialog's Yes button repeats that check with
 * forceUpdate set, so the stored-event comparison is skipped.
 */
package com.elbelio.hitachievents.ui.events;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.Speaker;
import com.elbelio.hitachievents.service.imageloader.ImageLoader;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforceFragment;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.ui.home.navigation.Navigator;
import com.elbelio.hitachievents.util.AppUtil;
import com.elbelio.hitachievents.util.FontHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EventFragment extends SalesforceFragment implements EventContract.View, EventSpeakersAdapter.OnItemClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event, container, false);
    }

    private ImageView mEventPicView;
    private TextView mEventTitleView;
    private TextView mEventPlaceView;
    private TextView mEventDateView;
    private RecyclerView mSpeakersListView;
    private TextView mEventDescView;
    private Button mMoreSpeakersButton;

    /**
     * The event travels serialized in the arguments bundle under Intent.EXTRA_KEY_EVENT, and
     * onActivityCreated reads it back from there, so a fragment built without this factory has no
     * event to read.
     */
    public static EventFragment newInstance(Event event) {
        EventFragment fragment = new EventFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Intent.EXTRA_KEY_EVENT, event);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Assigned in onActivityCreated, so it is null before then; the picture click listener and the
     * dialog's Yes button both rely on it being set.
     */
    EventContract.Presenter presenter;

    public EventFragment() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound here, before onActivityCreated attaches listeners and before the
        // presenter can call setEvent or setSpeakers.
        mEventPicView = (ImageView) view.findViewById(R.id.event_pic);
        mEventTitleView = (TextView) view.findViewById(R.id.event_title);
        mEventPlaceView = (TextView) view.findViewById(R.id.place);
        mEventDateView = (TextView) view.findViewById(R.id.date);
        mSpeakersListView = (RecyclerView) view.findViewById(R.id.speakers_recycler_view);
        mEventDescView = (TextView) view.findViewById(R.id.event_desc);

        FontHelper.getInstance(getActivity()).applyFont(FontHelper.Font.OPENSANS_REGULAR, mEventTitleView);
        FontHelper.getInstance(getActivity()).applyFont(FontHelper.Font.OPENSANS_REGULAR, mEventPlaceView);
        FontHelper.getInstance(getActivity()).applyFont(FontHelper.Font.OPENSANS_REGULAR, mEventDateView);
        // The speaker header is not kept in a field and is looked up only to receive the same
        // regular font.
        FontHelper.getInstance(getActivity()).applyFont(FontHelper.Font.OPENSANS_REGULAR, (TextView) view.findViewById(R.id.speaker_header));
        FontHelper.getInstance(getActivity()).applyFont(FontHelper.Font.OPENSANS_REGULAR, mEventDescView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads back the event that newInstance stored; the presenter keeps this instance for
        // loading and for the registration check.
        Event event = (Event) getArguments().getSerializable(Intent.EXTRA_KEY_EVENT);
        presenter = new EventPresenter(event);
        // Registering with the Salesforce base class lets the presenter reach the REST service,
        // which leads to its onRestServiceAvailable loading the event and speakers.
        setSalesforcePresenter((SalesforcePresenter) presenter);

        // listeners
        mEventPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onEventSelected(false);
            }
        });
    }

    @Override
    public void setEvent(Event event) {
        mEventTitleView.setText(event.getName());
        // Joins location, city and country with comma separators; string concatenation turns a
        // null part into the text null.
        mEventPlaceView.setText(event.getLocation() + ", " + event.getCity() + ", " + event.getCountry());

        try {
            // Start and end arrive as yyyy-MM-dd strings. The label shows the first and last
            // entries of the list AppUtil builds between them, each as a short month name and day,
            // joined by a dash. Any parse or list failure is caught, and the date view then keeps
            // whatever text it already had.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date startDate = sdf.parse(event.getStartDate());
            Date endDate = sdf.parse(event.getEndDate());
            List<Date> dates = AppUtil.getDatesBetweenUsingJava7(startDate, endDate);

            sdf = new SimpleDateFormat("MMM dd");
            mEventDateView.setText(sdf.format(dates.get(0)) + " - " + sdf.format(dates.get(dates.size() - 1)));
        } catch (Exception e) {
        }
        mEventDescView.setText(event.getDescription());
    }

    @Override
    public void setEventPic(String url) {
        ImageLoader.getInstance(getActivity()).loadImage(url, mEventPicView);
    }

    @Override
    public void setSpeakers(List<Speaker> speakers, int nonVipSpeakersCount) {
        // Each call replaces any earlier adapter. The layout manager is horizontal and not
        // reversed, so the photos run left to right with the count tile last.
        speakersAdapter = new EventSpeakersAdapter(getActivity(), speakers, this, nonVipSpeakersCount);

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mSpeakersListView.setLayoutManager(horizontalLayoutManager);

        mSpeakersListView.setAdapter(speakersAdapter);
    }

    @Override
    public void onItemClick(Speaker item) {
    }

    @Override
    public void showEventDetails(Event event) {
        // The presenter calls this only after it has stored the event as the current one.
        Navigator navigator = new Navigator(getActivity());
        navigator.navigateToEventDetails(event);
    }

    EventSpeakersAdapter speakersAdapter;


    @Override
    public void showEventSwitchAlert(final Event event) {
        // Shown when a different event is already stored. Yes calls onEventSelected(true), which
        // skips that comparison and goes straight to the registration query. No only closes the
        // dialog; the presenter has already hidden the loading indicator before showing it.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setMessage(getActivity().getString(R.string.switch_events));

        alertDialogBuilder.setPositiveButton(getActivity().getString(R.string.action_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                presenter.onEventSelected(true);
                dialog.dismiss();
            }
        });

        alertDialogBuilder.setNegativeButton(getActivity().getString(R.string.action_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

}
