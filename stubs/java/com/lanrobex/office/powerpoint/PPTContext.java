/*
 * Stand-in for the missing parts of the PowerPoint viewer library, used because that library is
 * not served. Written from what DocumentSession and SessionWorker call; nothing of a published
 * library is used.
 */
package com.lanrobex.office.powerpoint;

import com.lanrobex.office.powerpoint.model.Picture;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One document to show: its source file, the directory its pages are written to, and the pages
 * once converted. An app makes a context, creates a session from it with createSession, calls
 * startSession on the session, reads getPictures after onDocumentReady and calls endSession when
 * done (which deletes the page files).
 */
public class PPTContext {

    private final File source;
    private final TempFileManager tempFileManager;
    private final MessageProvider messageProvider = new MessageProvider();
    private final Object lock = new Object();
    private final List<Picture> pictures = new ArrayList<>();

    /**
     * tempDir is created when the first page is written.
     */
    public PPTContext(File source, File tempDir) {
        this.source = source;
        this.tempFileManager = new TempFileManager(tempDir);
    }

    /**
     * The listener is set before the session can start, so no report is missed. Throws
     * IOException when the file cannot be read or is neither a .ppt nor a .pptx file by its first
     * bytes.
     */
    public DocumentSession createSession(DocumentSessionStatusListener listener) throws IOException {
        DocumentSession session = new DocumentSession(this);
        session.listener = listener;
        return session;
    }

    public File getSource() {
        return source;
    }

    MessageProvider getMessageProvider() {
        return messageProvider;
    }

    public TempFileManager getTempFileManager() {
        return tempFileManager;
    }

    /**
     * The session worker waits on this lock until extraction has finished.
     */
    Object getLock() {
        return lock;
    }

    /**
     * The pages in slide order, as a copy.
     */
    public List<Picture> getPictures() {
        synchronized (pictures) {
            return new ArrayList<>(pictures);
        }
    }

    /**
     * Called by the exporter for each page it wrote.
     */
    public void addPicture(Picture picture) {
        synchronized (pictures) {
            pictures.add(picture);
        }
    }
}
