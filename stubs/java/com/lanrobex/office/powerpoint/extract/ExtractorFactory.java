/*
 * Stand-in for the missing parts of the PowerPoint viewer library, used because that library is
 * not served. Written from what DocumentSession and SessionWorker call; nothing of a published
 * library is used.
 */
package com.lanrobex.office.powerpoint.extract;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks the extractor for a file by its first bytes: an OLE2 compound file (.ppt) or a zip
 * package (.pptx). Any other file has no extractor.
 */
public final class ExtractorFactory {

    private static final byte[] OLE2_SIGNATURE = {
            (byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1
    };
    private static final byte[] ZIP_SIGNATURE = {0x50, 0x4B, 0x03, 0x04};

    private ExtractorFactory() {
    }

    /**
     * Called before each createExtractor. The stand-in knows its two signatures statically, so
     * there is nothing to load.
     */
    public static void init() {
    }

    /**
     * Returns null when the file starts with neither signature; a missing or unreadable file
     * throws.
     */
    public static Extractor createExtractor(File source) throws IOException {
        byte[] head = new byte[OLE2_SIGNATURE.length];
        int length = 0;
        InputStream in = new FileInputStream(source);
        try {
            int read;
            while (length < head.length && (read = in.read(head, length, head.length - length)) != -1) {
                length += read;
            }
        } finally {
            in.close();
        }

        if (startsWith(head, length, OLE2_SIGNATURE)) {
            return new Extractor(source, Extractor.Format.PPT);
        }
        if (startsWith(head, length, ZIP_SIGNATURE)) {
            return new Extractor(source, Extractor.Format.PPTX);
        }
        return null;
    }

    private static boolean startsWith(byte[] head, int length, byte[] signature) {
        if (length < signature.length) {
            return false;
        }
        for (int i = 0; i < signature.length; i++) {
            if (head[i] != signature[i]) {
                return false;
            }
        }
        return true;
    }
}
