package com.elbelio.hitachievents.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A note the signed-in user keeps on the device, a row of the Room table "note". Serializable so
 * that it can be passed to the note details screen. A new note has id 0 until it is inserted, and
 * the database then assigns the next id.
 */
@Entity(tableName = "note")
public class Note implements Serializable {

    /**
     * Must be 0 before insert so that Room assigns the key. A nonzero id is inserted as given.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    /**
     * The Salesforce user id of the note's owner.
     */
    @ColumnInfo(name = "user_id")
    private String userId;

    @ColumnInfo(name = "title")
    private String title;

    /**
     * These column names are the version 1 schema. Renaming or retyping one needs a version bump
     * and a migration in AppDatabase.
     */
    @ColumnInfo(name = "description")
    private String description;

    /**
     * Time of the last save, in milliseconds since the epoch.
     */
    @ColumnInfo(name = "date")
    private long date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
