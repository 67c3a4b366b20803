package com.elbelio.hitachievents.ui.notes;

import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Note;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;

import java.util.List;

/**
 * Loads the signed-in user's notes. The notes live on the device, but they are kept per user, and
 * the user id is known only once the REST client has arrived, so loading starts from there.
 */
public class NoteListPresenter extends SalesforcePresenter implements NoteListContract.Presenter {

    @Override
    protected void onRestServiceAvailable() {
        loadNotes();
    }

    @Override
    public void loadNotes() {
        // The database is read off the main thread, and the result is handed back through
        // onNotesAvailable.
        postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    DataManager dataManager = DataManager.getInstance(getBaseView().getContext());
                    List<Note> notes = dataManager.getNotesByUser(dataManager.getUserId());
                    onNotesAvailable(notes);
                } catch (Exception e) {
                    // Any exception from the read goes to onError and setNotes is not called, so
                    // the list keeps what it showed.
                    onError(e);
                }
            }
        });
    }

    private void onNotesAvailable(final List<Note> notes) {
        // setNotes touches views, so it has to run on the UI thread.
        postOnUIThread(new Runnable() {
            @Override
            public void run() {
                getBaseView().hideLoading();
                ((NoteListContract.View) getBaseView()).setNotes(notes);
            }
        });
    }

    @Override
    public void onNoteSelected(Note note) {
        ((NoteListContract.View) getBaseView()).showNoteDetails(note);
    }
}
