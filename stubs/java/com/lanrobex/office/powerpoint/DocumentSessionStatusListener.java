/*
 * Stand-in for the missing parts of the PowerPoint viewer library, used because that library is
 * not served. Written from what DocumentSession and SessionWorker call; nothing of a published
 * library is used.
 */
package com.lanrobex.office.powerpoint;

/**
 * Told how a DocumentSession goes. onSessionStarted and onSessionEnded come on the thread that
 * called startSession / endSession; onDocumentReady and onDocumentException come on a worker
 * thread, and exactly one of them is reported unless the session was ended first.
 */
public interface DocumentSessionStatusListener {

    void onSessionStarted();

    /**
     * The pages are in PPTContext.getPictures.
     */
    void onDocumentReady();

    void onDocumentException(Exception exception);

    void onSessionEnded();
}
