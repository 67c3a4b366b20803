/*
 * Stand-in for the missing parts of the PowerPoint viewer library, used because that library is
 * not served. Written from what DocumentSession and SessionWorker call; nothing of a published
 * library is used.
 */
package com.lanrobex.office.powerpoint.extract;

/**
 * One slide found by the extractor: its number (from 1), the package entry or stream it came
 * from, and the slide size in pixels.
 */
public class Part {

    private final int index;
    private final String name;
    private final int width;
    private final int height;

    public Part(int index, String name, int width, int height) {
        this.index = index;
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "Part " + index + " (" + name + ", " + width + "x" + height + ")";
    }
}
