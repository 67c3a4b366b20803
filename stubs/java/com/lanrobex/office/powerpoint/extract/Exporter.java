/*
 * Stand-in for the missing parts of the PowerPoint viewer library, used because that library is
 * not served. Written from what DocumentSession and SessionWorker call; nothing of a published
 * library is used.
 */
package com.lanrobex.office.powerpoint.extract;

import android.graphics.Bitmap;

import com.lanrobex.office.powerpoint.PPTContext;
import com.lanrobex.office.powerpoint.image.ImageData;
import com.lanrobex.office.powerpoint.image.file.FileImage;
import com.lanrobex.office.powerpoint.model.Picture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Takes the pages the converter draws, writes each to a PNG temp file of the context and adds it
 * to the context's pages as a Picture.
 */
public class Exporter {

    private final PPTContext context;
    private ExportListener listener;

    public Exporter(PPTContext context) {
        this.context = context;
    }

    public void setListener(ExportListener listener) {
        this.listener = listener;
    }

    /**
     * The page bitmap is only read; the caller still owns it.
     */
    public void export(Part part, Bitmap page) throws IOException {
        File file = context.getTempFileManager().createTempFile("page" + part.getIndex() + "_", ".png");
        OutputStream out = new FileOutputStream(file);
        try {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        context.addPicture(new Picture(new FileImage(file, ImageData.Type.PNG), page.getWidth(), page.getHeight()));
        listener.onAppend(part);
    }
}
