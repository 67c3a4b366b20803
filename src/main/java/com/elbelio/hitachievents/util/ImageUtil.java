package com.elbelio.hitachievents.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares picked images for upload.
 */
public class ImageUtil {

    private static final String FILE_NAME = "profile_pic.jpg";
    /**
     * Longest side, in pixels, of a compressed image.
     */
    private static final int MAX_SIZE = 1024;
    private static final int JPEG_QUALITY = 80;

    /**
     * Decodes the image behind the uri (content or file), scales it down so its longest side is at
     * most MAX_SIZE, turns it upright as its EXIF orientation says, and writes it as a JPEG into
     * the app's files folder. The same file name is reused, so each call replaces the last result.
     *
     * @return the absolute path of the JPEG
     * @throws IOException if the image cannot be read or written
     */
    public static String compressImage(Context context, Uri uri) throws IOException {
        // Sampling to sides below twice MAX_SIZE picks the largest power-of-two sample that keeps
        // the decoded bitmap at least MAX_SIZE on its longest side; exact scaling follows.
        Bitmap bitmap = decode(context, uri, 2 * MAX_SIZE - 1);
        // decode gives null when the data is no image; that case becomes an IOException, so
        // callers handle a single failure path.
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }

        // After sampling, a large image's longest side lies between MAX_SIZE and 2 * MAX_SIZE - 1.
        // For example, 4000x3000 samples by 2 to 2000x1500, then scales by 1024/2000 = 0.512 to
        // 1024x768.
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > MAX_SIZE) {
            float scale = (float) MAX_SIZE / longest;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can hand back the source itself, and that must not be recycled while it
            // is still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }

        File file = FileUtil.getFile(context, FILE_NAME);
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.flush();
        } finally {
            // The stream is closed and the bitmap recycled even when compress throws.
            out.close();
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }

    /**
     * Decodes the image behind the uri (content or file) with the smallest power-of-two sample
     * that brings both sides to maxSide or less (the bounds are read first), and turns it upright
     * as its EXIF orientation says.
     *
     * @return the bitmap, or null when the data is no image
     * @throws IOException if the image cannot be read
     */
    public static Bitmap decode(Context context, Uri uri, int maxSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds pass uses up this stream, so the pixels are read from a second one.
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }

        int sampleSize = 1;
        // Integer division, doubling until both sides fit. For example, 5000 wide with maxSide
        // 2047 gives 5000/2 = 2500, still too wide, then 5000/4 = 1250, so the sample is 4. When
        // the bounds cannot be read, the sides are -1 and the sample stays 1.
        while (options.outWidth / sampleSize > maxSide || options.outHeight / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap;
        in = context.getContentResolver().openInputStream(uri);
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            return null;
        }

        // The rotation is applied after sampling, so with 90 or 270 degrees the width and height
        // swap.
        int degrees = getRotation(context, uri);
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Degrees to turn the image clockwise to show it upright; mirrored orientations are treated
     * as normal.
     */
    private static int getRotation(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            ExifInterface exif = new ExifInterface(in);
            // A missing tag counts as normal, so the image is left as it is.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // Images without readable EXIF data (e.g. PNG) are taken as upright.
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
