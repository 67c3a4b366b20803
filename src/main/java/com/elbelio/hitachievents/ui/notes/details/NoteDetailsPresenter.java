/*
 * Each action runs its DataManager call through postOnWorkerThread. Only when that call returns
 * without an exception does it post the matching view callback to the UI thread, which closes the
 * screen. Any exception goes to showError with a fixed string resource and no callback, so the
 * screen stays open for another try.
 */
package com.elbelio.hitachievents.ui.notes.details;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Note;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;

/**
 * Saves and deletes a note in the device database, off the main thread.
 */
public class NoteDetailsPresenter extends SalesforcePresenter implements NoteDetailsContract.Presenter {

    /**
     * Nothing to load: the note comes with the screen. Receiving the client stores the user id
     * that new notes are saved under.
     */
    @Override
    protected void onRestServiceAvailable() {
    }

    @Override
    public void saveNote(final Note note) {
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    DataManager dataManager = DataManager.getInstance(getBaseView().getContext());
                    // Set on every save, so the note is kept under the user who is signed in now.
                    note.setUserId(dataManager.getUserId());
                    // The save time, which the notes list shows as the row's date.
                    note.setDate(System.currentTimeMillis());
                    // Serves both new notes, still at id 0, and edits of stored ones.
                    dataManager.addNote(note);
                    postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ((NoteDetailsContract.View) getBaseView()).onNoteSaved();
                        }
                    });
                } catch (Exception e) {
                    // Only the fixed text is shown, not the exception's own message.
                    showError(getBaseView().getContext().getString(R.string.note_save_failed));
                }
            }
        });
    }

    @Override
    public void deleteNote(final Note note) {
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    DataManager.getInstance(getBaseView().getContext()).deleteNote(note);
                    postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ((NoteDetailsContract.View) getBaseView()).onNoteDeleted();
                        }
                    });
                } catch (Exception e) {
                    showError(getBaseView().getContext().getString(R.string.note_delete_failed));
                }
            }
        });
    }
}
