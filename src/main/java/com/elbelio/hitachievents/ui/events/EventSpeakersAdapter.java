/*
 * Shows speakers as a row of photo tiles, followed by one trailing tile that shows how many other
 * speakers exist. Every item uses the same layout, which holds both a photo and the count text.
 * Binding shows one and hides the other depending on the position.
 */
package com.elbelio.hitachievents.ui.events;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Speaker;
import com.elbelio.hitachievents.service.AvatarManager;
import com.elbelio.hitachievents.service.imageloader.ImageLoader;

import java.util.List;

public class EventSpeakersAdapter extends RecyclerView.Adapter<EventSpeakersAdapter.MyViewHolder> {

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final ImageView photo;
        private final TextView moreSpeakersButton;

        public MyViewHolder(View view) {
            super(view);
            photo = (ImageView) view.findViewById(R.id.speaker_photo);
            moreSpeakersButton = (TextView) view.findViewById(R.id.more_speakers_button);
        }
    }

    private final Context context;
    /**
     * Shown on the trailing tile as +n; it is not checked, so zero reads +0.
     */
    private final int nonVipSpeakersCount;
    private List<Speaker> speakers;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(Speaker item);
    }

    public EventSpeakersAdapter(Context context, List<Speaker> speakers, OnItemClickListener listener, int nonVipSpeakersCount) {
        this.context = context;
        this.speakers = speakers;
        this.listener = listener;
        this.nonVipSpeakersCount = nonVipSpeakersCount;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_speaker_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position just past the last speaker is the count tile, which matches the extra item
        // added in getItemCount.
        if (position == speakers.size()) {
            // More Speakers item
            holder.moreSpeakersButton.setText("+" + nonVipSpeakersCount);
            holder.moreSpeakersButton.setVisibility(View.VISIBLE);
            // Each branch sets both visibilities because holders are recycled between the two
            // kinds of tile.
            holder.photo.setVisibility(View.GONE);
        } else {
            // Normal Item
            holder.photo.setVisibility(View.VISIBLE);
            holder.moreSpeakersButton.setVisibility(View.GONE);

            Speaker speaker = speakers.get(position);
            // Speakers with an image URL get their photo loaded. Those without one, which the
            // presenter leaves unset when there is no image document, get a letter avatar built
            // from their name.
            if (!TextUtils.isEmpty(speaker.getSpeakerImageUrl())) {
                ImageLoader.getInstance(context).loadImage(speaker.getSpeakerImageUrl(), holder.photo);
            } else {
                holder.photo.setImageBitmap(AvatarManager.getInstance(context).getAlphaAvatar(speaker.getSpeakerName()));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the speaker count to reserve the count tile, so an empty list still
        // shows a single tile.
        return speakers.size() + 1;
    }

}
