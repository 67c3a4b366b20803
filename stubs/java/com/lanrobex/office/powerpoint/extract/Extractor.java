/*
 * Stand-in for the missing parts of the PowerPoint viewer library, used because that library is
 * not served. Written from what DocumentSession and SessionWorker call; nothing of a published
 * library is used.
 */
package com.lanrobex.office.powerpoint.extract;

import com.lanrobex.office.powerpoint.convert.Converter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Finds the slides of one presentation file. A .pptx package gives one part per
 * ppt/slides/slideN.xml entry, in N order, sized by the package's slide size; a .ppt file is
 * not parsed and gives a single 4:3 part for the whole "PowerPoint Document" stream.
 */
public class Extractor {

    enum Format {
        PPT,
        PPTX
    }

    private static final Pattern SLIDE_ENTRY = Pattern.compile("ppt/slides/slide(\\d+)\\.xml");
    private static final Pattern SLIDE_SIZE = Pattern.compile("<(?:\\w+:)?sldSz\\b([^>]*)>");
    private static final Pattern SIZE_CX = Pattern.compile("\\bcx=\"(\\d+)\"");
    private static final Pattern SIZE_CY = Pattern.compile("\\bcy=\"(\\d+)\"");

    /**
     * English Metric Units per pixel at 96 dpi.
     */
    private static final int EMU_PER_PIXEL = 9525;
    /**
     * 10 x 7.5 inches, the 4:3 slide size, used for .ppt and when a package names no size.
     */
    private static final int DEFAULT_WIDTH = 960;
    private static final int DEFAULT_HEIGHT = 720;

    private final File source;
    private final Format format;
    /**
     * Filled by extract; the converter reads it only after extraction has finished.
     */
    private final List<Part> parts = new ArrayList<>();
    private ExtractListener listener;
    private volatile boolean cancelled;

    Extractor(File source, Format format) {
        this.source = source;
        this.format = format;
    }

    public void setListener(ExtractListener listener) {
        this.listener = listener;
    }

    /**
     * The converter shares this extractor's part list, so it may be created before extraction
     * has run.
     */
    public Converter createConverter() {
        return new Converter(parts);
    }

    /**
     * Stops extract at the next entry; extract then reports onExtractCancel.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Runs on the session's extract worker. Every failure goes to onExtractException, and
     * onExtractFinish is reported in every case.
     */
    public void extract() {
        listener.onExtractStart();
        try {
            if (format == Format.PPTX) {
                extractPackage();
            } else {
                parts.add(new Part(1, "PowerPoint Document", DEFAULT_WIDTH, DEFAULT_HEIGHT));
            }
            if (cancelled) {
                listener.onExtractCancel();
            }
        } catch (Exception e) {
            listener.onExtractException(e);
        }
        listener.onExtractFinish();
    }

    /**
     * A zip without ppt/presentation.xml (a .docx, .xlsx or any other zip) is not a presentation.
     */
    private void extractPackage() throws IOException {
        ZipFile zip = new ZipFile(source);
        try {
            ZipEntry presentation = zip.getEntry("ppt/presentation.xml");
            if (presentation == null) {
                throw new IOException(source.getName() + " is not a presentation: it has no ppt/presentation.xml");
            }

            int width = DEFAULT_WIDTH;
            int height = DEFAULT_HEIGHT;
            Matcher size = SLIDE_SIZE.matcher(read(zip, presentation));
            if (size.find()) {
                Matcher cx = SIZE_CX.matcher(size.group(1));
                Matcher cy = SIZE_CY.matcher(size.group(1));
                if (cx.find() && cy.find()) {
                    width = (int) (Long.parseLong(cx.group(1)) / EMU_PER_PIXEL);
                    height = (int) (Long.parseLong(cy.group(1)) / EMU_PER_PIXEL);
                }
            }

            // Sorted by slide number, so slide10.xml comes after slide9.xml.
            Map<Integer, String> slides = new TreeMap<>();
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements() && !cancelled) {
                String name = entries.nextElement().getName();
                Matcher slide = SLIDE_ENTRY.matcher(name);
                if (slide.matches()) {
                    slides.put(Integer.valueOf(slide.group(1)), name);
                }
            }

            int index = 1;
            for (String name : slides.values()) {
                parts.add(new Part(index++, name, width, height));
            }
        } finally {
            zip.close();
        }
    }

    private static String read(ZipFile zip, ZipEntry entry) throws IOException {
        InputStream in = zip.getInputStream(entry);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
