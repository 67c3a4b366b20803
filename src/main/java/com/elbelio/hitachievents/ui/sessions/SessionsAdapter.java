/*
 * Binds session rows into a list that groups sessions under day headers. The constructor turns the
 * event's start and end dates into a list of calendar days, and each bound row maps its 1-based
 * day into that list to label a header and fill in the session's date. A header appears on the
 * first row and wherever the day changes from the row above, so the list must arrive ordered by
 * day. Taps on real sessions go to the OnItemClickListener given to the constructor.
 */
package com.elbelio.hitachievents.ui.sessions;

import android.graphics.Color;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.Session;
import com.elbelio.hitachievents.util.AppUtil;
import com.elbelio.hitachievents.util.FontHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SessionsAdapter extends RecyclerView.Adapter<SessionsAdapter.MyViewHolder> {
    private List<Session> sessions;
    private final OnItemClickListener listener;
    /**
     * This stays null when the event's dates can't be parsed, and onBindViewHolder checks it
     * before any lookup.
     */
    private List<Date> dates = null;
    private final SimpleDateFormat simpleDateFormat;

    /**
     * Without the event's start and end dates the rows show with no date and no day headers.
     */
    public SessionsAdapter(List<Session> sessions,  Event event, SessionsAdapter.OnItemClickListener listener) {
        this.sessions = sessions;
        this.listener = listener;
        this.simpleDateFormat = new SimpleDateFormat("EEEE, MMM dd yyyy");
        
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date startDate = dateFormat.parse(event.getStartDate());
            Date endDate = dateFormat.parse(event.getEndDate());
            this.dates = AppUtil.getDatesBetweenUsingJava7(startDate, endDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.agenda_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Session session = sessions.get(position);
        // Each bind writes a formatted date into the Session itself; for example, day 2 takes
        // dates.get(1). The day must lie between 1 and dates.size(), or the lookup throws.
        if (this.dates != null)
            session.setDate(simpleDateFormat.format(this.dates.get(session.getDay() - 1)));

        // Every branch sets the header's visibility because holders are recycled, and a header
        // left visible would show on a row that should have none. With days 1, 1, 2, headers
        // appear at positions 0 and 2.
        if (this.dates == null) {
            holder.header.setVisibility(View.GONE);
        } else if(position == 0) {
            holder.header.setText(simpleDateFormat.format(this.dates.get(session.getDay() - 1)));
            holder.header.setVisibility(View.VISIBLE);
        } else if(session.getDay() != sessions.get(position-1).getDay()) {
            holder.header.setText(simpleDateFormat.format(this.dates.get(session.getDay() - 1)));
            holder.header.setVisibility(View.VISIBLE);
        } else {
            holder.header.setVisibility(View.GONE);
        }
        holder.name.setText(session.getName());
        holder.time.setText(session.getTimeSlot());
        holder.location.setText(session.getLocation());

        if(session.isNotASession()) {
            holder.arrow.setVisibility(View.GONE);
            // The listener is cleared for the same reason: a recycled holder would otherwise keep
            // the previous row's click handler on a row that is not a session.
            holder.itemView.setOnClickListener(null);
        } else {
            holder.arrow.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the session captured at bind time, not the row position.
                    listener.onItemClick(session);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView header;
        public final TextView time;
        public final TextView name;
        private final TextView location;
        private final View arrow;

        public MyViewHolder(View view) {
            super(view);

            header = (TextView) view.findViewById(R.id.header);
            time = (TextView) view.findViewById(R.id.time);
            name = (TextView) view.findViewById(R.id.name);
            location = (TextView) view.findViewById(R.id.location);
            arrow = view.findViewById(R.id.arrow);

            // Text Formatting
            header.setTextColor(Color.parseColor("#434343"));
            // Fonts are applied once, when each holder is created, not on every bind.
            FontHelper fontHelper = FontHelper.getInstance(itemView.getContext());
            fontHelper.applyFont(FontHelper.Font.OPENSANS_REGULAR, header);
            fontHelper.applyFont(FontHelper.Font.OPENSANS_REGULAR, time);
            fontHelper.applyFont(FontHelper.Font.OPENSANS_BOLD, name, Typeface.BOLD);
            fontHelper.applyFont(FontHelper.Font.OPENSANS_REGULAR, location);
        }
    }

    /**
     * This is implemented by the list screens, which forward taps to the presenter's
     * onSessionSelected.
     */
    public interface OnItemClickListener {
        void onItemClick(Session item);
    }
}
