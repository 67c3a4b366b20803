/*
 * Binds each Speaker to a card inflated from session_speaker_list_item. Speakers with an image URL
 * get their photo loaded by Glide with an OAuth Authorization header built from DataManager's
 * access token; the rest get a letter avatar from AvatarManager. Each view holder finds its views
 * and applies fonts once when it is created, so binding only sets the image and text.
 */
package com.elbelio.hitachievents.ui.sessions.details;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Speaker;
import com.elbelio.hitachievents.service.AvatarManager;
import com.elbelio.hitachievents.util.FontHelper;

import java.util.List;

/**
 * Adapter to show list of cards. Card contains speakers picture and name of speaker with company name.
 * Font is applied to views using FontHelper
 */
public class SpeakersAdapter extends RecyclerView.Adapter<SpeakersAdapter.MyViewHolder> {

    /**
     * Used as passed, not copied; the item count and each bound position come straight from this
     * list.
     */
    private List<Speaker> speakers;
    private final Context context;

    public SpeakersAdapter(Context context, List<Speaker> speakers) {
        this.context = context;
        this.speakers = speakers;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.session_speaker_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Speaker speaker = speakers.get(position);

        // The header is rebuilt on every bind, so the access token is read from DataManager again
        // for each row, though it is only sent for rows that have an image URL.
        LazyHeaders authHeader = new LazyHeaders.Builder()
                .addHeader("Authorization", "OAuth " + DataManager.getInstance(context).getAccessToken()).build();
        // Without an image URL a letter avatar made from the speaker's name is shown instead.
        if (TextUtils.isEmpty(speaker.getSpeakerImageUrl())) {
            holder.photo.setImageBitmap(AvatarManager.getInstance(context).getAlphaAvatar(speaker.getSpeakerName()));
        } else {
            // GlideUrl carries the header with the image request, and Glide loads the image into
            // the photo view asynchronously.
            GlideUrl glideUrl = new GlideUrl(speaker.getSpeakerImageUrl(), authHeader);
            Glide.with(context).load(glideUrl).into(holder.photo);
        }
        // All four text fields are set on every bind, even to null, so a recycled card never keeps
        // the previous speaker's text.
        holder.name.setText(speaker.getSpeakerName());
        holder.role.setText(speaker.getSpeakerDesignation());
        holder.company.setText(speaker.getSpeakerCompany());
        holder.speakerBio.setText(speaker.getSpeakerBio());
    }

    @Override
    public int getItemCount() {
        return speakers.size();
    }

    /**
     * An inner, non-static class, so its constructor can use the adapter's context for FontHelper.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public final ImageView photo;
        private final TextView company, role, name, speakerBio;

        public MyViewHolder(View view) {
            super(view);
            photo = (ImageView) view.findViewById(R.id.speaker_photo);
            name = (TextView) view.findViewById(R.id.speaker_name);
            role = (TextView) view.findViewById(R.id.speaker_role);
            company = (TextView) view.findViewById(R.id.speaker_company);
            speakerBio = (TextView) view.findViewById(R.id.speaker_bio);

            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_BOLD, name, Typeface.BOLD);

            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_REGULAR, role);
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_REGULAR, company);
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_REGULAR, speakerBio);
        }
    }
}
