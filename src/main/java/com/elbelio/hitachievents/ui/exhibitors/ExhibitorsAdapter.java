/*
 * Binds a list of exhibitors to list rows that show name, booth, sponsor status and a photo, and
 * reports row taps to the listener passed in. Fonts are set once per row view, when a holder is
 * created. Per-item text, the click target and the photo are set on every bind, because
 * RecyclerView reuses holders for other positions.
 */
package com.elbelio.hitachievents.ui.exhibitors;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Exhibitor;
import com.elbelio.hitachievents.service.imageloader.ImageLoader;
import com.elbelio.hitachievents.util.FontHelper;

import java.util.List;

public class ExhibitorsAdapter extends RecyclerView.Adapter<ExhibitorsAdapter.MyViewHolder> {

    /**
     * Rows map one-to-one to this list by position, and getItemCount reports its size.
     */
    private List<Exhibitor> exhibitors;
    private final OnItemClickListener listener;
    private final Context context;

    public ExhibitorsAdapter(Context context, List<Exhibitor> exhibitors, OnItemClickListener listener) {
        this.context = context;
        this.exhibitors = exhibitors;
        this.listener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final ImageView photo;
        private final TextView boothName;
        private final TextView sponserType;

        public MyViewHolder(View view) {
            super(view);
            photo = (ImageView) view.findViewById(R.id.photo);
            name = (TextView) view.findViewById(R.id.name);
            boothName = (TextView) view.findViewById(R.id.booth_name);
            sponserType = (TextView) view.findViewById(R.id.sponser_type);

            // Fonts depend only on the row view, not on the exhibitor, so they are applied here
            // once instead of on each bind.
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, name, Typeface.BOLD);
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_REGULAR, boothName);
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_REGULAR, sponserType);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exhibitor_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // For example, with three exhibitors, positions 0, 1 and 2 bind to list indexes 0, 1 and
        // 2.
        final Exhibitor exhibitor = exhibitors.get(position);
        holder.name.setText(exhibitor.getExhibitorName());
        holder.boothName.setText(exhibitor.getExhibitorBooth());
        holder.sponserType.setText(exhibitor.getSponsorStatus());
        // The listener is replaced on each bind, so a reused row reports the exhibitor it now
        // shows, not an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(exhibitor);
            }
        });

        // The placeholder branch matters for reused rows: without it, a row could keep the photo
        // of an exhibitor bound before.
        if(!TextUtils.isEmpty(exhibitor.getExhibitorImageUrl())) {
            ImageLoader.getInstance(context).loadImage(exhibitor.getExhibitorImageUrl(), holder.photo);
        } else {
            holder.photo.setImageResource(R.drawable.profile_pic);
        }
    }

    @Override
    public int getItemCount() {
        return exhibitors.size();
    }

    public interface OnItemClickListener{
        void onItemClick(Exhibitor item);
    }
}
