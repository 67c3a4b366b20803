/*
 * Binds a list of MoreItem entries to RecyclerView rows. Each row is inflated from more_list_item
 * and shows the entry's text from getValue with the adapter's context. A tap passes the entry to
 * the listener, which in MoreActivity sends it on to the presenter. The list is kept by reference
 * and read on every count and bind.
 */
package com.elbelio.hitachievents.ui.more;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.ui.more.model.MoreItem;
import com.elbelio.hitachievents.util.FontHelper;

import java.util.List;

/**
 * Lists the More entries by their labels; a tap on a row goes to the listener.
 */
public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.MyViewHolder> {

    private final Context context;
    private final List<MoreItem> items;
    /**
     * Must be non-null, since a row tap calls it without a check.
     */
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(MoreItem item);
    }

    public MoreAdapter(Context context, List<MoreItem> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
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
            // Styled once when the holder is made, because recycling reuses this TextView and its
            // font.
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, title, Typeface.BOLD);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching to the RecyclerView, while the parent still supplies the
        // layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final MoreItem item = items.get(position);
        holder.title.setText(item.getValue(context));
        // Set on each bind so a recycled row reports the entry it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The same list the bind indexes, so the two stay in step.
        return items.size();
    }
}
