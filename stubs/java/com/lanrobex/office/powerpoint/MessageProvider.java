/*
 * Stand-in for the missing parts of the PowerPoint viewer library, used because that library is
 * not served. Written from what DocumentSession and SessionWorker call; nothing of a published
 * library is used.
 */
package com.lanrobex.office.powerpoint;

/**
 * Texts of the library's messages by number.
 */
public class MessageProvider {

    /**
     * No extractor knows the file's format.
     */
    public static final int UNSUPPORTED_FORMAT = 103;

    public String getMessage(int id) {
        switch (id) {
            case UNSUPPORTED_FORMAT:
                return "The file is not a PowerPoint presentation.";
            default:
                return "Document error " + id;
        }
    }
}
