/*
 * Stand-in for the missing parts of the PowerPoint viewer library, used because that library is
 * not served. Written from what BitmapCache calls; nothing of a published library is used.
 */
package com.lanrobex.metafile;

import android.graphics.BitmapFactory;

/**
 * Decoding settings handed to MetafileRenderer.render, wrapping the platform bitmap options.
 */
public class DecodeOptions {

    private final BitmapFactory.Options options;

    public DecodeOptions(BitmapFactory.Options options) {
        this.options = options;
    }

    public BitmapFactory.Options getOptions() {
        return options;
    }
}
