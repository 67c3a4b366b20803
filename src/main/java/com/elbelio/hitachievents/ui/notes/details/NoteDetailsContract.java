package com.elbelio.hitachievents.ui.notes.details;

import com.elbelio.hitachievents.data.model.Note;
import com.elbelio.hitachievents.ui.base.BaseView;

/**
 * Contract between the note details screen and its presenter.
 */
public interface NoteDetailsContract {
    /**
     * Both callbacks run on the UI thread.
     */
    interface View extends BaseView {
        /**
         * Called once the note is stored; the screen closes.
         */
        void onNoteSaved();

        /**
         * Called once the note is removed; the screen closes.
         */
        void onNoteDeleted();
    }

    interface Presenter extends com.elbelio.hitachievents.ui.base.Presenter {
        /**
         * Stores the note for the signed-in user: a new note is inserted, an existing one updated.
         */
        void saveNote(Note note);

        /**
         * Removes the stored note; it is only reached for notes passed in, since new ones hide
         * delete.
         */
        void deleteNote(Note note);
    }
}
