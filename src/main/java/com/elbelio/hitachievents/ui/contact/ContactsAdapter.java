package com.elbelio.hitachievents.ui.contact;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Contact;
import com.elbelio.hitachievents.util.FontHelper;

import java.util.List;

/**
 * RecyclerView adapter showing each contact's agenda as title and its details (mail address,
 * phone number, website or text) as description.
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.MyViewHolder> {

    /**
     * Must not be null, since getItemCount reads its size. Changes made to the caller's list show
     * only after a notify call.
     */
    private List<Contact> contacts;
    /**
     * Used only to fetch FontHelper when a view holder is created.
     */
    private final Context context;

    /**
     * Called on the main thread with the tapped row's contact.
     */
    public interface OnItemClickListener {
        void onItemClick(Contact item);
    }

    private final OnItemClickListener listener;

    /**
     * The list is kept by reference, not copied; the presenter only hands over non-empty lists.
     */
    public ContactsAdapter(Context context, List<Contact> contacts, OnItemClickListener listener) {
        this.context = context;
        this.contacts = contacts;
        this.listener = listener;
    }

    /**
     * An inner class rather than a static one, because it reads the adapter's context to apply
     * fonts.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView desc;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            desc = (TextView) view.findViewById(R.id.desc);
            // Fonts are applied once per holder, not on each bind, because holders are reused.
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_BOLD, title, Typeface.BOLD);
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_REGULAR, desc);
        }
    }

    /**
     * Contacts use the same row as announcements: a title and a description.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context gives the row the RecyclerView's theme. attachToRoot is false
        // because the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.information_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The listener captures this row's contact, so it is rebuilt on each bind to match the
        // reused holder.
        final Contact contact = contacts.get(position);
        // Both texts are set on every bind, so a reused holder never shows the previous contact.
        holder.title.setText(contact.getAgenda());
        holder.desc.setText(contact.getAnnouncementDetails());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(contact);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }
}
