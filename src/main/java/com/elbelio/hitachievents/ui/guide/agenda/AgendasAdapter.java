/*
 * Binds agenda items to rows showing name, time and location, with a dated header above the first
 * item of each day. The constructor turns the event's start and end dates into a day list through
 * AppUtil. onBindViewHolder uses an item's dayPick, counted from 1, as an index into that list.
 * Each row click reports its Agenda to the listener given at construction.
 */
package com.elbelio.hitachievents.ui.guide.agenda;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Agenda;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.util.AppUtil;
import com.elbelio.hitachievents.util.FontHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AgendasAdapter extends RecyclerView.Adapter<AgendasAdapter.MyViewHolder> {
    private final Context context;
    private List<Agenda> agendas;
    private final OnItemClickListener listener;
    /**
     * Header format is the full weekday, short month, two-digit day and year, in the default
     * locale since none is passed.
     */
    private final SimpleDateFormat simpleDateFormat;

    /**
     * Stays null when the event is null or its dates fail to parse, and no headers are shown then.
     */
    private List<Date> dates = null;

    public AgendasAdapter(Context context, List<Agenda> agendas, OnItemClickListener listener) {
        // Passes no event, so there are no dates and no day headers show.
        this(context, agendas, null, listener);
    }

    public AgendasAdapter(final Context context, final List<Agenda> agendas, Event event, final OnItemClickListener listener) {
        this.context = context;
        this.agendas = agendas;
        this.listener = listener;
        this.simpleDateFormat = new SimpleDateFormat("EEEE, MMM dd yyyy");

        // Event start and end dates must be in year-month-day form to parse.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date start = input.parse(event.getStartDate());
            Date end = input.parse(event.getEndDate());
            dates = AppUtil.getDatesBetweenUsingJava7(start, end);
        } catch (Exception e) {
            // A missing or unparseable event leaves dates null, and the rows show without headers.
            e.printStackTrace();
        }
    }

    /**
     * Fonts are applied once, when a holder is created, rather than on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public final TextView header;
        public final TextView time;
        public final TextView name;
        private final TextView location;

        public MyViewHolder(View view) {
            super(view);
            header = (TextView) view.findViewById(R.id.header);
            time = (TextView) view.findViewById(R.id.time);
            name = (TextView) view.findViewById(R.id.name);
            location = (TextView) view.findViewById(R.id.location);

            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_REGULAR, header);
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_REGULAR, time);
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_BOLD, name, Typeface.BOLD);
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_REGULAR, location);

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
        final Agenda agenda = agendas.get(position);

        // Works only if the items are grouped by day, as the presenter's sort guarantees; a header
        // shows where the day changes, when the event's dates are known.
        if (dates != null && (position == 0 || !agenda.getDayPick().equalsIgnoreCase(agendas.get(position - 1).getDayPick()))) {
            // dayPick 1 reads index 0 and dayPick 3 reads index 2; a day number beyond the list's
            // size throws IndexOutOfBoundsException.
            holder.header.setText(simpleDateFormat.format(dates.get(Integer.parseInt(agenda.getDayPick()) - 1)));
            holder.header.setVisibility(View.VISIBLE);
        } else {
            // Hiding must be explicit because a recycled holder may come from a row that showed a
            // header.
            holder.header.setVisibility(View.GONE);
        }

        holder.name.setText(agenda.getAgenda());
        holder.time.setText(agenda.getEventTime());
        holder.location.setText(agenda.getEventGuideLocation());

        // The listener is reset on every bind so a recycled holder reports the agenda it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(agenda);
            }
        });
    }

    @Override
    public int getItemCount() {
        return agendas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(Agenda item);
    }
}
