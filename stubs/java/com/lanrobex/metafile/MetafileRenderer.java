/*
 * Stand-in for the missing parts of the PowerPoint viewer library, used because that library is
 * not served. Written from what BitmapCache calls; nothing of a published library is used.
 */
package com.lanrobex.metafile;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws a WMF or EMF picture read from a stream.
 * <p>
 * The stand-in draws no metafiles (its converter only ever writes PNG pages): render closes the
 * stream and returns null, which BitmapCache treats as "no bitmap".
 */
public class MetafileRenderer {

    private final InputStream in;

    public MetafileRenderer(InputStream in) {
        this.in = in;
    }

    /**
     * Width and height of 0 mean the picture's own size.
     */
    public Bitmap render(int width, int height, DecodeOptions options) {
        try {
            in.close();
        } catch (IOException ignored) {
        }
        return null;
    }
}
