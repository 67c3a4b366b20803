package com.elbelio.hitachievents.data.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.elbelio.hitachievents.data.model.Note;

/**
 * AppDatabase
 * The app's SQLite database, holding the user's notes.
 */
@Database(entities = {Note.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // Changing the file name opens a new, empty database; notes in the old file are no longer
    // read.
    private static final String DATABASE_NAME = "hitachi-rita-db";

    // Guarded by the class lock, since getAppDatabase is static synchronized.
    private static AppDatabase sAppDatabase;

    public abstract NoteDao noteDao();

    /**
     * One shared instance per process, built on the application context. Queries run on the
     * calling thread, which must not be the main thread: the note screens call DataManager from
     * their presenters' worker thread.
     */
    public static synchronized AppDatabase getAppDatabase(Context context) {
        if (sAppDatabase == null) {
            // The application context keeps no activity alive for the life of the process. No
            // migration is added, so raising the version without one makes Room fail when it
            // opens.
            sAppDatabase = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                    .build();
        }
        return sAppDatabase;
    }
}
