/*
 * Declares the data operations for the current event, notes and survey answers, which
 * AppDataManager implements. It also holds an access token and user id in memory. getInstance
 * creates one AppDataManager on the first call and returns that same object on every later call.
 * The method is synchronized so two threads cannot each build an instance.
 */
package com.elbelio.hitachievents.data;

import android.content.Context;

import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.Note;
import com.elbelio.hitachievents.data.model.SurveyAnswer;
import com.elbelio.hitachievents.data.prefs.AppDataManager;

import java.util.List;

public abstract class DataManager {

    private static DataManager sDataManager;

    /**
     * The token and user id live only on the shared instance in memory and are null until their
     * setters are called.
     */
    private String accessToken;
    private String userId;

    /**
     * The context is used only on the first call; later calls ignore it and return the existing
     * instance.
     */
    public synchronized static DataManager getInstance(Context context) {
        if (sDataManager == null) {
            sDataManager = new AppDataManager(context);
        }
        return sDataManager;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }


    public abstract void setEvent(Event event);

    public abstract Event getEvent();

    public abstract void deleteEvent();

    public abstract void addNote(Note note);

    /**
     * Looks a note up by its id.
     */
    public abstract Note getNote(int id);

    public abstract void deleteNote(Note note);

    public abstract void addSurveyAnswer(SurveyAnswer surveyAnswer);

    public abstract SurveyAnswer getSurveyAnswer(String questionId);

    public abstract List<Note> getNotesByUser(String userId);

}
