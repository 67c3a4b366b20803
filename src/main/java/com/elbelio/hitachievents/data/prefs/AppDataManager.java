/*
 * Stores app data in two places: the current event and survey answers go as JSON strings into one
 * private SharedPreferences file, while notes live in the Room database and are reached through
 * NoteDao. Preference writes use apply, so they are committed in the background and the methods
 * return at once. Note calls run on whatever thread calls them.
 */
package com.elbelio.hitachievents.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.elbelio.hitachievents.data.DataManager;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.Note;
import com.elbelio.hitachievents.data.model.SurveyAnswer;
import com.elbelio.hitachievents.data.room.AppDatabase;
import com.elbelio.hitachievents.data.room.NoteDao;
import com.elbelio.hitachievents.util.JsonHelper;

import java.util.List;

/**
 * AppDataManager
 * App data manager for all app-specific resources.
 */
public class AppDataManager extends DataManager {

    private static final String PREF_KEY_FILE_NAME = "hitachi.rita.pef";
    private static final String PREF_KEY_EVENT = "PREF_KEY_EVENT";

    private final SharedPreferences mPrefs;
    private final AppDatabase mAppDatabase;

    public AppDataManager(Context context) {
        this.mPrefs = context.getSharedPreferences(PREF_KEY_FILE_NAME, Context.MODE_PRIVATE);
        this.mAppDatabase = AppDatabase.getAppDatabase(context);
    }

    @Override
    public Event getEvent() {
        // A missing event gives a null string, which is passed to JsonHelper unchanged, so what
        // comes back in that case depends on JsonHelper.
        String eventJsonStr = mPrefs.getString(PREF_KEY_EVENT, null);
        return JsonHelper.fromJson(eventJsonStr, Event.class);
    }

    @Override
    public void setEvent(Event event) {
        mPrefs.edit().putString(PREF_KEY_EVENT, JsonHelper.toJson(event)).apply();
    }

    @Override
    public void deleteEvent() {
        mPrefs.edit().remove(PREF_KEY_EVENT).apply();
    }

    @Override
    public void addSurveyAnswer(SurveyAnswer surveyAnswer) {
        // Each answer is keyed by its survey id in the same file as the event, so a second answer
        // for the same survey replaces the first.
        mPrefs.edit().putString(surveyAnswer.getSurveyId(), JsonHelper.toJson(surveyAnswer)).apply();
    }

    @Override
    public SurveyAnswer getSurveyAnswer(String surveyId) {
        String surveyJsonStr = mPrefs.getString(surveyId, null);
        return JsonHelper.fromJson(surveyJsonStr, SurveyAnswer.class);
    }

    @Override
    public void addNote(Note note) {
        NoteDao noteDao = mAppDatabase.noteDao();
        // Acts as an upsert: if a row with this id already exists it is updated, otherwise the
        // note is inserted as a new row.
        if (noteDao.getNote(note.getId()) != null)
            noteDao.updateNote(note);
        else
            noteDao.insertAll(note);
    }

    @Override
    public List<Note> getNotesByUser(String userId) {
        return mAppDatabase.noteDao().getNotesByUser(userId);
    }

    @Override
    public Note getNote(int id) {
        return mAppDatabase.noteDao().getNote(id);
    }

    @Override
    public void deleteNote(Note note) {
        mAppDatabase.noteDao().delete(note);
    }

}
