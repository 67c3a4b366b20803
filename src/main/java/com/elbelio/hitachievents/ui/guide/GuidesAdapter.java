/*
 * Binds a list of Guide entries to RecyclerView rows. Each row is inflated from guide_list_item
 * and shows the entry's text from getValue with the adapter's context. A tap hands that entry to
 * the listener. The list passed in is kept as given and read again on every count and bind.
 */
package com.elbelio.hitachievents.ui.guide;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.ui.guide.model.Guide;
import com.elbelio.hitachievents.util.FontHelper;

import java.util.List;

/**
 * Lists the guide entries by their labels; a tap on a row goes to the listener.
 */
public class GuidesAdapter extends RecyclerView.Adapter<GuidesAdapter.MyViewHolder> {

    private final Context context;
    private final List<Guide> guides;
    /**
     * Must be non-null, since a row tap calls it without a check.
     */
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(Guide item);
    }

    public GuidesAdapter(Context context, List<Guide> guides, OnItemClickListener listener) {
        this.context = context;
        this.guides = guides;
        this.listener = listener;
    }

    /**
     * Inner rather than static, so the constructor can reach the adapter's context for FontHelper.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            // The font is applied once per row view here rather than on every bind, because a
            // recycled row keeps this same TextView.
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, title, Typeface.BOLD);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching to the RecyclerView, while the parent still supplies the
        // row's layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.guide_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Guide guide = guides.get(position);
        holder.title.setText(guide.getValue(context));
        // Set on each bind so a recycled row reports the entry it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(guide);
            }
        });
    }

    @Override
    public int getItemCount() {
        // This is the same list onBindViewHolder indexes, so every position below this count has
        // an entry.
        return guides.size();
    }
}
