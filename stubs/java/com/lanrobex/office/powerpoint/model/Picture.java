/*
 * Stand-in for the missing parts of the PowerPoint viewer library, used because that library is
 * not served. Written from what BitmapCache and CacheKey use; nothing of a published library is
 * used.
 */
package com.lanrobex.office.powerpoint.model;

import com.lanrobex.office.powerpoint.image.ImageData;

/**
 * One page of a converted document: its image data and its size in pixels. Pictures are compared
 * by identity, so each one is its own BitmapCache key.
 */
public class Picture {

    private final ImageData imageData;
    private final int width;
    private final int height;

    public Picture(ImageData imageData, int width, int height) {
        this.imageData = imageData;
        this.width = width;
        this.height = height;
    }

    public ImageData getImageData() {
        return imageData;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
