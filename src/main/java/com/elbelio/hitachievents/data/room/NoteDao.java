/*
 * Declares the Room queries on the note table. Room generates the implementation, and
 * AppDataManager reaches it through AppDatabase.noteDao() to look up, insert, update, list by user
 * and delete notes.
 */
package com.elbelio.hitachievents.data.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.elbelio.hitachievents.data.model.Note;

import java.util.List;

/**
 * NoteDao
 * SQLLite data access object
 */
@Dao
public interface NoteDao {

    @Query("SELECT * FROM note")
    List<Note> getAll();

    @Query("SELECT COUNT(*) from note")
    int countNotes();

    @Query("DELETE FROM note")
    void nukeTable();

    @Insert
    void insertAll(Note... notes);

    @Update
    void updateNote(Note note);

    /**
     * Room picks the row to delete by the note's primary key.
     */
    @Delete
    void delete(Note note);

    @Query("SELECT * FROM note where id LIKE  :id")
    Note getNote(int id);

    /**
     * Only the notes of exactly this user id, letter case included.
     */
    @Query("SELECT * FROM note where user_id =  :userId")
    List<Note> getNotesByUser(String userId);
}
