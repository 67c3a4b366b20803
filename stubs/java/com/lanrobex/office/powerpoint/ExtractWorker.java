/*
 * Stand-in for the missing parts of the PowerPoint viewer library, used because that library is
 * not served. Written from what DocumentSession and SessionWorker call; nothing of a published
 * library is used.
 */
package com.lanrobex.office.powerpoint;

/**
 * Runs the session's extraction on the executor; the extractor reports to the session.
 */
final class ExtractWorker implements Runnable {

    final DocumentSession session;

    ExtractWorker(DocumentSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        session.extractor.extract();
    }
}
