/*
 * Binds a list of floor maps to rows that reuse the session list item layout. Each row shows the
 * map description in the time field and the map name in the name field, while the location field
 * stays hidden. A click on a row is routed to the OnItemClickListener given at construction, along
 * with the floor map for that row.
 */
package com.elbelio.hitachievents.ui.map.floor;

import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.FloorMap;
import com.elbelio.hitachievents.util.FontHelper;

import java.util.List;

/**
 * Adapter for listing floor maps.
 */

public class FloorMapsAdapter extends RecyclerView.Adapter<FloorMapsAdapter.MyViewHolder> {

    private List<FloorMap> floorMaps;
    private final OnItemClickListener listener;

    public FloorMapsAdapter(List<FloorMap> floorMaps, final OnItemClickListener listener) {
        this.floorMaps = floorMaps;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.session_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The click handler is set on every bind and captures this row's map, so a recycled holder
        // reports the map it currently shows.
        final FloorMap floorMap = floorMaps.get(position);
        holder.time.setText(floorMap.getMapDescription());

        holder.name.setText(floorMap.getMapName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(floorMap);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is kept as passed rather than copied, and a null list would throw here.
        return floorMaps.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView time;
        public TextView loc;
        public TextView name;

        public MyViewHolder(View view) {
            super(view);
            // Views are looked up and fonts applied once per holder, not on each bind.
            time = (TextView) view.findViewById(R.id.time);
            name = (TextView) view.findViewById(R.id.name);
            loc = (TextView) view.findViewById(R.id.location);

            //  Change fonts
            FontHelper.getInstance(itemView.getContext()).applyFont(FontHelper.Font.OPENSANS_REGULAR, time);
            FontHelper.getInstance(itemView.getContext()).applyFont(FontHelper.Font.OPENSANS_REGULAR, name, Typeface.BOLD);
            FontHelper.getInstance(itemView.getContext()).applyFont(FontHelper.Font.OPENSANS_REGULAR, loc, Typeface.ITALIC);
            // No floor map data goes into the location field, so it is hidden for every row.
            loc.setVisibility(View.GONE);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(FloorMap item);
    }

}
