/*
 * Stores downloaded documents in a "docs" folder inside the app's private files directory and
 * finds them again later. The stream variant first frees space, then copies the bytes to a file
 * with the given name. It then detects the content type with Tika and renames the file to carry a
 * matching extension. The byte-array variant writes under the given name without those steps.
 * checkIfExists finds a stored file by name prefix, which is how the extension-bearing names are
 * found again, and every method reaches the folder through getDirectory, which creates it on first
 * use.
 */
package com.elbelio.hitachievents.util;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.tika.Tika;

public class FileUtil {

    private static final String DIR_NAME = "docs";
    private static final String DIR_NAME_2 = "SampleApp";
    private static final boolean USE_EXTERNAL_STORAGE = false;
    private static final long STORAGE_LIMIT = 10048576L;

    /**
     * Returns the renamed file, or null if any step throws; the input stream is closed in the
     * finally block either way.
     */
    public static File writeFileOnInternalStorage(Context context, String filename, InputStream data) {

        File dir = getDirectory(context);
        File outputFile = null;
        try {
            // The check looks only at the folder's free space, not at the size of the incoming
            // data.
            checkForSpace(dir, STORAGE_LIMIT);

            File file = new File(dir, filename);
            OutputStream fos = new FileOutputStream(file);

            try {
                byte[] buffer = new byte[4096];
                int bytesRead = 0;

                // read returns -1 at end of stream, and each write takes only bytesRead bytes, so
                // a short last read adds no stale buffer bytes.
                while ((bytesRead = data.read(buffer)) != -1) {
                    fos.write(buffer, 0, bytesRead);
                }
                fos.flush();

            } finally {
                fos.close();
            }

            Tika tika = new Tika();
            String mediaType;
            // Detection reads the written file back, so the type comes from the content rather
            // than from the given name.
            try (InputStream detected = new FileInputStream(file)) {
                mediaType = tika.detect(detected);
            }

            String extension;
            // Tika's generic OOXML container type gets "ppsx"; other types go through Android's
            // MIME table, which gives null for a type it does not know.
            if (mediaType.equalsIgnoreCase("application/x-tika-ooxml")) {
                extension = "ppsx";
            } else {
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mediaType);
            }

            // For a filename "deck" and a detected PDF, this gives "deck.pdf"; a type without a
            // known extension keeps the plain name.
            String finalFileName = extension == null ? filename : filename + "." + extension;

            outputFile = new File(dir, finalFileName);
            file.renameTo(outputFile);
        } catch (Exception ex) {
            ex.printStackTrace();
            outputFile = null;
        } finally {
            try {
                data.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outputFile;
    }

    /**
     * Deletes the first entry listFiles returns, one per pass, and stops once free space is above
     * the limit or the folder is empty.
     */
    private static void checkForSpace(File dir, long storageLimit) {
        while (storageLimit >= dir.getFreeSpace()) {
            File[] files = dir.listFiles();
            if (files.length > 0) {
                File oldest = files[0];
                oldest.delete();
            } else {
                // nothing left to delete
                break;
            }
        }
    }

    /**
     * Writes the bytes under the given name with no space check or type detection, and returns
     * null if writing fails.
     */
    public static File writeFileOnInternalStorage(Context context, String filename, ByteArrayOutputStream data) {

        File dir = getDirectory(context);
        File outputFile = null;
        try {
            File file = new File(dir, filename);
            OutputStream fos = new FileOutputStream(file);

            try {
                fos.write(data.toByteArray());

            } finally {
                fos.close();
            }
            outputFile = file;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                data.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outputFile;
    }

    private static File getDirectory(Context context) {
        File dir = new File(context.getFilesDir(), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    /**
     * Matching by prefix lets a bare name such as "deck" find "deck.pdf"; zero-length files are
     * skipped, and a listing error gives null.
     */
    public static File checkIfExists(Context context, String filename) {
        File dir = getDirectory(context);
        try {
            for (File file : dir.listFiles()) {
                if (file.getName().startsWith(filename) && file.length() > 0) {
                    return file;
                }
            }
        } catch (Exception ex) {
            return null;
        }
        return null;
    }

    public static File getFile(Context context, String filename) {

        File dir = getDirectory(context);
        return new File(dir, filename);
    }

    /**
     * Only the path's extension is checked, ignoring case, not the file content.
     */
    public static boolean isPdf(File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
        return (extension != null && extension.equalsIgnoreCase("pdf"));
    }

    public static boolean isImage(File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
        return (extension != null && (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("png")));
    }

    public static void cleanup(Context context) {
        File dir = getDirectory(context);
        try {
            for (File f : dir.listFiles()) {
                f.delete();
            }
        } catch (Exception ex) {
        }
    }
}
