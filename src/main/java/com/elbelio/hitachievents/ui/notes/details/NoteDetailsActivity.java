/*
 * Fills two text fields from the note and hands that same Note object to the presenter: save first
 * copies the edited title and text into it, and delete passes it unchanged. The presenter does the
 * database work off the main thread and calls back onNoteSaved or onNoteDeleted, and both just
 * finish. The screen therefore stays open while a call is running or after one fails. The
 * presenter is attached in onCreate and detached in onDestroy.
 */
package com.elbelio.hitachievents.ui.notes.details;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Note;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforceAppCompatActivity;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.util.FontHelper;

/**
 * Edits the note passed in the intent extra "note", or a new one when the extra is missing; save
 * stores it, delete (existing notes only) removes it, and either closes the screen.
 */
public class NoteDetailsActivity extends SalesforceAppCompatActivity implements NoteDetailsContract.View {

    /**
     * Must hold a Serializable Note, since it is read with getSerializableExtra and cast; any
     * other type fails with a ClassCastException.
     */
    public static final String INTENT_EXTRA_NOTE = "note";
    private NoteDetailsContract.Presenter presenter;
    /**
     * Never null once onCreate has run, because a missing extra is replaced by a new Note.
     */
    private Note note;
    private EditText titleView;
    private EditText textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_details);
        setToolbar((Toolbar) findViewById(R.id.toolbar), R.string.note, true);

        presenter = new NoteDetailsPresenter();
        setSalesforcePresenter((SalesforcePresenter) presenter);
        presenter.onAttach(this);

        note = (Note) getIntent().getSerializableExtra(INTENT_EXTRA_NOTE);
        // A new note keeps id 0 until the database assigns one on insert.
        boolean isNew = note == null;
        if (isNew) {
            note = new Note();
        }

        FontHelper fontHelper = FontHelper.getInstance(this);
        titleView = (EditText) findViewById(R.id.note_title);
        textView = (EditText) findViewById(R.id.note_text);
        fontHelper.applyFont(FontHelper.Font.OPENSANS_BOLD, titleView);
        fontHelper.applyFont(FontHelper.Font.OPENSANS_REGULAR, textView);
        titleView.setText(note.getTitle());
        textView.setText(note.getDescription());

        TextView saveButton = (TextView) findViewById(R.id.save_button);
        fontHelper.applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at click time, so a second save after a failure sends the
                // latest text in the same object.
                note.setTitle(titleView.getText().toString());
                note.setDescription(textView.getText().toString());
                presenter.saveNote(note);
            }
        });

        TextView deleteButton = (TextView) findViewById(R.id.delete_button);
        fontHelper.applyFont(FontHelper.Font.OPENSANS_SEMIBOLD, deleteButton);
        // A new note has nothing stored yet, so it offers no delete.
        deleteButton.setVisibility(isNew ? View.GONE : View.VISIBLE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text typed since the screen opened is not copied into the note before deleting.
                presenter.deleteNote(note);
            }
        });
    }

    @Override
    public void onNoteSaved() {
        finish();
    }

    @Override
    public void onNoteDeleted() {
        finish();
    }

    @Override
    public void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }
}
