/*
 * Binds Speaker objects to RecyclerView rows. The display type, DEFAULT unless one is given, picks
 * the row layout when a holder is created and decides on each bind whether the row takes taps.
 * Only DEFAULT rows forward taps to the OnItemClickListener. Each bind fills in name, role and
 * company, then loads the photo from the image URL or, if there is none, draws a letter avatar
 * from the name. The view holder looks up its views once and applies fonts through FontHelper.
 */
package com.elbelio.hitachievents.ui.speakers;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Speaker;
import com.elbelio.hitachievents.service.AvatarManager;
import com.elbelio.hitachievents.service.imageloader.ImageLoader;
import com.elbelio.hitachievents.util.FontHelper;
import com.elbelio.hitachievents.util.FontHelper.Font;

import java.util.List;

public class SpeakersAdapter extends RecyclerView.Adapter<SpeakersAdapter.MyViewHolder> {
    private final Context context;
    private final OnItemClickListener listener;
    /**
     * The list is kept by reference, and getItemCount and onBindViewHolder read it directly.
     */
    private List<Speaker> speakers;
    private DisplayType displayType;

    public SpeakersAdapter(Context context, List<Speaker> speakers, OnItemClickListener listener) {
        // The short constructor defaults to the DEFAULT layout.
        this(context, speakers, DisplayType.DEFAULT, listener);
    }

    public SpeakersAdapter(Context context, List<Speaker> speakers, DisplayType displayType, OnItemClickListener listener) {
        this.context = context;
        this.speakers = speakers;
        this.displayType = displayType;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // DEFAULT selects the default row layout; ADVANCED selects the advanced one.
        int layoutId = (displayType == DisplayType.DEFAULT) ?
                R.layout.speaker_list_item_default : R.layout.speaker_list_item_advanced;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Speaker speaker = speakers.get(position);
        // ADVANCED rows get no click listener, so tapping them does nothing.
        if (displayType == DisplayType.DEFAULT)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final speaker captured at bind time is the one reported, even if the
                    // list changes later.
                    listener.onItemClick(speaker);
                }
            });
        // The name is trimmed for display, so it must not be null.
        holder.name.setText(speaker.getSpeakerName().trim());
        holder.role.setText(speaker.getSpeakerDesignation());
        holder.company.setText(speaker.getSpeakerCompany());
        // A null or empty URL falls back to a letter avatar built from the speaker's name.
        if (!TextUtils.isEmpty(speaker.getSpeakerImageUrl()))
            ImageLoader.getInstance(context).loadImage(speaker.getSpeakerImageUrl(), holder.photo);
        else
            holder.photo.setImageBitmap(AvatarManager.getInstance(context).getAlphaAvatar(speaker.getSpeakerName()));
    }

    @Override
    public int getItemCount() {
        return speakers.size();
    }

    /**
     * The layout is chosen when a holder is created, so a new type changes the layout only for
     * holders created afterwards; the click rule applies from the next bind.
     */
    public void setDisplayType(DisplayType displayType) {
        this.displayType = displayType;
    }

    public enum DisplayType {DEFAULT, ADVANCED}

    public interface OnItemClickListener {
        void onItemClick(Speaker item);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final ImageView photo;
        public final TextView name;
        private final TextView role;
        private final TextView company;
        private final RatingBar ratingBar;

        public MyViewHolder(View view) {
            super(view);
            photo = (ImageView) view.findViewById(R.id.speaker_photo);
            name = (TextView) view.findViewById(R.id.speaker_name);
            role = (TextView) view.findViewById(R.id.speaker_role);
            company = (TextView) view.findViewById(R.id.speaker_company);
            ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
            // Apply the Fonts
            FontHelper.getInstance(context).applyFont(Font.OPENSANS_BOLD, name, Typeface.BOLD);
            FontHelper.getInstance(context).applyFont(Font.OPENSANS_REGULAR, role);
            FontHelper.getInstance(context).applyFont(Font.OPENSANS_REGULAR, company);
        }
    }
}
