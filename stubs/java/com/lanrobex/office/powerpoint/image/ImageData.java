/*
 * Stand-in for the missing parts of the PowerPoint viewer library, used because that library is
 * not served. Written from what BitmapCache and DocumentSession call; nothing of a published
 * library is used.
 */
package com.lanrobex.office.powerpoint.image;

/**
 * The data of a picture, with the image format it is stored in.
 */
public abstract class ImageData {

    /**
     * Formats a picture can be stored in; UNKNOW is a bitmap format the platform decoder may still
     * read.
     */
    public enum Type {
        JPG,
        PNG,
        GIF,
        BMP,
        WMF,
        EMF,
        UNKNOW
    }

    private final Type type;

    protected ImageData(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
