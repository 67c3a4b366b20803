package com.elbelio.hitachievents.ui.notes;

import com.elbelio.hitachievents.data.model.Note;
import com.elbelio.hitachievents.ui.base.BaseView;

import java.util.List;

/**
 * Contract between the notes list screen and its presenter.
 */
public interface NoteListContract {
    /**
     * The presenter calls these on the UI thread.
     */
    interface View extends BaseView {
        /**
         * Receives the signed-in user's notes; an empty list shows the no-notes message.
         */
        void setNotes(List<Note> notes);

        /**
         * Opens the note for editing, or an empty one when the note is null.
         */
        void showNoteDetails(Note note);
    }

    interface Presenter extends com.elbelio.hitachievents.ui.base.Presenter {
        /**
         * Reads the notes of the user the REST client belongs to from the device database.
         */
        void loadNotes();

        /**
         * A null note means a new one; it is passed straight on to showNoteDetails.
         */
        void onNoteSelected(Note note);
    }
}
