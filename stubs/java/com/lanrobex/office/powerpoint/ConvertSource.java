/*
 * Stand-in for the missing parts of the PowerPoint viewer library, used because that library is
 * not served. Written from what DocumentSession and SessionWorker call; nothing of a published
 * library is used.
 */
package com.lanrobex.office.powerpoint;

import java.io.File;

/**
 * What the converter converts, taken from the session's context.
 */
public final class ConvertSource {

    private final File file;

    private ConvertSource(File file) {
        this.file = file;
    }

    static ConvertSource from(PPTContext context) {
        return new ConvertSource(context.getSource());
    }

    public File getFile() {
        return file;
    }
}
