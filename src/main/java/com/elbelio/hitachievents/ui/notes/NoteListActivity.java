package com.elbelio.hitachievents.ui.notes;

import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Note;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforceAppCompatActivity;
import com.elbelio.hitachievents.ui.base.salesforce.SalesforcePresenter;
import com.elbelio.hitachievents.ui.home.navigation.Navigator;
import com.elbelio.hitachievents.util.FontHelper;

import java.util.List;

/**
 * The signed-in user's notes; a tap opens a note for editing, the add button opens an empty one.
 * Opened from the More screen.
 */
public class NoteListActivity extends SalesforceAppCompatActivity implements NoteListContract.View,
        NotesAdapter.OnItemClickListener {

    private NoteListContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_list);
        setToolbar((Toolbar) findViewById(R.id.toolbar), R.string.notes, true);
        // Only the empty-state text gets its font here; the rows get theirs in the adapter.
        FontHelper.getInstance(this).applyFont(FontHelper.Font.OPENSANS_REGULAR, (TextView) findViewById(R.id.empty_view));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.note_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        findViewById(R.id.add_note_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null asks for a new, empty note; the details screen hides delete for it.
                presenter.onNoteSelected(null);
            }
        });

        // The presenter loads the notes once it has the REST client, which tells the user id.
        presenter = new NoteListPresenter();
        setSalesforcePresenter((SalesforcePresenter) presenter);
        presenter.onAttach(this);
        // The presenter hides this when the notes arrive.
        showLoading();
    }

    /**
     * Back from the details screen the list is read again, so added, edited and deleted notes
     * show.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart is not called on the first start, so the first load still waits for the REST
        // client and its user id.
        presenter.loadNotes();
    }

    @Override
    public void setNotes(List<Note> notes) {
        // A new adapter on every call, so each load replaces the list.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.note_list);
        recyclerView.setAdapter(new NotesAdapter(this, notes, this));
        findViewById(R.id.empty_view).setVisibility(notes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNoteDetails(Note note) {
        Navigator navigator = new Navigator(this);
        navigator.navigateToNoteDetails(note);
    }

    @Override
    public void onItemClick(Note item) {
        // Row taps go through the presenter like the add button, so both open the details screen
        // the same way.
        presenter.onNoteSelected(item);
    }

    @Override
    public void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }
}
