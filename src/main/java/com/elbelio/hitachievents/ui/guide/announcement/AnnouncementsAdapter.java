/*
 * RecyclerView adapter that shows each Announcement as a row with its agenda in bold and its
 * details in regular type, and reports taps to an OnItemClickListener. It keeps the list passed in
 * by reference rather than copying it, and getItemCount reads that list directly, so the list must
 * not be null. Fonts are applied once when a holder is created; binding only sets the text and the
 * click handler.
 */
package com.elbelio.hitachievents.ui.guide.announcement;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Announcement;
import com.elbelio.hitachievents.util.FontHelper;

import java.util.List;

public class AnnouncementsAdapter extends RecyclerView.Adapter<AnnouncementsAdapter.MyViewHolder> {

	private List<Announcement> announcements;
	/**
	 * Used only by the view holders for FontHelper; inflation uses the parent's context instead.
	 */
	private final Context context;
	// The link that other classes implement.
	public interface OnItemClickListener {
		public void onItemClick(Announcement item);
	}

	private final OnItemClickListener listener;

	public AnnouncementsAdapter(Context context, List<Announcement> announcements, OnItemClickListener listener) {
		this.context = context;
		this.announcements = announcements;
		this.listener = listener;
	}

	/**
	 * Non-static inner class so each holder can reach the adapter's context when applying fonts.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {
		public final TextView title;
		public final TextView desc;

		public MyViewHolder(View view) {
			super(view);
			title = (TextView) view.findViewById(R.id.title);
			desc = (TextView) view.findViewById(R.id.desc);
			// Holders are recycled, so styling them here happens once per holder instead of on
			// every bind.
			FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_BOLD, title, Typeface.BOLD);
			FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_REGULAR, desc);
		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the item view itself.
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.information_list_item, parent, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		// Captured as final so the click reports the item bound at this time; a later rebind
		// replaces the listener with one for the new item.
		final Announcement announcement = announcements.get(position);
		holder.desc.setText(announcement.getAnnouncementDetails());
		holder.title.setText(announcement.getAgenda());

		// Create a click listener for the item
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onItemClick(announcement);
			}
		});
	}

	@Override
	public int getItemCount() {
		return announcements.size();
	}
}
