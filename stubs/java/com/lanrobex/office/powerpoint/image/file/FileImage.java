/*
 * Stand-in for the missing parts of the PowerPoint viewer library, used because that library is
 * not served. Written from what BitmapCache calls; nothing of a published library is used.
 */
package com.lanrobex.office.powerpoint.image.file;

import com.lanrobex.office.powerpoint.image.ImageData;

import java.io.File;

/**
 * Picture data kept in a file, such as a page the exporter wrote to a temp file.
 */
public class FileImage extends ImageData {

    private final File file;

    public FileImage(File file, Type type) {
        super(type);
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
