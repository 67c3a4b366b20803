/*
 * Binds each note in the given list to a row inflated from note_list_item, with one view holder
 * per inflated row. A holder finds its three text views and sets their fonts once.
 * onBindViewHolder then fills them from notes.get(position) and attaches a click listener that
 * passes that note to the OnItemClickListener, so the screen, not the adapter, decides what a tap
 * does. The row count is simply the list's size.
 */
package com.elbelio.hitachievents.ui.notes;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Note;
import com.elbelio.hitachievents.util.FontHelper;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists notes by title, the start of their text and the time they were last saved; a tap on a
 * row goes to the listener.
 */
public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.MyViewHolder> {

    private final Context context;
    /**
     * Kept as the reference passed in and never changed here; NoteListActivity shows a new load by
     * installing a new adapter rather than editing this list.
     */
    private final List<Note> notes;
    private final OnItemClickListener listener;
    /**
     * Medium date with short time in the default locale, built once per adapter instead of on
     * every bind.
     */
    private final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);

    public interface OnItemClickListener {
        void onItemClick(Note item);
    }

    public NotesAdapter(Context context, List<Note> notes, OnItemClickListener listener) {
        this.context = context;
        this.notes = notes;
        this.listener = listener;
    }

    /**
     * Not static, so the constructor can read the adapter's context for FontHelper.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView desc;
        private final TextView date;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            desc = (TextView) view.findViewById(R.id.desc);
            date = (TextView) view.findViewById(R.id.date);
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_BOLD, title, Typeface.BOLD);
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_REGULAR, desc);
            FontHelper.getInstance(context).applyFont(FontHelper.Font.OPENSANS_REGULAR, date);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.note_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Note note = notes.get(position);
        holder.title.setText(note.getTitle());
        holder.desc.setText(note.getDescription());
        // getDate holds epoch milliseconds, the value saveNote stamps with
        // System.currentTimeMillis.
        holder.date.setText(dateFormat.format(new Date(note.getDate())));
        // Set on each bind so a recycled row reports the note it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(note);
            }
        });
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }
}
