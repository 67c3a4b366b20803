/*
 * Stand-in for the missing parts of the PowerPoint viewer library, used because that library is
 * not served. Written from what DocumentSession and SessionWorker call; nothing of a published
 * library is used.
 */
package com.lanrobex.office.powerpoint;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates the temp files of one session in a directory and deletes them all when the session
 * ends.
 */
public class TempFileManager {

    private final File dir;
    private final List<File> files = new ArrayList<>();

    TempFileManager(File dir) {
        this.dir = dir;
    }

    /**
     * The prefix needs at least three characters.
     */
    public synchronized File createTempFile(String prefix, String suffix) throws IOException {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = File.createTempFile(prefix, suffix, dir);
        files.add(file);
        return file;
    }

    public synchronized void clearTempFiles() {
        for (File file : files) {
            file.delete();
        }
        files.clear();
    }
}
