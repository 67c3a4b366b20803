/*
 * Stand-in for the missing parts of the PowerPoint viewer library, used because that library is
 * not served. Written from what DocumentSession and SessionWorker call; nothing of a published
 * library is used.
 */
package com.lanrobex.office.powerpoint.extract;

/**
 * Told by Extractor.extract how the extraction goes. onExtractFinish always comes last, after a
 * cancel or an exception too, since the session worker waits for it.
 */
public interface ExtractListener {

    void onExtractStart();

    void onExtractException(Exception exception);

    void onExtractCancel();

    void onExtractFinish();
}
