/*
 * Stand-in for the missing parts of the PowerPoint viewer library, used because that library is
 * not served. Written from what DocumentSession and SessionWorker call; nothing of a published
 * library is used.
 */
package com.lanrobex.office.powerpoint.extract;

/**
 * Told by the Exporter of each page it has added to the document's pages.
 */
public interface ExportListener {

    void onAppend(Part part);
}
